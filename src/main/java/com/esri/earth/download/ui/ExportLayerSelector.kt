/*
 * Shows a centered layer-picker card over a full-screen tinted backdrop. The target layers come
 * from ExportViewModel and are drawn as ExportLayerItem rows that share one selected-index state.
 * Tapping the backdrop only hides the picker. Pressing the next button reads that index, hides the
 * picker, finishes the given activity, clears two flags on the main view model read from
 * mainViewModelThreadLocal, and then asks the export view model to open the editor for the chosen
 * layer. getLayerIconId picks an icon resource from a layer's coreLayer type and whether it is
 * selected.
 */
package com.esri.earth.download.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.esri.earth.download.ExportViewModel
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

/**
 * Composable that displays the layer selector
 */
@Composable
fun ExportLayerSelector(currActivity: Activity, modifier: Modifier = Modifier){
    //Get layer selector view model
    val model = LocalViewModelStoreOwner.current?.let {
        // The composition must supply a LocalViewModelStoreOwner. If it does not, the let yields
        // null and the cast to ExportViewModel throws.
        BaseViewModel.createViewModel(it, ExportViewModel::class.java)
    } as ExportViewModel

    // The backdrop fills the whole screen, and its click handler sets exportLayerSelectorVisible
    // to false, which is how the picker is dismissed without choosing a layer.
    Box(modifier = modifier.fillMaxSize().background(colorResource(id = R.color.title_background_85))
        .clickableNoRippleLimit {
            model.exportLayerSelectorVisible.value = false
        }, contentAlignment = Alignment.TopStart) {
        // The card has fixed width and height and is centered inside the backdrop, so a long layer
        // list scrolls inside the list area instead of growing the card.
        Column(modifier = Modifier.padding(start = dimensionResource(id = R.dimen.dp_16),
            end = dimensionResource(id = R.dimen.dp_16))
            .width(dimensionResource(id = R.dimen.dpg_338))
            .height(dimensionResource(id = R.dimen.dp_277))
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
            .background(colorResource(id = R.color.main_background))
            .align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier.padding(start = dimensionResource(id = R.dimen.dp_16),
                end = dimensionResource(id = R.dimen.dp_16)).fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_54)),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(id = R.string.target_layer),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.content),
                    fontSize = dpToSp(dimensionResource(id = R.dimen.dp_16)),
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

            // The picker reads the list from the view model and does not copy it. Both the rows
            // and the next button index into this same list.
            val list = model.targetLayerList

            //index of the selected item
            val isSelected = remember { mutableStateOf<Int>(0) }

            LazyColumn(
                Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_135))
            ) {
                // There is one row per list entry. Each row gets the whole list, the shared
                // selected-index state and its own position, so the index the next button reads
                // comes from the same state the rows are given.
                items(list.size) {
                    ExportLayerItem(list, isSelected, it)
                }
            }

            // The next button acts on whichever index isSelected holds when it is tapped. That
            // index starts at 0, so if nothing is tapped the first layer is exported.
            Row(modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_24))
                .width(dimensionResource(id = R.dimen.dp_224))
                .height(dimensionResource(id = R.dimen.dp_44))
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .background(
                    color = colorResource(
                        id = R.color.content_background
                    )
                )
                .clickableLimit {
                    // With an empty list, index 0 would be out of range, so the tap is ignored and
                    // the picker stays open.
                    if (list.size == 0) {
                        return@clickableLimit
                    }
                    //close layer selector
                    model.exportLayerSelectorVisible.value = false
                    //close activity
                    currActivity.finish()
                    //close main content
                    mainViewModelThreadLocal.get().mainContentVisible.value = false
                    // Both main-view-model flags are cleared before the export editor is
                    // requested, so the main and portal content are already hidden when the editor
                    // opens.
                    mainViewModelThreadLocal.get().portalContentVisitableStage.value = false
                    //open export editor
                    model.showExportEditor(
                        list[isSelected.value],
                        false
                    )
                }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center){
                Text(
                    text = stringResource(id = R.string.next),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.login_font),
                    fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                    style = EarthComposeTheme.typography.avenir_demibold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}

/**
 * Returns the icon id based layer type
 */
private fun getLayerIconId(entity: EarthLayerEntity, isSelected: Boolean): Int{
    // This matches on the runtime type of coreLayer. Each of the three known layer types has a
    // normal icon and an "_s" variant for the selected state. For example, an ArcGISMapImageLayer
    // with isSelected true returns imagery_layer_icon_s.
    when(entity.coreLayer){
        is ArcGISTiledLayer -> {
            return if(isSelected) R.mipmap.tile_layer_icon_s else R.mipmap.tile_layer_icon
        }
        is ArcGISMapImageLayer -> {
            return if(isSelected) R.mipmap.imagery_layer_icon_s else R.mipmap.imagery_layer_icon
        }
        is ArcGISVectorTiledLayer -> {
            return if(isSelected) R.mipmap.vector_tile_service_layer_icon_s else R.mipmap.vector_tile_service_layer_icon
        }
        else -> {
            // Any other layer type gets data_icon, whether or not it is selected.
            return R.mipmap.data_icon
        }
    }
}
