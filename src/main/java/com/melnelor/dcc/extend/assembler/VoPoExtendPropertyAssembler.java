/*
 * Turns rows read as column-name-to-value maps into ExtendValueVO objects. The public list method
 * walks the rows in order and hands each one to the private single-row method. That method copies
 * seven columns by their upper-case keys through MapUtil's typed string and integer getters.
 */
package com.melnelor.dcc.extend.assembler;

import com.melnelor.bdf.util.map.MapUtil;
import com.melnelor.vo.extendProperty.ExtendValueVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VO/PO转换类
 */
public class VoPoExtendPropertyAssembler {

    /**
     * VO/PO转换
     * @param maps
     * @return
     */
    public static List<ExtendValueVO> po2vo(List<Map<String,Object>> maps){
        // One value object is added per row, in input order, so an empty list gives an empty
        // result.
        List<ExtendValueVO> result = new ArrayList<>();

        for (Map<String, Object> map : maps) {
            result.add(po2vo(map));
        }

        return result;
    }

    /**
     * Keys must match the upper-case column names exactly; how a missing key or an unconvertible
     * value is read is left to MapUtil.
     */
    private static ExtendValueVO po2vo(Map<String,Object> map){
        ExtendValueVO extendValueVO = new ExtendValueVO();

        extendValueVO.setDatatype(MapUtil.getString(map, "DATATYPE"));
        extendValueVO.setDatavalue(MapUtil.getString(map, "DATAVALUE"));
        extendValueVO.setId(MapUtil.getInteger(map, "ID"));
        extendValueVO.setOwnerid(MapUtil.getInteger(map, "OWNERID"));
        extendValueVO.setPropertyid(MapUtil.getInteger(map, "PROPERTYID"));
        extendValueVO.setPropertyname( MapUtil.getString(map, "PROPERTYNAME") );
        extendValueVO.setTypeid( MapUtil.getInteger(map, "TYPEID") );

        return extendValueVO;
    }
}
