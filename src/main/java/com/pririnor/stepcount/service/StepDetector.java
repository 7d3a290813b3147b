/*
 * Works on the magnitude of each sample, so the phone's orientation does not change it. State
 * carries over between calls: the last sample, whether the signal is rising, the valley where the
 * current rise began and the time of the last step. A peak is only seen one sample late, when the
 * first lower sample arrives.
 */
package com.pririnor.stepcount.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.pririnor.stepcount.Global;

/**
 * Finds steps in the accelerometer's magnitude: a peak counts as a step when it rises at least
 * the threshold above the valley before it and comes at least MIN_GAP_NS after the last step.
 * The threshold follows Global.sensitivity (0 to 4): a higher sensitivity counts weaker peaks.
 */
public class StepDetector implements SensorEventListener {

    /** Least rise from valley to peak, in m/s², by sensitivity 0 to 4. */
    private static final float[] THRESHOLDS = {5.0f, 4.0f, 3.0f, 2.0f, 1.2f};
    /**
     * 250 ms, so at most four steps a second; a closer peak is dropped.
     */
    private static final long MIN_GAP_NS = 250_000_000L;

    private final StepsService.StepCountListener mListener;
    private boolean hasValue = false;
    private boolean rising = false;
    private float lastValue;
    private float valley;
    private long lastStepTime;
    private boolean hasStep = false;

    public StepDetector(StepsService.StepCountListener listener) {
        mListener = listener;
    }

    /**
     * Global is read on every peak, so a sensitivity change applies at once; values out of range
     * are clamped, so 7 gives 1.2 and -1 gives 5.0.
     */
    private static float threshold() {
        int i = Math.max(0, Math.min(THRESHOLDS.length - 1, Global.Companion.getSensitivity()));
        return THRESHOLDS[i];
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        if (!hasValue) {
            hasValue = true;
            valley = value;
        } else if (value > lastValue) {
            if (!rising) {
                rising = true;
                valley = lastValue;
            }
        } else if (value < lastValue && rising) {
            // lastValue was a peak
            rising = false;
            // The first step needs no gap; a rejected peak still ends the rise, so the next peak
            // is measured from a fresh valley.
            boolean apart = !hasStep || event.timestamp - lastStepTime >= MIN_GAP_NS;
            if (lastValue - valley >= threshold() && apart) {
                hasStep = true;
                lastStepTime = event.timestamp;
                mListener.countStep();
            }
        }
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
