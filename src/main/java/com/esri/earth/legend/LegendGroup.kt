package com.esri.earth.legend

/**
 * Container for all legend data for a layer (may include multiple sub-layers).
 * @property layerName Display name of the layer
 * @property legendList List of legends (one per sub-layer if applicable)
 */
data class LegendGroup(
    val layerName: String,
    val legendList: List<Legend>
) // END LEGEND GROUP
