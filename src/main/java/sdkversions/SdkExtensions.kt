package sdkversions

import android.os.Build

object SdkExtensions {
    /** The AdServices extension level, or 0 where the platform has none. */
    @JvmStatic
    fun version(): Int = if (Build.VERSION.SDK_INT >= 30) {
        try {
            android.os.ext.SdkExtensions.getExtensionVersion(1000000)
        } catch (e: IllegalArgumentException) {
            0
        }
    } else 0
}
