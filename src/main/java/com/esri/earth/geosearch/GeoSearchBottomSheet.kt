/*
 * Shows the geo-search screen as a bottom sheet that starts expanded, with the search content
 * inside the sheet and a column of compass and location buttons beside it. GeoSearchBottomSheet
 * gets a GeoSearchViewModel, builds the remembered sheet and scaffold states, and hands the
 * scaffold state to that view model. FloatingButton separately gets the HomePageViewModel tied to
 * MainActivity, so that compass and location clicks go to the home page's logic and not to the
 * search view model.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ShapeDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.ImageButton
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffold
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetState

@Composable
fun GeoSearchBottomSheet(modifier: Modifier) {
    val context = LocalContext.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // A ViewModelStoreOwner must be present: if it is null, the let yields null and the cast to
    // GeoSearchViewModel throws.
    val homeVM = viewModelStoreOwner?.let {
        BaseViewModel.createViewModelWithParameter(
            it,
            GeoSearchViewModel(context)
        )
    } as GeoSearchViewModel
    val bottomSheetState = rememberBottomSheetState(initialValue = BottomSheetValue.Expanded)
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = bottomSheetState
    )

    // This call runs on every recomposition, passing the same remembered scaffold state each time.
    homeVM.initBottomSheetScaffoldState(bottomSheetScaffoldState)
    val controller = LocalSoftwareKeyboardController.current
    // The body is empty and the floating buttons are passed through frameRatePage at the end
    // position. A back click only hides the soft keyboard.
    BottomSheetScaffold(
        sheetContent = {
            SearchContent()
        },
        modifier = modifier,
        scaffoldState = bottomSheetScaffoldState,
        frameRatePage = { FloatingButton() },
        floatingActionButtonPosition = FabPosition.End,
        bodyContent = {
        },
        onBackClick = {
            controller?.hide()
        },
        sheetShape = ShapeDefaults.Large.copy(all = CornerSize(0f)),
        backgroundColor = colorResource(com.esri.resources.R.color.transparent),
        frameColor = colorResource(com.esri.resources.R.color.transparent),
        minHeight = PackTools.px2dip(context, homeVM.MIN_HEIGHT).dp,
        sheetPeekHeight = PackTools.px2dip(context, homeVM.MIDDLE_HEIGHT).dp,
        sheetBackgroundColor = colorResource(com.esri.resources.R.color.transparent),
        sheetContentColor = colorResource(com.esri.resources.R.color.transparent),
    )
}

@Composable
private fun FloatingButton() {
    // MainActivity must already be registered with AppManager: a null activity makes the cast to
    // HomePageViewModel throw.
    val activity = AppManager.appManager.getActivity(MainActivity::class.java)
    val homeVM = activity?.let {
        BaseViewModel.createViewModelWithParameter(
            it,
            HomePageViewModel(activity, { activity.activityResultRegistry })
        )
    } as HomePageViewModel

    val constraintSize = Modifier.wrapContentSize()
        .background(colorResource(com.esri.resources.R.color.transparent))
    Column(
        modifier = constraintSize,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The compass icon is drawn rotated by the view model's current compassDegree value, and a
        // click calls onCompass.
        ImageButton(
            pressedResId = R.mipmap.compass_icon_s,
            unpressResId = R.mipmap.compass_icon_n,
            null,
            widthDimen = R.dimen.dp_38,
            heightDimen = R.dimen.dp_38,
            onClick = { homeVM.onCompass() },
            rotateDegree = homeVM.compassDegree.value
        )
        // This adds a fixed 20 dp gap between the two 38 dp buttons.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        Image(
            painter = painterResource(id = if (homeVM.myLocationSelected.value) R.mipmap.location_icon_s else R.mipmap.location_icon_n),
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_38))
                .height(dimensionResource(id = R.dimen.dp_38))
                .clickable(
                    indication = null, // 去掉点击水波纹
                    interactionSource = MutableInteractionSource(),
                    onClick = { homeVM.onLocation() }
                ),
            contentScale = ContentScale.FillBounds,
            contentDescription = null,
        )
    }
}
