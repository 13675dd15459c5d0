/*
 * Turns Play services task outcomes into ResultCallback replies: a failure reports TASK_FAILURE
 * with the exception message, and on completion kind 1 reports whether the task succeeded while
 * any other kind reports null.
 */
package app.appupdate

import channel.ResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

class TaskResultListener(val callback: ResultCallback, val kind: Int) : OnFailureListener, OnCompleteListener<Any?> {
    override fun onFailure(exception: Exception) {
        callback.error("TASK_FAILURE", exception.message, null)
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> if (task.isSuccessful) callback.success(true) else callback.success(false)
            else -> callback.success(null)
        }
    }
}
