/*
 * Wraps a Kotlin Result and exposes its success flag and exception through plain methods.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
class JavaFriendlyResult<T>(private val kotlinResult: Result<T>) {
    fun exceptionOrNull(): Throwable? = kotlinResult.exceptionOrNull()

    fun isSuccess(): Boolean = kotlinResult.isSuccess
}
