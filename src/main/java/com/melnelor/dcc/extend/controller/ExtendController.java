/*
 * Exposes REST endpoints under the v1 path for three kinds of record: extension types, the
 * properties defined for a type, and the values those properties hold for an owner object. Each
 * handler passes its path, query or body input to the injected ExtendService. It wraps the outcome
 * as a JSON string, either through the inherited success helper or through a Result carrying a
 * fail or error code and a message. Before saving, the type and property save handlers look up an
 * existing record by its natural key to reject duplicates. They also stamp the creating user,
 * taken from the logged-in request.
 */
package com.melnelor.dcc.extend.controller;

import com.melnelor.bdf.base.controller.LoggedinController;
import com.melnelor.bdf.base.result.Result;
import com.melnelor.dcc.extend.ExtendProperty;
import com.melnelor.dcc.extend.ExtendType;
import com.melnelor.dcc.extend.ExtendValue;
import com.melnelor.dcc.extend.entity.model.ExtendPropertyEntity;
import com.melnelor.dcc.extend.entity.model.ExtendTypeEntity;
import com.melnelor.dcc.extend.entity.model.ExtendValueEntity;
import com.melnelor.dcc.extend.service.ExtendService;
import com.melnelor.dcc.security.api.account.UserDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制类
 * <p>
 * 接收参数，逻辑操作，构造返回结果并返回
 */

@Api(tags = "API-DCC-护展属性")
@RestController
@RequestMapping(ExtendRestURL.V1)
public class ExtendController extends LoggedinController {

    @Resource
    private ExtendService extendService;

