/*
 * Bridges a Flutter method channel to the Play Age Signals API. A Dart call to getAgeSignals goes
 * from onMethodCall to checkAgeSignals, which builds a request, gets a manager from the attached
 * activity's application context and answers later from the task's success or failure listener. A
 * successful result is flattened into a string-keyed map, and a failure becomes a channel error
 * carrying an optional numeric code found by reflection. The ActivityAware callbacks set and clear
 * the shared activity field, so a call that arrives with no activity attached gets NO_ACTIVITY.
 */
package com.quameren.age_signals_flutter

import android.app.Activity
import android.util.Log
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.util.Date
import java.util.HashMap

class AgeSignalsPlugin : FlutterPlugin, ActivityAware, MethodCallHandler {
    companion object {
        private const val TAG = "AgeSignalsPlugin"
        private const val CHANNEL_NAME = "com.quameren.age_signals_flutter"
        private const val METHOD_GET_AGE_SIGNALS = "getAgeSignals"
        private const val USE_FAKE_MANAGER = false
    }

    /**
     * Assigned only in onAttachedToEngine, so onDetachedFromEngine throws
     * UninitializedPropertyAccessException if it runs without an earlier attach.
     */
    private lateinit var channel: MethodChannel
    /**
     * Null whenever no activity is attached, including the gap during a configuration change, and
     * only checkAgeSignals reads it.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        // Registering this instance routes every call on this channel name to onMethodCall.
        channel.setMethodCallHandler(this)
        Log.d(TAG, "$TAG attached to engine")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops calls from reaching this instance, while the channel object
        // itself stays assigned.
        channel.setMethodCallHandler(null)
        Log.d(TAG, "$TAG detached from engine")
    }

    /**
     * Each Result must be answered exactly once, and an unknown method name gets notImplemented,
     * which Dart sees as a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            METHOD_GET_AGE_SIGNALS -> {
                checkAgeSignals(result)
            }
            else -> result.notImplemented()
        }
    }

    private fun checkAgeSignals(result: Result) {
        // Copying the property into a local lets Kotlin smart-cast it after the null check and
        // keeps the same activity for the rest of the call.
        val currentActivity = activity
        if (currentActivity == null) {
            Log.e(TAG, "Activity not attached, cannot check age signals")
            result.error("NO_ACTIVITY", "Activity not attached", null)
            return
        }

        // The try covers only the synchronous setup of the request, manager and task, and errors
        // inside the listeners are handled where those listeners run.
        try {
            // Build request with default values
            val request = AgeSignalsRequest.builder().build()

            Log.d(TAG, "Using real AgeSignalsManager")
            // Получаем AgeSignalsManager с application context
            val ageSignalsManager: AgeSignalsManager =
                AgeSignalsManagerFactory.create(currentActivity.applicationContext)

            Log.d(TAG, "Checking age signals with REAL manager")
            val task = ageSignalsManager.checkAgeSignals(request)

            // The reply comes from whichever listener fires, so this method returns before Dart
            // receives its answer.
            task.addOnSuccessListener { ageSignals ->
                handleAgeSignalsResult(result, ageSignals)
            }.addOnFailureListener { exception ->
                reportFailure(result, exception)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error in checkAgeSignals", e)
            result.error("UNEXPECTED_ERROR", "Unexpected error: ${e.message}", null)
        }
    }

    private fun handleAgeSignalsResult(result: Result, ageSignals: AgeSignalsResult) {
        try {
            // Missing values stay as null entries, so the Dart side always sees the same five
            // keys.
            val map = HashMap<String, Any?>()
            map["userStatus"] = ageSignals.userStatus()
            
            val ageLower = ageSignals.ageLower()
            map["ageLower"] = ageLower
            
            val ageUpper = ageSignals.ageUpper()
            map["ageUpper"] = ageUpper
            
            val installId = ageSignals.installId()
            map["installId"] = installId
            
            val mostRecentApprovalDate = ageSignals.mostRecentApprovalDate()
            if (mostRecentApprovalDate != null) {
                // The standard message codec has no Date type, so the date crosses as epoch
                // milliseconds; for example, one day after the epoch becomes 86400000.
                map["mostRecentApprovalDate"] = mostRecentApprovalDate.time // milliseconds since epoch
            } else {
                map["mostRecentApprovalDate"] = null
            }
            
            Log.d(TAG, "Age Signals retrieved successfully: userStatus=${map["userStatus"]}, ageLower=${map["ageLower"]}, ageUpper=${map["ageUpper"]}")
            
            result.success(map)
        } catch (e: Exception) {
            Log.e(TAG, "Error processing Age Signals result", e)
            result.error("PROCESSING_ERROR", "Failed to process age signals result: ${e.message}", null)
        }
    }

    private fun reportFailure(result: Result, exception: Exception) {
        Log.e(TAG, "Failed to fetch Age Signals", exception)
        val errorCode = extractErrorCode(exception)
        // Falls back to fixed text because the exception message can be null.
        val message = exception.message ?: "Unknown error occurred while fetching age signals"
        
        // The details map pairs the extracted code, which may be null, with the exception's simple
        // class name.
        result.error(
            "AGE_SIGNALS_ERROR",
            message,
            mapOf(
                "errorCode" to errorCode,
                "errorType" to exception.javaClass.simpleName
            )
        )
    }

    /**
     * Создает фейковый AgeSignalsResult для тестирования
     */
    private fun createFakeAgeSignalsResult(userStatus: Int?): AgeSignalsResult {
        val builder = AgeSignalsResult.builder()
        
        when (userStatus) {
            0 -> {
                builder.setUserStatus(0)
                    .setAgeLower(18)
            }
            
            1 -> {
                builder.setUserStatus(1)
                    .setAgeLower(13)
                    .setAgeUpper(17)
                    .setInstallId("fake-install-id-12345")
                    .setMostRecentApprovalDate(Date())
            }
            
            2 -> {
                builder.setUserStatus(2)
                    .setAgeLower(13)
                    .setAgeUpper(17)
                    .setInstallId("fake-install-id-12345")
            }
            
            3 -> {
                builder.setUserStatus(3)
                    .setAgeLower(13)
                    .setAgeUpper(17)
                    .setInstallId("fake-install-id-12345")
                    .setMostRecentApprovalDate(Date())
            }
            
            4 -> {
                builder.setUserStatus(4)
            }
            
            5 -> {
                builder.setUserStatus(5)
                    .setAgeLower(13)
                    .setAgeUpper(17)
            }
            
            null -> {
                builder.setUserStatus(null)
            }
        }
        
        val result = builder.build()
        return result
    }

    /**
     * Looks up a public no-argument getErrorCode on the runtime class. A boxed Int result such as
     * -1 becomes "-1", while any other return type gives null. A missing method throws
     * NoSuchMethodException, which is caught and also gives null.
     */
    private fun extractErrorCode(exception: Throwable): String? {
        return try {
            // Try to get error code using reflection
            val getErrorCodeMethod = exception.javaClass.getMethod("getErrorCode")
            val errorCode = getErrorCodeMethod.invoke(exception)
            if (errorCode is Int) errorCode.toString() else null
        } catch (e: Exception) {
            Log.w(TAG, "Could not extract error code from exception", e)
            null
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // A stored activity is what lets checkAgeSignals proceed instead of replying NO_ACTIVITY.
        activity = binding.activity
        Log.d(TAG, "Plugin attached to activity")
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Until reattachment, incoming calls fail with NO_ACTIVITY.
        activity = null
        Log.d(TAG, "Plugin detached from activity for config changes")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        Log.d(TAG, "Plugin reattached to activity for config changes")
    }

    override fun onDetachedFromActivity() {
        activity = null
        Log.d(TAG, "Plugin detached from activity")
    }
}
