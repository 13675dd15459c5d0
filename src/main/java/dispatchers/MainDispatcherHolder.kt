package dispatchers

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Runs coroutines on the main thread, through its looper. */
object MainDispatcherHolder {
    val dispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        val handler = Handler(Looper.getMainLooper())

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            handler.post(block)
        }
    }
}
