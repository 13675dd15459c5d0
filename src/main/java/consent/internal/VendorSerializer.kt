/*
 * Converts Vendor to and from kotlinx.serialization formats using a six-element descriptor in
 * which googleid and iabid are optional and id, name, purposes and systemid are marked required.
 * Elements are read in any order into locals: id goes through IdSerializer.instance and purposes
 * through NonNullListSerializer.instance. A bit per index is collected in seenFields and passed to
 * the constructor; encoding delegates to write$Self.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.Vendor
import consent.internal.VendorId

internal object VendorSerializer : GeneratedSerializer<Vendor> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(serialName =
      "net.norrorel.cm_sdk_android_v3.Vendor", this, 6).apply {
      addElement(name = "googleid", isOptional = true)
      addElement(name = "iabid", isOptional = true)
      // From here on isOptional is false; deserialize itself does not check the required bits 4,
      // 8, 16 and 32, it only passes the mask on.
      addElement(name = "id", isOptional = false)
      addElement(name = "name", isOptional = false)
      addElement(name = "purposes", isOptional = false)
      addElement(name = "systemid", isOptional = false)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
      // Positions match element indices: 2 uses IdSerializer.instance for the VendorId and 4 uses
      // NonNullListSerializer.instance for purposes, the same serializers deserialize uses at
      // those indices.
      return arrayOf<KSerializer<*>>(IntSerializer, IntSerializer, IdSerializer.instance,
          StringSerializer, NonNullListSerializer.instance, StringSerializer)
    }

  /**
   * Example: an object with id, name, purposes and systemid but no googleid or iabid yields
   * seenFields 4+8+16+32 = 60, and googleId and iabId stay 0.
   */
  override fun deserialize(decoder: Decoder): Vendor {
      // Each bit marks an element index that was present in the input
      var seenFields: Int
      var googleId: Int = 0
      var iabId: Int = 0
      // id and purposes start as null and stay null if their keys never arrive.
      var id: VendorId? = null
      var name: String = ""
      var purposes: List<String>? = null
      var systemId: String = ""
      seenFields = 0
      val desc: SerialDescriptor = descriptor
      val composite: CompositeDecoder = decoder.beginStructure(descriptor = desc)
      var reading: Boolean = true
      while (reading) {
          // -1 ends the loop; any other index not listed throws UnknownFieldException.
          val index: Int = composite.decodeElementIndex(descriptor = desc)
          when(index) {
              0 -> {
                  googleId = composite.decodeIntElement(descriptor = desc, index = 0)
                  seenFields = seenFields.or(other = 1)
                }
              1 -> {
                  iabId = composite.decodeIntElement(descriptor = desc, index = 1)
                  seenFields = seenFields.or(other = 2)
                }
              2 -> {
                  // id is decoded with IdSerializer.instance, and any earlier value for a repeated key is
                  // passed as previousValue.
                  id = composite.decodeSerializableElement(descriptor = desc, index =
                      2, deserializer = IdSerializer.instance, previousValue = id)
                  seenFields = seenFields.or(other = 4)
                }
              3 -> {
                  name = composite.decodeStringElement(descriptor = desc, index = 3)
                  seenFields = seenFields.or(other = 8)
                }
              4 -> {
                  purposes = composite.decodeSerializableElement(descriptor = desc, index =
                      4, deserializer = NonNullListSerializer.instance, previousValue = purposes)
                  seenFields = seenFields.or(other = 16)
                }
              5 -> {
                  systemId = composite.decodeStringElement(descriptor = desc, index = 5)
                  seenFields = seenFields.or(other = 32)
                }
              -1 -> reading = false
              else -> throw UnknownFieldException(index)
          }
      }
      composite.endStructure(descriptor = desc)
      // Arguments follow descriptor order, with the mask first and a trailing null.
      return Vendor(seenFields, googleId, iabId, id, name, purposes, systemId, null)
    }

  /**
   * Begins the structure, lets write$Self emit the fields and ends it.
   */
  override fun serialize(encoder: Encoder, `value`: Vendor) {
      val desc: SerialDescriptor = descriptor
      val composite: CompositeEncoder = encoder.beginStructure(descriptor = desc)
      Vendor.`write$Self`(`self` = value, output = composite, serialDesc = desc)
      composite.endStructure(descriptor = desc)
    }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return super.typeParametersSerializers()
    }
}
