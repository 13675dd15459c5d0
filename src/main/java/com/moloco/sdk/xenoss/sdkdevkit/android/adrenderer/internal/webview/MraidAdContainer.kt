/*
 * Compose screens that show an ad web view full screen on a black backdrop. The two
 * Activity-scoped screens build their view through WebViewAdRenderer.render inside AndroidView.
 * Each hands render the same canClose flow that its close overlay reads before calling onClose, so
 * both sides share one closing gate. The MRAID screen also collects the view model's state,
 * crossfades the web view on it and passes it to AdContainerLayout. A private helper stacks a web
 * view, an optional countdown flip control and a privacy button in one Box.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.webkit.WebView
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdContainerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdWebViewContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CloseButtonOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ConfigureActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.FlipController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.privacyButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdCountdownState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MraidAdViewModel
import kotlinx.coroutines.flow.MutableStateFlow

val SkipButtonSize = 12.dp

@Composable
internal fun Activity.WebViewAdContainer(
    webView: WebView,
    closeDelaySeconds: Int,
    onButtonRendered: (Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: WebViewAdRenderer,
    closeButton: G3.a_2?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    // Box draws its children in order, so the close overlay and activity setup come after the web
    // view and the overlay sits above it.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Closing is allowed right away only when there is no close delay
        val canClose = remember(closeDelaySeconds) { MutableStateFlow(closeDelaySeconds == 0) }

        // The factory runs when the AndroidView is created, so render gets the delay, the shared
        // flag and the callbacks as they are at that moment.
        AndroidView(
            factory = {
                adWebViewRenderer.render(
                    webView,
                    closeDelaySeconds,
                    canClose,
                    onButtonRendered,
                    onCloseOrSkipButtonShown,
                    closeButton,
                    onClose,
                )
            },
        )

        // A tap calls onClose only while canClose holds true. With a delay of 5 the flag starts
        // false and the tap does nothing until something sets it. With a delay of 0 the flag
        // starts true and the tap closes at once.
        CloseButtonOverlay(
            false,
            {
                if (canClose.value) onClose()
            },
        )
        ConfigureActivity(this@WebViewAdContainer)
    }
}

@Composable
internal fun Activity.MraidAdContainerScreen(
    adViewModel: MraidAdViewModel,
    webView: MraidWebView,
    closeDelaySeconds: Int,
    onButtonRendered: (Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: WebViewAdRenderer,
    closeButton: G3.a_2?,
    countdownButton: wb.b_2?,
    content: Y.h_2?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MraidAdContainerScreen")
    ) {
        // Closing is allowed right away only when there is no close delay
        val canClose = remember(closeDelaySeconds) { MutableStateFlow(closeDelaySeconds == 0) }
        // Collecting the state recomposes this screen on each emission. Both the Crossfade and
        // AdContainerLayout read this one value.
        val state = adViewModel.state.collectAsState()

        // The web view content is keyed on the view model state, so a state change animates
        // between the content for the old and the new state.
        Crossfade(state.value) {
            AndroidView(
                factory = {
                    adWebViewRenderer.render(
                        webView,
                        closeDelaySeconds,
                        canClose,
                        onButtonRendered,
                        onCloseOrSkipButtonShown,
                        closeButton,
                        onClose,
                    )
                },
            )
        }

        // AdContainerLayout is placed after the web view and before the close overlay, so it draws
        // between them.
        AdContainerLayout(adViewModel, state.value, content, countdownButton)

        CloseButtonOverlay(
            false,
            {
                if (canClose.value) onClose()
            },
        )
        ConfigureActivity(this@MraidAdContainerScreen)
    }
}

@Composable
private fun AdContainerWithPrivacy(
    webView: WebView,
    countdownSeconds: Int,
    isToggled: MutableState<Boolean>,
    onButtonRendered: (Boolean) -> Unit,
    onSkip: () -> Unit,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    countdownButton: wb.b_2?,
    webViewOptions: WebViewOptions,
    privacyButtonPadding: Dp,
    closeOnlyForRewarded: Boolean,
    buttonEvents: Jb.k_2,
) {
    // The caller's modifier is extended, not replaced, and backgroundColor fills behind the web
    // view.
    Box(modifier = modifier.fillMaxSize().background(backgroundColor)) {
        AdWebViewContent(webView, Modifier.fillMaxSize(), webViewOptions)

        // Without a countdown button neither the countdown state nor the flip control is created.
        // Only the web view and the privacy button appear.
        if (countdownButton != null) {
            // A negative countdown is treated as no countdown
            val countdownState = remember(countdownSeconds) {
                // Examples of the clamp: a value of -3 becomes 0, and a value of 5 stays 5. The
                // state is rebuilt only when countdownSeconds changes.
                AdCountdownState(ib.B_2(if (countdownSeconds < 0) 0 else countdownSeconds))
            }
            FlipController(
                countdownState,
                isToggled.value,
                {
                    // The shared toggle is flipped before onToggle runs, so onToggle sees the new
                    // value.
                    isToggled.value = !isToggled.value
                    onToggle()
                },
                onSkip,
                onButtonRendered,
                countdownButton,
                closeOnlyForRewarded,
                buttonEvents,
            )
        }

        // Privacy button anchored to the bottom start corner
        val privacy = privacyButton(
            Modifier
                .align(Alignment.BottomStart)
                .padding(privacyButtonPadding)
        )
        // The privacy button is composed last, so it draws above the web view and the flip
        // control. It reports through the same onButtonRendered callback as they do.
        privacy(onButtonRendered)
    }
}
