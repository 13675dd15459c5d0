package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

/** The colour behind the consent layer, at the given opacity. */
@Keep
class DimmedBackgroundStyle(val color: Int, val alpha: Float) : ConsentLayerUIConfig.BackgroundStyle()

/** A solid colour behind the consent layer. */
@Keep
class SolidBackgroundStyle(val color: Int) : ConsentLayerUIConfig.BackgroundStyle()

/** Nothing behind the consent layer. */
@Keep
object NoBackgroundStyle : ConsentLayerUIConfig.BackgroundStyle()
