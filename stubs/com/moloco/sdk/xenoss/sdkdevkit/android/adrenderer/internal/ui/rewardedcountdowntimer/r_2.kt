// Stand-in for an obfuscated helper of the Moloco ad renderer (the ad SDK is not rebuilt): turns a
// coroutine's Deferred into a future whose listeners run once it completes.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer

import app.tasks2.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

object r_2 {
    @JvmStatic
    fun <T> j(deferred: Deferred<T>): ListenableFuture = object : ListenableFuture {
        override fun addListener(runnable: Runnable, executor: Executor) {
            deferred.invokeOnCompletion { executor.execute(runnable) }
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            deferred.cancel()
            return deferred.isCancelled
        }

        override fun isCancelled(): Boolean = deferred.isCancelled

        override fun isDone(): Boolean = deferred.isCompleted

        override fun get(): Any? = runBlocking { deferred.await() }

        override fun get(timeout: Long, unit: TimeUnit): Any? = runBlocking { withTimeout(unit.toMillis(timeout)) { deferred.await() } }
    }
}
