/*
 * Write-only contract for one stored value: its property, its owner, its text, its creation date
 * and its sort order.
 */
package com.melnelor.dcc.extend;

import java.util.Date;

/**
 * 扩展属性值
 */
public interface ExtendValue {

	void setPropertyId(Integer propertyId);

	void setOwnerId(Integer ownerId);

	void setDataValue(String dataValue);

	void setCreateDate(Date createDate);

	void setSortNo(Integer sortNo);
}
