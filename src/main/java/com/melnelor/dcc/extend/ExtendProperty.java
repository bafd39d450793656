/*
 * Contract for an extension property: a named field with a data type that belongs to an extension
 * type through typeId, plus its creator, remark and sort order. Enable, createDate and sortNo can
 * only be written through this interface.
 */
package com.melnelor.dcc.extend;

import java.util.Date;

/**
 * 扩展属性
 */
public interface ExtendProperty {

	Integer getId();

	Integer getTypeId();

	void setTypeId(Integer typeId);

	String getPropertyName();

	void setPropertyName(String propertyName);

	String getDataType();

	void setDataType(String dataType);

	void setEnable(Integer enable);

	Integer getCreateUserId();

	void setCreateUserId(Integer createUserId);

	void setCreateDate(Date createDate);

	String getRemark();

	void setRemark(String remark);

	void setSortNo(Integer sortNo);
}
