// Stand-in for the missing SDK: a graphic (geometry, attributes, symbol) that a graphics overlay keeps.
package com.sytenix.mapping.view

import com.sytenix.geometry.Geometry
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.symbology.Symbol

public class Graphic(
    geometry: Geometry? = null,
    attributes: Map<String, Any?> = mapOf(),
    symbol: Symbol? = null
) : GeoElement {
    public constructor(geometry: Geometry?, symbol: Symbol?) : this(geometry, mapOf(), symbol)

    override var geometry: Geometry? = geometry
    override val attributes: MutableMap<String, Any?> = attributes.toMutableMap()
    public var symbol: Symbol? = symbol
    public var isVisible: Boolean = true
    public var isSelected: Boolean = false
    public var zIndex: Int = 0

    /** The overlay this graphic is in, if any. */
    public var graphicsOverlay: GraphicsOverlay? = null
        internal set
}
