/*
 * Samples motion and magnetic field data on a dedicated HandlerThread and passes paired readings
 * to Observable subscribers. start and stop, both synchronized, own the thread and the
 * registrations; start calls stop itself when a required sensor cannot be registered, and stop
 * clears the sensors so start can run again. onSensorChanged runs on the worker thread, keeps its
 * own copy of each vector and publishes through setChanged and notifyObservers, so observers are
 * called on that thread.
 */
package app.monitor;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;

import app.cyber.bridge.ConstantsHolder;
import logging.Logger2;

import java.util.Observable;

/**
 * Receives accelerometer, magnetic field and gravity samples on a worker
 * thread; gravity replaces the accelerometer when it can be registered.
 * Complete (acceleration, magnetic field) pairs are published as a
 * {@link SensorReading} to observers, at most every 100 ms unless a
 * flush is requested.
 */
public final class SensorMonitor extends Observable implements SensorEventListener {

    public static String registerFailedMessage = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String alreadyRunningMessage = CYFWebViewInitProvider.a("");
    public static String looperErrorMessage = CYFWebViewInitProvider.a("");
    public static String noSensorsMessage = CYFWebViewInitProvider.a("");
    public static String gyroFailedMessage = CYFWebViewInitProvider.a("");
    public static String statusKey = CYFWebViewInitProvider.a("");
    public static String accelFailedMessage = CYFWebViewInitProvider.a("");
    public static String stopMessage = CYFWebViewInitProvider.a("");
    public static String sensorServiceName = CYFWebViewInitProvider.a("");
    public static String threadMessagePrefix = CYFWebViewInitProvider.a("");
    public static String gravityFailedMessage = CYFWebViewInitProvider.a("");
    public static String sensorThreadName = CYFWebViewInitProvider.a("");
    public static String alreadyStartedMessage = CYFWebViewInitProvider.a("");
    public static String constructorErrorMessage = CYFWebViewInitProvider.a("");
    public static String sensorErrorMessage = CYFWebViewInitProvider.a("");
    public static String accuracyWarning = CYFWebViewInitProvider.a("");

    /**
     * Receives the failure status from start when registration fails; may be null.
     */
    public final d_2 listener;
    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    public Sensor gravitySensor;
    /**
     * Holds the TYPE_MAGNETIC_FIELD sensor; gyroscopeRegistered, gyroscopeValues and
     * hasGyroscopeValues also refer to magnetic field data.
     */
    public Sensor gyroscopeSensor;
    public HandlerThread sensorThread;

    public boolean accelerometerRegistered = false;
    public boolean gravityRegistered = false;
    public boolean gyroscopeRegistered = false;
    /**
     * Set when a vector arrives and cleared after each publish, so every reading pairs data
     * received since the previous one.
     */
    public boolean hasAccelerometerValues = false;
    public boolean hasGyroscopeValues = false;
    public boolean accuracyWarned = false;
    /**
     * True only for the first reading after start; onSensorChanged passes it into SensorReading
     * and then clears it.
     */
    public boolean firstSample = true;

    /**
     * Uptime in ms of the last publish, or of start before the first; the delta sent with each
     * reading is measured from it.
     */
    public long lastSampleTime = 0;
    public float[] accelerometerValues = new float[3];
    public float[] gyroscopeValues = new float[3];

    /**
     * If getApplicationContext returns null, the exception is logged and reported and
     * sensorManager stays null.
     */
    public SensorMonitor(Application application, d_2 eventListener) {
        listener = eventListener;
        try {
            sensorManager = (SensorManager) application.getApplicationContext()
                    .getSystemService(sensorServiceName);
        } catch (NullPointerException e) {
            Logger2.debug(logTag, constructorErrorMessage, e);
            ErrorReporter.logException(e);
        }
    }

