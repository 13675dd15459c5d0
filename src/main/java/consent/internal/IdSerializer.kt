/*
 * Rewrites a bare ID in JSON as an object holding a type tag and the original value before
 * VendorId's serializer reads it, and unwraps that object back to the bare value on output.
 */
package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.intOrNull

class IdSerializer(serializer: KSerializer<VendorId>) : JsonTransformingSerializer<VendorId>(serializer) {

    /**
     * A quoted primitive is tagged string and an unquoted integer is tagged int. Anything else,
     * including null, 3.5, true or an object, throws SerializationException. For example, 42
     * becomes {"type":"int","value":42}.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Determine if the id is a string or int
        val type = when {
            element is JsonPrimitive && element.isString -> "string"
            element is JsonPrimitive &&
                    element.intOrNull != null -> "int"

            else -> throw SerializationException("Invalid ID format")
        }

        return JsonObject(
            mapOf(
                "type" to JsonPrimitive(type),
                "value" to element,
            )
        )
    }

    /** Writes the bare value back, as the consent JSON carries it. */
    override fun transformSerialize(element: JsonElement): JsonElement = element.jsonObject["value"] ?: element

    companion object {
        /** Default instance of the serializer. */
        internal val instance: IdSerializer = IdSerializer(VendorId.serializer())
    }
}
