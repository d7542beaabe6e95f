package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/*TOC Drawings List*/
@Composable
fun TOCDrawingsListItem(tocDrawingsItem: TOCDrawingsItem, index: Int) {
    // Requires a ViewModelStoreOwner: without one the let yields null and the cast to the non-null
    // MyDrawingsViewModel throws.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_40))
            .clickable {
                // Close the TOC and fly to the selected drawing
                mainViewModelThreadLocal.get().tocVisible.value = false
                // index is this row's position in the TOC drawings list, so it must match the
                // order the list was rendered in.
                viewModel.flyto(index)
            }
    ) {
        val (icon, title, visibility) = createRefs()
        val dp24 = dimensionResource(id = R.dimen.dp_24)
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp8 = dimensionResource(id = R.dimen.dp_8)
        AsyncImage(
            model = tocDrawingsItem.iconUri,
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = dp24)
                    // Linking both top and bottom to the parent centres the 16dp icon vertically
                    // in the 40dp row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillHeight
        )
        Image(
            painter = if (tocDrawingsItem.visible.value) painterResource(R.drawable.ic_visiable_icon) else painterResource(R.drawable.ic_nottosee_icon),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_10))
                .background(EarthComposeTheme.colors.transparent)
                .constrainAs(visibility) {
                    end.linkTo(parent.end, margin = dp16)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }.clickable {
                    // Does nothing when no main view model is set for this thread.
                    mainViewModelThreadLocal.get()?.onVisibilityClick(tocDrawingsItem, viewModel, index)
                },
            contentScale = ContentScale.FillBounds
        )
        // The 14dp dimension's number is reused as sp, giving 14sp text.
        Text(
            text = tocDrawingsItem.title,
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(icon.end, margin = dp8)
                    end.linkTo(visibility.start, margin = dp8)
                    // The title fills only the gap between icon and toggle (8dp each side), so
                    // long titles end in an ellipsis on one line.
                    width = Dimension.fillToConstraints
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            color = EarthComposeTheme.colors.contentText,
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
