/* Stand-in for the NetEase NIM SDK's RecentContact: a recent conversation, with the other side's account and its unread count. */
package com.netease.nimlib.sdk.msg.model;

public class RecentContact {
	private final String fromAccount;
	private final int unreadCount;

	public RecentContact(String fromAccount, int unreadCount) {
		this.fromAccount = fromAccount;
		this.unreadCount = unreadCount;
	}

	public String getFromAccount() {
		return fromAccount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
