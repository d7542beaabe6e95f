/*
 * Builds the Compose measuring screen: one full-screen ConstraintLayout holding a title bar, a
 * fixed crosshair in the middle, a bottom mode menu, floating action icons and panels that list
 * results. Every composable here gets a MeasureViewModel through the current ViewModelStoreOwner
 * and reads its flags to decide which parts to show, so what is on screen follows view model
 * state. Taps go back into the view model, either through action objects built from it or through
 * direct calls such as copyMeasureInfo, viewshedCancel and viewshedDone. Measure needs a non-null
 * ViewModelStoreOwner, and it registers the three repositories and calls initView before any
 * layout is composed.
 */
package com.esri.earth.measure

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.indicator.ComposeSlider
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.measure.entity.BottomMenuBean
import com.esri.earth.measure.entity.MeasureInfoBean
import com.esri.resources.R
import com.esri.resources.stringAddPoint
import com.esri.resources.stringDrawPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

/**
 * measure compose page
 */
@Composable
fun Measure(measureType: MeasureType) {
    val context = LocalContext.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // The !! requires a ViewModelStoreOwner to be present. The same owner is reused for
    // MainViewModel and for the three repositories' initViewmodel calls. initView sits in the
    // composable body, so it runs each time Measure is composed, not only once.
    val viewModel = BaseViewModel.createViewModelWithParameter(viewModelStoreOwner!!, MeasureViewModel(context)) as MeasureViewModel
    val mainViewModel = BaseViewModel.createViewModel(viewModelStoreOwner, MainViewModel::class.java) as MainViewModel
    MeasureLocationRepository.initViewmodel(viewModelStoreOwner)
    ThreeDMeasureRepository.initViewmodel(viewModelStoreOwner)
    ViewshedRepository.initViewmodel(viewModelStoreOwner)
    viewModel.initView()

    // shrink and rotate the add icon while it is animating, 40 ms linear
    val scaleTarget: Float
    val rotateTarget: Float
    // The animation flag picks the targets: true gives half size and a 60 degree turn, false gives
    // the resting values 1 and 0. The !! means the flag must already hold a value when the screen
    // first composes.
    if (viewModel.isIconAnimating.value!!) {
        scaleTarget = 0.5f
        rotateTarget = 60f
    } else {
        scaleTarget = 1f
        rotateTarget = 0f
    }
    // Both animations last 40 ms and both finish listeners clear the flag. If the flag was true,
    // the targets become 1 and 0 on the next composition, so one tap makes the icon shrink, then
    // return. Whichever animation ends first clears the flag; setting it to false a second time
    // changes nothing.
    val scale by animateFloatAsState(
        targetValue = scaleTarget,
        animationSpec = tween(40, easing = LinearEasing),
        finishedListener = { viewModel.isIconAnimating.value = false }
    )
    val rotate by animateFloatAsState(
        targetValue = rotateTarget,
        animationSpec = tween(40, easing = LinearEasing),
        finishedListener = { viewModel.isIconAnimating.value = false }
    )

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                // Integer division runs before the conversion to double, so a layout 1081 px wide
                // and 2001 px high stores a centre of 540.0 and 1000.0. The values are refreshed
                // each time the layout is positioned, so a rotation or resize updates them.
                viewModel.screenCenterPointX.value = (it.size.width / 2).toDouble()
                viewModel.screenCenterPointY.value = (it.size.height / 2).toDouble()
            }
    ) {
        // All twelve references are created whether or not their element is shown in this
        // composition. This lets constraints such as bottomMenu.top or addIcon.top be written
        // before it is known which elements will appear.
        val (titleBar, locationIcon, bottomMenu, addIcon, deleteIcon, revokeIcon, optionIcon, trashIcon, measureInfo, threeDInfo, viewshedMenu, viewshedDetail) = createRefs()
        // The spacing dimensions are resolved once here and shared by several constraints below.
        // dp_204, dp_168 and dp_102 are the bottom margins that lift the action icons above
        // whichever info panel is open.
        val dp_8 = dimensionResource(id = R.dimen.dp_8)
        val dp_16 = dimensionResource(id = R.dimen.dp_16)
        val dp_204 = dimensionResource(id = R.dimen.dp_204)
        val dp_168 = dimensionResource(id = R.dimen.dp_168)
        val dp_102 = dimensionResource(id = R.dimen.dp_102)
        val dp_12 = dimensionResource(id = R.dimen.dp_12)
        val dp_31 = dimensionResource(id = R.dimen.dp_31)
        /**
         * title bar
         */
        TitleSettingsBar(
            modifier = Modifier
                .constrainAs(titleBar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            title = viewModel.titleString.value!!,
            backgroundColor = EarthComposeTheme.colors.transparent,
            onReturnBackClick = BackAction(mainViewModel, viewModel),
            settingsIconId = R.mipmap.distanceunits_icon,
            settingsDescription = "",
            settingsIconVisible = viewModel.showUnitSettingsButton.value!!,
            onSettingsClick = UnitSettingsAction(viewModel),
        )
        /**
         * center location icon
         */
        Image(
            painter = painterResource(id = R.drawable.ic_location_icon_center),
            contentDescription = stringDrawPoint,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_38), dimensionResource(id = R.dimen.dp_38))
                .constrainAs(locationIcon) {
                    // centerTo keeps the crosshair at the middle of the same layout whose half
                    // width and half height are stored in screenCenterPointX/Y, so the icon marks
                    // that stored point.
                    centerTo(parent)
                },
            contentScale = ContentScale.FillBounds
        )
        /**
         * bottom menu, such as draw mode and analysis mode
         */
        if (viewModel.showBottomMenu.value!!) {
            // The menu is pinned to the parent's bottom edge. The info panels and the viewshed
            // menu attach their bottoms to its top, so they stack directly above it.
            LazyRow(
                modifier = Modifier
                    .background(EarthComposeTheme.colors.mainBackground)
                    .padding(dp_8, 0.dp, dp_8, 0.dp)
                    .constrainAs(bottomMenu) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                content = MeasureLazyRowContent(measureType, viewModel, context)
            )
        }
        /**
         * operation icons, such as add point, add line vertex
         */
        if (viewModel.showAddIcon.value!!) {
            // The picture comes from addIconResId in the view model rather than a fixed resource,
            // so the same button can show a different icon in each mode.
            Image(
                painter = painterResource(id = viewModel.addIconResId.value!!),
                contentDescription = stringAddPoint,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.dp_60), dimensionResource(id = R.dimen.dp_60))
                    .constrainAs(addIcon) {
                        end.linkTo(parent.end, dp_16)
                        // The margin grows with the open panel. With the location info panel open
                        // it is dp_204; with only the 3D panel open it is dp_168; otherwise it is
                        // dp_102. The location panel is checked first, so it wins if both flags
                        // are true.
                        bottom.linkTo(
                            bottomMenu.top,
                            if (viewModel.showMeasureInfo.value!!) dp_204
                            else if (viewModel.showThreeDMeasure.value!!) dp_168
                            else dp_102
                        )
                    }
                    .scale(scale)
                    .rotate(rotate)
                    .clickableNoRippleLimit {
                        // A new AddMeasureAction is built from the view model on each tap and
                        // invoked at once. The click modifier comes after scale and rotate in the
                        // chain.
                        AddMeasureAction(viewModel)()
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        /**
         * delete icon
         */
        if (viewModel.showDeleteIcon.value!!) {
            Image(
                painter = painterResource(id = R.mipmap.measure_delete_icon),
                contentDescription = stringAddPoint,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.dp_60), dimensionResource(id = R.dimen.dp_60))
                    .constrainAs(deleteIcon) {
                        start.linkTo(parent.start, dp_16)
                        // This margin only chooses between dp_204 (location info panel open) and
                        // dp_102. The showThreeDMeasure flag is not read here, unlike the add
                        // icon's margin.
                        bottom.linkTo(
                            bottomMenu.top,
                            if (viewModel.showMeasureInfo.value!!) dp_204 else dp_102
                        )
                    }
                    .clickable {
                        DeleteIconAction(viewModel)()
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        /**
         * revoke icon in edit mode
         */
        if (viewModel.showRevokeIcon.value!!) {
            // The edit icons form a column 31 from the end edge. Revoke sits dp_12 above the add
            // icon, finish sits dp_12 above revoke, and trash sits dp_12 above finish. Each one is
            // placed relative to the icon below it.
            Image(
                painter = painterResource(id = R.mipmap.ic_measure_revoke_icon),
                contentDescription = "",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.dp_30), dimensionResource(id = R.dimen.dp_27))
                    .constrainAs(revokeIcon) {
                        end.linkTo(parent.end, dp_31)
                        bottom.linkTo(addIcon.top, dp_12)
                    }
                    .clickable {
                        RevokeAction(viewModel)()
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        /**
         * option icons in edit mode
         */
        if (viewModel.showOptionIcons.value!!) {
            // Finish and trash are shown or hidden together by one flag. Their constraints use
            // revokeIcon.top and optionIcon.top, so their positions depend on the icons beneath
            // them.
            Image(
                painter = painterResource(id = R.mipmap.finish_icon_n),
                contentDescription = "",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.dp_30), dimensionResource(id = R.dimen.dp_26))
                    .constrainAs(optionIcon) {
                        end.linkTo(parent.end, dp_31)
                        bottom.linkTo(revokeIcon.top, dp_12)
                    }
                    .clickable {
                        FinishAction(viewModel)()
                    },
                contentScale = ContentScale.FillBounds
            )
            Image(
                painter = painterResource(id = R.mipmap.trash_icon_point),
                contentDescription = "",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.dp_30), dimensionResource(id = R.dimen.dp_32))
                    .constrainAs(trashIcon) {
                        end.linkTo(parent.end, dp_31)
                        bottom.linkTo(optionIcon.top, dp_12)
                    }
                    .clickable {
                        DeleteAction(viewModel)()
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        /**
         * measure location information
         */
        if (viewModel.showMeasureInfo.value!!) {
            // This panel and the 3D panel below use the same MeasureLocationInfo composable and
            // differ only in the list they receive: locationInfoList here, threeDInfoList there.
            MeasureLocationInfo(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.main_background_85))
                    .constrainAs(measureInfo) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(bottomMenu.top)
                    },
                list = viewModel.locationInfoList
            )
        }
        /**
         * three dimension measure location information
         */
        if (viewModel.showThreeDMeasure.value!!) {
            MeasureLocationInfo(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.main_background_85))
                    .constrainAs(threeDInfo) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(bottomMenu.top)
                    },
                list = viewModel.threeDInfoList
            )
        }
        /**
         * viewshed menu
         */
        if (viewModel.showViewshedMenu.value!!) {
            // The viewshed menu has only its top two corners rounded (dp_6) and sits above the
            // bottom menu like the info panels.
            ViewshedMenu(
                modifier = Modifier
                    .wrapContentHeight()
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(id = R.dimen.dp_6),
                            dimensionResource(id = R.dimen.dp_6), 0.dp, 0.dp
                        )
                    )
                    .background(colorResource(id = R.color.main_background_75))
                    .constrainAs(viewshedMenu) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(bottomMenu.top)
                    }
            )
        }
        /**
         * viewshed detail, seekbar
         */
        if (viewModel.showViewshedDetail.value!!) {
            // Unlike the other panels, the detail sheet is attached to the parent's bottom rather
            // than to bottomMenu.top. The top padding is added before clip and background, so the
            // padded strip stays outside the rounded, coloured area.
            ViewshedDetail(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(top = dimensionResource(id = R.dimen.dp_16))
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(id = R.dimen.dp_6),
                            dimensionResource(id = R.dimen.dp_6), 0.dp, 0.dp
                        )
                    )
                    .background(colorResource(id = R.color.main_background_75))
                    .constrainAs(viewshedDetail) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            )
        }
    }
}

