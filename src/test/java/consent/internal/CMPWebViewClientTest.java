package consent.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.browser.BrowserHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.norrorel.cm_sdk_android_v3.CMPConsentModel;
import net.norrorel.cm_sdk_android_v3.CMPUserPreferencesServiceImpl;
import net.norrorel.cm_sdk_android_v3.OnClickLinkCallback;
import net.norrorel.cm_sdk_android_v3.WebViewContainer;
import net.norrorel.cm_sdk_android_v3.WebViewManager;
import net.norrorel.cm_sdk_android_v3.WebViewManagerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMPWebViewClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();

    private WebViewManagerDelegate delegate(OnClickLinkCallback links) {
        return new WebViewManagerDelegate() {
            public OnClickLinkCallback getOnClickLinkCallback() {
                return links;
            }

            public void didReceiveError(String error) {
                errors.add(error);
            }

            public void didReceiveConsent(String consent, CMPConsentModel model) {
            }

            public void didShowConsentLayer() {
            }
        };
    }

    @Test
    public void theConsentPageGetsTheBridgeAndItsScriptOnEveryLoad() {
        WebView webView = new WebView(app);
        WebViewManager manager = new WebViewManager(new CMPUserPreferencesServiceImpl(app), delegate(url -> url.startsWith("https://policy")));
        manager.attach(webView);
        assertTrue(shadowOf(webView).getJavascriptInterface(WebViewManager.BRIDGE_NAME) instanceof WebViewBridge);
        CMPWebViewClient client = (CMPWebViewClient) shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "https://consent.example/layer");
        assertEquals(WebViewManager.BRIDGE_SCRIPT, shadowOf(webView).getLastEvaluatedJavascript());

        // The delegate's link callback decides which links the app handles.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://policy.example"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://other.example"));
        client.onReceivedError(webView, null, null);
        assertEquals(List.of("Error loading page: null"), errors);
    }

    @Test
    public void aThrowingLinkCallbackIsReportedAndTheLinkLoads() {
        WebView webView = new WebView(app);
        WebViewManager manager = new WebViewManager(new CMPUserPreferencesServiceImpl(app), delegate(url -> {
            throw new IllegalStateException("no");
        }));
        assertFalse(new CMPWebViewClient(manager, 0).shouldOverrideUrlLoading(webView, "https://x.example"));
        assertEquals(List.of("Error handling URL: no"), errors);
    }

    @Test
    public void theBrowserLoadsEveryLinkInItsOwnWebView() {
        WebView browser = new WebView(app);
        CMPWebViewClient client = new CMPWebViewClient(new BrowserHost(new WebViewContainer(browser)), 1);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://vendor.example/privacy");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
        assertTrue(client.shouldOverrideUrlLoading(new WebView(app), request));
        assertEquals("https://vendor.example/privacy", shadowOf(browser).getLastLoadedUrl());
    }
}
