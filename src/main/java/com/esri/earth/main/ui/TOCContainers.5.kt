package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.asStateFlow

// The TocBasemap composable lays out the basemap entry of the table of contents.
@Composable
fun TocBasemap(isDefaultScene: Boolean = true, onMore : () -> Unit = {}) {
    // A ViewModelStoreOwner must be in composition. Without one the let yields null and the cast
    // to BasemapViewModel throws.
    val basemapVm = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, BasemapViewModel::class.java)
    } as BasemapViewModel
    val marginLarge = dimensionResource(R.dimen.dp_16)
    // The default scene gets more room: a 32dp top margin and a 178dp box, against 24dp and 155dp
    // otherwise.
    val marginStandard = dimensionResource(if (isDefaultScene) R.dimen.dp_32 else R.dimen.dp_24)
    val descriptionHeight = dimensionResource(if (isDefaultScene) R.dimen.dp_178 else R.dimen.dp_155)
    val marginTiny = dimensionResource(R.dimen.dp_14)
    // Collecting as state recomposes this entry whenever the view model switches the current
    // basemap.
    val currentBasemap by basemapVm.currentBasemapFlow.asStateFlow().collectAsState()
    // The flow must hold a BasemapItemEntity here, or this cast throws.
    val basemapNum = (currentBasemap as BasemapItemEntity).basemap.name
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(descriptionHeight)
            .background(color = colorResource(id = if (basemapVm.sceneViewModel.isDefaultScene().value) R.color.common_gray_42 else R.color.main_background))
            .clickable {  }) {
        // matchParentSize makes the layout take the Box's fixed height instead of adding to it.
        ConstraintLayout(modifier = Modifier.matchParentSize()) {
            val (basemapName, basemapDescription) = createRefs()
            Text(
                text = stringResource(id = R.string.basemap),
                modifier = Modifier
                    .constrainAs(basemapName) {
                        top.linkTo(parent.top, marginStandard)
                        start.linkTo(parent.start, marginTiny)
                    },
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            ConstraintLayout(
                modifier = Modifier.wrapContentHeight().fillMaxWidth().constrainAs(basemapDescription) {
                    // The content hangs 14dp under the title and is inset 16dp from each side.
                    top.linkTo(basemapName.bottom, marginTiny)
                    start.linkTo(parent.start, marginLarge)
                    end.linkTo(parent.end, marginLarge)
                }
            ) {
                TocBasemapContent(basemapVm, basemapNum, onMore)
            }
        }
    }
}