@Composable
private fun ViewshedMenu(
    modifier: Modifier
) {
    val context = LocalContext.current
    // The view model is obtained here from the current owner, as in Measure, instead of being
    // passed in as a parameter.
    val viewModel = BaseViewModel.createViewModelWithParameter(LocalViewModelStoreOwner.current!!, MeasureViewModel(context)) as MeasureViewModel

    LazyRow(
        modifier = modifier
    ) {
        val viewshedMenuList = viewModel.viewshedInfoList
        // Items are created by index. ViewshedItemContent receives the whole list and the
        // position, and reads the entry itself.
        items(viewshedMenuList.size) {
            ViewshedItemContent(viewshedMenuList, it)
        }
    }
}

@Composable
private fun ViewshedDetail(
    modifier: Modifier
) {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(LocalViewModelStoreOwner.current!!, MeasureViewModel(context)) as MeasureViewModel
    val dp_14 = dimensionResource(id = R.dimen.dp_14)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /**
         * viewshed type title
         */
        Spacer(
            modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16))
        )
        // The title text comes from viewshedTypeString, and the !! requires it to be set before
        // this sheet is shown. The font size reuses the number of the dp_14 dimension as sp, so a
        // 14 dp dimension gives 14 sp text.
        Text(
            text = viewModel.viewshedTypeString.value!!,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.dp_16)),
            color = EarthComposeTheme.colors.contentText,
            fontSize = TextUnit(dp_14.value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        /**
         * viewshed slider
         */
        ComposeSlider(
            seekBarValueChanged = {
                viewModel.initViewshedDetail(it)
            }
        )
        Spacer(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_10))
        )
        // Cancel and done each take weight 0.5, so they split the row width evenly. A tap on
        // either calls the view model directly, not through an action object.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_50)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            /**
             * cancel button
             */
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.5f)
                    .clickable { viewModel.viewshedCancel() },
                color = EarthComposeTheme.colors.contentText,
                fontSize = TextUnit(dp_14.value, TextUnitType.Sp),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )

            /**
             * done button
             */
            Text(
                text = stringResource(id = R.string.done),
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.5f)
                    .clickable { viewModel.viewshedDone() },
                color = EarthComposeTheme.colors.contentText,
                fontSize = TextUnit(dp_14.value, TextUnitType.Sp),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }
    }
}

