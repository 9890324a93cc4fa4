/* Stand-in for the Umeng share SDK's ShareContent: what to share (target URL, title, text, image). */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
	public String mTargetUrl;
	public String mTitle;
	public String mText;
	public UMImage mMedia;
}
