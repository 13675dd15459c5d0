/*
 * Lists four consent categories. Each is serialized under its lowercase snake_case name instead of
 * the constant's name.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class ConsentType {
    @SerialName("analytics_storage")
    ANALYTICS_STORAGE,

    @SerialName("ad_storage")
    AD_STORAGE,

    @SerialName("ad_user_data")
    AD_USER_DATA,

    @SerialName("ad_personalization")
    AD_PERSONALIZATION
}
