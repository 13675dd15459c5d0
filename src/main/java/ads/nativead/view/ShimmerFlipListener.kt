/*
 * One animator listener class drives two CTA animations, chosen by the constructor used: mode 1
 * flips a view between front and back faces, and mode 0 runs shimmer passes over a list of
 * ShimmerTargets. Several fields take a different type in each mode, and the casts in the
 * callbacks depend on mode matching the constructor. Each listener works on Ref holders (flags,
 * counters, the next-runnable slot) that it shares with the code that created it. After an
 * animation ends, the listener either posts the runnable stored in nextRunnableRef after delayMs
 * or stops the cycle and removes its detach listener.
 */
package ads.nativead.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J_2
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ShimmerFlipListener : AnimatorListenerAdapter {
    /**
     * 0 selects the shimmer behaviour and 1 the flip behaviour; only the constructors set it.
     */
    val mode: Int
    val cancelled: Ref.BooleanRef
    val toggled: Ref.BooleanRef
    val target: Any
    /**
     * In flip mode this counts completed flips; in shimmer mode it counts pending target
     * animations in the current pass.
     */
    val counter: Ref.IntRef
    val maxCount: Int
    val handler: Handler
    val nextRunnableRef: Ref.ObjectRef<out Any?>
    val delayMs: Long
    /**
     * The front face view in flip mode; the shared cycle counter (a Ref.IntRef) in shimmer mode.
     */
    val frontViewOrCycles: Any
    /**
     * The back face view in flip mode; the ArrayList of ShimmerTargets in shimmer mode.
     */
    val backViewOrTargets: Any
    /**
     * The flip reference that is cleared on stop in flip mode; the Animator list passed to C_2.o
     * in shimmer mode.
     */
    val flipRefOrEndItems: Serializable
    val detachListener: View.OnAttachStateChangeListener

    // Flip mode: rotates a view between its front and back faces
    constructor(
        maxCount: Int,
        delayMs: Long,
        handler: Handler,
        rotatingView: View,
        frontView: View,
        backView: View,
        detachListener: FlipDetachListener,
        cancelled: Ref.BooleanRef,
        toggled: Ref.BooleanRef,
        counter: Ref.IntRef,
        nextRunnableRef: Ref.ObjectRef<out Any?>,
        flipRef: Ref.ObjectRef<out Any?>
    ) : super() {
        mode = 1
        this.cancelled = cancelled
        this.toggled = toggled
        target = rotatingView
        this.counter = counter
        this.maxCount = maxCount
        this.handler = handler
        this.nextRunnableRef = nextRunnableRef
        this.delayMs = delayMs
        frontViewOrCycles = frontView
        backViewOrTargets = backView
        flipRefOrEndItems = flipRef
        this.detachListener = detachListener
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> {
                (target as ShimmerTarget).shimmerView.visibility = View.INVISIBLE
            }
            else -> {
                // A cancel after the cycle has stopped is ignored. Otherwise the view snaps to the
                // face that toggled marks as current, so an interrupted rotation does not stay
                // half-turned.
                if (!cancelled.element) {
                    val rotation = if (toggled.element) 180f else 0f
                    (target as View).rotationY = rotation
                    val backView = backViewOrTargets as View
                    val frontView = frontViewOrCycles as View
                    if (toggled.element) {
                        frontView.alpha = 0f
                        backView.alpha = 1f
                    } else {
                        J_2.f(frontView, backView)
                    }
                }
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                (target as ShimmerTarget).shimmerView.visibility = View.INVISIBLE
                // Each target's animation decrements the shared pending count, so only the end
                // that brings it to zero or below finishes the pass.
                val remaining = --counter.element
                if (!cancelled.element && remaining <= 0) {
                    val cycles = ++(frontViewOrCycles as Ref.IntRef).element
                    @Suppress("UNCHECKED_CAST")
                    val targets = backViewOrTargets as ArrayList<ShimmerTarget>
                    // Cycles are counted once per pass. With maxCount 3, passes 1 and 2 reschedule
                    // and pass 3 stops. A detached CTA also stops the cycle early.
                    if (cycles < maxCount && targets.all { it.ctaView.isAttachedToWindow }) {
                        val next = nextRunnableRef.element
                            ?: throw UninitializedPropertyAccessException("lateinit property runShimmer has not been initialized")
                        // nextRunnableRef must be filled before any pass ends; an empty ref
                        // throws.
                        handler.postDelayed(next as Runnable, delayMs)
                        return
                    }
                    @Suppress("UNCHECKED_CAST")
                    C_2.o(cancelled, handler, flipRefOrEndItems as ArrayList<Animator>, targets, !toggled.element)
                    for (t in targets) {
                        t.ctaView.removeOnAttachStateChangeListener(detachListener)
                    }
                }
            }
            else -> {
                if (!cancelled.element) {
                    val wasToggled = toggled.element
                    // Toggles before counting, so the flag always names the face now showing.
                    toggled.element = !wasToggled
                    val backView = backViewOrTargets as View
                    val frontView = frontViewOrCycles as View
                    val rotatingView = target as View
                    if (!wasToggled) {
                        rotatingView.rotationY = 180f
                        frontView.alpha = 0f
                        backView.alpha = 1f
                    } else {
                        rotatingView.rotationY = 0f
                        J_2.f(frontView, backView)
                    }
                    val flips = ++counter.element
                    // Rescheduling continues while flips stay under maxCount; with maxCount 4, the
                    // fourth end stops the cycle.
                    if (flips < maxCount && rotatingView.isAttachedToWindow) {
                        val next = nextRunnableRef.element
                            ?: throw UninitializedPropertyAccessException("lateinit property flip has not been initialized")
                        handler.postDelayed(next as Runnable, delayMs)
                    } else {
                        cancelled.element = true
                        // This clears every pending callback on this handler, not just the next
                        // flip.
                        handler.removeCallbacksAndMessages(null)
                        @Suppress("UNCHECKED_CAST")
                        (flipRefOrEndItems as Ref.ObjectRef<Any?>).element = null
                        rotatingView.removeOnAttachStateChangeListener(detachListener)
                    }
                }
            }
        }
    }

    // Shimmer mode: hides the shimmer of one target and schedules the next pass
    constructor(
        shimmerTarget: ShimmerTarget,
        pending: Ref.IntRef,
        cancelled: Ref.BooleanRef,
        cycles: Ref.IntRef,
        maxCount: Int,
        targets: ArrayList<ShimmerTarget>,
        handler: Handler,
        nextRunnableRef: Ref.ObjectRef<out Any?>,
        delayMs: Long,
        toggled: Ref.BooleanRef,
        endItems: ArrayList<Animator>,
        detachListener: ShakeDetachListener
    ) : super() {
        mode = 0
        target = shimmerTarget
        counter = pending
        this.cancelled = cancelled
        frontViewOrCycles = cycles
        this.maxCount = maxCount
        backViewOrTargets = targets
        this.handler = handler
        this.nextRunnableRef = nextRunnableRef
        this.delayMs = delayMs
        this.toggled = toggled
        flipRefOrEndItems = endItems
        this.detachListener = detachListener
    }
}
