package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.zIndex
import com.esri.resources.R

@Composable
fun TOCTabPageContainers(
    modifier: Modifier = Modifier,
    selectedTab: TOCFeatureTab,
    onTabSelected: (TOCFeatureTab) -> Unit
) {
    // Clipping the outer box keeps the row's background and indicator inside the rounded outline.
    Box(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_192))
            .height(dimensionResource(R.dimen.dp_38))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_19)))
    ) {
        // Tabs are emitted in values() order, so a tab's ordinal equals its position and can serve
        // as the selected index. The empty divider removes the default line under the row.
        TabRow(
            selectedTabIndex = selectedTab.ordinal,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.content_background)),
            containerColor = colorResource(R.color.content_background),
            indicator = { tabPositions ->
                TOCIndicator(tabPositions, selectedTab.ordinal)
            },
            divider = {},
            content = {
                TOCFeatureTab.values().forEachIndexed { index, tab ->
                    val isSelected = index == selectedTab.ordinal
                    TOCTabImage(
                        img = tab.img,
                        unImg = tab.unImg,
                        isSelected = isSelected,
                        onTabSelected = onTabSelected,
                        index = index
                    )
                }
            }
        )
    }
}

@Composable
private fun TOCTabImage(
    img: Int,
    unImg: Int,
    isSelected: Boolean,
    onTabSelected: (TOCFeatureTab) -> Unit,
    index: Int
) {
    // The high zIndex draws each tab above lower-zIndex siblings in the row, so the icon stays
    // visible over the indicator.
    val tabModifier = Modifier
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_19)))
        .zIndex(6f)
    val selectedColor = colorResource(R.color.content_background)
    val unselectedColor = colorResource(R.color.content_background)
    // Keyed on the callback and index so the click lambda is reused across recompositions. The
    // index is mapped back through values(), so it only stays correct while tabs are emitted in
    // enum order.
    val onClick: () -> Unit = remember(onTabSelected, index) {
        { onTabSelected(TOCFeatureTab.values()[index]) }
    }

    Tab(
        selected = isSelected,
        onClick = onClick,
        modifier = tabModifier,
        selectedContentColor = selectedColor,
        unselectedContentColor = unselectedColor,
        content = {
            Image(
                painter = painterResource(if (isSelected) img else unImg),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_38))
                    .height(dimensionResource(R.dimen.dp_38)),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
        }
    )
}
