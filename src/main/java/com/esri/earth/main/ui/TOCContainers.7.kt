package com.esri.earth.main.ui

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.esri.resources.R

// Tab indicator that animates its left and right edges to the selected tab's position.
@Composable
private fun TOCIndicator(
    tabPositions: List<TabPosition>,
    index: Int
) {
    // Both edges come from one transition keyed on index, so they start and settle together when
    // the selection changes. index must be a valid position in tabPositions or the lookups throw.
    val transition = updateTransition(index)
    val indicatorStart by transition.animateDp(
        transitionSpec = { spring() },
        label = ""
    ) {
        tabPositions[it].left
    }

    // Animate to the ending position for the indicator
    val indicatorEnd by transition.animateDp(
        transitionSpec = { spring() },
        label = ""
    ) {
        tabPositions[it].right
    }

    // Width is the gap between the animated edges, e.g. a tab spanning 100dp to 180dp gives offset
    // 100dp and width 80dp. The dp_3 padding then insets the pill, and zIndex 1f draws it above
    // lower siblings.
    Box(
        Modifier
            .fillMaxHeight()
            .offset(x = indicatorStart, y = 0.dp)
            .wrapContentSize(Alignment.BottomStart)
            .width(indicatorEnd - indicatorStart)
            .padding(dimensionResource(R.dimen.dp_3))
            .fillMaxHeight()
            .background(
                color = colorResource(R.color.text_light_blue),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_19))
            ).zIndex(1f)
    )
}

private fun setTocContainersTab(state: MutableState<TOCFeatureTab>, tab: TOCFeatureTab) {
    state.value = tab
}

private fun tocFeatureListContainersValue(state: State<Dp>): Dp = state.value

private fun tocIndicatorLeft(state: State<Dp>): Dp = state.value

private fun tocIndicatorRight(state: State<Dp>): Dp = state.value
