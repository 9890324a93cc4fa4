/* Stand-in for the Umeng share SDK's WBShareCallBackActivity: the screen Weibo returns to after a share. A plain Activity. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
