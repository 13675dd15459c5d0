/*
 * Chrome client that marks every page console message as handled by returning true.
 */
package app.monitor;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class EmptyWebChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
