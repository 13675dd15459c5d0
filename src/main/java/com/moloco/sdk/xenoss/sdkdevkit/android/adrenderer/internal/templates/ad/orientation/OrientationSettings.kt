package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation

/**
 * The orientation to use and whether orientation changes are allowed.
 */
internal data class OrientationSettings(
    val orientation: Orientation = Orientation.None,
    val allowOrientationChange: Boolean = true,
)
