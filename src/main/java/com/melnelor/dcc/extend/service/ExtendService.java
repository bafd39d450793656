/*
 * Service contract over three levels: types, the properties of a type (by typeId), and values held
 * for each pair of property and owner. Types are found by id or by key, and values by id or by
 * that pair. In the tests, deleting a type or a property also removes what lies below it, and
 * getExtendValue(proId, ownerId) hands back an object that the caller fills and passes to
 * updateExtendValue.
 */
package com.melnelor.dcc.extend.service;

import com.melnelor.dcc.extend.ExtendProperty;
import com.melnelor.dcc.extend.ExtendType;
import com.melnelor.dcc.extend.ExtendValue;

import java.util.List;
import java.util.Map;

/**
 * 扩展属性服务：扩展类型、扩展属性和扩展属性值
 */
public interface ExtendService {

	List<ExtendType> listExtendType();

	ExtendType getExtendType(int id);

	ExtendType getExtendTypeByType(String typekey);

	int getExtendTypeIdByKey(String key);

	ExtendType save(ExtendType ex);

	/**
	 * Varargs, so one call can delete several types.
	 */
	boolean deleteExtendType(int... ids);

	List<ExtendProperty> listExtendProperty(int typeId);

	ExtendProperty getExtendProperty(Integer typeId, String propertyname);

	boolean saveExtendProperty(ExtendProperty extendProperty);

	boolean deleteExtendProperty(int[] id);

	/**
	 * Rows are column-label maps; the controller test reads them under ID, PROPERTYID, DATAVALUE,
	 * OWNERID, TYPEID and PROPERTYNAME.
	 */
	List<Map<String, Object>> getExtendValues(String typekey, int ownerid);

	List<Map<String, Object>> listExtendPropertyMapByKey(String typekey);

	ExtendValue getExtendValue(int id);

	ExtendValue getExtendValue(int proId, int ownerId);

	boolean updateExtendValue(ExtendValue extendValue);
}
