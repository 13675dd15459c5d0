package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.norrorel.cm_sdk_android_v3.ConsentModeStatus
import net.norrorel.cm_sdk_android_v3.ConsentType

/**
 * Custom serializer for ConsentModeMap that handles any JSON structure gracefully.
 *
 * This serializer handles JSON objects like:
 * ```
 * "consentmode": {
 *   "ANALYTICS_STORAGE": "granted",
 *   "AD_STORAGE": "denied"
 * }
 * ```
 *
 * It will convert the parsed JSON to a Map<ConsentType, ConsentModeStatus>,
 * silently skipping invalid keys or values.
 */
internal object ConsentModeMapSerializer : KSerializer<Map<ConsentType, ConsentModeStatus?>> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ConsentModeMap") {
        // This describes the type, though we work with JsonDecoder
    }

    override fun deserialize(decoder: Decoder): Map<ConsentType, ConsentModeStatus?> {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("ConsentModeMapSerializer can only be used with JSON")

        val jsonElement = jsonDecoder.decodeJsonElement()
        val jsonObject = jsonElement as? JsonObject
            ?: throw SerializationException("Expected JSON object")

        val result = mutableListOf<Pair<ConsentType, ConsentModeStatus?>>()

        jsonObject.jsonObject.forEach { (key, valueElement) ->
            try {
                // Keys are matched without regard to case or underscores, so "analytics_storage",
                // "AnalyticsStorage" and "ANALYTICS_STORAGE" all map to the same entry.
                val consentType = ConsentType.entries.find {
                    it.name.equals(key, ignoreCase = true) ||
                        it.name.replace("_", "").equals(key.replace("_", ""), ignoreCase = true)
                }
                if (consentType != null) {
                    // A non-primitive value throws at this point, and the catch below drops only
                    // that key.
                    val valueString = valueElement.jsonPrimitive.content.lowercase()
                    val status = when (valueString) {
                        "granted" -> ConsentModeStatus.GRANTED
                        "denied" -> ConsentModeStatus.DENIED
                        else -> ConsentModeStatus.DENIED // Default to denied for unknown values
                    }
                    // When two keys map to the same type, toMap keeps the value added last.
                    result.add(consentType to status)
                }
                // Silently skip unknown keys
            } catch (e: Exception) {
                // Ignore unknown structure value
            }
        }

        // An empty object, or one with no recognised keys, gives an empty map rather than an
        // error.
        return result.toMap()
    }

    override fun serialize(encoder: Encoder, value: Map<ConsentType, ConsentModeStatus?>) {
        // Not implemented for serialization
        throw UnsupportedOperationException("Serializing ConsentMode map is not implemented")
    }
}