@Composable
private fun MeasureLocationInfo(
    modifier: Modifier,
    list: List<MeasureInfoBean>
) {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(LocalViewModelStoreOwner.current!!, MeasureViewModel(context)) as MeasureViewModel
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        /**
         * copy the measure information
         */
        Image(
            painter = painterResource(id = R.mipmap.copy_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    0.dp, dimensionResource(id = R.dimen.dp_20),
                    dimensionResource(id = R.dimen.dp_16), dimensionResource(id = R.dimen.dp_8)
                )
                .wrapContentSize()
                .clickable { viewModel.copyMeasureInfo() },
            contentScale = ContentScale.Inside
        )
        // Each MeasureInfoBean is taken apart into its fields for one row. The bean's own click
        // callback and clickable state are passed on unchanged, so the row behaves however the
        // view model set them up.
        LazyColumn(
            content = {
                items(list) {
                    MeasureLocationInfoItem(
                        Modifier.fillMaxWidth(),
                        it.itemTitle,
                        it.itemValue,
                        it.clickable,
                        it.onItemClick
                    )
                }
            }
        )
    }
}

/**
 * single row of measure information
 */
@Composable
internal fun MeasureLocationInfoItem(
    modifier: Modifier,
    itemTitle: String,
    itemValue: MutableState<String>,
    clickable: MutableState<Boolean>,
    onItemClick: () -> Unit
) {
    // Horizontal padding of dp_16 at the start and dp_8 at the end. SpaceBetween pushes the title
    // to the left and the value group to the right.
    Row(
        modifier = modifier.padding(
            dimensionResource(id = R.dimen.dp_16), 0.dp,
            dimensionResource(id = R.dimen.dp_8), 0.dp
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = itemTitle,
            color = EarthComposeTheme.colors.titleText,
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_medium
        )
        // The click handler is attached to the value group whatever the clickable state holds;
        // that state only controls whether the more icon is drawn.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .clickable(onClick = onItemClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // itemValue and clickable are MutableState, so reading .value here makes the row
            // redraw when the view model changes either one, without rebuilding the list.
            Text(
                text = itemValue.value,
                color = EarthComposeTheme.colors.titleText,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_medium
            )
            // show the more-detail icon for clickable items that have a value
            if (clickable.value && StringHelper.isNotNullOrEmpty(itemValue.value)) {
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_8))
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_measure_more_icon_n),
                    contentDescription = "",
                    contentScale = ContentScale.Inside
                )
            }
        }
    }
}

