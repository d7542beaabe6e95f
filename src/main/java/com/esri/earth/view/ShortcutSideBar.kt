/*
 * Renders a vertically scrollable column of shortcut buttons followed by a my-location icon, all
 * driven by the HomePageViewModel bound to the running MainActivity. The view model supplies the
 * ShortcutItem list. Each item becomes an ImageButton with its own pressed and unpressed images,
 * size and click handler. The view model also supplies the compass degree and the
 * location-selected state. Tapping the location icon calls onLocation, and the icon's image
 * follows myLocationSelected.
 */
package com.esri.earth.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.components.ImageButton
import com.esri.earth.main.MainActivity
import com.esri.earth.main.entity.ShortcutItem
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager

@Composable
fun ShortcutSideBar() {
    // Both the view model and its lifecycle observer are tied to the MainActivity instance that
    // AppManager returns.
    val lifecycleOwner =
        AppManager.appManager.getActivity(
            MainActivity::class.java
        )
    // The cast requires a MainActivity to be found: on a null lookup the let is skipped, and null
    // cannot be cast to HomePageViewModel.
    val viewModel = lifecycleOwner?.let {
        BaseViewModel.createViewModelWithParameter(
            it, HomePageViewModel(it, { it.activityResultRegistry })
        )
    } as HomePageViewModel
    lifecycleOwner?.lifecycle?.addObserver(viewModel)
    Column(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_38))
            .wrapContentHeight()
            .verticalScroll(
                rememberScrollState()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Buttons are walked by index rather than by value so that the fifth entry (index 4) can
        // be picked out for rotation.
        for (index in viewModel.sidebarList.indices) {
            val item: ShortcutItem = viewModel.sidebarList[index]
            ImageButton(
                pressedResId = item.pressedResId,
                unpressResId = item.unpressResId,
                contentDescription = item.contentDescription,
                widthDimen = item.widthDimenId,
                heightDimen = item.heightDimenId,
                onClick = item.onClick,
                // The fifth shortcut shows the compass and follows its degree
                rotateDegree = if (index == 4) viewModel.compassDegree.value else 0f
            )
            // A spacer follows every button, including the last, so the location icon also sits
            // one gap below the list.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
        }
        // Reading the state here makes the icon swap between the selected and normal images
        // whenever myLocationSelected changes.
        val iconResId = if (viewModel.myLocationSelected.value) {
            R.mipmap.location_icon_s
        } else {
            R.mipmap.location_icon_n
        }
        // Passing a null indication means clicks show no ripple or pressed effect.
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier
                .size(
                    dimensionResource(id = R.dimen.dp_38),
                    dimensionResource(id = R.dimen.dp_38)
                )
                .clickable(
                    indication = null,
                    onClick = {
                        viewModel.onLocation()
                    },
                    interactionSource = MutableInteractionSource()
                ),
            contentScale = ContentScale.FillBounds
        )
    }
}
