/*
 * Starts a Play in-app update flow from the controller's stored update info and current activity,
 * using a fixed request code. Kind 0 runs a flexible update and then registers an
 * InstallStateListener; every other kind runs an immediate update. Both set updateType and store
 * the callback as pendingResult before starting, and the !! reads throw when update info or the
 * activity holder is unset.
 */
package app.appupdate

import channel.ResultCallback
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType

class UpdateFlowTask(val host: AppUpdateController, val callback: ResultCallback, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                host.updateType = AppUpdateType.FLEXIBLE
                host.pendingResult = callback
                // When appUpdateManager is null the flow and the listener registration are
                // skipped, yet updateType and pendingResult stay set.
                host.appUpdateManager?.startUpdateFlowForResult(
                    host.appUpdateInfo!!,
                    host.activityHolder!!.currentActivity(),
                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE),
                    1276
                )
                host.appUpdateManager?.registerListener(InstallStateListener(host, 1))
            }
            else -> {
                host.updateType = AppUpdateType.IMMEDIATE
                host.pendingResult = callback
                host.appUpdateManager?.startUpdateFlowForResult(
                    host.appUpdateInfo!!,
                    host.activityHolder!!.currentActivity(),
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                    1276
                )
            }
        }
        return Unit
    }
}
