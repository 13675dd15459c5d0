/*
 * Reads and writes GPPData through kotlinx.serialization's GeneratedSerializer interface. The
 * file-level suppressions let it reach members that are otherwise not visible, such as write$Self
 * and $childSerializers. The descriptor fixes ten optional elements at positions 0 to 9, and the
 * same positions are used by childSerializers(), by the when branches in deserialize and by the
 * presence bits. Encoding hands the open structure to GPPData's own write$Self. Decoding reads
 * keys one at a time into nullable locals, records each seen index as bit (1 shl index), and
 * passes that mask with the ten values to GPPData's serialization constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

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
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.GPPData
import net.norrorel.cm_sdk_android_v3.TCFSection

/**
 * Each decode keeps its progress in local variables, so the single companion instance serves every
 * call without carrying state between them.
 */
@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
internal class GppDataSerializer : GeneratedSerializer<GPPData> {
    /**
     * Element serializers are listed in descriptor order. Slots 0, 6, 7 and 9 come from GPPData's
     * own child serializer table, and every slot is wrapped in nullable so that an explicit null
     * is accepted for each field.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            GPPData.`$childSerializers`[0].nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            GPPData.`$childSerializers`[6].nullable,
            GPPData.`$childSerializers`[7].nullable,
            StringSerializer.nullable,
            GPPData.`$childSerializers`[9].nullable,
        )
    }

    /**
     * Passing this lets the descriptor ask childSerializers() for element descriptors. The second
     * addElement argument, true, marks every element optional, so input may omit any of them.
     * Reordering these calls would shift the indices and break the when branches and mask bits
     * below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.norrorel.cm_sdk_android_v3.GPPData", this, 10).apply {
            addElement("applicableSections", true)
            addElement("cmpDisplayStatus", true)
            addElement("cmpId", true)
            addElement("cmpStatus", true)
            addElement("gppString", true)
            addElement("gppVersion", true)
            addElement("parsedSections", true)
            addElement("sectionList", true)
            addElement("signalStatus", true)
            addElement("supportedAPIs", true)
        }

    override fun serialize(encoder: Encoder, value: GPPData) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // write$Self emits the fields inside the open structure, and endStructure has to follow it
        // to close the object.
        GPPData.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GPPData {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // This table is used for the list and map elements whose serializers come from GPPData;
        // the plain string and int elements use the primitive serializers directly.
        val childSerializers = GPPData.`$childSerializers`
        // Bitmask of the elements that were present in the input
        var i = 0
        var applicableSections: List<Int>? = null
        var cmpDisplayStatus: String? = null
        var cmpId: Int? = null
        var cmpStatus: String? = null
        var gppString: String? = null
        var gppVersion: String? = null
        var parsedSections: Map<String, List<TCFSection>>? = null
        var sectionList: List<String>? = null
        var signalStatus: String? = null
        var supportedAPIs: List<String>? = null
        var flag = true;
        // decodeElementIndex returns the index of the next present element, or -1 when the
        // structure has no more elements; any index outside 0..9 raises UnknownFieldException.
        while (flag) {
            when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> flag = false
                0 -> {
                    // The current local is passed as previousValue, so a key that repeats is
                    // decoded with the earlier value in hand. The bit is set even when the decoded
                    // value is null.
                    applicableSections = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        childSerializers[0],
                        applicableSections
                    ) as List<Int>?
                    i = i or 1
                }
                1 -> {
                    cmpDisplayStatus = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        StringSerializer,
                        cmpDisplayStatus
                    ) as String?
                    i = i or 2
                }

                2 -> {
                    // Example: input holding only cmpId and gppString sets bits 4 and 16, giving a
                    // mask of 20.
                    cmpId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        IntSerializer,
                        cmpId
                    ) as Int?
                    i = i or 4
                }

                3 -> {
                    cmpStatus = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        StringSerializer,
                        cmpStatus
                    ) as String?
                    i = i or 8
                }

                4 -> {
                    gppString = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        4,
                        StringSerializer,
                        gppString
                    ) as String?
                    i = i or 16
                }

                5 -> {
                    gppVersion = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        5,
                        StringSerializer,
                        gppVersion
                    ) as String?
                    i = i or 32
                }

                6 -> {
                    parsedSections = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        childSerializers[6],
                        parsedSections
                    ) as Map<String, List<TCFSection>>?
                    i = i or 64
                }

                7 -> {
                    sectionList = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        7,
                        childSerializers[7],
                        sectionList
                    ) as List<String>?
                    i = i or 128
                }

                8 -> {
                    signalStatus = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        8,
                        StringSerializer,
                        signalStatus
                    ) as String?
                    i = i or 256
                }

                9 -> {
                    supportedAPIs = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        9,
                        childSerializers[9],
                        supportedAPIs
                    ) as List<String>?
                    i = i or 512
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // The object is closed before the result is built, so the decoder has consumed the whole
        // structure first.
        compositeDecoder.endStructure(descriptor)
        // The mask is the first argument, and the trailing null marker selects the serialization
        // constructor. Fields never read arrive as null.
        return GPPData(
            i,
            applicableSections,
            cmpDisplayStatus,
            cmpId,
            cmpStatus,
            gppString,
            gppVersion,
            parsedSections,
            sectionList,
            signalStatus,
            supportedAPIs,
            null as SerializationConstructorMarker?
        )
    }

    /**
     * GPPData is used here without type arguments, so the shared empty array is returned.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    companion object {
        /**
         * This is one shared serializer; all per-call data lives in locals.
         */
        val instance = GppDataSerializer()
    }
}
