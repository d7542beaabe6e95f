/*
 * Draws one row of a lazy export list for the layer entity at a given index. A `MutableState<Int>`
 * holding the selected index is shared by every row. Each row reads that state to pick its border
 * and background colours. A click writes the row's own index into it through `selectIndex`, so
 * every row reading it recomposes with the new highlight. The row's icon is chosen by the entity's
 * runtime type.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.vectorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.toolkit.utils.extend.clickableLimit

import com.esri.resources.R

/**
 * `index` must be a valid position in `entityList`. The same `seletedIndex` state object is passed
 * to every row so that only one row shows as selected.
 */
@Composable
fun LazyItemScope.ExportLayerItem(entityList: List<EarthLayerEntity>, seletedIndex: MutableState<Int>, index: Int) {
    // Throws `IndexOutOfBoundsException` when `index` is outside `entityList`.
    val entity = entityList[index]
    // The selection colours are decided per row: with `seletedIndex.value` at 2, row 2 gets the
    // selected stroke and background, while row 0 gets a transparent border and the
    // `content_background_80` fill.
    ConstraintLayout(
        modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.dp_18))
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_44))
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
            .border(
                width = dimensionResource(id = R.dimen.dp_1),
                color = if (index == seletedIndex.value) colorResource(id = R.color.content_stroke_selected) else colorResource(
                    id = R.color.transparent
                ),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
            )
            .background(
                color = if (index == seletedIndex.value) colorResource(id = R.color.content_background_selected) else colorResource(
                    id = R.color.content_background_80
                )
            )
            .clickableLimit {
                // Assigning the state here makes every composable that read `seletedIndex.value`
                // in its colour choice recompose.
                selectIndex(seletedIndex, index)
            }
    ) {
        val (iconLeft, download, visibility, status, layer, size) = createRefs()
        val layerEndMargin = dimensionResource(id = R.dimen.dp_12)
        val layerTopMargin = dimensionResource(id = R.dimen.dp_0)
        val layerStartMargin = dimensionResource(id = R.dimen.dp_10)
        Icon(
            modifier = Modifier
                .constrainAs(layer) {
                    // With `fillToConstraints`, the icon's width is whatever remains between
                    // `iconLeft`'s end plus 10 dp and `visibility`'s start minus 12 dp.
                    end.linkTo(visibility.start, layerEndMargin)
                    top.linkTo(download.top, layerTopMargin)
                    bottom.linkTo(size.top)
                    start.linkTo(iconLeft.end, layerStartMargin)
                    width = Dimension.fillToConstraints
                    horizontalChainWeight = 0.5f
                },
            imageVector = when (entity) {
                is LocalPackage -> ImageVector.vectorResource(id = R.drawable.localPackageLogo)
                is LocalVectorTileLayer -> ImageVector.vectorResource(id = R.drawable.localVectorTileLayerLogo)
                is LocalRasterTileLayer -> ImageVector.vectorResource(id = R.drawable.localRasterTileLayerLogo)
                is LocalElevationTileLayer -> ImageVector.vectorResource(id = R.drawable.localTerrain3DLayerLogo)
                is LocalOfflineMap -> ImageVector.vectorResource(id = R.drawable.localOfflineMapLogo)
                is LocalOfflineWebScene -> ImageVector.vectorResource(id = R.drawable.localOfflineWebSceneLogo)
                else -> {
                    // Any entity not matched by the type checks above falls back to the package
                    // logo.
                    ImageVector.vectorResource(id = R.drawable.localPackageLogo)
                }
            },
            contentDescription = "layer Logo",
            tint = Color.Unspecified)

    }
}

/**
 * Stores the clicked index without checking it against the list's size.
 */
private fun selectIndex(dataIndex: MutableState<Int>, index: Int) {
    dataIndex.value = index

}
