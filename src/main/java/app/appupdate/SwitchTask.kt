/*
 * Bundles many unrelated zero-argument actions into one function object: the constructor fixes a
 * payload and an integer kind, and each invoke casts the payload to the type that kind expects and
 * runs that one action. A payload of another type fails at the cast. Side-effect branches return
 * Unit, the others return what they compute, and any kind outside 0 to 28 lands in the final else
 * branch.
 */
package app.appupdate

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.g0_2
import com.inmobi.media.A0_2
import com.inmobi.media.Ed
import com.inmobi.media.Ic
import com.inmobi.media.L0_2
import com.inmobi.media.S2
import com.inmobi.media.V5_2
import com.inmobi.media.Wm
import com.inmobi.media.a2_2
import com.inmobi.media.bb_2
import com.inmobi.media.ci
import com.inmobi.media.fd
import com.inmobi.media.i3_2
import com.inmobi.media.ja_2
import com.inmobi.media.y2_2
import com.moloco.sdk.internal.ilrd.r_2
import coroutines.CancellationErrors
import coroutines.PendingContinuation
import coroutines.ResumableContinuation
import datastore.ActiveFiles
import descriptorbuilders.SerialDescriptorBuilders
import descriptors.ContextualDescriptor
import descriptors.DescriptorImpl
import descriptors.PolymorphicKinds
import descriptors.StructureKinds
import geometry.PackedOffset
import ids.IdGenerator
import java.io.File
import kotlinx.serialization.descriptors.SerialDescriptor
import lifecyclehost.LifecycleHost
import lifecyclehost.LifecycleHostObserver
import logging.DebugLogging
import pointer.OffsetTracker
import preferences.PreferencesFileProducer
import runtime.MutableValueState
import runtime.Recomposer
import runtime.RecomposerState
import saveable.SaveableHolder
import serializers.DescriptorBuildAction
import serializers.ObjectTypeSerializer
import serializers.PolymorphicTypeSerializer
import serialutil.DescriptorHashing
import share.SharePlugin
import snapshot.ObservedScopeMap
import snapshot.StateObserver
import strings.StringConcat

