/*
 * Two-state flag recording whether a user choice is present or absent.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
enum class UserChoiceStatus {
    CHOICE_EXISTS,
    CHOICE_DOESNT_EXIST
}
