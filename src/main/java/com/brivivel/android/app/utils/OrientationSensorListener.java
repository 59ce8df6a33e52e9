package com.brivivel.android.app.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device orientation from the accelerometer. {@link #getPitch()} gives it in quarter turns from portrait:
 * 0 portrait, 1 turned clockwise (landscape, top to the right), -1 turned counter-clockwise, 2 upside down.
 */
public class OrientationSensorListener implements SensorEventListener {
    private volatile int mPitch = 0;

    public void registerListeners(SensorManager sensorManager) {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListeners(SensorManager sensorManager) {
        sensorManager.unregisterListener(this);
    }

    public int getPitch() {
        return mPitch;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(y) >= Math.abs(x)) {
            mPitch = y >= 0 ? 0 : 2;
        } else {
            mPitch = x > 0 ? -1 : 1;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
