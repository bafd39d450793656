/*
 * Maps one extension type to the DCC_EXTENDTYPE table. Each type is identified by a key, the same
 * key the controller receives in the value-map URL. The mapping sits on the getters, so JPA uses
 * property access, and ids come from the type's own sequence. The controller rejects a save whose
 * key belongs to another type and sets the creating user before the service stores it.
 */
package com.melnelor.dcc.extend.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.extend.ExtendType;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Declares the same base discriminator as the other extension entities, but unlike the property
 * and value tables it declares no extra index.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue(value = "base")
@Table(name = "DCC_EXTENDTYPE")
@DataBase("model")
public class ExtendTypeEntity implements Serializable, ExtendType, AuditableEntity {

    private static final long serialVersionUID = -3406704663284645704L;

    private Integer id;

    private String typeKey;

    private String typeName;

    private Integer createUserId;

    private Date createDate;

    private String remark;

    private Integer sortNo;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public ExtendTypeEntity() {
    }

    /**
     * Builds an instance holding only the id, with every other field null.
     */
    public ExtendTypeEntity(Integer id) {
        this.id = id;
    }

    /**
     * Sets every field at once; the lower-case parameters map in order onto the camel-case fields.
     */
    public ExtendTypeEntity(Integer id, String typekey, String typename,
                            Integer createuserid, Date createdate, String remark,
                            Integer sortNo) {
        this.id = id;
        this.typeKey = typekey;
        this.typeName = typename;
        this.createUserId = createuserid;
        this.createDate = createdate;
        this.remark = remark;
        this.sortNo = sortNo;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
    @SequenceGenerator(name = "generator", sequenceName = "S_DCC_EXTENDTYPE", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false, precision = 10, scale = 0)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Uniqueness of this key is enforced by the controller's lookup before saving, not by this
     * column mapping.
     */
    @Column(name = "TYPEKEY", length = 200)
    public String getTypeKey() {
        return this.typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    @Column(name = "TYPENAME", length = 200)
    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Column(name = "CREATEUSERID", precision = 10, scale = 0)
    public Integer getCreateUserId() {
        return this.createUserId;
    }

    public void setCreateUserId(Integer createuserid) {
        this.createUserId = createuserid;
    }

    /**
     * TIMESTAMP keeps both the date and the time of creation.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATEDATE")
    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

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
