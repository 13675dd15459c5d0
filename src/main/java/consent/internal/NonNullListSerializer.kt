/*
 * Drops null entries from a JSON array before it is decoded as a list of strings, so ["a", null,
 * "b"] reads as ["a", "b"] and an empty array stays empty. Input that is not an array is passed on
 * unchanged, and output is left as written.
 */
package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonTransformingSerializer

class NonNullListSerializer(serializer: KSerializer<List<String>>) :
    JsonTransformingSerializer<List<String>>(
        serializer
    ) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        if (element is JsonArray) {
            val nonNullList = element.filter { it !is JsonNull }
            return JsonArray(nonNullList)
        }
        return element
    }

    companion object {
        /** Default instance of the serializer. */
        internal val instance: NonNullListSerializer =
            NonNullListSerializer(ListSerializer(String.serializer()))
    }
}
