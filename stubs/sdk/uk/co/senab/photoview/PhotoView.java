/* Stand-in for PhotoView's PhotoView: a full-screen image loaded from a URL (the app's RemoteImageView), with its
 * drawing cache kept enabled so that getDrawingCache() returns the shown picture. */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;

import com.obneno.xinjue.component.RemoteImageView;

public class PhotoView extends RemoteImageView {

	public PhotoView(Context context) {
		super(context);
		setDrawingCacheEnabled(true);
	}

	@Override
	public Bitmap getDrawingCache(boolean autoScale) {
		setDrawingCacheEnabled(true);
		return super.getDrawingCache(autoScale);
	}
}
