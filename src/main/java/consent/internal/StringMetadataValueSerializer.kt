/*
 * Writes and reads the string variant of MetadataValue as a three-element structure named string.
 * The file-level suppressions let it use members that are otherwise not visible, such as
 * write$Self. Output starts with MetadataValue's write$Self for the base part, then writes value
 * and any mirror field that differs from what value implies. Input is gathered into nullable
 * locals with a presence mask and handed to the StringValue constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
internal class StringMetadataValueSerializer : GeneratedSerializer<MetadataValue> {
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            IntSerializer.nullable,
        )
    }

    /**
     * value is required and the two mirror fields are optional. The name string matches the tag
     * that MetadataValueSerializer gives to quoted and non-numeric input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("string", this, 3).apply {
            addElement("value", false)
            addElement("stringValue", true)
            addElement("intValue", true)
        }

    override fun serialize(encoder: Encoder, value: MetadataValue) {
        // A non-StringValue argument fails here with ClassCastException.
        value as MetadataValue.StringValue
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        MetadataValue.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.value)
        // stringValue is written only when it differs from value, unless defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.stringValue != value.value) {
            compositeEncoder.encodeStringElement(descriptor, 1, value.stringValue)
        }
        // intValue is compared with value parsed as an Int. Value "7" with intValue 7, or "abc"
        // with intValue null, skips it, while "abc" with intValue 3 writes it.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.intValue != value.value.toIntOrNull()) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.intValue)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): MetadataValue {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Mask bits 1, 2 and 4 track value, stringValue and intValue. Unlike the int variant, an
        // absent value stays null here.
        var i = 0
        var value: String? = null
        var stringValue: String? = null
        var intValue: Int? = null
        var flag = true;
        while (flag) {
            when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> flag = false
                0 -> {
                    value = compositeDecoder.decodeStringElement(descriptor, 0)
                    i = i or 1
                }

                1 -> {
                    stringValue = compositeDecoder.decodeStringElement(descriptor, 1)
                    i = i or 2
                }

                2 -> {
                    // Nullable decoding accepts an explicit null for intValue, and the bit is
                    // still set.
                    intValue = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        IntSerializer,
                        intValue
                    ) as Int?
                    i = i or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return MetadataValue.StringValue(i, value, stringValue, intValue)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    companion object {
        val instance = StringMetadataValueSerializer()
    }
}
