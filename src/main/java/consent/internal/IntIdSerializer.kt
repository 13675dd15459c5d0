/*
 * Reads and writes IntId as a structure with a required int "value" and optional "stringValue" and
 * "intValue". When an optional element is absent on decode, it is filled from "value". On encode
 * it is left out when it equals that derived value, unless the encoder asks for defaults. So
 * encoding and then decoding keeps all three fields, while the common case writes only "value".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package consent.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object IntIdSerializer : GeneratedSerializer<IntId> {
    /**
     * The serial name is "int". Elements 1 and 2 are flagged optional, so they may be absent on
     * input, and shouldEncodeElementDefault can be asked about them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("int", IntIdSerializer, 3).apply {
        addElement("value", false)
        addElement("stringValue", true)
        addElement("intValue", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        String.serializer(),
        Int.serializer()
    )

    override fun deserialize(decoder: Decoder): IntId {
        val composite = decoder.beginStructure(descriptor)
        // Bits 1, 2 and 4 mark value, stringValue and intValue, but only bit 1 is checked below.
        var seen = 0
        var value: Int? = null
        var stringValue: String? = null
        var intValue: Int? = null
        
        var done = false
        while (!done) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                0 -> {
                    value = composite.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    stringValue = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    intValue = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> done = true
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // "value" is the only required element
        if ((seen and 1) != 1) {
            // Input with only stringValue gives seen 2, and 2 and 1 is 0, so this throws.
            throwMissingFieldException(seen, 1, descriptor)
        }
        
        // Input {"value": 42} yields stringValue "42" and intValue 42 through the elvis fallbacks.
        val finalValue = value!!
        return IntId(
            value = finalValue,
            stringValue = stringValue ?: finalValue.toString(),
            intValue = intValue ?: finalValue
        )
    }

    override fun serialize(encoder: Encoder, value: IntId) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.value)
        
        // With value 7 and stringValue "007", the texts differ, so stringValue is written. With
        // "7" it is omitted, and decode rebuilds it.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.stringValue != value.value.toString()) {
            composite.encodeStringElement(descriptor, 1, value.stringValue)
        }
        
        // intValue is written only when it differs from value, or when the encoder encodes
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.intValue != value.value) {
            composite.encodeIntElement(descriptor, 2, value.intValue)
        }
        
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
