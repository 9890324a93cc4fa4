/* Stand-in for the NetEase NIM SDK's LoginInfo: the IM account and token to log in with. */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
	private final String account;
	private final String token;

	public LoginInfo(String account, String token) {
		this.account = account;
		this.token = token;
	}
}
