/*
 * Detects a shake from accelerometer readings and calls the registered listener. start registers
 * this object with the SensorManager and stop unregisters it. They must be paired, or sensor
 * events keep arriving after the screen is gone. Each event's acceleration magnitude is compared
 * with a fixed threshold, and lastShakeTime holds later shakes back so bursts within one second
 * count once.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度超过阈值时回调 onShake（两次回调至少间隔 SHAKE_INTERVAL 毫秒）
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * GRAVITY_EARTH is 9.80665, so the threshold is about 24.5 m/s²; the magnitude includes
     * gravity, so a device at rest reads about 9.8 and stays below it.
     */
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the very first strong reading always passes the interval check.
     */
    private long lastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        // getSystemService can return null, which start and stop both check before use.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        // A device without an accelerometer makes start a silent no-op, and no shake is ever
        // reported.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // SENSOR_DELAY_UI asks for a moderate event rate, enough to see a shake without the
            // fastest sampling.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Unregisters this listener from all sensors it was registered for; calling it when
            // start never registered is harmless.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: (20, 10, 5) gives √525 ≈ 22.9, below the threshold, while (20, 15, 5) gives
        // √650 ≈ 25.5 and counts as a shake.
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            // The time is recorded even if no listener is set, so a shake with no listener still
            // blocks the next second.
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
