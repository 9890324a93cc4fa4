/* Stand-in for the NetEase NIM SDK's TeamFieldEnum: the team (group) fields a team update can change. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
	ICON
}
