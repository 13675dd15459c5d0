/*
 * Converts CmpMetadata to and from a structure of three elements, "name", "type" and "value", with
 * the nested value handled by MetadataValueSerializer.instance. Deserialize reads elements in
 * whatever order the decoder reports them. It records each one in a bitmask and throws if any of
 * the three is absent. Serialize always writes all three in index order.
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
import net.norrorel.cm_sdk_android_v3.CmpMetadata
import net.norrorel.cm_sdk_android_v3.MetadataValue

@OptIn(InternalSerializationApi::class)
object CmpMetadataSerializer : GeneratedSerializer<CmpMetadata> {
    /**
     * The order of the addElement calls fixes indices 0, 1 and 2, which deserialize and serialize
     * use directly. The false flag marks every element as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.norrorel.cm_sdk_android_v3.CmpMetadata", CmpMetadataSerializer, 3).apply {
        addElement("name", false)
        addElement("type", false)
        addElement("value", false)
    }

    /**
     * The order must match the descriptor indices: two strings, then the metadata value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        MetadataValueSerializer.instance
    )

    override fun deserialize(decoder: Decoder): CmpMetadata {
        val composite = decoder.beginStructure(descriptor)
        // Bits are 1 for name, 2 for type and 4 for value. For example, input with only name and
        // value gives 5, and 5 and 7 is 5, not 7, so the missing-field exception is raised.
        var seen = 0
        var name: String? = null
        var type: String? = null
        var value: MetadataValue? = null
        
        var done = false
        while (!done) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                0 -> {
                    name = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    type = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // Any value already decoded for this element is passed as the previous value.
                    value = composite.decodeSerializableElement(descriptor, 2, MetadataValueSerializer.instance, value)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> done = true
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // All three elements are required
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The non-null assertions cannot fail here, because the bitmask check above throws first
        // when any element was not decoded.
        return CmpMetadata(name!!, type!!, value!!)
    }

    override fun serialize(encoder: Encoder, value: CmpMetadata) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        composite.encodeStringElement(descriptor, 1, value.type)
        composite.encodeSerializableElement(descriptor, 2, MetadataValueSerializer.instance, value.value)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
