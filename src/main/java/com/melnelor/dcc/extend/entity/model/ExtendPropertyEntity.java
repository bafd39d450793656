/*
 * Maps one extension property, a named and typed field belonging to an extension type, to the
 * DCC_EXTENDPROPERTY table. The mapping annotations sit on the getters, so JPA uses property
 * access and each getter's column annotation defines its column. The controller binds it from a
 * request body and checks its type id and name for duplicates. It then stamps the creating user
 * before the service saves it.
 */
package com.melnelor.dcc.extend.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.extend.ExtendProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A string discriminator column is declared with the value base for this class; the index on
 * FK_TYPE_ID supports fetching the properties of one type.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue(value = "base")
@Table(name = "DCC_EXTENDPROPERTY", indexes = {
        @Index(columnList = "FK_TYPE_ID")
})
@DataBase("model")
public class ExtendPropertyEntity implements Serializable, ExtendProperty, AuditableEntity {

    // Fixed so that serialized instances stay readable as long as the field layout stays
    // compatible.
    private static final long serialVersionUID = 823267903837298742L;

    private Integer id;

    private Integer typeId;

    private String propertyName;

    private String dataType;

    private Integer enable;

    private Integer createUserId;

    private Date createDate;

    private String remark;

    private Integer sortNo;

    // JPA needs this no-argument constructor to build instances when loading rows.
    public ExtendPropertyEntity() {
    }

    // Builds an instance that holds only the id, with every other field null.
    public ExtendPropertyEntity(Integer id) {
        this.id = id;
    }

    // Each insert draws its id from sequence S_DCC_EXTENDPROPERTY. With allocationSize 1, every
    // new row asks the sequence for one value instead of reserving a block. Putting @Id on the
    // getter makes JPA use property access for the whole entity.
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
    @SequenceGenerator(name = "generator", sequenceName = "S_DCC_EXTENDPROPERTY", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false, precision = 10, scale = 0)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // The owning type is held as a plain id rather than a mapped relation, so no join or cascade
    // applies.
    @Column(name = "FK_TYPE_ID", precision = 10, scale = 0)
    public Integer getTypeId() {
        return this.typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    // Up to 200 characters; together with typeId it forms the key the controller checks for
    // duplicates.
    @Column(name = "PROPERTYNAME", length = 200)
    public String getPropertyName() {
        return this.propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    @Column(name = "DATATYPE", length = 200)
    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Column(name = "ENABLE", precision = 10, scale = 0)
    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    @Column(name = "CREATEUSERID", precision = 10, scale = 0)
    public Integer getCreateUserId() {
        return this.createUserId;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    // TIMESTAMP keeps both the date and the time of creation.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATEDATE")
    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    // Free text of up to 2000 characters, ten times the length allowed for the name and data type.
    @Column(name = "REMARK", length = 2000)
    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Column(name = "SORTNO", precision = 10, scale = 0)
    public Integer getSortNo() {
        return this.sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

}
