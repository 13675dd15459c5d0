/*
 * Waits delayMillis, then asks the manager's retryable to retry with onRetry. Cancellation during
 * the wait skips the retry.
 */
package consent.internal

import kotlinx.coroutines.delay
import net.norrorel.cm_sdk_android_v3.RetryManager

class RetryCoroutine(
    private val delayMillis: Long,
    private val manager: RetryManager,
    private val onRetry: (Unit) -> Unit
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        manager.retryable.performRetry(onRetry)
    }
}
