/*
 * Runs Hibernate reads and writes, each in its own short session and transaction. Every public
 * method passes one session operation as a lambda to work, which commits on success, rolls back
 * and rethrows on a RuntimeException, and closes the session in every case. Native SQL passes
 * through nativeQuery, which binds named parameters from a map, before it is listed, executed or
 * read as a single value.
 */
package com.melnelor.bdf.base.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Hibernate数据访问
 * <p>
 * 每次调用打开自己的会话和事务，提交后关闭，调用方无需事务。
 * dataBase 参数是实体 @DataBase 所标的数据库名；本模块只有一个数据库（"model"），即所配置的 sessionFactory。
 * 原生SQL的结果行以列标签为键（H2 返回大写标签）。
 */
public class HibernateDao {

	/**
	 * Must be set through setSessionFactory before any call, because work opens a session from it
	 * on every call.
	 */
	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public <T> T get(Class<T> clazz, Serializable id) {
		// Session.get gives null when no row has this id; the entity is detached once work closes
		// the session.
		return work(session -> session.get(clazz, id));
	}

	/**
	 * 新对象插入，已有ID的对象更新
	 */
	public void save(Object entity) {
		work(session -> {
			session.saveOrUpdate(entity);
			return null;
		});
	}

	/**
	 * Unlike save, this never inserts; it only schedules an update of a row the entity's id
	 * already names.
	 */
	public void update(Object entity) {
		work(session -> {
			session.update(entity);
			return null;
		});
	}

	public void delete(Object entity) {
		work(session -> {
			session.delete(entity);
			return null;
		});
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	public <T> List<T> criteria(Class<?> clazz, List<Criterion> criterions) {
		// Criteria.add joins the conditions with AND, so an empty list returns every row of clazz.
		return work(session -> {
			Criteria criteria = session.createCriteria(clazz);
			for (Criterion criterion : criterions) {
				criteria.add(criterion);
			}
			return criteria.list();
		});
	}

	public <T> List<T> criteria(Class<?> clazz, Criterion criterion) {
		// Delegates to the list overload so one condition runs in the same single session and
		// transaction.
		return criteria(clazz, Collections.singletonList(criterion));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> HQL(Class<?> clazz, String hql) {
		return work(session -> (List<T>) session.createQuery(hql, clazz).list());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> HQL(String dataBase, String hql) {
		// Untyped query: T is unchecked, so a wrong element type shows up only where the caller
		// reads the elements.
		return work(session -> session.createQuery(hql).list());
	}

	public List<Map<String, Object>> sqlAsMap(String dataBase, String sql) {
		// A null params map means nativeQuery binds no parameters.
		return sqlAsMap(dataBase, sql, null);
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	public List<Map<String, Object>> sqlAsMap(String dataBase, String sql, Map<String, Object> params) {
		return work(session -> {
			NativeQuery<?> query = nativeQuery(session, sql, params);
			// Turns each row into a map from column label to value, so callers read a column as
			// row.get("ID").
			query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			return (List<Map<String, Object>>) query.list();
		});
	}

	public int sqlExecute(String dataBase, String sql, Map<String, Object> params) {
		// Returns the affected row count; the change is committed by work before the count is
		// returned.
		return work(session -> nativeQuery(session, sql, params).executeUpdate());
	}

	public Object SQLUnique(String dataBase, String sql, Map<String, Object> params) {
		// uniqueResult gives null when there are no rows and throws when more than one comes back,
		// and work then rolls back.
		return work(session -> nativeQuery(session, sql, params).uniqueResult());
	}

	private NativeQuery<?> nativeQuery(Session session, String sql, Map<String, Object> params) {
		NativeQuery<?> query = session.createNativeQuery(sql);
		if (params != null) {
			// Each entry binds a named parameter: key "id" fills :id in the SQL.
			params.forEach(query::setParameter);
		}
		return query;
	}

	private <R> R work(Function<Session, R> action) {
		Session session = sessionFactory.openSession();
		Transaction transaction = session.beginTransaction();
		try {
			R result = action.apply(session);
			transaction.commit();
			return result;
		} catch (RuntimeException e) {
			// Rolling back before rethrowing leaves no partial write behind; Function.apply
			// declares no checked exceptions, so catching RuntimeException covers the failures it
			// can pass on.
			transaction.rollback();
			throw e;
		} finally {
			// Closing in finally releases the session on both the success and the failure path.
			session.close();
		}
	}
}
