// Stand-in for the missing SDK: a list of graphics shown over the scene, with how they are placed on the surface.
package com.sytenix.mapping.view

import com.sytenix.mapping.symbology.Renderer

public class GraphicsOverlay(graphics: Iterable<Graphic> = listOf()) {
    public val graphics: MutableList<Graphic> = GraphicList(this).also { it.addAll(graphics) }
    public var isVisible: Boolean = true
    public var opacity: Float = 1f
    public var renderer: Renderer? = null
    public var id: String = ""
    public val sceneProperties: LayerSceneProperties = LayerSceneProperties()

    public val selectedGraphics: List<Graphic> get() = graphics.filter { it.isSelected }

    public fun clearSelection() {
        graphics.forEach { it.isSelected = false }
    }

    public fun selectGraphics(graphics: Iterable<Graphic>) {
        graphics.forEach { it.isSelected = true }
    }

    /** Sets each added graphic's overlay and clears it on removal. */
    private class GraphicList(private val overlay: GraphicsOverlay) : java.util.AbstractList<Graphic>() {
        private val items = ArrayList<Graphic>()
        override val size: Int get() = items.size
        override fun get(index: Int): Graphic = items[index]
        override fun add(index: Int, element: Graphic) {
            items.add(index, element)
            element.graphicsOverlay = overlay
        }
        override fun removeAt(index: Int): Graphic = items.removeAt(index).also { it.graphicsOverlay = null }
        override fun set(index: Int, element: Graphic): Graphic = items.set(index, element).also {
            it.graphicsOverlay = null
            element.graphicsOverlay = overlay
        }
    }
}
