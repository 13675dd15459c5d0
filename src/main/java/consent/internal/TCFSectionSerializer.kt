/*
 * Converts TCFSection to and from kotlinx.serialization formats with a descriptor of 18 optional
 * elements whose serial names start with an upper-case letter, such as Version and CmpId. Unlike
 * the nullable consent model, primitives here are decoded with the direct Int, String and Boolean
 * element calls into locals that start at 0, empty string or false. The five Int lists at indices
 * 4, 7, 9, 15 and 16 go through the model's $childSerializers and stay null when absent. A bit
 * mask records which indices were read and is passed with the values to the constructor; encoding
 * delegates to the model's write$Self.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.TCFSection

internal object TCFSectionSerializer : GeneratedSerializer<TCFSection> {
  /**
   * Indices follow the addElement order, Version at 0 through UseNonStandardStacks at 17, and the
   * 18 passed here must match the number of calls; keys are matched case-sensitively against these
   * names.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      serialName =
          "net.norrorel.cm_sdk_android_v3.TCFSection", this, 18).apply {
      addElement(name = "Version", isOptional = true)
      addElement(name = "ConsentLanguage", isOptional = true)
      addElement(name = "PublisherCC", isOptional = true)
      addElement(name = "IsServiceSpecific", isOptional = true)
      addElement(name = "VendorConsent", isOptional = true)
      addElement(name = "TcfPolicyVersion", isOptional = true)
      addElement(name = "CmpVersion", isOptional = true)
      addElement(name = "VendorLegitimateInterest", isOptional = true)
      addElement(name = "CmpId", isOptional = true)
      addElement(name = "SpecialFeatureOptIns", isOptional = true)
      addElement(name = "LastUpdated", isOptional = true)
      addElement(name = "Created", isOptional = true)
      addElement(name = "VendorListVersion", isOptional = true)
      addElement(name = "PurposeOneTreatment", isOptional = true)
      addElement(name = "ConsentScreen", isOptional = true)
      addElement(name = "PurposesLITransparency", isOptional = true)
      addElement(name = "PurposeConsent", isOptional = true)
      addElement(name = "UseNonStandardStacks", isOptional = true)
    }

  /**
   * Unlike the consent model's serializers, these are not wrapped with nullable. Position i must
   * fit what deserialize reads at index i, for example IntSerializer at 0 for Version and a list
   * serializer from the model at 4 for VendorConsent.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val serializers = TCFSection.`$childSerializers`
      return arrayOf<KSerializer<*>>(IntSerializer, StringSerializer,
          StringSerializer, BooleanSerializer, serializers[4],
          IntSerializer, IntSerializer, serializers[7], IntSerializer,
          serializers[9], StringSerializer, StringSerializer, IntSerializer,
          BooleanSerializer, IntSerializer, serializers[15],
          serializers[16], BooleanSerializer)
    }

  /**
   * Reads elements in whatever order the decoder reports them, sets one mask bit per index read,
   * closes the structure at the end marker, and builds the section from the mask and all 18
   * values. Example: input with only Version and CmpId gives seenFields 1 or 256, which is 257,
   * and leaves the other 16 locals at their start values.
   */
  override fun deserialize(decoder: Decoder): TCFSection {
      // Each bit marks an element index that was present in the input
      var seenFields: Int = 0
      // Start values for primitives: a key missing from the input leaves its local at 0, empty
      // string or false, and only seenFields shows it was absent.
      var version: Int = 0
      var consentLanguage: String = ""
      var publisherCC: String = ""
      var isServiceSpecific: Boolean = false
      // List locals are nullable even though their serializers are not, so a missing list key
      // reaches the constructor as null.
      var vendorConsent: List<Int>? = null
      var tcfPolicyVersion: Int = 0
      var cmpVersion: Int = 0
      var vendorLegitimateInterest: List<Int>? = null
      var cmpId: Int = 0
      var specialFeatureOptIns: List<Int>? = null
      var lastUpdated: String = ""
      var created: String = ""
      var vendorListVersion: Int = 0
      var purposeOneTreatment: Boolean = false
      var consentScreen: Int = 0
      var purposesLITransparency: List<Int>? = null
      var purposeConsent: List<Int>? = null
      var useNonStandardStacks: Boolean = false
      val desc: SerialDescriptor = descriptor
      val composite: CompositeDecoder = decoder.beginStructure(descriptor = desc)
      var reading: Boolean = true
      // Typed as KSerializer<Any>, so the five list branches cast the result back to List<Int>?.
      val array: Array<KSerializer<Any>> = TCFSection.`$childSerializers`
      while (reading) {
          val index: Int = composite.decodeElementIndex(descriptor = desc)
          // The -1 branch sits after the element branches here; when matches by value, so branch
          // order has no effect.
          when(index) {
              0 -> {
                  // Direct primitive decode: no previousValue is involved, so a repeated key
                  // simply overwrites the earlier value.
                  version = composite.decodeIntElement(descriptor = desc, index = 0)
                  seenFields = seenFields.or(other = 1)
                }
              1 -> {
                  consentLanguage = composite.decodeStringElement(descriptor = desc, index = 1)
                  seenFields = seenFields.or(other = 2)
                }
              2 -> {
                  publisherCC = composite.decodeStringElement(descriptor = desc, index = 2)
                  seenFields = seenFields.or(other = 4)
                }
              3 -> {
                  isServiceSpecific = composite.decodeBooleanElement(descriptor = desc, index = 3)
                  seenFields = seenFields.or(other = 8)
                }
              4 -> {
                  // previousValue carries a list read from an earlier occurrence of this key;
                  // whether it is merged or replaced is up to the decoder and serializer.
                  vendorConsent = composite.decodeSerializableElement(descriptor =
                      desc, index = 4, deserializer = array[4], previousValue =
                      vendorConsent) as List<Int>?
                  seenFields = seenFields.or(other = 16)
                }
              5 -> {
                  tcfPolicyVersion = composite.decodeIntElement(descriptor = desc, index = 5)
                  seenFields = seenFields.or(other = 32)
                }
              6 -> {
                  cmpVersion = composite.decodeIntElement(descriptor = desc, index = 6)
                  seenFields = seenFields.or(other = 64)
                }
              7 -> {
                  vendorLegitimateInterest = composite.decodeSerializableElement(descriptor =
                      desc, index = 7, deserializer = array[7], previousValue =
                      vendorLegitimateInterest) as List<Int>?
                  seenFields = seenFields.or(other = 128)
                }
              8 -> {
                  cmpId = composite.decodeIntElement(descriptor = desc, index = 8)
                  seenFields = seenFields.or(other = 256)
                }
              9 -> {
                  specialFeatureOptIns = composite.decodeSerializableElement(descriptor =
                      desc, index = 9, deserializer = array[9], previousValue =
                      specialFeatureOptIns) as List<Int>?
                  seenFields = seenFields.or(other = 512)
                }
              10 -> {
                  lastUpdated = composite.decodeStringElement(descriptor = desc, index = 10)
                  seenFields = seenFields.or(other = 1024)
                }
              11 -> {
                  created = composite.decodeStringElement(descriptor = desc, index = 11)
                  seenFields = seenFields.or(other = 2048)
                }
              12 -> {
                  vendorListVersion = composite.decodeIntElement(descriptor = desc, index = 12)
                  seenFields = seenFields.or(other = 4096)
                }
              13 -> {
                  purposeOneTreatment = composite.decodeBooleanElement(descriptor = desc, index = 13)
                  seenFields = seenFields.or(other = 8192)
                }
              14 -> {
                  consentScreen = composite.decodeIntElement(descriptor = desc, index = 14)
                  seenFields = seenFields.or(other = 16384)
                }
              15 -> {
                  purposesLITransparency = composite.decodeSerializableElement(descriptor =
                      desc, index = 15, deserializer = array[15], previousValue =
                      purposesLITransparency) as List<Int>?
                  seenFields = seenFields.or(other = 32768)
                }
              16 -> {
                  purposeConsent = composite.decodeSerializableElement(descriptor =
                      desc, index = 16, deserializer = array[16], previousValue =
                      purposeConsent) as List<Int>?
                  seenFields = seenFields.or(other = 65536)
                }
              17 -> {
                  useNonStandardStacks = composite.decodeBooleanElement(descriptor = desc, index = 17)
                  // 131072 is 1 shl 17, the highest bit this mask uses for 18 elements.
                  seenFields = seenFields.or(other = 131072)
                }
              -1 -> reading = false
              else -> throw UnknownFieldException(index)
          }
      }
      // Closes the structure after the end marker so the decoder can consume its end.
      composite.endStructure(descriptor = desc)
      // Arguments follow descriptor order, with the mask first and a trailing null. Several
      // neighbours share a type, such as consentLanguage and publisherCC or lastUpdated and
      // created, so a swap would still compile.
      return TCFSection(seenFields, version, consentLanguage, publisherCC, isServiceSpecific,
          vendorConsent, tcfPolicyVersion, cmpVersion, vendorLegitimateInterest, cmpId,
          specialFeatureOptIns, lastUpdated, created, vendorListVersion, purposeOneTreatment,
          consentScreen, purposesLITransparency, purposeConsent, useNonStandardStacks, null)
    }

  /**
   * Same shape as the consent model's serializer: begin the structure, let write$Self fill it, end
   * it.
   */
  override fun serialize(encoder: Encoder, `value`: TCFSection) {
      val desc: SerialDescriptor = descriptor
      val composite: CompositeEncoder = encoder.beginStructure(descriptor = desc)
      TCFSection.`write$Self`(`self` = value, output = composite, serialDesc = desc)
      composite.endStructure(descriptor = desc)
    }

  /**
   * Keeps the interface default; TCFSection takes no type arguments.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return super.typeParametersSerializers()
    }
}
