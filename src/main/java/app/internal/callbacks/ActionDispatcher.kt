/*
 * Turns a receiver and an index into one callable action: invoke casts the receiver to the type
 * its index expects, so a receiver paired with the wrong index fails with ClassCastException.
 * Indices 0 to 20 each have a branch. Any other index, negative ones included, takes the focus
 * branch. That branch walks the traversal's pending focus targets and focus event nodes and sends
 * each event node a state. It refreshes focus if needed, then empties both sets and resets the
 * scheduled flag. Only index 0 hands a value back; every other index returns Unit.
 */
package app.internal.callbacks

import capture.ContentCaptureHandle
import capture.ContentCaptureHelper
import capture.ContentCaptureSetup
import layout.LayoutNodeRef
import layout.LayoutNodeUtils
import layout.LayoutNodeHolder
import modifier.NodeBase
import focus.FocusEventNode
import focus.FocusState
import focus.FocusTargetNode
import focus.FocusTraversal
import errors.UnexpectedPlaylistItemException
import checks.Assertions
import coroutines.CoroutineLaunchers
import invariants.InvariantChecks
import com.moloco.sdk.internal.MolocoLogger
import app.receiver.ExoPlayerBuilder
import app.receiver.ExoPlayerInstance
import android.opengl.GLSurfaceView
import android.os.Build
import android.view.View

