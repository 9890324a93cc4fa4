/* Stand-in for the ZXing camera scanner's CaptureActivity: there is no camera scanner here, so the screen finishes
 * at once without a result. */
package zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
