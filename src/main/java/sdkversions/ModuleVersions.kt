package sdkversions

import android.os.Build

object ModuleVersions {
    /** The extension level of Android S, where the adservices module ships as a library. */
    @JvmStatic
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= 31) android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) else 0
}
