/*
 * Forwards accelerometer readings from the Android sensor service to one SensorCallback, filtered
 * by a mode set with setCallback. The constructor looks up the default accelerometer. register and
 * unregister attach and detach this listener at game rate, and onSensorChanged decides for each
 * event whether the callback sees the values. Mode 0 passes only readings where some axis exceeds
 * 19 in magnitude, mode 1 passes every reading, and any other mode passes none.
 */
package app.engine2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gamehost.runtime.platform.Application;

import com.badlogic.gdx.utils.Disposable;

public class AccelerometerListener implements SensorEventListener, Disposable {
	private Sensor accelerometer;
	private SensorManager sensorManager;
	private SensorCallback callback;
	private int mode;
	
	public AccelerometerListener(Application activity) {
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    	accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);			
	}
	
	public void unregister() {
		sensorManager.unregisterListener(this);
	}
	
	public void register() {
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (callback != null) {
			float[] values = event.values;
	    	switch (this.mode) {
	    	case 0:
				// only report strong movements on any axis
				float x, y, z;
				x = values[0];
				y = values[1];
				z = values[2];
				// For example x = 2, y = -20.5, z = 9.8 is passed because |y| > 19, while 18, -18,
				// 18 is dropped.
				if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
					callback.onSensorChanged(this.mode, event.values);
					return;
				}
	    		break;
	    	case 1:
	    		callback.onSensorChanged(this.mode, event.values);
	    		break;
	    	}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void dispose() {
		// The callback is cleared after unregistering, so an event already queued is stopped by
		// the null check.
		unregister();
		callback = null;
	}

	public void setCallback(int mode, SensorCallback callback) {
		this.mode = mode;
		this.callback = callback;
	}

}
