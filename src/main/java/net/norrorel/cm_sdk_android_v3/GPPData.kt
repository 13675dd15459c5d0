/*
 * Models GPP data as ten nullable properties that default to null, serialized through
 * GppDataSerializer instead of a generated serializer. The companion gives one child serializer
 * per property in declaration order. Its write$Self passes all ten values, together with their
 * null defaults, to writeElements. The internal constructor is the decoding path and drops its
 * seen and marker arguments.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.GppDataSerializer
import consent.internal.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable(with = GppDataSerializer::class)
@Keep
data class GPPData(
    val applicableSections: List<Int>? = null,
    val cmpDisplayStatus: String? = null,
    val cmpId: Int? = null,
    val cmpStatus: String? = null,
    val gppString: String? = null,
    val gppVersion: String? = null,
    val parsedSections: Map<String, List<TCFSection>>? = null,
    val sectionList: List<String>? = null,
    val signalStatus: String? = null,
    val supportedAPIs: List<String>? = null
) {
    /** The decoding constructor; absent elements decode as null, their default. */
    internal constructor(
        seen: Int, applicableSections: List<Int>?, cmpDisplayStatus: String?, cmpId: Int?, cmpStatus: String?,
        gppString: String?, gppVersion: String?, parsedSections: Map<String, List<TCFSection>>?, sectionList: List<String>?,
        signalStatus: String?, supportedAPIs: List<String>?, marker: Any?,
    ) : this(applicableSections, cmpDisplayStatus, cmpId, cmpStatus, gppString, gppVersion, parsedSections, sectionList,
        signalStatus, supportedAPIs)

    companion object {
        // Positions must match the primary constructor's parameter order: index 0 is
        // applicableSections, 6 the parsedSections map, 9 supportedAPIs. The unchecked cast lets
        // mixed serializers sit in one KSerializer<Any> array.
        @JvmField
        @Suppress("UNCHECKED_CAST")
        internal val `$childSerializers`: Array<KSerializer<Any>> = arrayOf(
            ListSerializer(Int.serializer()), String.serializer(), Int.serializer(), String.serializer(), String.serializer(),
            String.serializer(), MapSerializer(String.serializer(), ListSerializer(TCFSection.serializer())),
            ListSerializer(String.serializer()), String.serializer(), ListSerializer(String.serializer()),
        ) as Array<KSerializer<Any>>

        @JvmStatic
        internal fun `write$Self`(self: GPPData, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Values, serializers and the ten nulls are matched by position, so all three must
            // follow the descriptor's element order. The serializers come from
            // GppDataSerializer.instance, not the companion array.
            writeElements(output, serialDesc, GppDataSerializer.instance.childSerializers(), listOf(self.applicableSections,
                self.cmpDisplayStatus, self.cmpId, self.cmpStatus, self.gppString, self.gppVersion, self.parsedSections,
                self.sectionList, self.signalStatus, self.supportedAPIs), List(10) { null })
        }
    }
}
