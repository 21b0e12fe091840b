/*
 * Receives accelerometer values together with the mode that let them through.
 */
package app.engine2;

public interface SensorCallback {
	void onSensorChanged(int mode, float[] values);
}