class SwitchTask(val payload: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // The safe call makes this do nothing when the controller has no appUpdateManager;
            // Unit is returned either way.
            0 -> { (payload as AppUpdateController).appUpdateManager?.completeUpdate(); return Unit }
            1 -> { val g = payload as LifecycleHost; g.lifecycle.a(LifecycleHostObserver(g)); return Unit }
            2 -> return payload
            3 -> {
                val k = payload as SharePlugin
                // The activity is preferred and the context is the fallback, so a package named
                // com.example.app gives com.example.app.flutter.share_provider; if both are null
                // the cast to Context fails.
                return StringConcat.concat((k.activity as Activity? ?: k.context as Context).packageName, ".flutter.share_provider")
            }
            4 -> {
                val b = payload as Recomposer
                var c: PendingContinuation?
                synchronized(b.stateLock) {
                    c = b.takeFrameContinuation()
                    // The check is true for ShuttingDown and for every state declared before it in
                    // the enum, and then a cancellation exception carrying closeCause is thrown
                    // instead of resuming anything.
                    if ((b.stateFlow.value as RecomposerState).compareTo(RecomposerState.ShuttingDown) <= 0) {
                        throw CancellationErrors.cancellationException("Recomposer shutdown; frame clock awaiter will never resume", b.closeCause)
                    }
                }
                // The continuation is resumed only after stateLock is released, so resumed code
                // never runs while the lock is held; with none pending nothing is resumed.
                if (c != null) (c as ResumableContinuation).resumeWith(Result.success(Unit))
                return Unit
            }
            // The absolute path is the key, so a relative and an absolute File for the same
            // location remove the same entry.
            5 -> { synchronized(ActiveFiles.lock) { ActiveFiles.activePaths.remove((payload as File).absolutePath) }; return Unit }
            // Kinds 6 to 18 cast the payload and return whatever one call on the named type
            // yields; kind 14 takes a plain String and kind 16 passes an S2 to i3_2.
            6  -> return A0_2.b(payload as A0_2)
            7  -> return Ed.a(payload as Ed)
            8  -> return Ic.a(payload as Ic)
            9  -> return L0_2.a(payload as L0_2)
            10 -> return V5_2.a(payload as V5_2)
            11 -> return Wm.a(payload as Wm)
            12 -> return a2_2.e(payload as a2_2)
            13 -> return bb_2.a(payload as bb_2)
            14 -> return ci.l(payload as String)
            15 -> return fd.a(payload as fd)
            16 -> return i3_2.b(payload as S2)
            17 -> return ja_2.d(payload as ja_2)
            18 -> return y2_2.a(payload as y2_2)
            19 -> {
                val b = payload as OffsetTracker
                val d = (b.offsetState as MutableValueState).value as PackedOffset
                // Null is returned when the packed value equals the fixed constant or
                // PackedOffset.isInvalid rejects it; only other values go through
                // positionMapper.mapOffset.
                return if (d.packedValue == 9205357640488583168L || PackedOffset.isInvalid(d.packedValue)) null else b.positionMapper.mapOffset(d.packedValue)
            }
            20 -> {
                val file = (payload as PreferencesFileProducer).invoke() as File
                val name = file.name
                // the part after the last dot must be the preferences extension
                if (name.substringAfterLast('.', "") != "preferences_pb") error("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                return file.absoluteFile
            }
            21 -> {
                val p = payload as PolymorphicTypeSerializer
                return ContextualDescriptor(SerialDescriptorBuilders.build("kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, arrayOf<SerialDescriptor>(), DescriptorBuildAction(p, 1)), p.baseClass)
            }
            22 -> { val k = payload as DescriptorImpl; return DescriptorHashing.descriptorHash(k, k.typeParameters) }
            23 -> return SerialDescriptorBuilders.build("kotlin.Unit", StructureKinds.OBJECT, arrayOf<SerialDescriptor>(), DescriptorBuildAction(payload as ObjectTypeSerializer, 2))
            24 -> {
                val keyHandler = payload as SaveableHolder
                // A null value throws IllegalArgumentException, so saving before the holder has a
                // value fails rather than saving null.
                return keyHandler.saver.save(keyHandler, keyHandler.value ?: throw IllegalArgumentException("Value should be initialized"))
            }
            25 -> {
                val interp = payload as StateObserver
                // Each pass flushes the invalidated sets under interp.lock and repeats while
                // drainChanges returns true; if sendingNotifications is already set, the pass
                // skips the flush but drainChanges is still called.
                do {
                    synchronized(interp.lock) {
                        if (interp.sendingNotifications) return@synchronized
                        interp.sendingNotifications = true
                        // The finally block resets sendingNotifications even when an onChanged
                        // callback throws, so later passes are not blocked.
                        try {
                            val vector = interp.scopeMaps
                            val arr = vector.content; val size = vector.size
                            for (i in 0 until size) {
                                val scopeMap = arr[i] as ObservedScopeMap
                                val set = scopeMap.invalidated
                                val elements = set.elements
                                val metadata = set.metadata
                                // Each metadata word packs eight control bytes; with fewer than
                                // two words lastIndex is negative, nothing is scanned and the set
                                // is still cleared.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var word = metadata[group]
                                        // groups whose control bytes are all empty or deleted are skipped
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // The last group is scanned for 7 slots and each
                                            // earlier one for 8: with lastIndex 3, group 3 gives
                                            // (0).inv() = -1, ushr 31 = 1, so 7, while group 1
                                            // gives (-2).inv() = 1, ushr 31 = 0, so 8.
                                            val slots = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (j in 0 until slots) {
                                                // a control byte below 0x80 marks an occupied slot
                                                if ((word and 0xffL) < 128L) scopeMap.onChanged.invoke(elements[(group shl 3) + j])
                                                word = word shr 8
                                            }
                                            if (slots != 8) break
                                        }
                                        if (group == lastIndex) break
                                        group++
                                    }
                                }
                                set.clear()
                            }
                        } finally {
                            interp.sendingNotifications = false
                        }
                    }
                } while (interp.drainChanges())
                return Unit
            }
            26 -> return androidx.lifecycle.V_2.g(payload as g0_2)
            27 -> {
                val b = payload as DebugLogging
                val v = try {
                    Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java)
                        .invoke(null, "debug.moloco.internal_logging") as String
                } catch (e: Exception) { null }
                // Any reflection failure leaves v null; an empty or null value reaches
                // parseBoolean as null, which reads as false, so only true in any letter case
                // enables internal logging.
                b.internalLoggingEnabled = java.lang.Boolean.parseBoolean(if (TextUtils.isEmpty(v)) null else v)
                return Unit
            }
            28 -> return (payload as com.moloco.sdk.internal.e_2).a.verifyBannerVisible
            else -> {
                val error = (payload as r_2).b
                // When b or its a is null, a freshly generated id is returned instead.
                return error?.a ?: IdGenerator.newId("toString(...)")
            }
        }
    }
}
