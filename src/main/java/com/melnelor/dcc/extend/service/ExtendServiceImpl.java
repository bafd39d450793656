/*
 * Stores and queries extension types, the properties that belong to a type, and the values each
 * owner holds for a property, all through the injected Hibernate DAO using criteria, HQL and
 * native SQL on the "model" source. Properties point to a type through a type id, and values point
 * to a property through a property id. Deletions follow that chain downward: values first, then
 * properties, then the type. New types, properties and values get a sort number one above the
 * current table maximum, which is read just before the save.
 */
package com.melnelor.dcc.extend.service;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.bdf.util.format.Parse;
import com.melnelor.dcc.extend.ExtendProperty;
import com.melnelor.dcc.extend.ExtendType;
import com.melnelor.dcc.extend.ExtendValue;
import com.melnelor.dcc.extend.entity.model.ExtendPropertyEntity;
import com.melnelor.dcc.extend.entity.model.ExtendTypeEntity;
import com.melnelor.dcc.extend.entity.model.ExtendValueEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;

@Component("extendService")
public class ExtendServiceImpl implements ExtendService {
	
	@Resource
	private HibernateDao baseDao;



	/**
	 * The object goes straight to the DAO's update. The method returns false only when the
	 * argument is null.
	 */
	public boolean save(ExtendProperty extendProperty) {
        if(extendProperty==null)return false;
		baseDao.update(extendProperty);
		return true;
	}

	@Override
	public boolean deleteExtendProperty(int[] id) {
		// A null array gives false. An empty array deletes nothing and returns true.
		if(id==null)return false;
		List<Criterion> results = new ArrayList<Criterion>(); 
		List<ExtendValueEntity>  exValues;
		ExtendProperty exProperty;
		Criterion ex;
		// On each pass the criterion is added and then removed, so the reused list filters on the
		// current id only. The property's values are deleted before the property itself.
		for(int i=0;i<id.length;i++){
			ex = Restrictions.eq("propertyId",id[i]);
			results.add(ex);
			exValues = baseDao.criteria(ExtendValueEntity.class, results);	
			for(ExtendValueEntity exValue:exValues)
				baseDao.delete(exValue);
			results.remove(ex);
			// When no property row has this id, it is skipped rather than deleted.
			exProperty = baseDao.get(ExtendPropertyEntity.class, id[i]);
			if(exProperty!=null)
			   baseDao.delete(exProperty);
		}
		return true;
	}

	
	public ExtendProperty getExtendProperty(int id) {
		 return baseDao.get(ExtendPropertyEntity.class, id);
	}
	
	public List<Map<String,Object>> listExtendPropertyValueMap(int typeid){
		String sql="select propertyname,id from DCC_EXTENDPROPERTY t where t.typeid="+typeid
				+" order by t.sortno asc";
		return baseDao.sqlAsMap("model", sql);
	}

	public List<ExtendProperty>listExtendProperty(String propertyname){
		// escape single quotes for the HQL string literal
		String safeName = propertyname == null ? null : propertyname.replace("'", "''");
		String hql="from ExtendPropertyEntity DCC_EXTENDPROPERTY WHERE DCC_EXTENDPROPERTY.propertyName='"+safeName+"'";
		return baseDao.HQL(ExtendPropertyEntity.class, hql);
		}

	public int getExtendPropertyMaxSortNo(){
		String sql = "select max(sortNo) as maxSortId from DCC_EXTENDPROPERTY";
		List<Map<String, Object>> list = baseDao.sqlAsMap("model", sql);
		// The maximum is read under the upper-case key MAXSORTID. An empty table gives null, which
		// returns 0, so the first row then gets sort number 1.
		if(list.get(0).get("MAXSORTID")==null){
			return 0;
		}
		return Integer.parseInt(list.get(0).get("MAXSORTID").toString());
	}

	@Override
	public List<ExtendProperty> listExtendProperty(int typeId) {
		Criterion ex = Restrictions.eq("typeId", typeId);
		return baseDao.criteria(ExtendPropertyEntity.class, ex);
	}

	@Override
	public ExtendProperty getExtendProperty(Integer typeId, String propertyname) {
		// Both type id and name must match. When several rows match, the first one is returned;
		// when none match, the result is null.
		Criterion ex = Restrictions.and(Restrictions.eq("typeId", typeId),Restrictions.eq("propertyName", propertyname));
		List<ExtendProperty> exFields = baseDao.criteria(ExtendPropertyEntity.class, ex);
		if(exFields.size()>0) return exFields.get(0);
		return null;
	}

