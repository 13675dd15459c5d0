/*
 * Serializes values of a polymorphic base class through a descriptor with a string "type" element
 * and a "value" element named after the base class.
 */
package app.serialization

import app.builders.DescriptorFactory
import app.descriptors.DescriptorKind
import app.serializers.PolymorphicSerializerBase
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

public class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : PolymorphicSerializerBase<T>() {
    /**
     * Always empty, so branch 1 copies an empty list onto the descriptor.
     */
    public val annotations: List<Annotation> = emptyList()

    // Built on first use; the "type" and "value" elements are added by DispatchLambda branch 1.
    public val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
        DescriptorFactory.build(
            "kotlinx.serialization.Polymorphic", DescriptorKind.VALUE, arrayOf(), DispatchLambda(this, 1)
        )
    }
    /**
     * Delegating to the lazy builds the descriptor on first read. PUBLICATION lets concurrent
     * first reads each run the builder, but all of them see one stored result.
     */
    override val descriptor: SerialDescriptor by lazyDescriptor

    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
