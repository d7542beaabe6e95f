/*
 * Draws one geometry at a time as a cyan highlight in a SceneView. drawingGeometry builds a
 * graphic with a marker, line or outline-only fill symbol chosen by geometry type. It adds the
 * graphic to one of three graphics overlays chosen by surface placement, and attaches any overlay
 * not yet in the view. Highlight does the same and then marks that graphic selected. _graphic
 * holds only the latest graphic, so clearDrawings removes just that one.
 */
package com.esri.earth.identify.entity

import android.graphics.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbolStyle
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import com.sytenix.mapping.symbology.SimpleMarkerSymbolStyle
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.SurfacePlacement

class GeometryHighlight {
    var _graphic: Graphic? = null
    val _symbolColor = Color.argb(255, 0, 255, 255)
    /**
     * Alpha 0 makes the polygon fill fully transparent, so polygons show only their opaque cyan
     * outline.
     */
    val _symbolFillColor = Color.argb(0, 0, 255, 255)
    /**
     * Each overlay is created once per instance with a fixed surface placement, so a graphic takes
     * the placement of the overlay it is added to.
     */
    var _sketchLayerDrapedBillboarded: GraphicsOverlay? = GraphicsOverlay().apply {
        sceneProperties.surfacePlacement = SurfacePlacement.DrapedBillboarded
    }

    var _sketchLayerAbsolute: GraphicsOverlay? = GraphicsOverlay().apply {
        sceneProperties.surfacePlacement = SurfacePlacement.Absolute
    }
    var _sketchLayerRelativeToScene: GraphicsOverlay? = GraphicsOverlay().apply {
        sceneProperties.surfacePlacement = SurfacePlacement.RelativeToScene
    }

    var _sceneView: SceneView? = null

    constructor()

    constructor(sceneView: SceneView) {
        _sceneView = sceneView
    }

    fun Highlight(
        geometry: Geometry,
        surfacePlacement: SurfacePlacement = SurfacePlacement.DrapedBillboarded
    ) {

        drawingGeometry(geometry, surfacePlacement)

        _graphic?.isSelected = true
    }

    fun drawingGeometry(
        geometry: Geometry,
        surfacePlacement: SurfacePlacement = SurfacePlacement.DrapedBillboarded
    ) {

        // Replaces the reference to any earlier graphic without removing it from its overlay, so
        // earlier drawings stay visible but clearDrawings can no longer reach them.
        _graphic = Graphic(geometry)

        // A geometry of any other type keeps its graphic, but with no symbol.
        if (geometry is Point) {
            _graphic!!.symbol = SimpleMarkerSymbol(
                SimpleMarkerSymbolStyle.Circle,
                com.sytenix.Color(_symbolColor),
                5.0f
            )
        } else if (geometry is Polyline) {
            _graphic!!.symbol = SimpleLineSymbol(
                SimpleLineSymbolStyle.Solid,
                com.sytenix.Color(_symbolColor),
                3.0f
            )
        } else if (geometry is Polygon) {
            _graphic!!.symbol = SimpleFillSymbol(
                SimpleFillSymbolStyle.Solid,
                com.sytenix.Color(_symbolFillColor),
                SimpleLineSymbol(
                    SimpleLineSymbolStyle.Solid,
                    com.sytenix.Color(_symbolColor),
                    3.0f
                )
            )
        }


        // DrapedFlat shares the overlay whose placement is DrapedBillboarded, and Relative shares
        // the RelativeToScene overlay; any other placement adds the graphic to no overlay.
        if (surfacePlacement == SurfacePlacement.DrapedBillboarded || surfacePlacement == SurfacePlacement.DrapedFlat) {
            _sketchLayerDrapedBillboarded!!.graphics.add(_graphic!!)
        } else if (surfacePlacement == SurfacePlacement.Absolute) {
            _sketchLayerAbsolute!!.graphics.add(_graphic!!)
        } else if (surfacePlacement == SurfacePlacement.Relative || surfacePlacement == SurfacePlacement.RelativeToScene) {
            _sketchLayerRelativeToScene!!.graphics.add(_graphic!!)
        }

        // Needs _sceneView set through the SceneView constructor; the contains checks keep each
        // overlay in the view at most once across repeated calls.
        if (!_sceneView!!.graphicsOverlays.contains(_sketchLayerDrapedBillboarded)) {
            _sketchLayerDrapedBillboarded?.let { _sceneView!!.graphicsOverlays.add(it) }
        }

        if (!_sceneView!!.graphicsOverlays.contains(_sketchLayerAbsolute)) {
            _sketchLayerAbsolute?.let { _sceneView!!.graphicsOverlays.add(it) }
        }

        if (!_sceneView!!.graphicsOverlays.contains(_sketchLayerRelativeToScene)) {
            _sketchLayerRelativeToScene?.let { _sceneView!!.graphicsOverlays.add(it) }
        }
    }

    //移除
    fun clearDrawings() {
        // Removes from all three overlays because the placement used when drawing is not stored;
        // exceptions are printed, not rethrown.
        try {
            if (_graphic != null) {
                _sketchLayerDrapedBillboarded?.graphics?.remove(_graphic)
                _sketchLayerAbsolute?.graphics?.remove(_graphic)
                _sketchLayerRelativeToScene?.graphics?.remove(_graphic)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
