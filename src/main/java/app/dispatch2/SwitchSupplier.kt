/*
 * Acts as a zero-argument factory whose result is chosen by kind. Some kinds return shared
 * serializer instances, others build new objects, and a few only read a value and return null.
 * Kinds 23 and 24 nest further SwitchSupplier instances whose kinds 25 to 28 just return Unit. Any
 * kind without a branch builds a ViewCollector from SwitchFunction1(24).
 */
package app.dispatch2

import app.bridge.ViewCollector
import app.callback.IndexedCallback
import app.version.Version
import com.inmobi.media.zc
import date.Month
import date.WeekDay
import defaults.ShapeDefaults
import defaults.TextDefaults
import descriptors.EnumSerializers
import http.HttpEngines
import json.ArrayElementSerializer
import json.ElementSerializer
import json.JsonFormat
import json.NullElementSerializer
import json.ObjectElementSerializer
import json.PrimitiveElementSerializer
import providers.ContentProviders
import serial.EnumSerializer

class SwitchSupplier(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> zc.b()
            1 -> {
                // Splits the Java version on '-' or '_'. "1.8.0_292" gives Version("1.8.0", 292),
                // and "17.0.2" has no separator and gives Version("17.0.2", -1). "1.8.0_292-b10"
                // has three parts and also gets -1.
                val property: String = System.getProperty("java.version")
                try {
                    val list = property.split('-', '_')
                    if (list.size == 2) {
                        val name = list[0]
                        // A non-numeric second part, such as the "ea" in "17-ea", throws
                        // NumberFormatException, which the catch turns into Version.FALLBACK.
                        val number = list[1].toInt()
                        Version(name, number)
                    } else {
                        Version(property, -1)
                    }
                } catch (e: Throwable) {
                    Version.FALLBACK
                }
            }
            2 -> IndexedCallback(0)
            3 -> EnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            4 -> EnumSerializer("io.ktor.util.date.Month", Month.values())
            5 -> {
                // The value is read and discarded; this kind, like 12 and 13, always returns null.
                ContentProviders.local
                null
            }
            6 -> NullElementSerializer.instance
            7 -> ObjectElementSerializer.instance
            8 -> ArrayElementSerializer.instance
            9 -> PrimitiveElementSerializer.instance
            10 -> ElementSerializer.instance
            11 -> IndexedCallback(1)
            12 -> {
                TextDefaults.local
                null
            }
            13 -> {
                ShapeDefaults.local
                null
            }
            14 -> IndexedCallback(2)
            // Returns a fresh timestamp on each call, not a cached one.
            15 -> System.currentTimeMillis()
            16 -> com.moloco.sdk.acm.http.g_2(
                com.moloco.sdk.acm.http.b_2.a,
                com.moloco.sdk.acm.http.b_2.b,
            )
            17 -> {
                val block = SwitchFunction1(19)
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.c(
                    HttpEngines.factory,
                    block,
                )
            }
            18 -> {
                // One timeout value feeds three of the model objects, and the first object is
                // passed twice to d0_2.
                val timeout = com.moloco.sdk.internal.j_2.c
                val first = com.moloco.sdk.internal.ortb.model.f_2(timeout)
                val second = com.moloco.sdk.internal.ortb.model.f0_2(timeout)
                val third = com.moloco.sdk.internal.ortb.model.b0_2(timeout)
                val fourth = com.moloco.sdk.internal.ortb.model.o()
                com.moloco.sdk.internal.ortb.model.d0_2(first, first, second, third, fourth)
            }
            19 -> {
                val transport = com.moloco.sdk.service_locator.j_2.b()
                com.moloco.sdk.internal.k_2(transport)
            }
            20 -> {
                val value = com.moloco.sdk.internal.q_2.a.value as JsonFormat
                com.moloco.sdk.internal.ortb.b_2(value)
            }
            21 -> EnumSerializers.createAnnotated(
                "com.moloco.sdk.internal.ortb.model.VerticalAlignment",
                com.moloco.sdk.internal.ortb.model.i_2.values(),
                arrayOf("top", "center", "bottom"),
                arrayOf<Array<Annotation>?>(null, null, null),
            )
            22 -> EnumSerializers.createAnnotated(
                "com.moloco.sdk.internal.ortb.model.HorizontalAlignment",
                com.moloco.sdk.internal.ortb.model.T_2.values(),
                arrayOf("start", "center", "end", "left", "right"),
                arrayOf<Array<Annotation>?>(null, null, null, null, null),
            )
            23 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s_2(
                SwitchSupplier(28),
                null,
                null,
            )
            24 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s_2(
                SwitchSupplier(25),
                SwitchSupplier(26),
                SwitchSupplier(27),
            )
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> ViewCollector.create(SwitchFunction1(24))
        }
    }
}
