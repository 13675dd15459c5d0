/*
 * Three-state consent answer. Only GRANTED converts to true.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
enum class ConsentStatus {
    CHOICE_DOESNT_EXIST,
    GRANTED,
    DENIED;

    internal fun toBoolean(): Boolean = this == GRANTED
}
