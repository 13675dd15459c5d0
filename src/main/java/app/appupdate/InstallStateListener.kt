/*
 * Passes each Play install-state update to the controller's status listener. For any kind other
 * than 0, it also settles the controller's pending channel result once the download finishes or an
 * install error appears. The result is cleared afterwards, so each pending result is answered at
 * most once.
 */
package app.appupdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.install.model.InstallStatus

class InstallStateListener(
    @JvmField val controller: AppUpdateController,
    @JvmField val kind: Int,
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        when (kind) {
            0 -> controller.statusListener?.onInstallStatus(state.installStatus())
            else -> {
                controller.statusListener?.onInstallStatus(state.installStatus())

                // DOWNLOADED is checked first, so a downloaded state wins over any error code. A
                // state that is neither leaves the result pending.
                when {
                    state.installStatus() == InstallStatus.DOWNLOADED -> {
                        controller.channelResult?.success(null)
                        controller.channelResult = null
                    }
                    state.installErrorCode() != InstallErrorCode.NO_ERROR -> {
                        controller.channelResult?.error(
                            "Error during installation",
                            state.installErrorCode().toString(), null
                        )
                        controller.channelResult = null
                    }
                }
            }
        }
    }
}