/** Runs one of 21 no-argument actions on [receiver], chosen by [caseIndex]. */
class ActionDispatcher(
    private val receiver: Any,
    private val caseIndex: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> { val view = receiver as View
                // On API 30 and up, the view is prepared before its session is read. Below API 29
                // no session is fetched, so this branch returns null there.
                if (Build.VERSION.SDK_INT >= 30) { ContentCaptureSetup.prepare(view) }
                val session = if (Build.VERSION.SDK_INT >= 29) ContentCaptureHelper.getContentCaptureSession(view) else null
                // A null session gives null rather than a handle; this is the only branch whose
                // own result leaves invoke.
                return if (session != null) ContentCaptureHandle(session, view) else null
            }
            1 -> (receiver as com.moloco.sdk.internal.publisher.nativead.c_2).handleGeneralAdClick()
            2 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o).g.updateState(null, false)
            3 -> { val holder = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.I_2
                holder.j.updateState(null, true); holder.h.updateState(null, false)
            }
            4 -> { val controller = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.s_2
                // The coroutine goes to controller.b with a q_2 built from the controller and
                // SkipOrClose. The call on d that follows is skipped when d is null.
                CoroutineLaunchers.launch(
                    controller.b, null, null,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.q_2(
                        controller,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2.SkipOrClose,
                        null
                    ),
                    3
                )
                controller.d?.c("")
            }
            5 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2.b(
                receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2
            )
            6 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).f()
            7 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.B0_2).d()
            // Runs the same call as index 6.
            8 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).f()
            9 -> { val dec = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2).j
                (dec.action as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e_2?)?.invoke()
            }
            10 -> { val dec = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2).j
                // A null payload means nothing runs. Otherwise preAction runs first, if present,
                // and only then is the payload tracked. target must be an EventTracker, or the
                // cast throws.
                val payload = dec.payload as String?
                if (payload != null) {
                    (dec.preAction as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e_2?)?.invoke()
                    (dec.target as EventTracker).track(payload)
                }
            }
            11 -> { val linear = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).q
                (linear.action as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e_2?)?.invoke()
            }
            12 -> { val linear = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).q
                // Same order and null rule as index 10, reading the fields of h_2.q instead of the
                // dec holder's j.
                val payload = linear.payload as String?
                if (payload != null) {
                    (linear.preAction as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e_2?)?.invoke()
                    (linear.target as EventTracker).track(payload)
                }
            }
            13 -> { val vm = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                vm.a(); vm.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.f)
            }
            14 -> { val vm = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                // The action depends on the subtype of the value vm.d holds now. The two
                // empty-item subtypes and null only log a warning, and any subtype not listed
                // throws UnexpectedPlaylistItemException.
                val current = vm.d.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.E_2?
                when (current) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2 -> { val dec = current.a
                        val nextPos = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i_2.a
                        val id = dec.a.d
                        // When dec.a.d is null the branch does nothing. Otherwise the three calls
                        // run in order, and the id is handed to dec.f.a last.
                        if (id != null) {
                            dec.j.h(nextPos)
                            dec.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
                            dec.f.a(id)
                        }
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2 -> { val linear = current.a
                        val nextPos = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i_2.a
                        linear.b(true, nextPos)
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2 -> MolocoLogger.warn("AdController", "Empty CTA DEC playlist item reached")
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.D_2 -> MolocoLogger.warn("AdController", "Empty CTA Mraid playlist item reached")
                    null -> MolocoLogger.warn("AdController", "Empty CTA playlist item reached")
                    else -> throw UnexpectedPlaylistItemException(0)
                }
            }
            15 -> { val holder = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i_2
                MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")
                // Without a player view nothing happens, not even the surface resume at the end.
                val playerView = holder.k
                if (playerView != null) {
                    // A player is built only while holder.o is null, so a repeat call keeps the
                    // stored player and only resumes the surface.
                    if (holder.o == null) {
                        val context = holder.a
                        val builder = ExoPlayerBuilder(context)
                        // Each builder setting is preceded by a check that the builder has not
                        // been built. buildCalled is set before the instance is made, so this
                        // builder cannot pass these checks again.
                        Assertions.checkState(!builder.buildCalled)
                        // holder.n must be non-null here, or !! throws NullPointerException before
                        // any player exists.
                        builder.looper = holder.n!!
                        Assertions.checkState(!builder.buildCalled)
                        builder.optionEnabled = true
                        Assertions.checkState(!builder.buildCalled)
                        builder.buildCalled = true
                        val exoPlayer = ExoPlayerInstance(builder)
                        playerView.setPlayer(exoPlayer)
                        holder.o = exoPlayer
                        // The player starts paused. Play-when-ready is switched on only after the
                        // seek, and only when holder.q is true.
                        exoPlayer.setPlayWhenReady(false)
                        exoPlayer.listeners.add(holder.r!!)
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i_2.b(exoPlayer, holder.m)
                        holder.a(exoPlayer, holder.l)
                        val startPosition = holder.t
                        val mediaItemIndex = exoPlayer.currentMediaItemIndex()
                        exoPlayer.verifyApplicationThread()
                        // Seeks to holder.t within the current media item index; the
                        // application-thread check runs just before.
                        exoPlayer.seekTo(startPosition, mediaItemIndex, false)
                        if (holder.q) { exoPlayer.setPlayWhenReady(true) } else { exoPlayer.setPlayWhenReady(false) }
                        // holder.e gets the player's position, read after the seek, only when
                        // holder.f currently holds m_2.a.
                        if (holder.f.value == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2.a) {
                            holder.e.updateState(null, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o(exoPlayer.currentPosition()))
                        }
                    }
                    val renderView = playerView.surfaceView
                    // Runs whether or not a player was just built, as long as the surface is a
                    // GLSurfaceView.
                    if (renderView is GLSurfaceView) { renderView.onResume() }
                }
            }
            16 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i_2).c()
            17 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.I0_2).setAdView(null)
            18 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.I0_2).b()
            19 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2).destroy()
            20 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2).o.updateState(null, true)
            else -> { val trav = receiver as FocusTraversal
                val host = trav.owner
                val focused = host.activeNode as FocusTargetNode?
                val path = trav.focusTargets
                val affected = trav.focusEvents
                // When the active target exists but is unattached, neither branch below runs and
                // no event is sent, but the sets are still cleared afterwards.
                if (focused == null) {
                    // Visit every occupied slot of the set and mark its node inactive.
                    val storage = affected.elements
                    val arr = affected.metadata
                    // metadata holds one Long per group of eight slots, one byte per slot, and
                    // last is size minus 2. With three Longs, groups 0 and 1 are visited; with
                    // fewer than two, the loop is skipped.
                    val last = arr.size - 2
                    if (last >= 0) {
                        var idx = 0
                        while (true) {
                            var group = arr[idx]
                            // Groups failing this mask test are skipped whole; the rest are read
                            // one byte at a time.
                            if ((((group.inv() shl 7) and group) and (-9187201950435737472L)) != (-9187201950435737472L)) {
                                // This is 0 before the last group and 1 on it. With last = 1: at
                                // idx 0, (0 - 1).inv() is 0, giving 0; at idx 1, 0.inv() is -1,
                                // and -1 ushr 31 is 1, so limit becomes 7.
                                val reverseIndex = (idx - last).inv() ushr 31
                                val limit = 8 - reverseIndex
                                for (i in 0 until limit) {
                                    // A low byte under 128 marks an occupied slot, whose element
                                    // sits at storage index idx * 8 + i. The shift by 8 below
                                    // brings the next slot's byte down.
                                    if ((group and 255L) < 128L) {
                                        (storage[(idx shl 3) + i] as FocusEventNode).onFocusEvent(FocusState.Inactive)
                                    }
                                    group = group shr 8
                                }
                                // limit is 7 only on the last group, so this ends the scan after
                                // reading it. If the last group was skipped, the idx == last check
                                // ends the loop instead.
                                if (limit != 8) break
                            }
                            if (idx == last) break
                            idx++
                        }
                    }
                } else if (focused.isAttached) {
                    // Invalidation comes first, so newState is read after invalidateFocus has run.
                    if (path.contains(focused)) focused.invalidateFocus()
                    val newState = focused.currentFocusState()
                    // The ancestor walk requires an attached node; otherwise InvariantChecks.fail
                    // is called.
                    if (!focused.node.isAttached) InvariantChecks.fail("visitAncestors called on an unattached node")
                    // Walk up through the ancestors and update the pending focus event nodes on the way.
                    var leaf: NodeBase? = focused.node
                    // The walk starts at the focused node itself and follows parent links within
                    // each layout node. Each higher layout node is entered at its tail.
                    var layoutNode: LayoutNodeRef? = LayoutNodeUtils.requireLayoutNode(focused)
                    var focusEventCount = 0
                    while (layoutNode != null) {
                        // 5120 contains the 1024 bit counted below. A layout node whose head
                        // aggregate set has none of the 5120 bits is passed over without a
                        // node-by-node walk.
                        if ((((layoutNode.nodes.head as NodeBase).aggregateChildKindSet) and 5120) != 0) {
                            var cursor: NodeBase? = leaf
                            while (cursor != null) {
                                if ((cursor.kindSet and 5120) != 0) {
                                    // The count covers every node on the path with the 1024 bit,
                                    // whether or not it is pending. So the first such node sees 1
                                    // and is sent newState, and any later one sees 2 or more and
                                    // is sent ActiveParent.
                                    if ((cursor.kindSet and 1024) != 0) focusEventCount++
                                    if (cursor is FocusEventNode && affected.contains(cursor)) {
                                        val resultState = if (focusEventCount <= 1) newState else FocusState.ActiveParent
                                        (cursor as FocusEventNode).onFocusEvent(resultState)
                                        // Removing the notified node keeps it out of the Inactive
                                        // pass below, so it receives only one state.
                                        affected.remove(cursor)
                                    }
                                }
                                cursor = cursor.parent
                            }
                        }
                        val parent = layoutNode.parentLayoutNode()
                        layoutNode = parent
                        // At the root, parentLayoutNode is null, so leaf becomes null and both
                        // loops end.
                        leaf = if (parent != null) { val holder = parent.nodes; holder?.tail as LayoutNodeHolder? } else null
                    }
                    // Mark every node still left in the set inactive.
                    val storage = affected.elements
                    // Only event nodes not reached on the ancestor path are still in the set, and
                    // each of them is sent Inactive.
                    val arr = affected.metadata
                    val last = arr.size - 2
                    if (last >= 0) {
                        var idx = 0
                        while (true) {
                            var group = arr[idx]
                            if ((((group.inv() shl 7) and group) and (-9187201950435737472L)) != (-9187201950435737472L)) {
                                // Same last-group rule as the first scan: limit is 7 only when idx
                                // equals last.
                                val reverseIndex = (idx - last).inv() ushr 31
                                val limit = 8 - reverseIndex
                                for (i in 0 until limit) {
                                    if ((group and 255L) < 128L) {
                                        (storage[(idx shl 3) + i] as FocusEventNode).onFocusEvent(FocusState.Inactive)
                                    }
                                    group = group shr 8
                                }
                                if (limit != 8) break
                            }
                            if (idx == last) break
                            idx++
                        }
                    }
                }
                // Focus is refreshed when no active target remains or the host's target reports
                // Inactive.
                if ((host.activeNode as FocusTargetNode?) == null || (host.target as FocusTargetNode).currentFocusState() == FocusState.Inactive) {
                    host.refreshFocus()
                }
                // Both sets and the scheduled flag are reset on every path through this branch, so
                // the next run starts with nothing pending.
                path.clear()
                affected.clear()
                trav.scheduled = false
            }
        }
        return Unit
    }
}
