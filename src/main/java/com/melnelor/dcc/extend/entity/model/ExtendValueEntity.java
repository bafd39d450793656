/*
 * Maps one stored value of an extension property for one owner object to the DCC_EXTENDVALUE
 * table. A row links a property id and an owner id, both plain numbers, to a text value of up to
 * 200 characters. The controller loads a row either by its id or by the property and owner pair.
 * It replaces only dataValue and hands the row back to the service for update. JPA reads the
 * mapping from the getters.
 */
package com.melnelor.dcc.extend.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.extend.ExtendValue;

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
 * The two indexes match the lookups the value endpoints rely on: by property id and by owner id.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue(value = "base")
@Table(name = "DCC_EXTENDVALUE", indexes = {
        @Index(columnList = "FK_PROPERTY_ID"),
        @Index(columnList = "OWNERID")
})
@DataBase("model")
public class ExtendValueEntity implements Serializable, ExtendValue, AuditableEntity {

    private static final long serialVersionUID = 3689943536703686162L;

    private Integer id;

    private Integer propertyId;

    private Integer ownerId;

    private String dataValue;

    private Integer createUserId;

    private Date createDate;

    private String remark;

    private Integer sortNo;

    // JPA needs this no-argument constructor to build instances when loading rows.
    public ExtendValueEntity() {
    }

    // Builds an instance holding only the id, with every other field null.
    public ExtendValueEntity(Integer id) {
        this.id = id;
    }

    // Sets every field at once; the lower-case parameters map in order onto the camel-case fields.
    public ExtendValueEntity(Integer id, Integer propertyid, Integer ownerid,
                             String datavalue, Integer createuserid, Date createdate,
                             String remark, Integer sortNo) {
        this.id = id;
        this.propertyId = propertyid;
        this.ownerId = ownerid;
        this.dataValue = datavalue;
        this.createUserId = createuserid;
        this.createDate = createdate;
        this.remark = remark;
        this.sortNo = sortNo;
    }

    // Ids come from sequence S_DCC_EXTENDVALUE, one value per insert because allocationSize is 1.
    // Annotating the getter makes JPA use property access.
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
    @SequenceGenerator(name = "generator", sequenceName = "S_DCC_EXTENDVALUE", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false, precision = 10, scale = 0)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // The property is referenced by id only, with no JPA relation, so no join or cascade is
    // configured.
    @Column(name = "FK_PROPERTY_ID", precision = 10, scale = 0)
    public Integer getPropertyId() {
        return this.propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    // Together with propertyId, it locates a value when a request entry carries no id.
    @Column(name = "OWNERID", precision = 10, scale = 0)
    public Integer getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    // Values of every property are kept as text here, whatever the property's data type. The
    // column holds at most 200 characters, against 2000 for remark.
    @Column(name = "DATAVALUE", length = 200)
    public String getDataValue() {
        return this.dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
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
