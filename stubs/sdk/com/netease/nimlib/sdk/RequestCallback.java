/* Stand-in for the NetEase NIM SDK's RequestCallback: the answer to an IM request (success, failure code or exception). */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

	void onSuccess(T param);

	void onFailed(int code);

	void onException(Throwable exception);
}