    /**
     * Returns true without changes when the thread is alive or any sensor is still registered, so
     * repeated calls do not register twice.
     */
    public final synchronized boolean start() {
        if (sensorThread != null && sensorThread.isAlive()) {
            Logger2.warn(logTag, alreadyStartedMessage);
            return true;
        }
        if (accelerometerRegistered || gyroscopeRegistered || gravityRegistered) {
            Logger2.warn(logTag, alreadyRunningMessage);
            return true;
        }

        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Fails here only when neither sensor exists; a single missing sensor is caught later by
        // the registration check.
        if (accelerometerSensor == null && gyroscopeSensor == null) {
            Logger2.debug(logTag, noSensorsMessage);
            return false;
        }

        sensorThread = new HandlerThread(sensorThreadName);
        sensorThread.start();

        // getLooper returns null if the thread has already died.
        Looper looper = sensorThread.getLooper();
        if (looper == null) {
            Logger2.debug(logTag, looperErrorMessage);
            return false;
        }
        // Registering with this handler makes the sensor callbacks run on sensorThread rather than
        // on the caller's thread.
        Handler handler = new Handler(looper);
        Logger2.debug(logTag, threadMessagePrefix + Thread.currentThread());

        if (accelerometerSensor != null) {
            accelerometerRegistered = sensorManager.registerListener(
                    this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }
        if (gyroscopeSensor != null) {
            gyroscopeRegistered = sensorManager.registerListener(
                    this, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }

        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravitySensor != null) {
            gravityRegistered = sensorManager.registerListener(
                    this, gravitySensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }

        // Config.sensorMode records which source fills accelerometerValues: 1 for gravity, 0 for
        // the accelerometer.
        if (gravityRegistered) {
            // Gravity replaces the accelerometer when available.
            sensorManager.unregisterListener(this, accelerometerSensor);
            accelerometerRegistered = false;
            Config.sensorMode = 1;
        } else {
            Config.sensorMode = 0;
        }

        // Resetting the clock makes the first delta count from start, and firstSample marks that
        // first reading.
        lastSampleTime = SystemClock.uptimeMillis();
        firstSample = true;

        // Success needs a motion source (gravity or accelerometer) and the magnetic sensor; e.g.
        // gravity registered with no magnetic sensor fails, logs, reports FAILED to the listener
        // and undoes every registration through stop.
        if (!(accelerometerRegistered || gravityRegistered) || !gyroscopeRegistered) {
            Logger2.debug(logTag, registerFailedMessage);
            if (!accelerometerRegistered) {
                Logger2.debug(logTag, accelFailedMessage);
            } else if (!gravityRegistered) {
                Logger2.debug(logTag, gravityFailedMessage);
            }
            if (!gyroscopeRegistered) {
                Logger2.debug(logTag, gyroFailedMessage);
            }
            if (listener != null) {
                listener.x(statusKey, ConstantsHolder.FAILED);
            }
            stop();
            return false;
        }
        return true;
    }

    /**
     * Unregisters only sensors still marked registered and nulls them, so the next start queries
     * the SensorManager again.
     */
    public final synchronized void stop() {
        Logger2.debug(logTag, stopMessage + Thread.currentThread());

        if (gyroscopeRegistered && gyroscopeSensor != null) {
            sensorManager.unregisterListener(this, gyroscopeSensor);
            gyroscopeRegistered = false;
            gyroscopeSensor = null;
        }
        if (gravityRegistered && gravitySensor != null) {
            sensorManager.unregisterListener(this, gravitySensor);
            gravityRegistered = false;
            gravitySensor = null;
        }
        if (accelerometerRegistered && accelerometerSensor != null) {
            sensorManager.unregisterListener(this, accelerometerSensor);
            accelerometerRegistered = false;
            accelerometerSensor = null;
        }
        // Clearing it lets the unreliable-accuracy warning fire once more in the next run.
        accuracyWarned = false;

        if (sensorThread != null && sensorThread.isAlive()) {
            // quitSafely lets messages already queued on the thread finish before its looper
            // stops.
            sensorThread.quitSafely();
            sensorThread = null;
        }
    }

    /**
     * Left empty; accuracy is checked on each event in onSensorChanged instead.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        try {
            long now = SystemClock.uptimeMillis();

            if (!accuracyWarned) {
                if (sensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                    Logger2.warn(logTag, accuracyWarning);
                    accuracyWarned = true;
                }
            }

            Sensor source = sensorEvent.sensor;
            int sensorType = source.getType();

            if (sensorType == Sensor.TYPE_GRAVITY) {
                // Values are cloned because the framework owns the event and may reuse its array;
                // gravity and accelerometer fill the same slot.
                accelerometerValues = sensorEvent.values.clone();
                hasAccelerometerValues = true;
            } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values.clone();
                hasAccelerometerValues = true;
            } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
                gyroscopeValues = sensorEvent.values.clone();
                hasGyroscopeValues = true;
            }

            if (hasAccelerometerValues && hasGyroscopeValues) {
                long delta = now - lastSampleTime;
                // Example: last publish at 1000 ms and a pair complete at 1060 gives delta 60, so
                // nothing is sent; the flags stay set, and an event at 1105 sends the newest
                // values with delta 105.
                if (delta >= 100L || Config.flushState == 1) {
                    lastSampleTime = now;
                    int counter = Config.sampleCounter;
                    // flushState is a one-shot request: it is cleared on publish, so the next
                    // reading waits for 100 ms again.
                    Config.flushState = 0;
                    // notifyObservers does nothing unless setChanged was called first; observers
                    // run synchronously on the sensor thread.
                    setChanged();
                    notifyObservers(new SensorReading(
                            accelerometerValues, gyroscopeValues,
                            lastSampleTime, firstSample, delta));
                    hasAccelerometerValues = false;
                    hasGyroscopeValues = false;
                    firstSample = false;
                }
            }
        } catch (OutOfMemoryError oom) {
            // Out-of-memory while cloning or notifying is caught here and only its message logged,
            // instead of ending the callback with an error.
            Logger2.debug(logTag, oom.getMessage());
        } catch (Exception e) {
            Logger2.warn(logTag, sensorErrorMessage, e);
            ErrorReporter.logException(e);
        }
    }
}
