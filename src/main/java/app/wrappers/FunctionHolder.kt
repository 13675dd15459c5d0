/*
 * Stores a zero-argument function as r_2; a non-r_2 argument fails at construction.
 */
package app.wrappers

import kotlin.jvm.internal.r_2

class FunctionHolder(function: Function0<*>) {
    @JvmField
    val function: r_2 = function as r_2
}
