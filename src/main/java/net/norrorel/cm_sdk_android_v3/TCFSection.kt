package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.TCFSectionSerializer
import consent.internal.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/** One parsed TCF section of the GPP string. Every element is optional. */
@Serializable(with = TCFSectionSerializer::class)
@Keep
data class TCFSection(
    val version: Int = 0,
    val consentLanguage: String = "",
    val publisherCC: String = "",
    val isServiceSpecific: Boolean = false,
    val vendorConsent: List<Int>? = null,
    val tcfPolicyVersion: Int = 0,
    val cmpVersion: Int = 0,
    val vendorLegitimateInterest: List<Int>? = null,
    val cmpId: Int = 0,
    val specialFeatureOptIns: List<Int>? = null,
    val lastUpdated: String = "",
    val created: String = "",
    val vendorListVersion: Int = 0,
    val purposeOneTreatment: Boolean = false,
    val consentScreen: Int = 0,
    val purposesLITransparency: List<Int>? = null,
    val purposeConsent: List<Int>? = null,
    val useNonStandardStacks: Boolean = false,
) {
    /** The decoding constructor; the decoder starts each element at its default. */
    internal constructor(
        seen: Int, version: Int, consentLanguage: String, publisherCC: String, isServiceSpecific: Boolean,
        vendorConsent: List<Int>?, tcfPolicyVersion: Int, cmpVersion: Int, vendorLegitimateInterest: List<Int>?, cmpId: Int,
        specialFeatureOptIns: List<Int>?, lastUpdated: String, created: String, vendorListVersion: Int,
        purposeOneTreatment: Boolean, consentScreen: Int, purposesLITransparency: List<Int>?, purposeConsent: List<Int>?,
        useNonStandardStacks: Boolean, marker: Any?,
    ) : this(version, consentLanguage, publisherCC, isServiceSpecific, vendorConsent, tcfPolicyVersion, cmpVersion,
        vendorLegitimateInterest, cmpId, specialFeatureOptIns, lastUpdated, created, vendorListVersion, purposeOneTreatment,
        consentScreen, purposesLITransparency, purposeConsent, useNonStandardStacks)

    companion object {
        private val ints = ListSerializer(Int.serializer())

        @JvmField
        @Suppress("UNCHECKED_CAST")
        internal val `$childSerializers`: Array<KSerializer<Any>> = arrayOf(
            Int.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), ints, Int.serializer(),
            Int.serializer(), ints, Int.serializer(), ints, String.serializer(), String.serializer(), Int.serializer(),
            Boolean.serializer(), Int.serializer(), ints, ints, Boolean.serializer(),
        ) as Array<KSerializer<Any>>

        @JvmStatic
        internal fun `write$Self`(self: TCFSection, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val defaults = TCFSection()
            writeElements(output, serialDesc, TCFSectionSerializer.childSerializers(), self.elements(), defaults.elements())
        }
    }

    private fun elements(): List<Any?> = listOf(version, consentLanguage, publisherCC, isServiceSpecific, vendorConsent,
        tcfPolicyVersion, cmpVersion, vendorLegitimateInterest, cmpId, specialFeatureOptIns, lastUpdated, created,
        vendorListVersion, purposeOneTreatment, consentScreen, purposesLITransparency, purposeConsent, useNonStandardStacks)
}
