/*
 * Builds the panel for one feature tab. It is a full-height column holding a header and a
 * tab-specific body, plus a floating add button pinned to the bottom-end corner. Both children
 * share one ConstraintLayout, and their zIndex values draw the button above the column. The tab
 * picks both the body and the callback the button fires. For drawings, the view model's
 * showItemList flag and the size of myDrawingsItemList choose between an empty-state placeholder,
 * a list or nothing.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.earth.layer.ui.TOCLayerContainers
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable

 fun TOCFeatureListContainersConstraintLayout(
    modifier: Modifier=Modifier,
    tab: TOCFeatureTab,
    tocLayerViewModel: TOCLayerViewModel,
    myDrawingsViewModel: MyDrawingsViewModel,
     onAddDrawingsClick : () -> Unit,
     onAddDataClick: () -> Unit,
     valueSize: State<Dp>,
) = ConstraintLayout(modifier) {
    // Creates one reference for the add button and one for the column; each must exist before
    // constrainAs can attach a child to it.
    val (link, tocListRefs) = createRefs()
    // Shared margin for the button's bottom and end edges, read once so both constraints use the
    // same value.
    val spaceFab = dimensionResource(R.dimen.dp_24)
    Column(
        modifier = modifier.fillMaxSize()
            .constrainAs(tocListRefs) {
                // Linking both top and bottom to the parent, together with fillMaxSize, stretches
                // the column over the full height of the layout.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }.zIndex(0.7f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header area laid out in its own constraint layout
        ConstraintLayout(
            Modifier.wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
        ) {
            // The header gets the same tab and both view models as the body below it, so it
            // switches with the tab too.
            TOCFeatureListHeader(tab, tocLayerViewModel, myDrawingsViewModel)
        }
        when (tab) {
            TOCFeatureTab.Layer -> {
                TOCLayerContainers(onAddDataClick=onAddDataClick)
            }

            TOCFeatureTab.Drawing -> {
                // When showItemList is false, the drawing tab shows only the header, with neither
                // the placeholder nor the list.
                if (myDrawingsViewModel.showItemList.value) {
                    // An empty list shows a placeholder icon, a spacer and a clickable label that
                    // calls onAddDrawingsClick, instead of an empty LazyColumn.
                    if (myDrawingsViewModel.myDrawingsItemList.size == 0) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_add_placemarks_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen.dp_104))
                                .width(dimensionResource(id = R.dimen.dp_45))
                                .height(dimensionResource(id = R.dimen.dp_48)),
                            contentScale = ContentScale.FillBounds
                        )

                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_32)))

                        // The font size reuses the numeric value of a dimension resource as sp, so
                        // a 14-unit dimension gives a 14sp font that follows the user's text
                        // scale. Modifier order matters here: clip and background come before
                        // clickable and padding, so the rounded background and the touch area both
                        // include the inner padding.
                        Text(
                            text = stringResource(id = R.string.add_drawings),
                            color = EarthComposeTheme.colors.contentText,
                            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                            textAlign = TextAlign.Center,
                            style = EarthComposeTheme.typography.avenir_demibold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .wrapContentSize()
                                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                                .background(EarthComposeTheme.colors.contentBackground)
                                .clickable { onAddDrawingsClick() }
                                .padding(
                                    start = dimensionResource(id = R.dimen.dp_24),
                                    top = dimensionResource(id = R.dimen.dp_11),
                                    end = dimensionResource(id = R.dimen.dp_24),
                                    bottom = dimensionResource(id = R.dimen.dp_11)
                                )

                        )

                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen.dp_8))
                        ) {
                            // Each entry of myDrawingsItemList becomes one row, passed to
                            // itemDrawings together with the shared view model.
                            items(myDrawingsViewModel.myDrawingsItemList) { item ->
                                itemDrawings(item = item, myDrawingsViewModel = myDrawingsViewModel)
                            }
                        }
                    }
                }
            }
        }

    }

    // Add button is shown only when the current tab has content
    if ((tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData()) ||
        (tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.size != 0)
    ) {
        // The button shows for Layer only when isNoData() is false, and for Drawing only when the
        // list is non-empty. With no drawings, the placeholder label is the only add control. Its
        // zIndex of 1f beats the column's 0.7f, so it draws above list rows. Reading
        // valueSize.value here makes the button recompose when the caller changes the size.
        Image(
            painter = painterResource(
                id = if (tab == TOCFeatureTab.Layer) R.mipmap.toc_add_data else R.mipmap.toc_add_drawing
            ),
            contentDescription = null,
            modifier = Modifier
                .size(valueSize.value)
                .zIndex(1f)
                .clip(CircleShape.copy())
                .constrainAs(link) {
                    // The same spaceFab margin on the bottom and end keeps the button equally
                    // inset from the corner.
                    bottom.linkTo(parent.bottom, margin = spaceFab)
                    end.linkTo(parent.end, margin = spaceFab)
                }
                .clickable {
                    // The dispatch matches the icon chosen above: the add-data icon calls
                    // onAddDataClick, and the add-drawing icon calls onAddDrawingsClick.
                    when (tab) {
                        TOCFeatureTab.Layer -> onAddDataClick()
                        TOCFeatureTab.Drawing -> onAddDrawingsClick()
                    }
                }
        )
    }

}
