package app.dispatch3

import coroutines.delay

class DelayMillisLambda : suspend (Long) -> Unit {
    /**
     * Suspends for delayMillis without blocking the calling thread.
     */
    override suspend fun invoke(delayMillis: Long) {
        delay(delayMillis)
    }
}
