/*
 * Response envelope that Jackson serializes through its getters into status, message and data.
 * Status and message are fixed at construction and data is set afterwards; new Result("success",
 * null) with data 5 gives status "success", message null and data 5.
 */
package com.melnelor.bdf.base.result;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 接口返回结果：状态、提示信息和数据，以JSON返回
 */
public class Result {
	/**
	 * Shared by all calls; an ObjectMapper that is not reconfigured can be used from many threads.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String status;

	private final String message;

	private Object data;

	public Result(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String toJson() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			// Rethrown unchecked, so callers of toJson need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