@Composable
internal fun BottomMenuItem(
    item: BottomMenuBean,
    widthDp: Dp
) {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(LocalViewModelStoreOwner.current!!, MeasureViewModel(context)) as MeasureViewModel
    // The cell width comes from the caller. The fixed height and the dp_8 side padding are applied
    // before clickable, so the padded area does not respond to taps.
    Column(
        modifier = Modifier
            .width(widthDp)
            .height(dimensionResource(id = R.dimen.dp_61))
            .padding(
                dimensionResource(id = R.dimen.dp_8), 0.dp,
                dimensionResource(id = R.dimen.dp_8), 0.dp
            )
            .clickable(onClick = item.onItemClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The selected state picks one of the bean's two icon resources. The same flag picks the
        // label colour below, so the icon and the text always switch together.
        val imagePainter: Painter
        if (item.selected.value!!) {
            imagePainter = painterResource(id = item.selectedIconResId)
        } else {
            imagePainter = painterResource(id = item.unselectedIconResId)
        }
        Image(
            painter = imagePainter,
            contentDescription = stringDrawPoint,
            modifier = Modifier
                .size(
                    dimensionResource(id = R.dimen.dp_24),
                    dimensionResource(id = R.dimen.dp_24)
                ),
            contentScale = ContentScale.Inside
        )
        Spacer(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_4))
        )
        val color: Color
        if (item.selected.value!!) {
            color = EarthComposeTheme.colors.contentSelected
        } else {
            color = EarthComposeTheme.colors.white
        }
        // maxLines = 1 keeps every label on a single line, so all menu cells keep the same fixed
        // height even when a label is too long for widthDp.
        Text(
            text = item.optionString,
            color = color,
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
