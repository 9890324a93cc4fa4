/* Stand-in for the NetEase NIM SDK's InvocationFuture: a pending IM request; its answer goes to the callback set on it,
 * on the main thread. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
	private final T result;

	public InvocationFuture(T result) {
		this.result = result;
	}

	public void setCallback(final RequestCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}
}
