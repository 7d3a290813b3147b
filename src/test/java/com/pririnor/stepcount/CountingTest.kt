/*
 * Each test adds one fake sensor, starts StepsService through Robolectric and reads back the step
 * totals the service broadcasts. The shared SensorManager shadow delivers each event to whatever
 * listeners the service registered. Broadcasts pile up over a test, so later checks look only at
 * the last one.
 */
package com.pririnor.stepcount

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.pririnor.stepcount.service.StepsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** StepsService as Android runs it: created from its start intent, fed by the sensors it finds. */
@RunWith(RobolectricTestRunner::class)
class CountingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    private var controller: ServiceController<StepsService>? = null

    private fun startService(sensorType: Int, initNowBuSu: Int = 0): Sensor {
        val sensor = ShadowSensor.newInstance(sensorType)
        // Added before create so the service finds the sensor when it looks for one.
        sensors.addSensor(sensor)
        val intent = Intent(app, StepsService::class.java).putExtra("initNowBuSu", initNowBuSu)
        controller = Robolectric.buildService(StepsService::class.java, intent).create()
        // onCreate registers its listener on a thread of its own
        val end = System.currentTimeMillis() + 5000
        // Events sent before registration would reach no listener; the 5 s deadline keeps a failed
        // registration from hanging the test, which then fails on its asserts.
        while (sensors.listeners.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        // Delivers the intent carrying initNowBuSu, the seed the counts start from.
        controller!!.startCommand(0, 1)
        return sensor
    }

    private fun send(sensor: Sensor, vararg values: Float, timestamp: Long = 0) =
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(values).setTimestamp(timestamp).build())

    private fun broadcastSteps() = shadowOf(app).broadcastIntents
            .filter { it.action == "com.pririnor.stepcount.nowBuSu" }.map { it.getIntExtra("nowBuSu", -1) }

    @Test
    fun stepCounterCountsFromItsFirstValue() {
        val counter = startService(Sensor.TYPE_STEP_COUNTER, 100)
        send(counter, 5000f)
        send(counter, 5003f)
        send(counter, 5007f)
        // The first reading, 5000, is the baseline: 100 + (5003 − 5000) = 103 and 100 + (5007 −
        // 5000) = 107.
        assertEquals(listOf(100, 103, 107), broadcastSteps())
    }

    @Test
    fun stepDetectorCountsEachStep() {
        val detector = startService(Sensor.TYPE_STEP_DETECTOR)
        send(detector, 1f)
        send(detector, 1f)
        assertEquals(listOf(1, 2), broadcastSteps())
    }

    private var clock = 0L

    /** Walks [peaks] steps at two a second, sampled at 50 Hz: the magnitude swings 2 × [swing]. */
    private fun walk(accelerometer: Sensor, peaks: Int, swing: Float) {
        for (i in 0..peaks * 25 + 5) {
            // The magnitude is 9.8 minus swing times a 2 Hz cosine: 25 samples a cycle, valleys at
            // multiples of 25 and peaks near 12.5 + 25k, 500 ms apart. The last index, 25 × peaks
            // + 5, stops before an extra peak.
            val z = 9.8f - swing * Math.cos(2 * Math.PI * 2 * i / 50).toFloat()
            // 20 ms in nanoseconds; clock keeps rising across walks, so the gap check sees the
            // true spacing.
            clock += 20_000_000L
            send(accelerometer, 0f, 0f, z, timestamp = clock)
        }
    }

    @Test
    fun accelerometerCountsPeaksFromTheSeedAndFollowsSensitivity() {
        Global.sensitivity = 2
        val accelerometer = startService(Sensor.TYPE_ACCELEROMETER, 40)
        // A swing of 2 rises about 4 from valley to peak, above the 3.0 threshold at sensitivity
        // 2, so ten steps follow the seed of 40.
        walk(accelerometer, 10, 2f)
        assertEquals((41..50).toList(), broadcastSteps())
        // peaks too weak for the middle sensitivity count on the highest
        walk(accelerometer, 5, 1.25f)
        assertEquals(50, broadcastSteps().last())
        // A swing of 1.25 rises about 2.5, below 3.0 but above the 1.2 of sensitivity 4, and the
        // new value applies in the middle of a run.
        Global.sensitivity = 4
        walk(accelerometer, 5, 1.25f)
        assertEquals(55, broadcastSteps().last())
        // a stopped service counts no more
        controller!!.destroy()
        walk(accelerometer, 5, 2f)
        assertEquals(55, broadcastSteps().last())
    }
}
