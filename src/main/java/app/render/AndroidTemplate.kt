/*
 * Engine factory singleton. create builds an EngineConfig, presets hooks 0 and 1, lets the
 * caller's block adjust it and wraps the result in an AndroidEngine; every AndroidTemplate
 * reference compares equal.
 */
package app.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.a_2
import engine.ClientEngine
import engine.EngineFactory

object AndroidTemplate : EngineFactory {

    override fun create(block: a_2): ClientEngine {
        val config = EngineConfig()
        config.primaryHook = ConfigHook(0)
        config.secondaryHook = ConfigHook(1)
        block.invoke(config)
        return AndroidEngine(config)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidTemplate) return false
        return true
    }

    override fun hashCode(): Int = 885084173

    override fun toString(): String = "Android"
}
