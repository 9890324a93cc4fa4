/*
 * Plain holder for the outcome of one HttpCaller request. Each field is a String that stays null
 * until its setter is called, and nothing here parses, checks or converts the values.
 */
package com.obneno.xinjue.http;

/**
 * HttpCaller 一次请求的结果：isSuccess（失败时 "-1000"）、msg、msgCode 与应答原文。
 */
public class ResponseResult {

	private String resultCode;

	private String resultMsg;

	private String resultMsgCode;

	/**
	 * The raw reply text, kept so callers can read fields beyond code, msg and msgCode themselves.
	 */
	private String bodyString;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultMsgCode() {
		return resultMsgCode;
	}

	public void setResultMsgCode(String resultMsgCode) {
		this.resultMsgCode = resultMsgCode;
	}

	public String getBodyString() {
		return bodyString;
	}

	public void setBodyString(String bodyString) {
		this.bodyString = bodyString;
	}
}
