package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Writes a model's elements in descriptor order, as its `write$Self` does: a required element
 * always, an optional one only when it differs from its default or defaults are encoded.
 */
@Suppress("UNCHECKED_CAST")
internal fun writeElements(
    output: CompositeEncoder,
    desc: SerialDescriptor,
    serializers: Array<KSerializer<*>>,
    values: List<Any?>,
    defaults: List<Any?>,
) {
    for (i in values.indices) {
        if (!desc.isElementOptional(i) || output.shouldEncodeElementDefault(desc, i) || values[i] != defaults[i]) {
            output.encodeNullableSerializableElement(desc, i, serializers[i] as KSerializer<Any>, values[i])
        }
    }
}
