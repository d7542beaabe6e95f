package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import com.esri.earth.layer.entity.EarthGroupLayerEntity

class ExpandToggleClick(
    private val hasChild: Boolean,
    private val bean: EarthGroupLayerEntity,
    private val childListVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only nodes with children below level 3 can be expanded or collapsed
        if (hasChild && bean.level < 3) {
            // Flips the shared state, so each allowed click alternates between showing and hiding
            // children.
            childListVisible.value = !childListVisible.value
        }
    }
}
