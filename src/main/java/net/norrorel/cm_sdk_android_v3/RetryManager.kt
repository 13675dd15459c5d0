package net.norrorel.cm_sdk_android_v3

/** Counts the retries of a failed page load; a message from the page shows it loaded, and resets the count. */
class RetryManager {
    var attempts = 0
        private set

    fun reset() {
        attempts = 0
    }
}
