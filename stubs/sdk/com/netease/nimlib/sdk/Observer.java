/* Stand-in for the NetEase NIM SDK's Observer: a listener for events the IM service pushes. */
package com.netease.nimlib.sdk;

public interface Observer<T> {

	void onEvent(T event);
}
