/*
 * Turns accelerometer readings into two control channels, each running from about 0 to 255 and
 * resting at 128, which are read with getX and getY. startGravity registers a listener at game
 * rate, and the listener stays active until endGravity is called. Each event passes axis 1 to accX
 * and axis 0 to accY. These methods also scale the x and y fields from middle: middle at rest, 0
 * at one extreme and twice middle at the other. Readings between -1 and 1 count as a dead zone.
 */
package com.dalritix.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class GravitySensor {
    private Context context;
    private SensorManager mSensorManager;
    private Sensor mSensor;

    private static final int MAX_V = 255;
    private static final int MID_V = 128;

    /**
     * Both channels start at the midpoint, so getX and getY report rest until the first event
     * arrives.
     */
    private int left_right = MID_V;
    private int forword_back = MID_V;

    private RockerView rockerView;
    /**
     * Tilt reading at which a channel saturates. Readings between 1 and MAX_ANGLE map linearly.
     */
    private int MAX_ANGLE ;
    private float middle;
    private float x;
    private float y;

    public GravitySensor(Context context) {
        MAX_ANGLE = 5;
        this.context = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * When no accelerometer exists, a long toast is shown before registration is attempted.
     */
    public void startGravity() {
        if (mSensor == null)
        {
            Toast.makeText(context, "No sensor, can not control!", Toast.LENGTH_LONG).show();
        }
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void endGravity() {
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            final float[] values = event.values;
            int sensorType = event.sensor.getType();
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                    // values[0]---前后；values[1]---左右
                    float lrL = values[1];
                    float fbG = values[0];

                    accY(fbG);
                    accX(lrL);
                    break;
            }
        }
    };

	public int getX() {
        return left_right;
    }

    public int getY() {
        return forword_back;
    }
	
    /**
     * The mapping is inverted: negative readings raise the value. With MAX_ANGLE 5, g = -3 gives
     * 127*(-2)/(-4)+128 = 191.5, truncated to 191. g = 3 gives 128-128*2/4 = 64. Beyond -5 the
     * result is 255, and at 5 or more it is 1.
     */
    private void accY(float g) {
        if (g < -MAX_ANGLE) {
            y = 0;
            forword_back = 255;
        } else if (g <= -1 && g >= -MAX_ANGLE) {
            y = middle* (MAX_ANGLE + g) / (MAX_ANGLE - 1);
            forword_back = (int) (127 * (g + 1) / (1 - MAX_ANGLE) + MID_V);
        } else if (-1 < g && g < 1) {
            y = middle;
            forword_back = MID_V;
        } else if (g >= 1 && g < MAX_ANGLE) {
            y = middle + middle * (g - 1) / (MAX_ANGLE - 1);
            forword_back = (int) (MID_V - (MID_V) * (g - 1) / (MAX_ANGLE - 1));
        } else if (g >= MAX_ANGLE) {
            y = middle * 2;
            forword_back = 1;
        }
    }

    /**
     * Negative readings lower the value. With MAX_ANGLE 5, t = -3 gives (2*128)/4 = 64, and t = 3
     * gives 128+127*2/4 = 191.5, truncated to 191. At -5 or below the result is 1, and above 5 it
     * is 255.
     */
    private void accX(float t) {
        if (t <= -MAX_ANGLE) {
            x = 0;
            left_right = 1;
        } else if (t <= -1 && t > -MAX_ANGLE) {
            x = middle * (MAX_ANGLE + t) / (MAX_ANGLE - 1);
            left_right = (int) ((MAX_ANGLE + t) * MID_V / (MAX_ANGLE - 1));
        } else if (-1 < t && t < 1) {
            x = middle;
            left_right = MID_V;
        } else if (t >= 1 && t <= MAX_ANGLE) {
            x = middle + middle * (t - 1) / (MAX_ANGLE - 1);
            left_right = (int) (MID_V + 127 * (t - 1) / (MAX_ANGLE - 1));
        } else if (t > MAX_ANGLE) {
            x = middle * 2;
            left_right = 255;
        }
    }

}
