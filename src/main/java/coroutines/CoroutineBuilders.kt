package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

object CoroutineBuilders {
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    fun <T> launchAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)
}
