package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.IdSerializer
import consent.internal.NonNullListSerializer
import consent.internal.VendorId
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when deserializing; googleid and iabid fall back to 0
 * when absent. id and purposes use custom serializers.
 */
@Serializable
@Keep
data class Vendor(
    val googleid: Int = 0,
    val iabid: Int = 0,
    @Serializable(with = IdSerializer::class) val id: VendorId,
    val name: String,
    @Serializable(with = NonNullListSerializer::class) val purposes: List<String>,
    val systemid: String
)
