package com.obneno.xinjue.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device heading (azimuth, 0-360 degrees clockwise from north) from the orientation
 * sensor, or from the rotation-vector sensor where there is none, and reports it whenever it has
 * moved by more than one degree since the last report.
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private OnOrientationListener mOnOrientationListener;
	/**
	 * The heading last reported.
	 */
	private float lastX;

	private float[] rotationMatrix = new float[9];
	private float[] orientation = new float[3];

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Starts listening; call stop() when the screen goes away.
	 */
	@SuppressWarnings("deprecation")
	public void start() {
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (mSensor == null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		}
		// A device with neither sensor gets no registration and so no reports.
		if (mSensor != null) {
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x;
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			x = event.values[0];
		} else {
			SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
			SensorManager.getOrientation(rotationMatrix, orientation);
			x = (float) Math.toDegrees(orientation[0]);
			if (x < 0) {
				x += 360;
			}
		}
		if (Math.abs(x - lastX) > 1.0) {
			lastX = x;
			mOnOrientationListener.onOrientationChanged(x);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.mOnOrientationListener = onOrientationListener;
	}

	/**
	 * Told the new heading in degrees, 0-360.
	 */
	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
