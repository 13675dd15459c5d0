package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.r_2
import coroutines.CoroutineBuilders
import dispatchers.MainDispatcherHolder
import sdkversions.ModuleVersions
import sdkversions.SdkExtensions
import topicsapi.ComposeViewBase
import topicsapi.PlatformTopicsManager
import topicsapi.TopicsBackend
import topicsloader.TopicsManagerLoader

/**
 * The class [TopicsProvider] is responsible for fetching the user topics through
 * the [android.adservices.topics.TopicsManager] API. It uses an available API
 * implementation given to it during object creation.
 *
 * @property mTopicsManager The available API implementation
 * @constructor Creates a new [TopicsProvider] that fetches the topics with the
 * given [TopicsBackend].
 */
class TopicsProvider(val mTopicsManager: TopicsBackend) {
    /**
     * Fetches the topics with the current API implementation, started on the
     * main dispatcher.
     *
     * @param request The [ComposeViewBase] request object that will be passed
     * to the API implementation
     * @return a future completing with the topics result
     */
    fun fetchTopics(
        request: ComposeViewBase
    ) = r_2.j(
        CoroutineBuilders.launchAsync(CoroutineBuilders.scopeOf(MainDispatcherHolder.dispatcher)) {
            // getTopics runs inside the coroutine started on the main dispatcher, not on the
            // caller's thread; fetchTopics returns what r_2.j makes of that launch.
            mTopicsManager.getTopics(request)
        }
    )

    companion object {
        /**
         * Creates a new [TopicsProvider] using the API implementation that matches
         * the installed SDK extension or module version.
         *
         * @param context The application context to receive the appropriate
         * reference to the API implementation
         * @return An instance of [TopicsProvider] or null if there's no
         * available API implementation
         */
        @JvmStatic
        fun fromContext(context: Context): TopicsProvider? {
            // Branches are tried from the highest SDK extension level down, and the first match
            // wins, so an extension of 11 or more always takes the first branch. Each branch
            // passes a different second argument: 2 for extension 11+, 4 for 5 to 10, and 3 for
            // exactly 4.
            val manager: TopicsBackend? = if (Build.VERSION.SDK_INT >= 33 &&
                SdkExtensions.version() >= 11
            ) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                PlatformTopicsManager(topicsManager, 2)
            } else if (Build.VERSION.SDK_INT >= 33 &&
                SdkExtensions.version() >= 5
            ) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                PlatformTopicsManager(topicsManager, 4)
            } else if (Build.VERSION.SDK_INT >= 33 &&
                SdkExtensions.version() == 4
            ) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                PlatformTopicsManager(topicsManager, 3)
            } else if ((
                Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                ) &&
                (
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                    ) {
                        // The inner check repeats the outer one, so ModuleVersions.version() is
                        // read only on S or S_V2. Any other level yields 0, which fails the >= 11
                        // test.
                        ModuleVersions.version()
                    } else {
                        0
                    }
                    ) >= 11
            ) {
                // Module version 11 or more uses loader variant 1. Versions 9 and 10 reach the
                // next branch and use variant 2.
                val loader = TopicsManagerLoader(context, 1)
                // A missing adservices library shows up as NoClassDefFoundError. It is logged and
                // turned into null, so fromContext returns null instead of throwing.
                val loaded: Any? = try {
                    loader.invoke(context)
                } catch (e: NoClassDefFoundError) {
                    Log.d(
                        "TopicsManager",
                        "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                            (
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                                    Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                                ) {
                                    ModuleVersions.version()
                                } else {
                                    0
                                }
                                )
                    )
                    null
                }
                // A null result casts to null; a non-null object that is not a TopicsBackend
                // throws ClassCastException here.
                loaded as TopicsBackend?
            } else if ((
                Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                ) &&
                (
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                    ) {
                        ModuleVersions.version()
                    } else {
                        0
                    }
                    ) >= 9
            ) {
                val loader = TopicsManagerLoader(context, 2)
                val loaded: Any? = try {
                    loader.invoke(context)
                } catch (e: NoClassDefFoundError) {
                    Log.d(
                        "TopicsManager",
                        "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                            (
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                                    Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                                ) {
                                    ModuleVersions.version()
                                } else {
                                    0
                                }
                                )
                    )
                    null
                }
                loaded as TopicsBackend?
            } else {
                // Levels above S_V2 with an extension below 4, and all other levels below 33, get
                // no implementation.
                null
            }
            // A null manager yields a null provider, never a provider wrapping null.
            return manager?.let { TopicsProvider(it) }
        }
    }
}
