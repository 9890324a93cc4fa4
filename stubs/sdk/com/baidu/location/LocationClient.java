/* Stand-in for the Baidu location SDK's LocationClient: the device's location fix. start() hands a fix to every
 * registered listener on the main thread, and again every scanSpan ms (when scanSpan >= 1000) until stop().
 * The fix is the device's setting: SharedPreferences file "Setting", keys "location_latitude",
 * "location_longitude", "location_city" and "location_address" (Strings, with a plain default), a 30 m radius,
 * type TypeGpsLocation. */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String PREFS = "Setting";
	private static final String DEFAULT_LATITUDE = "31.230416";
	private static final String DEFAULT_LONGITUDE = "121.473701";
	private static final String DEFAULT_CITY = "上海市";
	private static final String DEFAULT_ADDRESS = "上海市黄浦区人民大道200号";
	private static final float RADIUS = 30f;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			// A listener may have called stop(); otherwise the next fix follows after scanSpan.
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation readFix() {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		double latitude = Double.parseDouble(sp.getString("location_latitude", DEFAULT_LATITUDE));
		double longitude = Double.parseDouble(sp.getString("location_longitude", DEFAULT_LONGITUDE));
		String city = sp.getString("location_city", DEFAULT_CITY);
		String address = sp.getString("location_address", DEFAULT_ADDRESS);
		return new BDLocation(BDLocation.TypeGpsLocation, city, address, latitude, longitude, RADIUS);
	}
}