	@Override
	public boolean saveExtendProperty(ExtendProperty extendProperty) {
		// A new entity is built when the id is 0 or below or has no stored row. Only a new entity
		// gets the creation fields: date, creator, enabled flag 1, type id, data type, and a sort
		// number one above the maximum (for example, 7 gives 8). Remark and name are overwritten
		// on every save.
		ExtendProperty  ep=extendProperty.getId()>0?baseDao.get(ExtendPropertyEntity.class, extendProperty.getId()):null;
		if(ep==null){
			ep=new ExtendPropertyEntity();
			ep.setCreateDate(new Date());
			ep.setCreateUserId(extendProperty.getCreateUserId());
			ep.setEnable(1);
			ep.setSortNo(this.getExtendPropertyMaxSortNo()+1);
			ep.setTypeId(extendProperty.getTypeId());
			ep.setDataType(extendProperty.getDataType());
		}
		ep.setRemark(extendProperty.getRemark());
		ep.setPropertyName(extendProperty.getPropertyName());
		baseDao.save(ep);
		return true;
	}

	@Override
	public List<Map<String, Object>> getExtendValues(String typekey, int ownerid) {
		// Joins type to property to value and binds the key and owner as named parameters. Because
		// the filter is on ev.ownerid, a property with no value for this owner yields no row.
		String sql = "select ev.id,       "
			+ "ev.datavalue,       " 
			+"ev.ownerid,       " 
			+"ev.FK_PROPERTY_ID propertyId,       "
			+"ef.propertyname,       " 
			+"ef.datatype,       "
			+"ef.FK_TYPE_ID typeid  from DCC_EXTENDTYPE et  " 
			+"left join DCC_EXTENDPROPERTY ef    on ef.FK_TYPE_ID = et.id  "
			+"left join DCC_EXTENDVALUE ev    on ev.FK_PROPERTY_ID = ef.id "
			+"where et.typekey = :typekey   and ev.ownerid = :ownerid order by ef.SORTNO desc";
		Map<String,Object> arg = new HashMap<>();
		arg.put("typekey", typekey);
		arg.put("ownerid", ownerid);
		return baseDao.sqlAsMap("model", sql,arg);
	}

	@Override
	public List<Map<String, Object>> listExtendPropertyMapByKey(String typekey) {
		// Has the same columns as getExtendValues but covers every owner of the type. With no
		// owner filter, the left joins keep properties that have no value, with null value
		// columns. Rows are ordered by owner, then by property sort number descending.
		String sql = "select ev.id,       "
				+ "ev.datavalue,       " 
				+"ev.ownerid,       " 
				+"ev.FK_PROPERTY_ID propertyId,       "
				+"ef.propertyname,       " 
				+"ef.datatype,       "
				+"ef.FK_TYPE_ID typeid  from DCC_EXTENDTYPE et  " 
				+"left join DCC_ExtendProperty ef    on ef.FK_TYPE_ID = et.id  "
				+"left join DCC_EXTENDVALUE ev    on ev.FK_PROPERTY_ID = ef.id "
				+"where et.typekey = :typekey order by ev.ownerid asc, ef.SORTNO desc";
		Map<String,Object> arg = new HashMap<>();
		arg.put("typekey", typekey);
		return baseDao.sqlAsMap("model", sql,arg);
	}

	@Override
	public boolean deleteExtendType(int... ids) {
		// For each type, native SQL first removes the values of every property found for it, using
		// the upper-case "ID" column key. The properties are then deleted through criteria, and
		// the type is deleted last.
		if(ids==null)return false;
		ExtendType exType;
		Criterion ex;
		List<ExtendPropertyEntity>  exFields;
		List<Criterion> results = new ArrayList<Criterion>();
		List<Map<String, Object>> list;
		String sql;
		for(int i=0;i<ids.length;i++){
			sql = "select id from DCC_EXTENDPROPERTY t where t.FK_TYPE_ID="+ids[i];
			list=baseDao.sqlAsMap("model", sql);
			for(int index=0;index<list.size();index++){
				sql="DELETE FROM DCC_EXTENDVALUE tv where tv.FK_PROPERTY_ID="+list.get(index).get("ID");
				baseDao.sqlExecute("model", sql, null);
			}
			ex = Restrictions.eq("typeId",ids[i]);
			results.add(ex);
			exFields = baseDao.criteria(ExtendPropertyEntity.class, results);
			for(ExtendPropertyEntity exField:exFields)
				baseDao.delete(exField);
			results.remove(ex);
			exType=baseDao.get(ExtendTypeEntity.class, ids[i]);
			baseDao.delete(exType);
		}
		return true;
	}
	@Override
	public List<ExtendType> listExtendType() {
		return baseDao.HQL(ExtendTypeEntity.class, "from ExtendTypeEntity order by sortno asc ");
	}

	@Override
	public int getExtendTypeIdByKey(String key) {
		// Returns -1 when no type has this key. When several types share the key, the first row's
		// id is returned.
		List<Criterion> results = new ArrayList<Criterion>(); 
		Criterion ex = Restrictions.eq("typeKey",key);
		results.add(ex);
		List<ExtendType>  exTypes = baseDao.criteria(ExtendTypeEntity.class, results);	
		if(exTypes.size()==0) return -1;
		return exTypes.get(0).getId();
	}

