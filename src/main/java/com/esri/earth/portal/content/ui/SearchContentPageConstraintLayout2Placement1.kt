/*
 * Placement step for the nested constraint layout: it keeps the measurer, the child measurables
 * and their placeables until placement runs.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

import kotlin.jvm.internal.Lambda

/**
 * Places the measured children through the measurer.
 */
class `SearchBarKt$SearchContentPage$lambda$46$lambda$43$$inlined$ConstraintLayout$2$1`(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : Lambda<kotlin.Unit>(1), Function1<Placeable.PlacementScope, kotlin.Unit> {
    override operator fun invoke(scope: Placeable.PlacementScope) {
        // with makes the measurer the receiver, which performLayout needs as an extension declared
        // in Measurer2.
        with(measurer) {
            scope.performLayout(measurables, placeableMap)
        }
    }
}
