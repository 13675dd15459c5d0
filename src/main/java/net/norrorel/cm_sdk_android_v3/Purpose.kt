package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.PurposeSerializer
import consent.internal.VendorId
import consent.internal.writeElements
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/** A consent purpose: its id and its name. */
@Serializable(with = PurposeSerializer::class)
@Keep
data class Purpose(val id: VendorId, val name: String) {
    /** The decoding constructor: both elements are required. */
    internal constructor(seen: Int, id: VendorId?, name: String?, marker: Any?) : this(id!!, name!!)

    companion object {
        @JvmStatic
        internal fun `write$Self`(self: Purpose, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            writeElements(output, serialDesc, PurposeSerializer().childSerializers(), listOf(self.id, self.name), listOf(null, null))
        }
    }
}
