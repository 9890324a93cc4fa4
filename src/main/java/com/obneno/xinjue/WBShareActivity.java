/*
 * Activity that takes all of its share-callback handling from the social library's
 * WBShareCallBackActivity and adds nothing.
 */
package com.obneno.xinjue;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
