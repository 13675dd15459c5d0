package app.browser;

import net.norrorel.cm_sdk_android_v3.WebViewContainer;

/** An in-app browser: the links it follows load in its own WebView. */
public final class BrowserHost {
    public final WebViewContainer container;

    public BrowserHost(WebViewContainer container) {
        this.container = container;
    }
}
