package topicsloader

import android.adservices.topics.TopicsManager
import android.content.Context
import topicsapi.PlatformTopicsManager

/**
 * Loads the topics API of the adservices extension library on Android S; variant 1 serves module
 * version 11 and later, variant 2 versions 9 and 10. A device without the library throws
 * NoClassDefFoundError, which the caller handles.
 */
class TopicsManagerLoader(private val context: Context, private val variant: Int) {
    fun invoke(context: Context): Any? = PlatformTopicsManager(TopicsManager.get(context), if (variant == 1) 4 else 3)
}
