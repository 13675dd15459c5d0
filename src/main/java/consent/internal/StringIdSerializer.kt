/*
 * Reads and writes StringId as a required string "value" plus optional "stringValue" and a
 * nullable "intValue". Absent optional elements are rebuilt from "value" the same way StringId's
 * constructor defaults them. Presence is taken from the seen bitmask rather than from null checks,
 * because intValue can be present and null. Serialize leaves out each optional element that
 * matches the derived default, unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package consent.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object StringIdSerializer : GeneratedSerializer<StringId> {
    /**
     * The serial name is "string". Elements 1 and 2 are flagged optional, so they may be omitted.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("string", StringIdSerializer, 3).apply {
        addElement("value", false)
        addElement("stringValue", true)
        addElement("intValue", true)
    }

    /**
     * intValue uses a nullable serializer so that an explicit null can be read and written.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): StringId {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var value: String? = null
        var stringValue: String? = null
        var intValue: Int? = null
        
        var done = false
        while (!done) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                0 -> {
                    value = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    stringValue = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // An encoded null is accepted here and still sets bit 4, so it is kept as null
                    // instead of being recomputed.
                    intValue = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), intValue)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> done = true
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // "value" is the only required element
        if ((seen and 1) != 1) {
            // Without "value", no defaults can be derived, so decoding stops here.
            throwMissingFieldException(seen, 1, descriptor)
        }
        
        val finalValue = value!!
        // The assertion on stringValue holds, because bit 2 is set only after decodeStringElement
        // assigned it. Value "12" with no intValue gives 12, value "abc" gives null, and an
        // explicit null for "12" stays null.
        return StringId(
            value = finalValue,
            stringValue = if ((seen and 2) == 0) finalValue else stringValue!!,
            intValue = if ((seen and 4) == 0) finalValue.toIntOrNull() else intValue
        )
    }

    override fun serialize(encoder: Encoder, value: StringId) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.value)
        
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.stringValue != value.value) {
            composite.encodeStringElement(descriptor, 1, value.stringValue)
        }
        
        // With value "12" and intValue null, null differs from 12, so null is written explicitly.
        // With value "abc" and intValue null, they match and the element is omitted.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.intValue != value.value.toIntOrNull()) {
            composite.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.intValue)
        }
        
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
