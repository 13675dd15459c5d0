package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.IntMetadataValueSerializer
import consent.internal.StringMetadataValueSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/** A metadata value, a number or a string; the "type" key tells which. */
@Serializable
@Keep
sealed class MetadataValue {
    /** A number, with its text and its value again. */
    @Serializable(with = IntMetadataValueSerializer::class)
    data class IntValue(val value: Int, val stringValue: String = value.toString(), val intValue: Int = value) : MetadataValue() {
        /** The decoding constructor: absent elements (their bit unset in seen) take their defaults. */
        internal constructor(seen: Int, value: Int, stringValue: String?, intValue: Int) :
            this(value, if (seen and 2 != 0) stringValue!! else value.toString(), if (seen and 4 != 0) intValue else value)
    }

    /** A string, with its text again and its number where it is one. */
    @Serializable(with = StringMetadataValueSerializer::class)
    data class StringValue(val value: String, val stringValue: String = value, val intValue: Int? = value.toIntOrNull()) :
        MetadataValue() {
        internal constructor(seen: Int, value: String?, stringValue: String?, intValue: Int?) :
            this(value!!, if (seen and 2 != 0) stringValue!! else value, if (seen and 4 != 0) intValue else value.toIntOrNull())
    }

    companion object {
        /** The base class has no elements of its own to write. */
        @JvmStatic
        internal fun `write$Self`(self: MetadataValue, output: CompositeEncoder, serialDesc: SerialDescriptor) {
        }
    }
}
