/*
 * Flat bean carrying one stored value together with its owner, property and type. Its lowercase
 * property names become the SOAP response element names, such as datavalue, which the web service
 * test searches for.
 */
package com.melnelor.vo.extendProperty;

/**
 * 扩展属性值
 */
public class ExtendValueVO {

	private Integer id;

	private String datatype;

	private String datavalue;

	/**
	 * The web service test expects this to equal the owner id the caller asked for.
	 */
	private Integer ownerid;

	private Integer propertyid;

	/**
	 * The web service test checks that datavalue equals this name followed by the owner number,
	 * for example 姓名2.
	 */
	private String propertyname;

	private Integer typeid;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDatavalue() {
		return datavalue;
	}

	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}

	public Integer getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(Integer ownerid) {
		this.ownerid = ownerid;
	}

	public Integer getPropertyid() {
		return propertyid;
	}

	public void setPropertyid(Integer propertyid) {
		this.propertyid = propertyid;
	}

	public String getPropertyname() {
		return propertyname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}

	public Integer getTypeid() {
		return typeid;
	}

	public void setTypeid(Integer typeid) {
		this.typeid = typeid;
	}
}
