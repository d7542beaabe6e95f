package com.esri.earth.tour.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import coil.compose.AsyncImage
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.StringHelper

/**
 * One action of the tour in the editor's horizontal list: its picture (or placemark icon), framed
 * when selected. A tap selects it and plays it (or deselects it and stops), then tells itemClick
 * the action's key, type and index.
 */
@Composable
internal fun HorizontalItemView(
    index: Int,
    model: MyToursViewModel,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    itemClick: (tourId: String?, type: TourItemActionType, index: Int) -> Unit,
) {
    val item = model.currentGraphicBean?.tourActionEntityList?.getOrNull(index) ?: return
    val context = LocalContext.current
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
    val borderColor = if (isSelected || item.isSelect.value) colorResource(R.color.content_selected)
        else colorResource(R.color.transparent)
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_56), dimensionResource(R.dimen.dp_40))
            .border(dimensionResource(R.dimen.dp_1), borderColor, shape)
            .clip(shape)
            .clickable(onClick = ReorderItemTapAction(false, model, index) { itemClick(item.key, item.type, it) }),
        contentAlignment = Alignment.Center
    ) {
        val image = when (item.type) {
            TourItemActionType.PictureItemAction -> item.graphic?.attributes?.get("uri")
            else -> item.kmlPlacemark?.let { MyDrawingsRepository.getKmlPlacemarkIconUri(context, it) }
        }
        AsyncImage(model = image, contentDescription = null)
    }
}

/**
 * The editor's bottom panel: the path colour chips, then the kinds of action that can be added to
 * the tour (placemark, photo); a tap on a kind hands it to onEditCallback.
 */
@Composable
internal fun EditBottomSheet(
    vm: MyToursViewModel,
    onEditCallback: (AddNewActionEntity) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        LazyRow(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_8)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        ) {
            items(vm.tourPathColorList.size) { index ->
                val pathColor = vm.tourPathColorList[index]
                ColorPathItem(
                    tourPathColor = pathColor,
                    index = index,
                    isSelect = StringHelper.equals(pathColor.color, vm.currentGraphicBean?.pathColor?.value),
                    onItemClick = { vm.updatePathColor(pathColor.color) },
                )
            }
        }
        Row(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_8)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        ) {
            AddNewActionEntity.values().forEach { entity ->
                MeunTourActionContent(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_48)).clickable { onEditCallback(entity) },
                    menuItemType = entity
                )
            }
        }
    }
}

/** Adds an action of the picked kind after the tour's last one. */
internal fun onClassifyItemSelected(entity: AddNewActionEntity, context: Context, model: MyToursViewModel) {
    AddNewActionClick(model, entity)()
}
