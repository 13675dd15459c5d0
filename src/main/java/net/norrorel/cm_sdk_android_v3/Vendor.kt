/*
 * Describes one vendor with numeric ids, a VendorId, a name, purpose names and a system id,
 * serialized through VendorSerializer. The internal constructor takes a nullable id and purposes
 * plus unused seen and marker arguments, and throws NullPointerException through !! when either is
 * null.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.IdSerializer
import consent.internal.NonNullListSerializer
import consent.internal.VendorId
import consent.internal.VendorSerializer
import consent.internal.writeElements
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable(with = VendorSerializer::class)
@Keep
data class Vendor(
    val googleid: Int = 0,
    val iabid: Int = 0,
    @Serializable(with = IdSerializer::class) val id: VendorId,
    val name: String,
    @Serializable(with = NonNullListSerializer::class) val purposes: List<String>,
    val systemid: String
) {
    /** The decoding constructor: id and purposes are required. */
    internal constructor(
        seen: Int, googleid: Int, iabid: Int, id: VendorId?, name: String, purposes: List<String>?, systemid: String,
        marker: Any?,
    ) : this(googleid, iabid, id!!, name, purposes!!, systemid)

    companion object {
        @JvmStatic
        internal fun `write$Self`(self: Vendor, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Values and defaults are positional and follow the descriptor's element order:
            // googleid and iabid pair with default 0, and the other four pair with null.
            writeElements(output, serialDesc, VendorSerializer.childSerializers(),
                listOf(self.googleid, self.iabid, self.id, self.name, self.purposes, self.systemid), listOf(0, 0, null, null, null, null))
        }
    }
}
