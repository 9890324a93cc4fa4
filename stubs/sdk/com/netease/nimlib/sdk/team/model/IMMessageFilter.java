/* Stand-in for the NetEase NIM SDK's IMMessageFilter: decides which incoming messages the IM service drops. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {

	boolean shouldIgnore(IMMessage message);
}
