/* Stand-in for the NetEase NIM SDK's IMMessage: one IM message, with its sender's account and its attachment. */
package com.netease.nimlib.sdk.msg.model;

public class IMMessage {
	private final String fromAccount;
	private final Object attachment;

	public IMMessage(String fromAccount, Object attachment) {
		this.fromAccount = fromAccount;
		this.attachment = attachment;
	}

	public String getFromAccount() {
		return fromAccount;
	}

	public Object getAttachment() {
		return attachment;
	}
}
