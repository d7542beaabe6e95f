package com.esri.earth.legend

/**
 * Represents a legend for a sub-layer.
 * Contains the sub-layer name, field name, and list of legend items.
 * @property subLayerName Display name of the sub-layer
 * @property fieldName Field name used in classification
 * @property itemList List of legend items for this sub-layer
 */
data class Legend(
    var subLayerName: String,
    val fieldName: String,
    val itemList: List<LegendItem>
) // END LEGEND
