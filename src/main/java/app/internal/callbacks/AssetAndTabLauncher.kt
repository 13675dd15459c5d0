/*
 * Opens a URL in a Custom Tab that starts as a new task, or reads a bundled asset into a string.
 * Tab failures are logged and reported as false, while asset read errors propagate to the caller.
 */
package app.internal.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.platform.PlatformAccess
import com.moloco.sdk.internal.MolocoLogger

class AssetAndTabLauncher(private val context: Context, variant: Int) : PlatformAccess {
    /**
     * The marker byte is ignored, and this constructor delegates with variant 0.
     */
    constructor(context: Context, marker: Byte) : this(context, 0)

    fun openCustomTab(uri: String): Boolean = try {
        CustomTabsIntent.Builder().setUrlBarHidingEnabled(true).build().apply {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.launchUrl(context, Uri.parse(uri))
        true
    } catch (ex: Exception) {
        MolocoLogger.error("Xenoss", "tryStartCustomTabs exception", ex)
        false
    }

    /**
     * use closes the reader even when readText throws.
     */
    fun readAsset(fileName: String): String = context.assets.open(fileName).bufferedReader().use { it.readText() }
}
