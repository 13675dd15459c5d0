/*
 * Gathers device, build, settings and app-signing details on Android and turns them into text,
 * next to a class whose interface methods mostly return fixed answers and whose kind value is
 * chosen by the constructor used. getSystemInfo is the main path: it reads display, battery,
 * orientation, locale, build and settings values, calls getDeviceId for the identifier, and joins
 * everything into one comma-separated line, passing most free-text fields through
 * ReportEncoder.encodeUrl. The other companion functions each return one value on their own: CPU
 * architecture, a user-agent line, app version, certificate digests and enabled non-system
 * accessibility services. The two mutable companion counters are shared static state that only the
 * guard loops in getSystemInfo read and write.
 */
package app.sysinfo

import app.monitor.ReportEncoder
import app.monitor.CertificateUtils
import app.monitor.ExceptionLogger
import components.DependencyContainer
import components.InstanceFactory
import containers.ArrayBuffer
import containers.HashTable
import containers.Slots
import fonts.TypefaceFactory
import fonts.TypefaceWeight
import logging.Logger2
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as CallHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import io.flutter.plugin.common.BinaryMessenger.BinaryReply as ChannelResult
import scheduling.Clock
import timestamps.TimeSource
import timing.TimeConverter

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Pair
import android.view.accessibility.AccessibilityManager

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.UUID

import kotlin.collections.J_2
import kotlin.coroutines.f_2
import kotlin.reflect.KClass

/**
 * Device and app information collectors, plus small shared implementations whose
 * behaviour is selected by [kind].
 */
