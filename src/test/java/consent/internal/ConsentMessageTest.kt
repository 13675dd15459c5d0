package consent.internal

import android.os.Looper
import net.norrorel.cm_sdk_android_v3.CMPConsentModel
import net.norrorel.cm_sdk_android_v3.CMPUserPreferencesServiceImpl
import net.norrorel.cm_sdk_android_v3.OnClickLinkCallback
import net.norrorel.cm_sdk_android_v3.WebViewManager
import net.norrorel.cm_sdk_android_v3.WebViewManagerDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentMessageTest {
    private val heard = mutableListOf<String>()
    private val delegate = object : WebViewManagerDelegate {
        override val onClickLinkCallback: OnClickLinkCallback? = null
        override fun didReceiveError(error: String) {
            heard += "error:$error"
        }

        override fun didReceiveConsent(consent: String, model: CMPConsentModel) {
            heard += "consent:${model.cmpString}"
        }

        override fun didShowConsentLayer() {
            heard += "open"
        }
    }
    private val store = CMPUserPreferencesServiceImpl(RuntimeEnvironment.getApplication())
    private val manager = WebViewManager(store, delegate)
    private val completions = mutableListOf<Result<Unit>>()

    private fun post(type: String, message: String) {
        manager.completionHandler = { completions += it }
        WebViewBridge(manager).postMessage(type, message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aConsentFromThePageIsSavedAndCompletesTheUseCase() {
        val consent = """{"cmpString":"CQ1","metadata":[{"name":"level","type":"int","value":2}],"extra":1}"""
        post("open", "")
        post("consent", consent)
        assertEquals(listOf("open", "consent:CQ1"), heard)
        assertEquals(Pair(consent, "CQ1"), store.getConsentData())
        assertEquals(2, store.getMetadataValue("level"))
        assertTrue(completions.single().isSuccess)

        store.resetConsentManagementData()
        assertEquals(Pair(null, null), store.getConsentData())
    }

    @Test
    fun errorsAndBadConsentsFailTheUseCaseAndUnknownTypesAreIgnored() {
        post("error", "page failed")
        assertEquals("page failed", completions.single().exceptionOrNull()?.message)
        post("consent", "not json")
        assertTrue(completions[1].isFailure)
        post("dance", "")
        assertEquals(2, completions.size)
        assertEquals("error:page failed", heard[0])
        assertTrue(heard[1].startsWith("error:Invalid consent"))
        assertEquals(Pair(null, null), store.getConsentData())
    }
}
