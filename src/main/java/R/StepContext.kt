package R

/**
 * Where a run of the queue stands: the index of the step and where its int and object arguments
 * start in the queue's arrays.
 */
class StepContext {
    lateinit var queue: StepQueue
    var index = 0
    var startOffset = 0
    var lengthOffset = 0

    fun getInt(i: Int): Int = queue.offsets[startOffset + i]

    fun getObject(i: Int): Any? = queue.objects[lengthOffset + i]
}
