package com.esri.earth.main.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.layer.ui.TOCLayerContainers
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

// Lays out the feature list of the selected tab, the drawings list or its empty hint,
// and the floating add-data / add-drawings button.
@Composable
fun TOCFeatureListContainers(
    modifier: Modifier = Modifier,
    tab: TOCFeatureTab,
    onAddDataClick: () -> Unit,
    onAddDrawingsClick: () -> Unit,
) {
    val featureTabState = remember {
            mutableStateOf(tab)
        }
    val isTabFocused = remember {
            mutableStateOf(false)
        }
    // On first composition the stored tab equals tab, so the button starts at full size. On a tab
    // switch the stored tab is still the old one, so the button shrinks to the small size over 350
    // ms. The finished listener then stores the new tab and it grows back, a shrink-then-grow of
    // 350 ms each way.
    isTabFocused.value = (featureTabState.value == tab)
    // The add button grows while the tab is unchanged; once the animation ends the current tab is stored.
    val addSizeState = animateDpAsState(
        targetValue = dimensionResource(id = if (isTabFocused.value) R.dimen.dp_60 else R.dimen.dp_24),
        animationSpec = tween(350),
        finishedListener = remember(tab) { { featureTabState.value = tab } }
    )

    // With no ViewModelStoreOwner in the composition, the let yields null and the cast to the
    // non-null type throws. This composable therefore requires an owner above it.
    val myDrawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel
    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, TOCLayerViewModel::class.java)
    } as TOCLayerViewModel

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        ConstraintLayout(
            Modifier
                .fillMaxSize()
        ) {
            val (addButtonRef, columnRef) = createRefs()
            val bottomMargin = dimensionResource(R.dimen.dp_24)

            Column(
                modifier = modifier
                    .fillMaxSize()
                    .constrainAs(columnRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .zIndex(0.7f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16)
                        )
                ) {
                    val titleRef = createRef()
                    Text(
                        text = tab.name,
                        modifier = Modifier.constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                        color = EarthComposeTheme.colors.contentText,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                }
                when (tab) {
                    TOCFeatureTab.Layer -> {
                        TOCLayerContainers(onAddDataClick = onAddDataClick)
                    }

                    TOCFeatureTab.Drawing -> {
                        // While showItemList is false, the Drawing tab shows only its title.
                        if (myDrawingsViewModel.showItemList.value) {
                            // An empty list shows the placeholder image and a tappable prompt that
                            // triggers the add-drawings callback.
                            if (myDrawingsViewModel.myDrawingsItemList.size == 0) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_add_placemarks_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(top = dimensionResource(R.dimen.dp_104))
                                        .width(dimensionResource(R.dimen.dp_45))
                                        .height(dimensionResource(R.dimen.dp_48)),
                                    contentScale = ContentScale.FillBounds
                                )
                                Spacer(
                                    modifier = Modifier.height(
                                        dimensionResource(R.dimen.dp_32)
                                    )
                                )
                                Text(
                                    text = stringResource(R.string.add_placemarks),
                                    modifier = Modifier
                                        .wrapContentSize()
                                        .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                                        .background(color = EarthComposeTheme.colors.contentBackground)
                                        .clickable(
                                            onClick = remember(onAddDrawingsClick) { { onAddDrawingsClick() } }
                                        )
                                        .padding(
                                            start = dimensionResource(R.dimen.dp_24),
                                            top = dimensionResource(R.dimen.dp_11),
                                            end = dimensionResource(R.dimen.dp_24),
                                            bottom = dimensionResource(R.dimen.dp_11)
                                        ),
                                    color = EarthComposeTheme.colors.contentText,
                                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = EarthComposeTheme.typography.avenir_demibold
                                )
                            } else {
                                LazyColumn(
                                    modifier = Modifier
                                        .padding(top = dimensionResource(R.dimen.dp_8)),
                                    content = {
                                        items(myDrawingsViewModel.myDrawingsItemList.size) { index ->
                                            Text(
                                                text = myDrawingsViewModel.myDrawingsItemList[index].toString(),
                                                color = EarthComposeTheme.colors.contentText,
                                                style = EarthComposeTheme.typography.avenir_demibold
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            // The floating button appears only when the tab already has content: layers present,
            // or at least one drawing. An empty drawings list offers its own add text instead.
            if ((tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData()) ||
                (tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.size != 0)
            ) {
                // The animated size sets both the drawn image and the touch area. Clipping before
                // clickable keeps the press ripple inside the circle.
                Image(
                    painter = painterResource(
                        id = if (tab == TOCFeatureTab.Layer) R.mipmap.toc_add_data
                        else R.mipmap.toc_add_drawing
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(addSizeState.value)
                        .zIndex(1f)
                        .clip(CircleShape)
                        .constrainAs(addButtonRef) {
                            // The same margin insets the button from both the bottom and the end
                            // edge.
                            bottom.linkTo(parent.bottom, margin = bottomMargin)
                            end.linkTo(parent.end, margin = bottomMargin)
                        }
                        .clickable(
                            onClick = remember(tab, onAddDataClick, onAddDrawingsClick) {
                                {
                                    if (tab == TOCFeatureTab.Layer) {
                                        onAddDataClick()
                                    } else {
                                        onAddDrawingsClick()
                                    }
                                }
                            }
                        ),
                )
            }
        }
    }
}
