/*
 * Reads and writes Purpose as a two-element structure of id and name through the
 * GeneratedSerializer interface, with writing left to Purpose's write$Self. The id element goes
 * through IdSerializer, so the bare ID is wrapped with its type tag before VendorId is read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package consent.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.norrorel.cm_sdk_android_v3.Purpose

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
internal class PurposeSerializer : GeneratedSerializer<Purpose> {
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(
      IdSerializer.instance,
      StringSerializer)

  /**
   * Both elements are marked required. Index 0 is id and index 1 is name, matching
   * childSerializers() and the branches in deserialize.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.norrorel.cm_sdk_android_v3.Purpose", this, 2).apply {
    addElement("id", false)
    addElement("name", false)
  }

  override fun serialize(encoder: Encoder, value: Purpose) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    Purpose.`write$Self`(value, compositeEncoder, descriptor)
    compositeEncoder.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): Purpose {
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Bit 1 marks id and bit 2 marks name, so input with both gives 3. A missing element leaves
    // its bit clear and its local null.
    var i = 0
    var id: VendorId? = null
    var name: String? = null
    var index: Int
    while (true) {
      index = compositeDecoder.decodeElementIndex(descriptor)
      if (index == -1) {
        break
      } else {
        when (index) {
          0 -> {
            // The previous id is passed back in, so a repeated id key decodes with the earlier
            // value as previousValue.
            id = compositeDecoder.decodeSerializableElement(descriptor, 0, IdSerializer.instance, id)
            i = i or 1
          }
          1 -> {
            name = compositeDecoder.decodeStringElement(descriptor, 1)
            i = i or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    return Purpose(i, id, name, null)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EMPTY_SERIALIZER_ARRAY
  }

  companion object {
    internal val instance = PurposeSerializer()
  }
}
