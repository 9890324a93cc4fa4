/* Stand-in for the NetEase NIM SDK's LoginInfo: the IM account and token to log in with (not kept, as nothing reads
 * them). */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

	public LoginInfo(String account, String token) {
	}
}
