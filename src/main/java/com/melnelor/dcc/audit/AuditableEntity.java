package com.melnelor.dcc.audit;

/**
 * 可审计实体的标记接口
 */
public interface AuditableEntity {
}
