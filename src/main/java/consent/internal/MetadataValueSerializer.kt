/*
 * Wraps any JSON metadata value in an object holding a type tag and a value before MetadataValue's
 * serializer reads it, and strips that wrapper again on output. The tags string and int equal the
 * serial names of the StringMetadataValueSerializer and IntMetadataValueSerializer descriptors.
 */
package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import net.norrorel.cm_sdk_android_v3.MetadataValue

/**
 * Making [MetadataValue]'s are dynamic.
 */
class MetadataValueSerializer(serializer: KSerializer<MetadataValue>) : JsonTransformingSerializer<MetadataValue>(serializer) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Integer or decimal literals are tagged int; quoted primitives and all other input are
        // tagged string. A null becomes an empty string, and a literal true stays true under the
        // string tag.
        return try {
            // Determine if the value is a string or integer
            val type = when {
                element is JsonPrimitive && element.isString -> "string"
                element is JsonPrimitive &&
                        (element.intOrNull != null ||
                                element.doubleOrNull != null) -> "int"

                else -> "string"
            }

            // Values beyond the Int range clamp under toInt, so 1e12 becomes 2147483647.
            val transformedValue = when {
                element == JsonNull -> JsonPrimitive("")
                // Fractions truncate toward zero, e.g. 3.9 becomes 3; a numeric string such as "7"
                // stays a string.
                element is JsonPrimitive && !element.isString && element.doubleOrNull != null
                -> JsonPrimitive(element.double.toInt())

                else -> element
            }
            JsonObject(
                mapOf(
                    "type" to JsonPrimitive(type),
                    "value" to transformedValue,
                )
            )
        } catch (e: Exception) {
            // Any exception while building the wrapper yields an empty string tagged string, so
            // decoding continues instead of failing.
            JsonObject(
                mapOf(
                    "type" to JsonPrimitive("string"),
                    "value" to JsonPrimitive(""),
                )
            )
        }

    }

    /** Writes the bare value back, as the consent JSON carries it. */
    override fun transformSerialize(element: JsonElement): JsonElement = element.jsonObject["value"] ?: element

    companion object {
        /** Default instance of the serializer. */
        internal val instance: MetadataValueSerializer = MetadataValueSerializer(MetadataValue.serializer())
    }
}
