// Stand-in for the missing SDK's native runtime (see README): the given CoreVector keeps its
// elements on the native side; this subclass keeps them in a JVM list and calls no native
// method. createCoreVector and the core classes of this stand-in make their vectors with it.
package com.sytenix.internal.jni

public class JvmCoreVector(private val elementType: CoreElementType) : CoreVector() {
    private val items = mutableListOf<Any?>()
    private var added: CoreElementAddedCallbackListener? = null
    private var removed: CoreElementRemovedCallbackListener? = null

    /** The values held, in order (public objects or plain values, see CoreElement). */
    public val values: List<Any?> get() = items

    override fun getSize(): Long = items.size.toLong()

    override fun getValueType(): CoreElementType = elementType

    override fun add(element_: CoreElement?): Long {
        items.add(element_?.value)
        added?.elementAdded((items.size - 1).toLong(), CoreElement(element_?.value))
        return (items.size - 1).toLong()
    }

    override fun addArray(rhs_: CoreVector?): Long {
        val size = rhs_?.size ?: 0L
        for (i in 0 until size) add(rhs_!!.at(i))
        return items.size.toLong()
    }

    override fun at(index_: Long): CoreElement = CoreElement(items[index_.toInt()])

    override fun contains(element_: CoreElement?): Boolean = items.contains(element_?.value)

    override fun equals(other_: CoreVector?): Boolean = other_ is JvmCoreVector && other_.items == items

    override fun first(): CoreElement = CoreElement(items.first())

    override fun indexOf(element_: CoreElement?): Long = items.indexOf(element_?.value).let {
        it.toLong()
    }

    override fun insert(position_: Long, element_: CoreElement?) {
        items.add(position_.toInt(), element_?.value)
        added?.elementAdded(position_, CoreElement(element_?.value))
    }

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun last(): CoreElement = CoreElement(items.last())

    override fun move(oldPosition_: Long, newPosition_: Long) {
        items.add(newPosition_.toInt(), items.removeAt(oldPosition_.toInt()))
    }

    override fun remove(position_: Long) {
        val value = items.removeAt(position_.toInt())
        removed?.elementRemoved(position_, CoreElement(value))
    }

    override fun removeAll() {
        while (items.isNotEmpty()) remove((items.size - 1).toLong())
    }

    override fun setElementAddedCallback(listener_: CoreElementAddedCallbackListener?) {
        added = listener_
    }

    override fun setElementRemovedCallback(listener_: CoreElementRemovedCallbackListener?) {
        removed = listener_
    }

    public companion object {
        /** A vector of [type] holding [values]. */
        public fun of(values: Iterable<Any?>, type: CoreElementType): JvmCoreVector =
            JvmCoreVector(type).also { v -> values.forEach { v.items.add(it) } }
    }
}
