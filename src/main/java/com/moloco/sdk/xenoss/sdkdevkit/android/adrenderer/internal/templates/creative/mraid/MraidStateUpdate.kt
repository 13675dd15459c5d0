package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import state.SensorSample

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProperties
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidViewState

/**
 * Captures the visibility and properties so that update can publish them later from a coroutine.
 */
internal class MraidStateUpdate(val state: SensorSample, val visible: Boolean, val mraid: MraidProperties) {

    // Publishes a new view state built from visible and mraid to the state's flow.
    suspend fun update() {
        // emit is a suspending call, so update has to run inside a coroutine.
        state.stateFlow.emit(MraidViewState(visible, mraid))
    }
}
