package com.sytenix.mapping.view

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Multipart
import com.sytenix.mapping.symbology.CompositeSymbol
import com.sytenix.mapping.symbology.MarkerSymbol
import com.sytenix.mapping.symbology.Symbol

/**
 * Internal class that represents the offset of a callout's leader point.
 *
 * @param offset the offset of the leader point.
 * @param rotatesWithGeoView whether or not the offset rotates with the geoview.
 */
internal class LeaderPointOffset(
  var offset: DoubleXY = DoubleXY.zero,
  var rotatesWithGeoView: Boolean = false,
) {
  companion object {
    /**
     * Creates the leader point offset for the given geometry and symbol. Multipart geometries
     * and symbols other than marker or composite symbols get the default offset.
     */
    fun create(geometry: Geometry, symbol: Symbol, isStaticRendering: Boolean): LeaderPointOffset {
      when {
        // Multipart is checked first, so a multipart geometry gets the zero, non-rotating offset
        // even with a marker or composite symbol.
        geometry is Multipart ->
          return LeaderPointOffset()
        symbol is MarkerSymbol ->
          symbol.leaderPointOffset().run {
            // Static rendering makes the offset rotate with the geo view whatever the symbol's own
            // setting.
            return LeaderPointOffset(offset, rotatesWithGeoView || isStaticRendering)
          }
        symbol is CompositeSymbol ->
          symbol.leaderPointOffset().run {
            // Same rule as for marker symbols.
            return LeaderPointOffset(offset, rotatesWithGeoView || isStaticRendering)
          }
        else -> return LeaderPointOffset()
      }
    }
  }
}
