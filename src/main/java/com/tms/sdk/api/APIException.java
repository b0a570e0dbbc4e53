/*
 * Carries an API result code and its message as a checked exception, with the message also used as
 * the exception's detail message.
 */
package com.tms.sdk.api;

/**
 * API 호출 결과 코드와 메시지를 전달하는 예외
 */
public class APIException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String code;
	private final String msg;

	public APIException(String code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
