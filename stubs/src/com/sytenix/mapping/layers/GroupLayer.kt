// Stand-in for the missing SDK: a layer that holds other layers.
package com.sytenix.mapping.layers

public class GroupLayer(layers: Iterable<Layer> = listOf()) : Layer(null, "") {
    public val layers: MutableList<Layer> = object : java.util.AbstractList<Layer>() {
        private val items = layers.toMutableList()
        override val size: Int get() = items.size
        override fun get(index: Int): Layer = items[index]
        override fun add(index: Int, element: Layer) {
            items.add(index, element)
            subLayerContentsFlow.value = items.toList()
        }
        override fun removeAt(index: Int): Layer = items.removeAt(index).also { subLayerContentsFlow.value = items.toList() }
        override fun set(index: Int, element: Layer): Layer = items.set(index, element).also { subLayerContentsFlow.value = items.toList() }
    }

    init {
        subLayerContentsFlow.value = this.layers.toList()
    }

    override suspend fun loadContent() {
        layers.forEach { it.load() }
    }

    override fun clone(): GroupLayer = copyTo(GroupLayer(layers.map { it.clone() }))
}
