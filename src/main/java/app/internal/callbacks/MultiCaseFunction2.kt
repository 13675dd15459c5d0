/*
 * Packs five two-argument callbacks into one Function2 and picks one by kind. Three cases are
 * content bodies that take a composer and flags. One appends a modifier element to a chain in the
 * shape of a fold step. The last adds an entry to a collector at an integer index. For the fold
 * step, first is the chain so far and second is the next element. The receiver supplies the
 * composer that composed elements need.
 */
package app.internal.callbacks

import app.collect.IndexedCollector
import app.compose.ModifierMaterializer
import app.entries.EntryValue
import app.modifier.ComposedElement
import app.modifier.EmptyModifierChain
import app.modifier.ModifierChain
import app.modifier.ModifierElement
import app.runtime.GroupComposer
import app.runtime.GroupFlags
import app.widgets.BoxContent

class MultiCaseFunction2(private val receiver: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The variant is ignored, and the receiver comes last in this parameter order.
     */
    constructor(variant: Int, kind: Int, receiver: Any?) : this(receiver, kind)

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = first as GroupComposer
                val flags = (second as Number).toInt()
                // The same flag test as the other content lambdas decides whether content is
                // composed or the group is skipped.
                if (composer.shouldRun(flags and 1, (flags and 3) != 2)) {
                    (receiver as ComposeViewBase).composeContent(0, composer)
                } else {
                    composer.skipToEnd()
                }
                Unit
            }

            1 -> {
                val composer = first as GroupComposer
                (second as Number).toInt()
                (receiver as ContentPanel).composeContent(GroupFlags.updated(1), composer)
                Unit
            }

            2 -> {
                val composer = first as GroupComposer
                (second as Number).toInt()
                BoxContent.render(receiver as ModifierChain, composer, GroupFlags.updated(1))
                Unit
            }

            3 -> {
                val chain = first as ModifierChain
                var element: ModifierChain = second as ModifierElement
                // Composed elements are built with the composer before being chained
                if (element is ComposedElement) {
                    // The factory is called with an empty chain, the composer and 0, and its
                    // result is materialized into a plain chain before combining.
                    val factory = element.factory as Function3<ModifierChain, GroupComposer, Int, ModifierChain>
                    val composer = receiver as GroupComposer
                    element = ModifierMaterializer.materialize(
                        composer,
                        factory.invoke(EmptyModifierChain.INSTANCE, composer, 0)
                    )
                }
                // This is the only case that returns a value other than Unit, namely the extended
                // chain for the next fold step.
                chain.combine(element)
            }

            else -> {
                (receiver as IndexedCollector).add((first as Number).toInt(), second as EntryValue)
                Unit
            }
        }
    }
}
