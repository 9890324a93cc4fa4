/* Stand-in for the Umeng push SDK's IUmengRegisterCallback: the answer to a push registration (the device token, or a failure). */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String errCode, String errDesc);
}
