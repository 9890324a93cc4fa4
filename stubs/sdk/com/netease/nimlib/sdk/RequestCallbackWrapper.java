/* Stand-in for the NetEase NIM SDK's RequestCallbackWrapper: a RequestCallback that hands every answer to one
 * onResult(code, result, exception); success is code 200. */
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
	private static final int CODE_SUCCESS = 200;
	private static final int CODE_EXCEPTION = 1000;

	public abstract void onResult(int code, T result, Throwable exception);

	@Override
	public void onSuccess(T param) {
		onResult(CODE_SUCCESS, param, null);
	}

	@Override
	public void onFailed(int code) {
		onResult(code, null, null);
	}

	@Override
	public void onException(Throwable exception) {
		onResult(CODE_EXCEPTION, null, exception);
	}
}
