/* Stand-in for the NetEase NIM SDK's UpdateTeamAttachment: the attachment of a "team fields updated" notice. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Map;

public class UpdateTeamAttachment {
	private final Map<TeamFieldEnum, Object> updatedFields;

	public UpdateTeamAttachment(Map<TeamFieldEnum, Object> updatedFields) {
		this.updatedFields = updatedFields;
	}

	public Map<TeamFieldEnum, Object> getUpdatedFields() {
		return updatedFields;
	}
}
