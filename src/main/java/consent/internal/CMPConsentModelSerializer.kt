/*
 * Converts CMPConsentModel to and from any kotlinx.serialization format through a hand-written
 * descriptor of 29 optional elements. The descriptor fixes each element's index. childSerializers,
 * the when branches in deserialize and the bit values in the presence mask all depend on that same
 * index order, so an element can only be added or moved by changing all four together. Decoding
 * reads keys in whatever order the decoder yields them into nullable locals, records each index
 * seen in an Int mask, and hands the mask and the values to the model's constructor. Encoding
 * opens a structure and lets the model's own write$Self fill it.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.CMPConsentModel
import net.norrorel.cm_sdk_android_v3.CmpMetadata
import net.norrorel.cm_sdk_android_v3.ConsentModeStatus
import net.norrorel.cm_sdk_android_v3.ConsentType
import net.norrorel.cm_sdk_android_v3.Purpose
import net.norrorel.cm_sdk_android_v3.GPPData
import net.norrorel.cm_sdk_android_v3.Vendor

internal object CMPConsentModelSerializer : GeneratedSerializer<CMPConsentModel> {
  /**
   * Elements are numbered by the order of these addElement calls, from cmpString at 0 to gppdata
   * at 28, and the 29 passed to the constructor must equal the number of calls. Every element is
   * marked optional, so a format may omit any key without the descriptor treating it as an error.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(serialName =
      "net.norrorel.cm_sdk_android_v3.CMPConsentModel", this, 29).apply {
      addElement(name = "cmpString", isOptional = true)
      addElement(name = "addtlConsent", isOptional = true)
      // Input keys are matched against these serial names exactly, so this key is consentstring in
      // all lower case even though the local below is consentString; the same holds for
      // tcfcompliant, tcfversion, gppversions and the others.
      addElement(name = "consentstring", isOptional = true)
      addElement(name = "gdprApplies", isOptional = true)
      addElement(name = "googleVendorConsents", isOptional = true)
      addElement(name = "hasGlobalScope", isOptional = true)
      addElement(name = "publisherCC", isOptional = true)
      addElement(name = "regulation", isOptional = true)
      addElement(name = "regulationKey", isOptional = true)
      addElement(name = "tcfcompliant", isOptional = true)
      addElement(name = "tcfversion", isOptional = true)
      addElement(name = "lastButtonEvent", isOptional = true)
      addElement(name = "tcfcaversion", isOptional = true)
      addElement(name = "gppversions", isOptional = true)
      addElement(name = "uspstring", isOptional = true)
      addElement(name = "vendorsList", isOptional = true)
      addElement(name = "purposesList", isOptional = true)
      addElement(name = "purposeLI", isOptional = true)
      addElement(name = "vendorLI", isOptional = true)
      addElement(name = "vendorConsents", isOptional = true)
      addElement(name = "purposeConsents", isOptional = true)
      addElement(name = "metadata", isOptional = true)
      addElement(name = "userChoiceExists", isOptional = true)
      addElement(name = "purModeActive", isOptional = true)
      addElement(name = "purModeLoggedIn", isOptional = true)
      addElement(name = "purModeLogic", isOptional = true)
      addElement(name = "consentExists", isOptional = true)
      // The last two elements are the only ones whose serializers are neither primitives nor taken
      // from the model's $childSerializers; both custom serializers appear again in deserialize at
      // indices 27 and 28.
      addElement(name = "consentmode", isOptional = true)
      addElement(name = "gppdata", isOptional = true)
    }

  /**
   * Returns one serializer per element in index order, each wrapped with nullable so an explicit
   * null in the input is accepted for every key. The type at position i must agree with what
   * deserialize reads for index i; for example position 7 is IntSerializer.nullable, matching the
   * Int? regulation.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      // The model's array is read only at positions 4, 13 and 15 through 21, the map and list
      // elements; the remaining entries come from fixed primitive or custom serializers instead.
      val serializers = CMPConsentModel.`$childSerializers`
      return arrayOf<KSerializer<*>>(StringSerializer.nullable, StringSerializer.nullable,
          StringSerializer.nullable, BooleanSerializer.nullable, serializers[4].nullable,
          BooleanSerializer.nullable, StringSerializer.nullable, IntSerializer.nullable,
          StringSerializer.nullable, BooleanSerializer.nullable, IntSerializer.nullable,
          IntSerializer.nullable, IntSerializer.nullable, serializers[13].nullable,
          StringSerializer.nullable, serializers[15].nullable, serializers[16].nullable,
          serializers[17].nullable, serializers[18].nullable, serializers[19].nullable,
          serializers[20].nullable, serializers[21].nullable, BooleanSerializer.nullable,
          BooleanSerializer.nullable, BooleanSerializer.nullable, IntSerializer.nullable,
          BooleanSerializer.nullable, ConsentModeMapSerializer.nullable,
          GppDataSerializer.instance.nullable)
    }

  /**
   * Loops over the element indices the decoder reports, decodes each into its matching local and
   * sets that index's bit in seenFields. After the end marker it closes the structure and builds
   * the model from the mask and all 29 values.
   */
  override fun deserialize(decoder: Decoder): CMPConsentModel {
      val desc: SerialDescriptor = descriptor
      val composite: CompositeDecoder = decoder.beginStructure(descriptor = desc)
      // Typed as KSerializer<Any>, so every value decoded through this array comes back as Any?
      // and is cast to its concrete collection type in the branches below.
      val array: Array<KSerializer<Any>> = CMPConsentModel.`$childSerializers`
      // All locals start at null, so an absent key and a key given as explicit null reach the
      // constructor with the same value; only the mask in seenFields tells the two apart.
      var cmpString: String? = null
      var addtlConsent: String? = null
      var consentString: String? = null
      var gdprApplies: Boolean? = null
      var googleVendorConsents: Map<Int, Boolean>? = null
      var hasGlobalScope: Boolean? = null
      var publisherCC: String? = null
      var regulation: Int? = null
      var regulationKey: String? = null
      var tcfCompliant: Boolean? = null
      var tcfVersion: Int? = null
      var lastButtonEvent: Int? = null
      var tcfCaVersion: Int? = null
      var gppVersions: List<Int>? = null
      var uspString: String? = null
      var vendorsList: List<Vendor>? = null
      var purposesList: List<Purpose>? = null
      var purposeLI: Map<Int, Boolean>? = null
      var vendorLI: Map<Int, Boolean>? = null
      var vendorConsents: Map<Int, Boolean>? = null
      var purposeConsents: Map<Int, Boolean>? = null
      var metadata: List<CmpMetadata>? = null
      var userChoiceExists: Boolean? = null
      var purModeActive: Boolean? = null
      var purModeLoggedIn: Boolean? = null
      var purModeLogic: Int? = null
      var consentExists: Boolean? = null
      var consentMode: Map<ConsentType, ConsentModeStatus?>? = null
      var gppData: GPPData? = null
      // Each bit marks an element index that was present in the input
      var seenFields: Int = 0
      // Stays true until the decoder reports that no elements remain; keys can arrive in any order
      // and this loop does not depend on it.
      var reading: Boolean = true
      while (reading) {
          // Returns the descriptor index of the next key, or -1 (CompositeDecoder.DECODE_DONE)
          // when the structure is exhausted; any value not listed in the branches falls to else
          // and throws UnknownFieldException.
          val index: Int = composite.decodeElementIndex(descriptor = desc)
          when(index) {
              -1 -> reading = false
              0 -> {
                  // previousValue passes the value from an earlier occurrence of the same key, if
                  // any; whether it is merged or replaced is left to the decoder and serializer.
                  cmpString = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 0, deserializer = StringSerializer,
                      previousValue = cmpString)
                  // Bit i of the mask is 1 shl i: index 0 sets 1, index 1 sets 2, and so on.
                  seenFields = seenFields.or(other = 1)
                }
              1 -> {
                  addtlConsent = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 1, deserializer = StringSerializer,
                      previousValue = addtlConsent)
                  seenFields = seenFields.or(other = 2)
                }
              2 -> {
                  consentString = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 2, deserializer = StringSerializer,
                      previousValue = consentString)
                  seenFields = seenFields.or(other = 4)
                }
              3 -> {
                  gdprApplies = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 3, deserializer = BooleanSerializer,
                      previousValue = gdprApplies)
                  seenFields = seenFields.or(other = 8)
                }
              4 -> {
                  // The cast restores the map type lost through the Any-typed array; because of
                  // erasure, its key and value types are not checked at run time.
                  googleVendorConsents = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 4, deserializer = array[4],
                      previousValue = googleVendorConsents) as Map<Int, Boolean>?
                  seenFields = seenFields.or(other = 16)
                }
              5 -> {
                  hasGlobalScope = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 5, deserializer = BooleanSerializer,
                      previousValue = hasGlobalScope)
                  seenFields = seenFields.or(other = 32)
                }
              6 -> {
                  publisherCC = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 6, deserializer = StringSerializer,
                      previousValue = publisherCC)
                  seenFields = seenFields.or(other = 64)
                }
              7 -> {
                  regulation = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 7, deserializer = IntSerializer,
                      previousValue = regulation)
                  // Worked example: input holding only regulation and gdprApplies leaves
                  // seenFields at 128 or 8, which is 136, with every other local still null.
                  seenFields = seenFields.or(other = 128)
                }
              8 -> {
                  regulationKey = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 8, deserializer = StringSerializer,
                      previousValue = regulationKey)
                  seenFields = seenFields.or(other = 256)
                }
              9 -> {
                  tcfCompliant = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 9, deserializer = BooleanSerializer,
                      previousValue = tcfCompliant)
                  seenFields = seenFields.or(other = 512)
                }
              10 -> {
                  tcfVersion = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 10, deserializer = IntSerializer,
                      previousValue = tcfVersion)
                  seenFields = seenFields.or(other = 1024)
                }
              11 -> {
                  lastButtonEvent = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 11, deserializer = IntSerializer,
                      previousValue = lastButtonEvent)
                  seenFields = seenFields.or(other = 2048)
                }
              12 -> {
                  tcfCaVersion = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 12, deserializer = IntSerializer,
                      previousValue = tcfCaVersion)
                  seenFields = seenFields.or(other = 4096)
                }
              13 -> {
                  gppVersions = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 13, deserializer = array[13],
                      previousValue = gppVersions) as List<Int>?
                  seenFields = seenFields.or(other = 8192)
                }
              14 -> {
                  uspString = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 14, deserializer = StringSerializer,
                      previousValue = uspString)
                  seenFields = seenFields.or(other = 16384)
                }
              15 -> {
                  vendorsList = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 15, deserializer = array[15],
                      previousValue = vendorsList) as List<Vendor>?
                  seenFields = seenFields.or(other = 32768)
                }
              16 -> {
                  purposesList = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 16, deserializer = array[16],
                      previousValue = purposesList) as List<Purpose>?
                  seenFields = seenFields.or(other = 65536)
                }
              17 -> {
                  purposeLI = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 17, deserializer = array[17],
                      previousValue = purposeLI) as Map<Int, Boolean>?
                  seenFields = seenFields.or(other = 131072)
                }
              18 -> {
                  vendorLI = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 18, deserializer = array[18],
                      previousValue = vendorLI) as Map<Int, Boolean>?
                  seenFields = seenFields.or(other = 262144)
                }
              19 -> {
                  vendorConsents = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 19, deserializer = array[19],
                      previousValue = vendorConsents) as Map<Int, Boolean>?
                  seenFields = seenFields.or(other = 524288)
                }
              20 -> {
                  purposeConsents = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 20, deserializer = array[20],
                      previousValue = purposeConsents) as Map<Int, Boolean>?
                  seenFields = seenFields.or(other = 1048576)
                }
              21 -> {
                  metadata = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 21, deserializer = array[21],
                      previousValue = metadata) as List<CmpMetadata>?
                  seenFields = seenFields.or(other = 2097152)
                }
              22 -> {
                  userChoiceExists = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 22, deserializer = BooleanSerializer,
                      previousValue = userChoiceExists)
                  seenFields = seenFields.or(other = 4194304)
                }
              23 -> {
                  purModeActive = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 23, deserializer = BooleanSerializer,
                      previousValue = purModeActive)
                  seenFields = seenFields.or(other = 8388608)
                }
              24 -> {
                  purModeLoggedIn = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 24, deserializer = BooleanSerializer,
                      previousValue = purModeLoggedIn)
                  seenFields = seenFields.or(other = 16777216)
                }
              25 -> {
                  purModeLogic = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 25, deserializer = IntSerializer,
                      previousValue = purModeLogic)
                  seenFields = seenFields.or(other = 33554432)
                }
              26 -> {
                  consentExists = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 26, deserializer = BooleanSerializer,
                      previousValue = consentExists)
                  seenFields = seenFields.or(other = 67108864)
                }
              27 -> {
                  // The consent mode map allows a null status per ConsentType, as its declared
                  // type shows, and is read through ConsentModeMapSerializer rather than the
                  // model's array.
                  consentMode = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 27, deserializer = ConsentModeMapSerializer,
                      previousValue = consentMode)
                  seenFields = seenFields.or(other = 134217728)
                }
              28 -> {
                  gppData = composite.decodeNullableSerializableElement(descriptor =
                      desc, index = 28, deserializer = GppDataSerializer.instance,
                      previousValue = gppData)
                  // Index 28 is the highest bit used, 268435456 (1 shl 28); an Int mask has room
                  // for indices up to 31, so more elements than that would need a wider mask.
                  seenFields = seenFields.or(other = 268435456)
                }
              else -> throw UnknownFieldException(index)
          }
      }
      // Called only after the loop has seen the end marker, letting the decoder consume the end of
      // the structure; skipping it would leave the decoder positioned inside this object.
      composite.endStructure(descriptor = desc)
      // Arguments follow the descriptor order, with the mask first and a trailing null after
      // gppData. Reordering them would hand values to the wrong constructor parameters, and
      // wherever two neighbours share a type, such as addtlConsent and consentString, the swap
      // would still compile.
      return CMPConsentModel(seenFields, cmpString, addtlConsent, consentString, gdprApplies,
          googleVendorConsents, hasGlobalScope, publisherCC, regulation, regulationKey,
          tcfCompliant, tcfVersion, lastButtonEvent, tcfCaVersion, gppVersions, uspString,
          vendorsList, purposesList, purposeLI, vendorLI, vendorConsents, purposeConsents,
          metadata, userChoiceExists, purModeActive, purModeLoggedIn, purModeLogic,
          consentExists, consentMode, gppData, null)
    }

  /**
   * Opens a structure with this descriptor, lets write$Self emit the model's fields into it, and
   * closes it; the begin and end calls must bracket the write for the format to produce a complete
   * object.
   */
  override fun serialize(encoder: Encoder, `value`: CMPConsentModel) {
      val desc: SerialDescriptor = descriptor
      val composite: CompositeEncoder = encoder.beginStructure(descriptor = desc)
      CMPConsentModel.`write$Self`(`self` = value, output = composite, serialDesc = desc)
      composite.endStructure(descriptor = desc)
    }

  /**
   * Returns the interface's default unchanged; the model has no type parameters whose serializers
   * would be needed.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return super.typeParametersSerializers()
    }
}
