package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import consent.internal.CmpMetadataSerializer
import consent.internal.MetadataValueSerializer
import kotlinx.serialization.Serializable

/**
 * Metadata information included in the consent.
 *
 * @property name Metadata field name
 * @property type Metadata value type
 * @property value Metadata field value (typed)
 */
@Serializable(with = CmpMetadataSerializer::class)
@Keep
data class CmpMetadata(
    val name: String,
    val type: String,
    @Serializable(with = MetadataValueSerializer::class)
    val value: MetadataValue
)
