/* Stand-in for the NetEase NIM SDK's MsgService: the message service. It keeps the app's message filter and the recent
 * conversations: one per account that messages have come from, newest first, with the count of unread messages,
 * which opening the chat clears. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
	private IMMessageFilter filter;
	/** Account -> unread count, oldest conversation first. */
	private final LinkedHashMap<String, Integer> unread = new LinkedHashMap<String, Integer>();

	public void registerIMMessageFilter(IMMessageFilter filter) {
		this.filter = filter;
	}

	public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
		List<RecentContact> recents = new ArrayList<RecentContact>();
		for (Map.Entry<String, Integer> entry : unread.entrySet()) {
			recents.add(0, new RecentContact(entry.getKey(), entry.getValue()));
		}
		return new InvocationFuture<List<RecentContact>>(recents);
	}

	/** The account's conversation is read: its unread count goes to 0. */
	public synchronized void clearUnreadCount(String account) {
		if (unread.containsKey(account)) {
			unread.put(account, 0);
		}
	}

	/** Drops what the filter ignores, counts the rest as unread in their conversations and returns the rest. */
	synchronized List<IMMessage> receive(List<IMMessage> messages) {
		List<IMMessage> kept = new ArrayList<IMMessage>();
		for (IMMessage message : messages) {
			if (filter != null && filter.shouldIgnore(message)) {
				continue;
			}
			Integer count = unread.remove(message.getFromAccount());
			unread.put(message.getFromAccount(), count == null ? 1 : count + 1);
			kept.add(message);
		}
		return kept;
	}
}
