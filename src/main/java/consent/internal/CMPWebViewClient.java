/*
 * WebViewClient shared by two kinds of owner, where kind decides both how target is cast and which
 * callbacks do custom work. For kind 0 it logs page starts and finishes, and injects script once a
 * page finishes. Also for kind 0, it reports load errors to the manager's delegate and lets the
 * delegate's link callback decide string-based URL loads. For kind 1 it only intercepts
 * request-based URL loads, sending them to the host's own web view. Every other combination of
 * kind and callback falls back to the default WebViewClient behaviour.
 */
package consent.internal;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.BrowserHost;

import net.norrorel.cm_sdk_android_v3.OnClickLinkCallback;
import net.norrorel.cm_sdk_android_v3.WebViewManager;
import net.norrorel.cm_sdk_android_v3.WebViewManagerDelegate;

// kind 0 serves a WebViewManager, kind 1 a BrowserHost.
public final class CMPWebViewClient extends WebViewClient {
    /**
     * target must be a WebViewManager when kind is 0 and a BrowserHost when kind is 1. Otherwise
     * the casts below throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CMPWebViewClient(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        switch (this.kind) {
            case 0: {
                // Script is injected after every finished page, so each navigation gets it again.
                Log.d("CMPWebViewManager", "Page finished loading: " + s);
                ((WebViewManager) this.target).injectJavaScript();
                return;
            }
            default:
                super.onPageFinished(webView, s);
                return;
        }
    }

    @Override
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        switch (this.kind) {
            case 0: {
                Log.d("CMPWebViewManager", "Page started loading: " + s);
                return;
            }
            default:
                super.onPageStarted(webView, s, bitmap);
                return;
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError e) {
        switch (this.kind) {
            case 0: {
                StringBuilder builder = new StringBuilder("Error loading page: ");
                CharSequence sequence = null;
                // A null error is handled: the text null follows the prefix instead of a
                // description.
                Log.e("WebViewManager",
                        builder.append(e != null ? (Object) e.getDescription() : (Object) null).toString());
                // The same text goes to the delegate only when one is set, and the default handler
                // is not called for kind 0.
                WebViewManagerDelegate delegate = ((WebViewManager) this.target).getDelegate();
                if (delegate != null) {
                    delegate.didReceiveError(new StringBuilder("Error loading page: ")
                            .append(e != null ? (Object) e.getDescription() : (Object) sequence).toString());
                }
                return;
            }
            default:
                super.onReceivedError(webView, request, e);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
        switch (this.kind) {
            // Loads the requested URL in the host container's web view and returns true, so the
            // web view that raised the callback does not continue the navigation itself.
            case 1:
                ((BrowserHost) this.target).container.webView.loadUrl(request.getUrl().toString());
                return true;
            default:
                return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        switch (this.kind) {
            case 0: {
                WebViewManager manager = (WebViewManager) this.target;
                boolean handled = false;
                // A null URL, a missing delegate or a missing link callback all leave handled
                // false, so the WebView loads the URL normally.
                if (s != null) {
                    try {
                        WebViewManagerDelegate delegate = manager.getDelegate();
                        if (delegate != null) {
                            OnClickLinkCallback onClickLinkCallback = delegate.getOnClickLinkCallback();
                            if (onClickLinkCallback != null) {
                                // The callback's answer is returned as is: true stops the WebView
                                // loading the URL, and false lets it proceed.
                                handled = onClickLinkCallback.onClickLink(s);
                            }
                        }
                    } catch (Exception e) {
                        // An exception from the link callback is reported to the delegate, with
                        // the text null if it has no message. The URL is then treated as not
                        // handled.
                        WebViewManagerDelegate delegate = manager.getDelegate();
                        if (delegate != null) {
                            delegate.didReceiveError("Error handling URL: " + e.getMessage());
                        }
                    }
                }
                return handled;
            }
            default:
                return super.shouldOverrideUrlLoading(webView, s);
        }
    }
}