    /**
     * 获取所以扩展类型
     *
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "获取：所有类型", notes = "getAllExTypes", httpMethod = "GET")
    @RequestMapping(value = "type", method = RequestMethod.GET)
    public String getAllExTypes() {
        // Returns the service's whole list of types, with no paging or filtering.
        return success(extendService.listExtendType());
    }

    /**
     * 查看扩展类型对象
     *
     * @param id
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "获取：所有扩展类型", notes = "getExTypeInfo", httpMethod = "GET")
    @RequestMapping(value = "type/{id}", method = RequestMethod.GET)
    public String getExTypeInfo(@ApiParam(value = "类型ID", defaultValue = "1", required = true) @PathVariable("id") Integer id) {
        // The id comes from the URL path; whatever the service returns for an unknown id is passed
        // to success as it is.
        return success(extendService.getExtendType(id));
    }

    /**
     * 删除扩展类型
     *
     * @param id
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "删除：扩展类型", notes = "deleteExTypes", httpMethod = "POST")
    @RequestMapping(value = "type/{id}/delete", method = RequestMethod.POST)
    public String deleteExTypes(@ApiParam(value = "类型ID", defaultValue = "1", required = true) @PathVariable("id") Integer id) throws Exception {
        // The single path id is wrapped in a one-element array because the service deletes by a
        // batch of ids; its return value becomes the payload.
        return success(extendService.deleteExtendType(new int[]{id}));
    }

    /**
     * 添加扩展类型增加和编辑
     *
     * @param ex
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "保存：扩展类型", notes = "saveExType", httpMethod = "POST")
    @RequestMapping(value = "type/save", method = RequestMethod.POST)
    public String saveExType(@ApiParam(value = "扩展类型", required = true) @RequestBody ExtendTypeEntity ex, HttpServletRequest request) throws Exception {
        // A null body ends early with a fail result, before any lookup or save.
        if (ex == null) {
            return new Result("fail", "保存信息错误!").toJson();
        }
        // The type key must be unique. A record found by key is a conflict only when its id
        // differs from the incoming id, so re-saving a type under its own key passes. Example: the
        // stored type has id 5 and key user; an incoming id of 5 passes, while an id of 6 or null
        // is rejected.
        ExtendType et = extendService.getExtendTypeByType(ex.getTypeKey());
        if (et != null && !et.getId().equals(ex.getId())) {
            return new Result("fail", "扩展类别已存在!").toJson();
        }
        // The creating user is set from the request on every save, including edits of an existing
        // type.
        UserDTO user = getUser(request);
        ex.setCreateUserId(user.getId());
        ExtendType extendType = extendService.save(ex);
        // The service signals a failed save by returning null.
        if (extendType != null) {
            return success(extendType);
        } else {
            return new Result("fail", "添加失败!").toJson();
        }

    }


    /**
     * 获取对象扩展属性
     *
     * @param typeId 类型ID
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "获取：通过类型ID获取所有的扩展属性", notes = "getExtendPropertyByTypeId", httpMethod = "GET")
    @RequestMapping(value = "property", method = RequestMethod.GET)
    public String getExtendPropertyByTypeId(@ApiParam(value = "类型ID", defaultValue = "1", required = true) @RequestParam("typeId") Integer typeId) {
        return success(extendService.listExtendProperty(typeId));
    }

    /**
     * 添加扩展属性
     *
     * @param ef
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "保存：扩展属性", notes = "saveExtendProperty")
    @RequestMapping(value = "property/save", method = RequestMethod.POST)
    public String saveExtendProperty(@ApiParam(value = "扩展类型", required = true) @RequestBody ExtendPropertyEntity ef, HttpServletRequest request) throws Exception {
        // Property names must be unique within one type. Objects.equals tolerates a null on either
        // side, so a new property (null id) that reuses a name in the same type is rejected, while
        // an edit of that same record passes.
        ExtendProperty efs = extendService.getExtendProperty(ef.getTypeId(), ef.getPropertyName());
        if (efs != null && !Objects.equals(efs.getId(), ef.getId())) {
            return new Result("fail", "该扩展属性已存在!").toJson();
        }
        UserDTO user = getUser(request);
        ef.setCreateUserId(user.getId());
        // The service reports the outcome as a boolean, and the success payload is a fixed message
        // rather than the saved property.
        boolean flag = extendService.saveExtendProperty(ef);
        if (flag) {
            return success("保存成功!");
        } else {
            return new Result("fail", "保存失败!").toJson();
        }
    }

    /**
     * 删除扩展属性
     *
     * @param id
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "删除：扩展属性", notes = "deleteExtendProperty", httpMethod = "POST")
    @RequestMapping(value = "property/{id}/delete", method = RequestMethod.POST)
    public String deleteExtendProperty(@ApiParam(value = "扩展属性ID", defaultValue = "1", required = true) @PathVariable("id") Integer id) {
        // Deletes through a one-element id array; a false result is answered with the error code,
        // where the save handlers use fail.
        boolean flag = extendService.deleteExtendProperty(new int[]{id});
        if (flag) {
            return success("删除成功!");
        } else {
            return new Result("error", "删除失败!").toJson();
        }
    }


    /**
     * 获取属性表列值
     *
     * @param typeKey
     * @param ownerId
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "获取：所有扩展类型", notes = "getExtendPropertyValueMap", httpMethod = "GET")
    @RequestMapping(value = "valuemap/{typeKey}/{ownerId}", method = RequestMethod.GET)
    public String getExtendPropertyValueMap(@ApiParam(value = "扩展属性键值", defaultValue = "user", required = true) @PathVariable("typeKey") String typeKey,
                                            @ApiParam(value = "对象ID", defaultValue = "0", required = true) @PathVariable("ownerId") Integer ownerId) throws Exception {
        // The key is resolved here only to check that the type exists, with -1 meaning unknown;
        // the values are then fetched by the key again, not by this id.
        int typeid = extendService.getExtendTypeIdByKey(typeKey);
        if (typeid == -1) {
            return new Result("error", "不存在该扩展类别!").toJson();
        }
        return success(extendService.getExtendValues(typeKey, ownerId));
    }

    /**
     * 修改扩展属性对应的值
     *
     * @param ev
     * @return
     */
    @ResponseBody
    @ApiOperation(value = "更新：扩展属性值", notes = "updateExtendPropertyValue", httpMethod = "POST")
    @RequestMapping(value = "value/save", method = RequestMethod.POST)
    public String updateExtendPropertyValue(@ApiParam(value = "扩展类型", required = true) @RequestBody List<ExtendValueEntity> ev) throws Exception {

        // Entries are looked up and updated one at a time, in list order; an empty list updates
        // nothing and still reports success.
        for (int i = 0; i < ev.size(); i++) {

            ExtendValue exValue;
            // An entry that carries an id is loaded by that id; otherwise the stored value is
            // located by its property id and owner id pair.
            if (ev.get(i).getId() != null) {
                exValue = extendService.getExtendValue(ev.get(i).getId());
            } else {
                exValue = extendService.getExtendValue(ev.get(i).getPropertyId(), ev.get(i).getOwnerId());
            }
            // Only the data value is taken from the request; every other field keeps what was
            // loaded.
            exValue.setDataValue(ev.get(i).getDataValue());
            extendService.updateExtendValue(exValue);
        }
        return success("修改成功!");
    }
}
