/* Stand-in for the Umeng share SDK's ShareAction: shares content. open() shows the system's share chooser
 * (ACTION_SEND) with the content's title as subject and its text and target URL as text. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	private final Activity activity;
	private ShareContent content;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
		return this;
	}

	public ShareAction setShareContent(ShareContent content) {
		this.content = content;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		return this;
	}

	public void open() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
		send.putExtra(Intent.EXTRA_TEXT, content.mText + " " + content.mTargetUrl);
		activity.startActivity(Intent.createChooser(send, content.mTitle));
	}
}
