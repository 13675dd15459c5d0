package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.CMPConsentModelSerializer
import consent.internal.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/** The consent the consent layer reports and the app keeps. Every element is optional and nullable. */
@Serializable(with = CMPConsentModelSerializer::class)
@Keep
data class CMPConsentModel(
    val cmpString: String? = null,
    val addtlConsent: String? = null,
    val consentString: String? = null,
    val gdprApplies: Boolean? = null,
    val googleVendorConsents: Map<Int, Boolean>? = null,
    val hasGlobalScope: Boolean? = null,
    val publisherCC: String? = null,
    val regulation: Int? = null,
    val regulationKey: String? = null,
    val tcfCompliant: Boolean? = null,
    val tcfVersion: Int? = null,
    val lastButtonEvent: Int? = null,
    val tcfCaVersion: Int? = null,
    val gppVersions: List<Int>? = null,
    val uspString: String? = null,
    val vendorsList: List<Vendor>? = null,
    val purposesList: List<Purpose>? = null,
    val purposeLI: Map<Int, Boolean>? = null,
    val vendorLI: Map<Int, Boolean>? = null,
    val vendorConsents: Map<Int, Boolean>? = null,
    val purposeConsents: Map<Int, Boolean>? = null,
    val metadata: List<CmpMetadata>? = null,
    val userChoiceExists: Boolean? = null,
    val purModeActive: Boolean? = null,
    val purModeLoggedIn: Boolean? = null,
    val purModeLogic: Int? = null,
    val consentExists: Boolean? = null,
    val consentMode: Map<ConsentType, ConsentModeStatus?>? = null,
    val gppData: GPPData? = null,
) {
    /** The decoding constructor; absent elements decode as null, their default. */
    internal constructor(
        seen: Int, cmpString: String?, addtlConsent: String?, consentString: String?, gdprApplies: Boolean?,
        googleVendorConsents: Map<Int, Boolean>?, hasGlobalScope: Boolean?, publisherCC: String?, regulation: Int?,
        regulationKey: String?, tcfCompliant: Boolean?, tcfVersion: Int?, lastButtonEvent: Int?, tcfCaVersion: Int?,
        gppVersions: List<Int>?, uspString: String?, vendorsList: List<Vendor>?, purposesList: List<Purpose>?,
        purposeLI: Map<Int, Boolean>?, vendorLI: Map<Int, Boolean>?, vendorConsents: Map<Int, Boolean>?,
        purposeConsents: Map<Int, Boolean>?, metadata: List<CmpMetadata>?, userChoiceExists: Boolean?, purModeActive: Boolean?,
        purModeLoggedIn: Boolean?, purModeLogic: Int?, consentExists: Boolean?, consentMode: Map<ConsentType, ConsentModeStatus?>?,
        gppData: GPPData?, marker: Any?,
    ) : this(cmpString, addtlConsent, consentString, gdprApplies, googleVendorConsents, hasGlobalScope, publisherCC, regulation,
        regulationKey, tcfCompliant, tcfVersion, lastButtonEvent, tcfCaVersion, gppVersions, uspString, vendorsList,
        purposesList, purposeLI, vendorLI, vendorConsents, purposeConsents, metadata, userChoiceExists, purModeActive,
        purModeLoggedIn, purModeLogic, consentExists, consentMode, gppData)

    companion object {
        private val flags = MapSerializer(Int.serializer(), Boolean.serializer())
        private val ints = ListSerializer(Int.serializer())

        /** The element serializers by index; the collections are read from here. */
        @JvmField
        @Suppress("UNCHECKED_CAST")
        internal val `$childSerializers`: Array<KSerializer<Any>> = arrayOf(
            String.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), flags, Boolean.serializer(),
            String.serializer(), Int.serializer(), String.serializer(), Boolean.serializer(), Int.serializer(),
            Int.serializer(), Int.serializer(), ints, String.serializer(), ListSerializer(Vendor.serializer()),
            ListSerializer(Purpose.serializer()), flags, flags, flags, flags, ListSerializer(CmpMetadata.serializer()),
            Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Int.serializer(), Boolean.serializer(),
            String.serializer(), String.serializer(),
        ) as Array<KSerializer<Any>>

        @JvmStatic
        internal fun `write$Self`(self: CMPConsentModel, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            writeElements(output, serialDesc, CMPConsentModelSerializer.childSerializers(), listOf(self.cmpString,
                self.addtlConsent, self.consentString, self.gdprApplies, self.googleVendorConsents, self.hasGlobalScope,
                self.publisherCC, self.regulation, self.regulationKey, self.tcfCompliant, self.tcfVersion,
                self.lastButtonEvent, self.tcfCaVersion, self.gppVersions, self.uspString, self.vendorsList, self.purposesList,
                self.purposeLI, self.vendorLI, self.vendorConsents, self.purposeConsents, self.metadata, self.userChoiceExists,
                self.purModeActive, self.purModeLoggedIn, self.purModeLogic, self.consentExists, self.consentMode,
                self.gppData), List(29) { null })
        }
    }
}
