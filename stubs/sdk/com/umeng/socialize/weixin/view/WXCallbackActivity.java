/* Stand-in for the Umeng share SDK's WXCallbackActivity: the screen WeChat returns to after a share. A plain Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