open class DeviceUtils(@JvmField val kind: Int) :
    f_2, Clock, TypefaceFactory, InstanceFactory, CallHandler, TimeConverter, TimeSource {

    /**
     * Accepts five J_2 arguments, ignores all of them, and produces an instance with kind 26.
     */
    constructor(
        class2ContextualFactory: J_2,
        polyBase2Serializers: J_2,
        polyBase2DefaultSerializerProvider: J_2,
        polyBase2NamedSerializers: J_2,
        polyBase2DefaultDeserializerProvider: J_2
    ) : this(26)

    /**
     * The no-argument form produces kind 9, and nothing created in this body is stored on the
     * instance.
     */
    constructor() : this(9) {
        HashTable(16)
        val emptySlots = Slots.EMPTY
        ArrayBuffer()
    }

    /**
     * Identity conversion that returns the input unchanged, so 1500 gives 1500.
     */
    override fun convertTime(time: Long): Long {
        return time
    }

    /**
     * Wall-clock milliseconds since the Unix epoch, so the value jumps if the device clock is
     * changed.
     */
    override fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Passes the container to the analytics connector registrar and returns whatever it yields,
     * which the signature allows to be null.
     */
    override fun create(container: DependencyContainer): Any? {
        return AnalyticsConnectorRegistrar.zza(container)
    }

    /**
     * Maps a weight and style onto one of the four platform default typefaces; style 1 means
     * italic and any other style value is treated as upright.
     */
    override fun createTypeface(weight: TypefaceWeight, style: Int): Typeface {
        // The regular upright case returns the shared default typeface without going through the
        // style mapping.
        if (style == 0 && weight == TypefaceWeight.REGULAR) {
            return Typeface.DEFAULT
        }
        // Any weight whose numeric value is at or above BOLD's counts as bold, so a heavier weight
        // also ends up as Typeface.BOLD, while every lighter weight is treated as normal.
        val bold = weight.weight >= TypefaceWeight.BOLD.weight
        val italic = style == 1
        val typefaceStyle = if (italic && bold) {
            Typeface.BOLD_ITALIC
        } else if (bold) {
            Typeface.BOLD
        } else if (italic) {
            Typeface.ITALIC
        } else {
            Typeface.NORMAL
        }
        // A non-regular, non-bold weight with style 0 reaches this line with NORMAL, so it gets
        // the same face as the fast path but through defaultFromStyle.
        return Typeface.defaultFromStyle(typefaceStyle)
    }

    /**
     * Open hook with an empty body; registerContextualDefault calls it with an empty type-argument
     * list, so a subclass override is what actually records anything.
     */
    open fun registerContextual(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
        // Nothing is registered here.
    }

    /**
     * Answers every channel call with a null reply. The cast requires the result object to also
     * implement BinaryReply, and any other result type throws ClassCastException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        (result as ChannelResult).reply(null)
    }

    /**
     * Only kind 25 gets a fixed name; every other kind falls back to the default Object
     * representation.
     */
    override fun toString(): String {
        return when (kind) {
            25 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Starts at 5641, which keeps it above the 5640 threshold that both guard loops in
         * getSystemInfo test.
         */
        @JvmField
        var controlSeed = 5641

        /**
         * Starts at 6656, one above the 6655 threshold that gates the first guard loop in
         * getSystemInfo.
         */
        @JvmField
        var controlState = 6656

        /**
         * Process-wide instance with kind 12, created when the companion object is initialised.
         */
        @JvmField
        val SHARED = DeviceUtils(12)

        /**
         * Maps [value] through the piecewise-linear table given by [keys] and
         * [values], keeping the sign of [value].
         */
        @JvmStatic
        fun interpolate(value: Float, keys: FloatArray, values: FloatArray): Float {
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            // Keys must be sorted ascending and values must be at least as long as keys. An exact
            // hit returns the matching value with the sign restored, so keys [1,2,4] with values
            // [10,20,40] and value -2 gives -20.
            val index = Arrays.binarySearch(keys, abs)
            if (index >= 0) {
                return signum * values[index]
            }
            // binarySearch encodes a miss as -(insertion point) - 1, so upper is the first key
            // larger than abs and lower is the key before it; for abs 3 with keys [1,2,4] the
            // search returns -3, which gives upper 2 and lower 1.
            val upper = -(index + 1)
            val lower = upper - 1
            // Beyond the last key the last key/value ratio is extended linearly
            if (lower >= keys.size - 1) {
                // Extrapolation multiplies the signed value, so the sign is kept without using
                // signum: with keys [1,2,4], values [10,20,40] and value 8, the result is 40 / 4 *
                // 8 = 80. An empty keys array reaches this branch and throws on the index -1.
                val lastKey = keys[keys.size - 1]
                val lastValue = values[keys.size - 1]
                // A last key of zero would divide by zero, so the result is 0 instead.
                if (lastKey == 0.0f) {
                    return 0.0f
                }
                return lastValue / lastKey * value
            }
            val lowerKey: Float
            val upperKey: Float
            val lowerValue: Float
            val upperValue: Float
            // Below the first key, the segment runs from the origin (0,0) to the first pair; with
            // a first pair of (1,10), abs 0.5 gives 5.
            if (lower == -1) {
                upperKey = keys[0]
                upperValue = values[0]
                lowerKey = 0.0f
                lowerValue = 0.0f
            } else {
                lowerKey = keys[lower]
                upperKey = keys[upper]
                lowerValue = values[lower]
                upperValue = values[upper]
            }
            // Equal neighbouring keys give a fraction of 0 instead of dividing by zero, and the
            // clamp to [0,1] keeps the result inside the segment. For example, abs 3 between keys
            // 2 and 4 gives 0.5, so (40 - 20) * 0.5 + 20 = 30, which is then multiplied by the
            // sign.
            val fraction = if (lowerKey == upperKey) 0.0f else (abs - lowerKey) / (upperKey - lowerKey)
            return ((upperValue - lowerValue) * Math.max(0.0f, Math.min(1.0f, fraction)) + lowerValue) * signum
        }

        @JvmStatic
        fun registerContextualDefault(collector: DeviceUtils, kClass: KClass<*>) {
            // Goes through the overridable registerContextual rather than doing any work itself,
            // so the runtime type of collector decides what happens.
            collector.registerContextual(kClass, emptyList<Any?>())
        }

        /**
         * Collects screen, battery, locale, build and settings values of the device
         * into one comma-separated report.
         *
         * @return the report, or "-1" when [application] is null
         */
        @JvmStatic
        fun getSystemInfo(application: Application?): String? {
            Logger2.d("SystemInfoListener", "Getting system information")
            if (application == null) {
                return "-1"
            }
            val pm = application.packageManager
            // Height and width are taken in pixels from the application's resources, not from a
            // window.
            val displayMetrics = application.resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val screenWidth = displayMetrics.widthPixels

            // The cast assumes the battery service exists. The capacity property gives the
            // remaining charge as a percentage, and it is paired with the charging flag so the
            // report can write both values next to each other.
            val bm =
                application.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val batteryRemaining = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val charging = bm.isCharging
            val batteryAndPower = Pair<Boolean, Int>(charging, batteryRemaining)

            val o = application.resources.configuration.orientation
            // Guard loops on the static counters; not entered with their initial values
            if (controlState <= 6655) {
                while (true) {
                    val state = controlState
                    val probe = state + 39
                    var skipMix = false
                    if (probe != 69) {
                        if (probe != 226) {
                            if (probe != 234) {
                                continue
                            }
                            controlState = (state * 57) xor 0x119f
                            break
                        }
                        controlState = ((state + state) % 50) shr 104
                        if (controlSeed <= 5640) {
                            skipMix = true
                        }
                    }
                    if (!skipMix) {
                        do {
                            controlState = ((controlState xor 0x1333) + state) shr 111
                        } while (controlSeed > 5640)
                    }
                    while (true) {
                        val seed = controlSeed
                        val seedProbe = seed + 65
                        if (seedProbe != 7) {
                            if (seedProbe != 101) {
                                continue
                            }
                        } else {
                            controlSeed = (seed xor 0x79e) shr 19
                        }
                        controlSeed = (controlSeed % 113) xor 0x1c36
                    }
                }
            }

            // Orientation is coded 1 for portrait, 2 for landscape and -1 for anything else, such
            // as an undefined orientation.
            var orientation = -1
            if (o == Configuration.ORIENTATION_PORTRAIT) { // portrait
                orientation = 1
            } else {
                val x = application.resources.configuration.orientation
                if (x == Configuration.ORIENTATION_LANDSCAPE) { // landscape
                    orientation = 2
                }
            }

            // This is the language code of the default locale only, for example en, without the
            // country part.
            val language = Locale.getDefault().language
            val osVersion = Build.VERSION.RELEASE
            // Auto-rotate is reported as 1 only when the setting reads exactly 1; a missing
            // setting defaults to 0.
            val autoRotateAccelerometer =
                if (Settings.System.getInt(application.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) 1 else 0
            val model = Build.MODEL
            val bootLoaderVersion = Build.BOOTLOADER

            // Declared as var because a failure in the build reads further down resets it to -1.
            var androidVersion =
                Build.VERSION.SDK_INT
            val hardware = Build.HARDWARE
            val bundleId = application.packageName
            // The identifier can be null on newer Android versions, and StringBuilder then writes
            // it as the text null.
            val deviceId: String? =
                getDeviceId(application)

            val configuration = application.resources.configuration
            // Reported as 1 for every keyboard type other than no-keys, including an undefined
            // keyboard type.
            var physicalKeyboard = 0

            if (Configuration.KEYBOARD_NOKEYS != configuration.keyboard) {
                physicalKeyboard = 1
                // Guard loops on the static counters; not entered with their initial values
                if (controlSeed <= 5640) {
                    while (true) {
                        val seed = controlSeed
                        val probe = seed + 39
                        if (probe != 40) {
                            if (probe != 87) {
                                if (probe != 139) {
                                    if (probe != 206) {
                                        continue
                                    }
                                    while (true) {
                                        controlSeed = (controlSeed xor 0x17d2) % 44
                                    }
                                }
                                controlSeed = ((seed xor 0x137f) % 49) xor 0x444
                            }
                            while (true) {
                                controlSeed = controlSeed * 117 % 88
                            }
                        }
                        while (true) {
                            controlSeed = ((controlSeed xor 0xa79) shr 31) % 69
                        }
                    }
                }
            }
            // ADB
            val adbEnabled =
                Settings.Global.getInt(application.contentResolver, Settings.Global.ADB_ENABLED, 0)

            // Each extended build field starts as the placeholder -1, which stays in the report if
            // its read is never reached.
            var modelName: String? = "-1"
            var osMinor: String? = "-1"
            var manufacturer: String? = "-1"
            var productName: String? = "-1"
            var hardwareTags: String? = "-1"
            var hardwareType: String? = "-1"
            var hardwareUser: String? = "-1"
            var hardwareVersion: String? = "-1"
            var boardName: String? = "-1"
            var hardwareBrand: String? = "-1"
            var hardwareId: String? = "-1"
            var hardwareFinger: String? = "-1"
            var hardwareHost: String? = "-1"
            var hardwareBuild: String? = "-1"

            // The first failing read leaves all later values at "-1"
            try {
                modelName = Build.VERSION.CODENAME
                osMinor = Build.VERSION.INCREMENTAL
                try {
                    manufacturer = Build.MANUFACTURER
                    productName = Build.PRODUCT
                    hardwareTags = Build.TAGS
                    hardwareType = Build.TYPE
                    hardwareUser = Build.USER
                    hardwareVersion = Build.DISPLAY
                    boardName = Build.BOARD
                    hardwareBrand = Build.BRAND
                    hardwareId = Build.DEVICE
                    hardwareFinger = Build.FINGERPRINT
                    hardwareHost = Build.HOST
                    hardwareBuild = Build.ID
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
                // Only an exception in the two outer reads resets androidVersion; an exception in
                // the inner block is swallowed without changing it.
                androidVersion = -1
            }

            // Field positions come only from the order of these appends, and the result has 37
            // fields. Several slots are constant -1 placeholders, free-text values pass through
            // ReportEncoder.encodeUrl, and bundleId, deviceId and the numeric fields are appended
            // unencoded.
            val bldr = StringBuilder()
            bldr.append("-1")
            bldr.append(",")
            bldr.append("uaend")
            bldr.append(",")
            bldr.append("-1")
            bldr.append(",")
            bldr.append(screenHeight)
            bldr.append(",")
            bldr.append(screenWidth)
            bldr.append(",")
            // Charging is written as 1 or 0, followed by the raw percentage, so a device charging
            // at 80 percent produces 1,80.
            bldr.append(if (batteryAndPower.first) 1 else 0)
            bldr.append(",")
            bldr.append(batteryAndPower.second)
            bldr.append(",")
            bldr.append(orientation)
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(language))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(osVersion))
            bldr.append(",")
            bldr.append(autoRotateAccelerometer)
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(model))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(bootLoaderVersion))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardware))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl("-1"))
            bldr.append(",")
            bldr.append(bundleId)
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl("-1"))
            bldr.append(",")
            bldr.append("-1")
            bldr.append(",")
            bldr.append(deviceId)
            bldr.append(",")
            bldr.append("-1")
            bldr.append(",")
            bldr.append(physicalKeyboard)
            bldr.append(",")
            bldr.append(adbEnabled)
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(modelName))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(osMinor))
            bldr.append(",")
            // Written as a plain integer: the SDK level, or -1 when the outer build reads failed.
            bldr.append(androidVersion)
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(manufacturer))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(productName))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareTags))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareType))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareUser))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareVersion))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(boardName))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareBrand))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareId))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareFinger))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareHost))
            bldr.append(",")
            bldr.append(ReportEncoder.encodeUrl(hardwareBuild))

            return bldr.toString()
        }

        /**
         * From API 26 onward this returns ANDROID_ID directly, which may be null. Older versions
         * use a random UUID stored in private shared preferences under the key ifv.
         */
        @JvmStatic
        fun getDeviceId(application: Application): String? {
            var ret: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            } else {
                val sharedPrefs =
                    application.getSharedPreferences("com.akamai.botman.preferences", Context.MODE_PRIVATE)
                val obj = sharedPrefs.getString("ifv", "-1")
                // The default -1 marks a missing entry, so the first call generates and saves a
                // UUID. Because commit writes synchronously, the id is stored before it is
                // returned, and every later call reads back the same value.
                if (obj == "-1") {
                    val id = UUID.randomUUID().toString()
                    val editor = sharedPrefs.edit()
                    editor.putString("ifv", id)
                    editor.commit()
                    ret = id
                } else {
                    ret = obj
                }
            }
            return ret
        }

        /**
         * Runs cat /proc/cpuinfo and waits for it to exit before reading its output. It returns
         * the text after "architecture: " on the first line that contains architecture. If no line
         * matches, the loop ends with line set to null, so the function returns null; default-arch
         * is returned only after an exception, which is logged through ExceptionLogger.
         */
        @JvmStatic
        fun getCpuArchitecture(): String? {
            try {
                val process = Runtime.getRuntime().exec("cat /proc/cpuinfo")
                process.waitFor()
                val bufferedReader = BufferedReader(InputStreamReader(process.getInputStream()))
                var line: String? = ""
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    if (line!!.contains("architecture")) {
                        // Trailing empty pieces are dropped, so a matching line with nothing after
                        // the separator, or with no separator at all, makes abi[1] throw. That
                        // exception leads to default-arch.
                        val abi = line!!.split("architecture: ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        return abi[1]
                    }
                }
                return line
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return "default-arch"
        }

        @JvmStatic
        fun getUserAgent(): String {
            val sb = StringBuilder()
            sb.append("Akamai BAPSDK/4.2.1".trimIndent())
            sb.append(" (Android; ")
            sb.append(Build.VERSION.RELEASE)
            sb.append("; ")
            sb.append(Build.MANUFACTURER)
            sb.append("; ")
            sb.append(Build.MODEL)
            sb.append("; ")
            sb.append(Locale.getDefault().language)
            sb.append(")")
            return sb.toString()
        }

        @JvmStatic
        fun getAppVersion(application: Application): String? {
            val pInfo: PackageInfo
            var version = "-1"
            try {
                pInfo = application.packageManager
                    .getPackageInfo(application.packageName, 0)

                version = pInfo.versionName + " " + pInfo.versionCode
            } catch (e: NameNotFoundException) {
            }
            Logger2.d("SystemInfoListener", "appVersion $version")
            return version
        }

        @JvmStatic
        fun getSigningCertificateHashes(application: Application): String {
            var sigs: MutableList<String?> = ArrayList()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                        application.packageManager.getPackageInfo(
                            application
                                .packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES
                        )
                    val signingInfo = packageInfo.signingInfo
                    val hasMultipleSigners = signingInfo.hasMultipleSigners()
                    if (hasMultipleSigners) {
                        for (sig in signingInfo.apkContentsSigners) {
                            val sa = CertificateUtils.digestOf(sig)
                            sigs.add(sa)
                        }
                    } else {
                        for (sig in signingInfo.signingCertificateHistory) {
                            val sa = CertificateUtils.digestOf(sig)
                            sigs.add(sa)
                        }
                    }
                } else {
                    @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                        application.packageManager.getPackageInfo(
                            application
                                .packageName,
                            PackageManager.GET_SIGNATURES
                        )
                    for (sig in packageInfo.signatures) {
                        val sa = CertificateUtils.digestOf(sig)
                        sigs.add(sa)
                    }
                }
            } catch (nnfe: NameNotFoundException) {
                // Replacing the list throws away digests collected before the failure, so the
                // result is an empty string rather than a partial list.
                sigs = ArrayList()
            } catch (nsae: NoSuchAlgorithmException) {
                sigs = ArrayList()
            }
            return TextUtils.join("+", sigs)
        }

        @JvmStatic
        fun getEnabledAccessibilityServices(application: Application): String {
            val mgr =
                application.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                    ?: return "-1"

            val enabledServices: MutableList<AccessibilityServiceInfo> =
                mgr.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            val enabledServicesIdentifier: MutableList<String?> =
                ArrayList<String?>()

            for (enabledService in enabledServices) {
                val enabledServiceInfo = enabledService.resolveInfo.serviceInfo
                val enabledPackage = enabledServiceInfo.applicationInfo

                val FLAG_SYSTEM = 1
                val FLAG_MASK_ALL_POSSIBLE_SYSTEM = 128
                // Skip services that belong to system apps
                if ((enabledPackage.flags and FLAG_SYSTEM) == 0 && ((enabledPackage.flags and FLAG_MASK_ALL_POSSIBLE_SYSTEM) == 0)) {
                    enabledServicesIdentifier.add(enabledServiceInfo.packageName + "/" + enabledServiceInfo.name)
                }
            }
            // Join the list item with ","
            return TextUtils.join(",", enabledServicesIdentifier)
        }
    }
}
