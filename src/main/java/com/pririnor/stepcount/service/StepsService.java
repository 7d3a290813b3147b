/*
 * Counts steps in an Android service and pushes each new total to a registered UI callback and to
 * a broadcast. onCreate starts a worker thread that picks the step source. It tries the hardware
 * step counter first, then the step detector, then an accelerometer-driven StepCount that reports
 * totals through its own listener. Every source updates the shared running total nowBuSu and then
 * calls updateNotification. onStartCommand can seed that total from the starting intent, bound
 * clients reach the instance through LcBinder, and onDestroy unregisters the sensor listeners.
 */
package com.pririnor.stepcount.service;

import android.app.IntentService;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.pririnor.stepcount.Global;

public class StepsService extends IntentService implements SensorEventListener {

    /**
     * Set by registerCallback; while it is null, updates still go out as broadcasts.
     */
    private UpdateUiCallBack mCallback;
    private Thread mStepThread;
    private SensorManager sensorManager;

    private LcBinder lcBinder = new LcBinder();

    /**
     * Running step total sent to the callback and broadcast, seeded from the start intent and
     * updated by whichever source was registered.
     */
    private int nowBuSu = 0;

    /**
     * Static, and -1 until addCountStepListener registers a hardware sensor; onSensorChanged uses
     * it to decide how to read event values. It stays -1 on the accelerometer path, whose events
     * go to StepCount's detector instead of this listener.
     */
    private static int stepSensorType = -1;

    private StepCount mStepCount;
    /**
     * 记录是否记录了手机总开机步数
     */
    private boolean hasRecord = false;
    /**
     * Counter reading at the first event after registration; later readings are taken relative to
     * it.
     */
    private int baseStepCount = 0;
    /**
     * Steps since baseStepCount as of the previous event, so each event adds only the new
     * difference.
     */
    private int previousStepCount = 0;

    public StepsService() {
        super("steps");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("StepsService—onCreate", "开启计步");
        // Sensor lookup and registration run on a separate thread, so onCreate returns without
        // waiting on them.
        mStepThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startStepDetector();
                Logger.e("StepsService—子线程:startStepDetector");
            }
        });
        mStepThread.start();
    }

    private void startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null;
        }

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // The step counter and detector sensor types exist from API 19 (KITKAT); older releases go
        // straight to the accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addCountStepListener();
        } else {
            addBasePedometerListener();
        }
    }

    private void addCountStepListener() {
        // While the global pause flag is set, nothing is registered. This runs only from
        // onCreate's thread, so the service stays silent until it is created again.
        if (Global.Companion.isStepServicePause()) {
            return;
        }
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // The cumulative counter is preferred, the per-step detector is used only when no counter
        // exists, and the accelerometer only when neither does.
        if (countSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_COUNTER;
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
            Log.i("计步传感器类型", "Sensor.TYPE_STEP_COUNTER");
        } else if (stepSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_DETECTOR;
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            addBasePedometerListener();
        }
    }

    private void addBasePedometerListener() {
        Log.i("StepsService", "加速度传感器");
        // The new StepCount is handed the current total through setSteps before its listener is
        // attached.
        mStepCount = new StepCount();
        mStepCount.setSteps(nowBuSu);
        // 获得传感器的类型，这里获得的类型是加速度传感器
        // 此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(mStepCount.getStepDetector(), sensor,
                SensorManager.SENSOR_DELAY_UI);
        // Totals reported by StepCount replace nowBuSu outright rather than being added to it.
        mStepCount.initListener(new StepValuePassListener() {
            @Override
            public void stepChanged(int steps) {
                nowBuSu = steps;
                updateNotification();
            }
        });
    }

    private void updateNotification() {
        if (mCallback != null) {
            Log.i("StepsService", "数据更新");
            mCallback.updateUi(nowBuSu);
        }

        sendBuSuBroadCast();
    }

    private void sendBuSuBroadCast() {
        Intent intent = new Intent();
        // Receivers read the total from the nowBuSu extra of the com.pririnor.stepcount.nowBuSu
        // action.
        intent.putExtra("nowBuSu", nowBuSu);
        intent.setAction("com.pririnor.stepcount.nowBuSu");
        sendBroadcast(intent);
        Logger.e("sendbroadcast steps:" + nowBuSu);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return lcBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Events that arrive while paused are dropped and no update is sent. On the counter path
        // previousStepCount is not advanced, so steps taken during the pause are added at the
        // first event after it.
        if (Global.Companion.isStepServicePause())
            return;

        //记步
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports a cumulative total as a float in values[0].
            int tempStep = (int) event.values[0];
            // The first event only sets the baseline: nowBuSu is unchanged but still sent. For
            // example, readings 5000, 5010 and 5013 give a base of 5000, then thisStepCount 10 and
            // delta 10, then 13 and delta 3, so nowBuSu grows by 13.
            if (!hasRecord) {
                hasRecord = true;
                baseStepCount = tempStep;
            } else {
                int thisStepCount = tempStep - baseStepCount;
                int delta = thisStepCount - previousStepCount;
                nowBuSu += delta;
                previousStepCount = thisStepCount;
            }

        } else if (stepSensorType == Sensor.TYPE_STEP_DETECTOR) {
            // The detector fires one event with value 1.0 for each detected step.
            if (event.values[0] == 1.0) {
                nowBuSu++;
            }
        }

        updateNotification();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returned from onBind so a bound client can call registerCallback on this instance.
     */
    public class LcBinder extends Binder {
        public StepsService getService() {
            return StepsService.this;
        }
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The seed applies only while the total is still zero, so a repeat start does not
        // overwrite a running count. The null check covers a sticky restart, which can deliver a
        // null intent.
        if (intent != null && nowBuSu == 0) {
            nowBuSu = intent.getIntExtra("initNowBuSu", 0);
            // The accelerometer counter may already have been made by onCreate's thread.
            if (mStepCount != null) mStepCount.setSteps(nowBuSu);
        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    public interface StepCountListener {
        public void countStep();
    }

    @Override
    public void onDestroy() {
        stopSensorService();
        super.onDestroy();
        stopForeground(true);
    }

    public void stopSensorService() {
        // The thread field doubles as a marker: it is nulled on the first call, so later calls
        // unregister nothing.
        if (mStepThread != null) {
            mStepThread.interrupt();
            mStepThread = null;
            Logger.e("stopSensorService：mStepThread 中断 -- sensorManager 注销 ");
            sensorManager.unregisterListener(this);
            // The accelerometer path registered StepCount's detector rather than this service, so
            // it needs its own unregister call.
            if (mStepCount != null) sensorManager.unregisterListener(mStepCount.getStepDetector());
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