	@Override
	public ExtendType getExtendType(int id) {
		return baseDao.get(ExtendTypeEntity.class, id);
	}
	
	public List<Map<String,Object>> getAllTypeName() {
		String sql = "select typename,id from DCC_EXTENDTYPE t ";
		return baseDao.sqlAsMap("model", sql);
	}

	public List<ExtendType> listExtendTypeByName(String name) {
		List<Criterion> list = new ArrayList<Criterion>();
		Criterion ex= Restrictions.eq("typeName", name);
		list.add(ex);
		return baseDao.criteria(ExtendTypeEntity.class, list);
	}

	public int getExtendTypeMaxSortNo(){
		String sql = "select max(sortNo) as maxSortId from DCC_EXTENDTYPE";
		// SQLUnique returns a single scalar. It is null on an empty table, which gives 0;
		// otherwise Parse.getInt converts it.
		Object max = baseDao.SQLUnique("model", sql,null);
		return max==null?0:Parse.getInt(max);
	}
	@Override
	public ExtendType getExtendTypeByType(String typekey) {
		List<ExtendType> list = baseDao.criteria(ExtendTypeEntity.class, Restrictions.eq("typeKey", typekey));
		if(list.size()>0) return list.get(0);
		return null;
	}
	@Override
	public ExtendType save(ExtendType ex) {
		// A new type is built when the id is null, 0 or below, or has no stored row. Key, name and
		// remark are overwritten on every save. The stored entity is returned, not the argument.
		ExtendType extendType=ex.getId()!=null&&ex.getId()>0?baseDao.get(ExtendTypeEntity.class, ex.getId()):null;
		if(extendType==null){
			extendType=new ExtendTypeEntity();
			extendType.setCreateDate(new Date());
			extendType.setSortNo(this.getExtendTypeMaxSortNo()+1);
			extendType.setCreateUserId(ex.getCreateUserId());
		}
		extendType.setTypeKey(ex.getTypeKey());
		extendType.setTypeName(ex.getTypeName());
		extendType.setRemark(ex.getRemark());
		baseDao.save(extendType);
		return extendType;
	}

	@Override
	public boolean updateExtendValue(ExtendValue extendValue) {
        if(extendValue==null)return false;
		// Like save(ExtendProperty), this passes the object straight to the DAO update and gives
		// false only for null.
		baseDao.update(extendValue);
		return true;
	}

	public ExtendValue getExtendValue(int proId, int ownerId) {
		// An existing value for this owner and property is returned as it is.
		String hql = " from ExtendValueEntity t where t.ownerId="+ownerId+" and t.propertyId="+proId;
		List<ExtendValue> results = baseDao.HQL("model", hql);
		if(results != null && !results.isEmpty()) {
			return results.get(0);
		}
		
		// 系统自动创建
		ExtendValue exValue = new ExtendValueEntity();
		// 根据extendPropertyId和ownerid 生成  propertyid,  ownerid 存时业务代码控制
		exValue.setPropertyId(proId);
		exValue.setOwnerId(ownerId);
		// A call to this getter therefore writes a row when nothing matched. The data value stays
		// unset, and the sort number is one above the maximum across all values.
		exValue.setCreateDate(new Date());
		exValue.setSortNo(this.getExtendValueMaxSortNo()+1);
		baseDao.save(exValue);
		return exValue ;
	}

	public List<ExtendValue> listExtendValue() {
		return baseDao.HQL(ExtendValueEntity.class, "from ExtendValueEntity order by sortno asc ");
	}

	@Override
	public ExtendValue getExtendValue(int id) {
		return baseDao.get(ExtendValueEntity.class, id);
	}
	
	public List<ExtendValue> listExtendValue(String value,int propertyId){
		// escape single quotes for the HQL string literal
		String safeValue = value == null ? null : value.replace("'", "''");
		// Matches the data value exactly within one property. Quotes are doubled the same way as
		// in listExtendProperty(String).
		String hql = "from ExtendValueEntity DCC_EXTENDVALUE where DCC_EXTENDVALUE.propertyId="+propertyId+" and DCC_EXTENDVALUE.dataValue='"+safeValue+"'";
		return baseDao.HQL(ExtendValueEntity.class, hql);
	}
	
	public int getExtendValueMaxSortNo(){
		String sql = "select max(sortNo) as maxSortId from DCC_EXTENDVALUE";
		List<Map<String, Object>> list = baseDao.sqlAsMap("model", sql);
		// Reads the maximum the same way as getExtendPropertyMaxSortNo: null gives 0.
		if(list.get(0).get("MAXSORTID")==null){
			return 0;
		}
		return Integer.parseInt(list.get(0).get("MAXSORTID").toString());
	}
}
