/*
 * Writes and reads the integer variant of MetadataValue as a three-element structure named int.
 * The file-level suppressions let it use members that are otherwise not visible, such as
 * write$Self. Serialization first lets MetadataValue's write$Self write the base part, then writes
 * value, then writes only those mirror fields that disagree with it. Deserialization fills locals,
 * tracks presence as a bitmask, and builds an IntValue from them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.MetadataValue

internal class IntMetadataValueSerializer : GeneratedSerializer<MetadataValue> {
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer,
            StringSerializer,
            IntSerializer,
        )
    }

    /**
     * Only value is required; stringValue and intValue are optional. The serial name int matches
     * the type tag that MetadataValueSerializer produces for numbers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("int", this, 3).apply {
            addElement("value", false)
            addElement("stringValue", true)
            addElement("intValue", true)
        }

    override fun serialize(encoder: Encoder, value: MetadataValue) {
        // Any other MetadataValue subtype fails this cast with ClassCastException.
        value as MetadataValue.IntValue
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        MetadataValue.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.encodeIntElement(descriptor, 0, value.value)
        // Mirror fields are skipped when they equal what value implies, unless the encoder asks
        // for defaults. Example: value 42 with stringValue "42" and intValue 42 writes only value,
        // while a stringValue of "042" would also be written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.stringValue != value.value.toString()) {
            compositeEncoder.encodeStringElement(descriptor, 1, value.stringValue)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.intValue != value.value) {
            compositeEncoder.encodeIntElement(descriptor, 2, value.intValue)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): MetadataValue {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bits 1, 2 and 4 record value, stringValue and intValue. An absent value leaves bit 1
        // clear and the local at 0.
        var i = 0
        var value = 0
        var intValue = 0
        var stringValue: String? = null
        var flag = true;
        while (flag) {
            when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> flag = false
                0 -> {
                    value = compositeDecoder.decodeIntElement(descriptor, 0)
                    i = i or 1
                }
                1 -> {
                    stringValue = compositeDecoder.decodeStringElement(descriptor, 1)
                    i = i or 2
                }

                2 -> {
                    intValue = compositeDecoder.decodeIntElement(descriptor, 2)
                    i = i or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The mask goes first, so the constructor receives which of the three elements the input
        // held.
        return MetadataValue.IntValue(i, value, stringValue, intValue)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    companion object {
        val instance = IntMetadataValueSerializer()
    }
}
