// Stand-in for the missing SDK: what a table of contents shows of a layer or sublayer.
package com.sytenix.mapping.layers

import com.sytenix.mapping.symbology.Symbol
import kotlinx.coroutines.flow.StateFlow

public interface LayerContent {
    public val canChangeVisibility: Boolean
    public var isVisible: Boolean
    public val name: String
    public var showInLegend: Boolean
    public val subLayerContents: StateFlow<List<LayerContent>>

    public suspend fun fetchLegendInfos(): Result<List<LegendInfo>>

    public fun isVisibleAtScale(scale: Double): Boolean
}

/** One legend entry: a name and the symbol it stands for. */
public class LegendInfo(public val name: String, public val symbol: Symbol?)
