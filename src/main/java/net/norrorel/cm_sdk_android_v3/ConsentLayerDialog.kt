package net.norrorel.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Dialog for displaying the consent layer to users.
 *
 * @param activity The activity that will host the dialog
 * @param config UI configuration settings (position, style, dimensions)
 * @param webViewContainer Container for the WebView component
 * @param webViewManager Manager for WebView interactions
 */
@Keep
class ConsentLayerDialog(
    private val activity: Activity,
    private val config: ConsentLayerUIConfig,
    private val webViewContainer: WebViewContainer,
    private val webViewManager: WebViewManager,
    private val dialogFactory: DialogFactory = DefaultDialogFactory()
) : DefaultLifecycleObserver {

    private var dialog: Dialog? = null

    /**
     * Displays the consent layer dialog and layers the WebView container.
     */
    fun show() {
        // dismiss() also removes the lifecycle observer, so repeated show() calls keep a single
        // dialog and a single observer registration.
        dismiss() // Close any existing dialog first

        val newDialog = dialogFactory.createDialog(activity)
        val rootView = createRootLayout()

        newDialog.setContentView(rootView)
        newDialog.setCancelable(config.isCancelable)

        // Configure window
        newDialog.window?.apply {
            setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // This runs after the transparent default background, so the configured style replaces
            // it.
            applyBackgroundStyle(this)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the window lays out behind the system bars. The insets listeners
                // below then supply the spacing, but only when respectsSafeArea is set.
                setDecorFitsSystemWindows(false)
            }

            // Determine container height and position based on config
            when (config.position) {
                ConsentLayerUIConfig.Position.HALF_SCREEN_BOTTOM -> {
                    setGravity(Gravity.BOTTOM)
                    setupContainer(rootView, isTop = false)
                }
                ConsentLayerUIConfig.Position.HALF_SCREEN_TOP -> {
                    setGravity(Gravity.TOP)
                    setupContainer(rootView, isTop = true)
                }
                else -> {
                    setGravity(Gravity.CENTER)
                    setupContainer(rootView, isFullScreen = true)
                }
            }
        }

        newDialog.setOnDismissListener {
            Log.d("CMPConsentLayerDialog", "Dialog dismissed")
        }

        // Show dialog after configuration
        newDialog.show()
        // Assigned only after show(), so isShowing and dismiss() always refer to the latest
        // dialog.
        dialog = newDialog

        // Register lifecycle observer for automatic cleanup
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * Dismisses the dialog if it's showing and cleans up resources
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null

        (activity as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }

    /**
     * Returns true if the dialog is currently showing
     */
    val isShowing: Boolean
        get() = dialog?.isShowing ?: false

    /**
     * Closing on activity destroy keeps the dialog from outliving the window it is attached to.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }

    /**
     * Applies the background style based on configuration
     */
    private fun applyBackgroundStyle(window: Window) {
        when (val style = config.backgroundStyle) {
            is DimmedBackgroundStyle -> {
                window.setBackgroundDrawable(
                    ColorDrawable(
                        Color.argb(
                            (style.alpha * 255).toInt(),
                            Color.red(style.color),
                            Color.green(style.color),
                            Color.blue(style.color)
                        )
                    )
                )
            }
            is SolidBackgroundStyle -> {
                window.setBackgroundDrawable(
                    ColorDrawable(style.color)
                )
            }
            is NoBackgroundStyle -> {
                window.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
        }
    }

    /**
     * Creates the root layout for the dialog
     */
    private fun createRootLayout(): ConstraintLayout {
        return ConstraintLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Gives the root a unique id so that child constraints using PARENT_ID resolve against
            // it.
            id = View.generateViewId()
        }
    }

    /**
     * Sets up the container view with the WebView
     */
    private fun setupContainer(rootLayout: ConstraintLayout, isTop: Boolean = false, isFullScreen: Boolean = false) {
        val containerView = webViewContainer.createContainer(activity)

        if (isFullScreen) {
            // For full screen mode, make the container fill the entire screen
            containerView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            // Apply safe area insets if enabled (only for full screen)
            if (config.respectsSafeArea) {
                // In full screen mode the container itself is padded, so its white background
                // stays under the bars while its content avoids them.
                ViewCompat.setOnApplyWindowInsetsListener(containerView, ::onContainerApplyInsets)
            }
        } else {
            // For half screen modes, calculate the height for half the screen
            val screenHeight = activity.resources.displayMetrics.heightPixels
            // The height is half of the display height in pixels at show time, e.g. 2400 gives
            // 1200. It is not recalculated later, for example after rotation.
            val halfScreenHeight = screenHeight / 2

            // Position the container at the appropriate location with half-screen height
            containerView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                halfScreenHeight
            ).apply {
                if (isTop) {
                    // Top position: attach to top of parent
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    // Bottom position: attach to bottom of parent
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // Match parent width (left to right)
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            // Apply safe area insets if enabled (only for top/bottom positions)
            if (config.respectsSafeArea) {
                // In half screen modes the insets pad the root layout rather than the container,
                // so the fixed-height panel is pushed inward from the bars instead of shrinking.
                ViewCompat.setOnApplyWindowInsetsListener(rootLayout, ::onContainerApplyInsetsAlt)
            }
        }

        // Apply background to container
        containerView.background = createContainerBackground(isTop, isFullScreen)
        containerView.elevation = CONTAINER_ELEVATION

        rootLayout.addView(containerView)
    }

    /**
     * Creates the container background with rounded corners
     */
    private fun createContainerBackground(isTop: Boolean = false, isFullScreen: Boolean = false): GradientDrawable {
        return GradientDrawable().apply {
            if (isFullScreen) {
                // For full screen, make all corners rounded
                cornerRadius = config.cornerRadius
            } else {
                // For half screen, only round corners on the side away from screen edge
                if (isTop) {
                    // Top position: round only bottom corners
                    cornerRadii = floatArrayOf(
                        0f, 0f,           // top-left
                        0f, 0f,           // top-right
                        config.cornerRadius, config.cornerRadius,  // bottom-right
                        config.cornerRadius, config.cornerRadius  // bottom-left
                    )
                } else {
                    // Bottom position: round only top corners
                    cornerRadii = floatArrayOf(
                        config.cornerRadius, config.cornerRadius,  // top-left
                        config.cornerRadius, config.cornerRadius,  // top-right
                        0f, 0f,           // bottom-right
                        0f, 0f            // bottom-left
                    )
                }
            }
            setColor(Color.WHITE)
        }
    }

    companion object {
        /**
         * View.elevation is in pixels, so this value is 8 px on every screen density.
         */
        private const val CONTAINER_ELEVATION = 8f

        /**
         * Handles window insets for the container in full screen mode.
         */
        private fun onContainerApplyInsets(
            view: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Use the maximum insets from either system bars or display cutout
            val topInset = maxOf(safeInsets.top, cutoutInsets.top)
            val bottomInset = maxOf(safeInsets.bottom, cutoutInsets.bottom)
            val leftInset = maxOf(safeInsets.left, cutoutInsets.left)
            val rightInset = maxOf(safeInsets.right, cutoutInsets.right)

            view.setPadding(leftInset, topInset, rightInset, bottomInset)

            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }

        /**
         * Handles window insets for the root layout in half screen mode.
         */
        private fun onContainerApplyInsetsAlt(
            view: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Use the maximum insets from either system bars or display cutout
            val topInset = maxOf(safeInsets.top, cutoutInsets.top)
            val bottomInset = maxOf(safeInsets.bottom, cutoutInsets.bottom)
            val leftInset = maxOf(safeInsets.left, cutoutInsets.left)
            val rightInset = maxOf(safeInsets.right, cutoutInsets.right)

            view.setPadding(leftInset, topInset, rightInset, bottomInset)

            return insets
        }
    }
}
