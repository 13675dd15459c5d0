/*
 * Stores consent data in the app's default SharedPreferences and reads it back. saveConsentData
 * keeps the raw JSON and the consent string under two fixed keys. It also flattens each "metadata"
 * entry of that JSON into its own preference key, typed by the entry's declared type.
 * getMetadataValue reads such keys back, and all of them share one namespace with the fixed keys.
 * Every method catches exceptions and logs them instead of throwing.
 */
package net.norrorel.cm_sdk_android_v3

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import androidx.annotation.Keep
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * SharedPreferences-backed implementation of [CMPUserPreferencesService].
 */
@Keep
class CMPUserPreferencesServiceImpl(context: Context) : CMPUserPreferencesService {

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    companion object {
        private const val KEY_CONSENT_JSON = "consentJson"
        private const val KEY_CONSENT_STRING = "consentString"
    }

    override fun getConsentData(): Pair<String?, String?> {
        return try {
            val json = prefs.getString(KEY_CONSENT_JSON, null)
            val userAgreement = prefs.getString(KEY_CONSENT_STRING, null)
            json to userAgreement
        } catch (e: Exception) {
            Log.e("CMPUserPrefsService", "Error retrieving consent data", e)
            null to null
        }
    }

    override fun getMetadataValue(key: String): Any? {
        return try {
            // Checked first so that a missing key gives null rather than getInt's -1 default.
            if (!prefs.contains(key)) return null

            // Attempt typed gets (int, string, boolean) progressively
            try {
                // A non-int value makes getInt throw ClassCastException, so the string and then
                // boolean reads are tried in turn; a stored "abc" fails here and is returned by
                // getString.
                val value = prefs.getInt(key, -1)
                if (prefs.contains(key)) value else null
            } catch (e: ClassCastException) {
                try {
                    prefs.getString(key, null)
                } catch (e: ClassCastException) {
                    try {
                        val value = prefs.getBoolean(key, false)
                        if (prefs.contains(key)) value else null
                    } catch (e: ClassCastException) {
                        null
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("CMPUserPrefsService", "Error retrieving metadata value for key: $key", e)
            null
        }
    }

    override fun resetConsentManagementData() {
        try {
            // Clears every key in the default preferences, including metadata keys and any
            // unrelated app values, not only the two consent keys.
            prefs.edit().clear().apply()
            Log.d("CMPUserPrefsService", "Consent data cleared successfully")
        } catch (e: Exception) {
            Log.e("CMPUserPrefsService", "Error clearing consent data", e)
        }
    }

    override fun saveConsentData(json: String, consentString: String) {
        try {
            // Invalid JSON or a non-object root throws here, so nothing is written.
            val root = Json.parseToJsonElement(json).jsonObject
            val editor = prefs.edit()
            // Persist top-level
            editor.putString(KEY_CONSENT_JSON, json)
            editor.putString(KEY_CONSENT_STRING, consentString)

            // Flatten metadata into typed keys
            val metadataArray = root["metadata"]?.jsonArray
            metadataArray?.forEach { element ->
                val entry = element.jsonObject
                // Entries without a name are skipped.
                val name = entry["name"]?.jsonPrimitive?.contentOrNull ?: return@forEach
                val type = entry["type"]?.jsonPrimitive?.contentOrNull
                val valElement = entry["value"]?.jsonPrimitive
                // Only "int" and "string" are stored; {"type":"int","value":"x"} gives a null
                // intOrNull and writes nothing, while a numeric value typed "string" is stored as
                // its text.
                when (type) {
                    "int" -> valElement?.intOrNull?.let { editor.putInt(name, it) }
                    "string" -> valElement?.contentOrNull?.let { editor.putString(name, it) }
                    else -> { /* Unsupported metadata type; ignore */ }
                }
            }
            // All puts land in one apply, so an exception earlier in the loop leaves the stored
            // values unchanged.
            editor.apply()
            Log.d("CMPUserPrefsService", "Consent data saved successfully")
        } catch (e: Exception) {
            Log.e("CMPUserPrefsService", "Error saving consent data", e)
        }
    }
}
