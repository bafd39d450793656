/*
 * Contract for an extension type: an id, a typeKey used to find the type by key, a display name,
 * creator, creation date, remark and sort order.
 */
package com.melnelor.dcc.extend;

import java.util.Date;

/**
 * 扩展类型
 */
public interface ExtendType {

	Integer getId();

	String getTypeKey();

	void setTypeKey(String typeKey);

	String getTypeName();

	void setTypeName(String typeName);

	Integer getCreateUserId();

	void setCreateUserId(Integer createUserId);

	void setCreateDate(Date createDate);

	String getRemark();

	void setRemark(String remark);

	void setSortNo(Integer sortNo);
}
