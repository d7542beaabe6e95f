/*
 * Shows a full-screen Compose layer for placing and adjusting a 3D model, with its state held in
 * ThreeDModelViewModel. On each recomposition ThreeDModelView reads the model's adding and moving
 * flags and picks one of two layouts. With neither flag set it shows a property slider menu and
 * move and fly-to buttons. Otherwise it shows a centred crosshair, a done button and a coordinate
 * line taken from HomePageViewModel. The root's measured size is written back into the model as
 * the screen centre. Menu sets the slider's range from the model's menu type, and each drag writes
 * the value back into the model and calls changeProperties.
 */
package com.esri.earth.model

import android.graphics.Typeface
import android.widget.EditText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.indicator.ComposeSlider
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams
import com.esri.earth.components.TitleBar
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.model.ThreeDModelViewModel.MenuType
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.stringAddPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.BottomMenu

@Composable
fun ThreeDModelView() {
    // The cast fails at runtime if the thread-local holds nothing, or something other than a
    // MainViewModel, on the composing thread.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    val context = LocalContext.current
    // A new ThreeDModelViewModel is built as the argument on every recomposition. If there is no
    // LocalViewModelStoreOwner, the let yields null and the cast throws.
    val model = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(
            it,
            ThreeDModelViewModel(context)
        )
    } as ThreeDModelViewModel
    // Here the home page view model is read only for its coordinateText, which the placement
    // layout's bottom bar shows. The lambda hands it the activity's result registry.
    val homePageViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(
            it,
            HomePageViewModel(mainViewModel.activity) {
                mainViewModel.activity.activityResultRegistry
            }
        )
    } as HomePageViewModel

    // The move icon and the fly-to icon both read this one flag to choose between their "_s" and
    // "_n" images.
    val isPressed by MutableInteractionSource().collectIsPressedAsState()

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { layoutCoordinates ->
                model.screenCenterPointX.value = (layoutCoordinates.size.width / 2).toDouble()
                model.screenCenterPointY.value = (layoutCoordinates.size.height / 2).toDouble()
            }
    ) {
        // Eight references are created. Each layout branch below uses only its own subset, and the
        // rest stay unbound in that mode.
        val (
            refTitleBar,
            refSettingsView,
            refScreenPointImageView,
            refDoneLocationImagView,
            refMoveModelImageView,
            refFlyToModelImageView,
            refControlsLayout,
            refCoordinateLayout,
        ) = createRefs()

        val paddingDp4 = dimensionResource(id = R.dimen.dp_4)
        val paddingDp6 = dimensionResource(id = R.dimen.dp_6)
        val paddingDp16 = dimensionResource(id = R.dimen.dp_16)
        val paddingDp20 = dimensionResource(id = R.dimen.dp_20)
        // When both flags are set, the adding text wins. When neither is set, the title is empty.
        val topTips = when {
            model.isAddingMode.value -> stringResource(id = R.string.place_the_model)
            model.isMovingMode.value -> stringResource(id = R.string.move_the_model)
            else -> ""
        }
        // The title bar and its back action, model.back(), exist only outside adding mode. While
        // adding, the settings pill is the only top control.
        if (!model.isAddingMode.value) TitleBar(
            modifier = Modifier.constrainAs(refTitleBar) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            },
            backgroundColor = EarthComposeTheme.colors.transparent,
            title = topTips,
            onReturnBackClick = {
                model.back()
            }
        )

        // The settings pill is anchored to the top end. It is present in every mode, and a tap
        // calls model.setting() whatever the current state.
        Row(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_2),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .wrapContentWidth()
                .widthIn(min = dimensionResource(id = R.dimen.dp_80))
                .height(dimensionResource(id = R.dimen.dp_44))
                .constrainAs(refSettingsView) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .paint(
                    painterResource(R.mipmap.rectangle),
                    contentScale = ContentScale.FillBounds
                )
                .clickableNoRippleLimit {
                    model.setting()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label follows the adding flag alone: Cancel while adding, Done in moving mode
            // and in the normal view.
            val settingsText =
                if (model.isAddingMode.value) stringResource(id = R.string.cancel) else stringResource(
                    id = R.string.done
                )
            Text(
                text = settingsText,
                color = colorResource(R.color.white_color),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
            )
        }

        // This branch holds the normal view: neither adding nor moving. The else branch is the
        // placement view used by both modes.
        if (!model.isAddingMode.value && !model.isMovingMode.value) {
            Menu(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(refControlsLayout) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .clip(
                        RoundedCornerShape(
                            topStart = paddingDp6, topEnd = paddingDp6
                        )
                    )
                    .background(colorResource(R.color.main_background_85)),
                model = model
            )

            // The move icon sits 6 dp above the top of the menu and 20 dp from the end edge, so
            // its position follows the menu's wrapped height.
            Image(
                painter =
                if (isPressed) {
                    painterResource(R.mipmap.move_icon_s)
                } else {
                    painterResource(R.mipmap.move_icon_n)
                },
                contentDescription = null,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_40))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .constrainAs(refMoveModelImageView) {
                        bottom.linkTo(refControlsLayout.top, paddingDp6)
                        end.linkTo(parent.end, paddingDp20)
                    }
                    .clickable {
                        model.move()
                    }
            )

            // The fly-to icon is stacked 4 dp above the move icon, sharing its 20 dp end margin,
            // so the two form one column.
            Image(
                painter =
                if (isPressed) {
                    painterResource(R.mipmap.model_location_icon_s)
                } else {
                    painterResource(R.mipmap.model_location_icon_n)
                },
                contentDescription = null,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_40))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .constrainAs(refFlyToModelImageView) {
                        bottom.linkTo(refMoveModelImageView.top, paddingDp4)
                        end.linkTo(parent.end, paddingDp20)
                    }
                    .clickable {
                        model.flyToModel()
                    }
            )
        } else {
            // Linking all four sides to the parent centres the crosshair. It therefore sits over
            // the point stored in screenCenterPointX and screenCenterPointY.
            Image(
                painter = painterResource(R.drawable.ic_location_icon_center),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen.dp_38),
                        height = dimensionResource(id = R.dimen.dp_38)
                    )
                    .constrainAs(refScreenPointImageView) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // The done button is placed 16 dp above the coordinate bar. It calls model.add() in
            // both adding and moving mode.
            Image(
                painter = painterResource(R.mipmap.done_icon),
                contentDescription = stringAddPoint,
                modifier = Modifier
                    .clip(CircleShape.copy())
                    .size(
                        width = dimensionResource(id = R.dimen.dp_60),
                        height = dimensionResource(id = R.dimen.dp_60)
                    )
                    .constrainAs(refDoneLocationImagView) {
                        bottom.linkTo(refCoordinateLayout.top, paddingDp16)
                        end.linkTo(parent.end, paddingDp16)
                    }
                    .clickable {
                        model.add()
                    },
                contentScale = ContentScale.FillBounds
            )

            // The coordinate bar spans the full width at the bottom. Its fixed 24 dp height keeps
            // the done button's position stable.
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_24))
                    .background(colorResource(R.color.black_35))
                    .padding(start = dimensionResource(id = R.dimen.dp_12))
                    .constrainAs(refCoordinateLayout) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reading the state value here makes only this Row recompose when the coordinate
                // text changes.
                val coordinateTextTip = homePageViewModel.coordinateText.value
                Text(
                    text = coordinateTextTip,
                    color = EarthComposeTheme.colors.loginFont,
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_10).value, TextUnitType.Sp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular,
                    modifier = Modifier.wrapContentSize(),
                )
            }
        }
    }
}

/**
 * Menu builds the property editor shown in the normal view: a slider bound to one model property,
 * a divider, and the bottom menu list.
 */
@Composable
private fun Menu(
    modifier: Modifier,
    model: ThreeDModelViewModel,
) {
    val context = LocalContext.current
    // The typeface is loaded from assets each time Menu recomposes. Loading fails if the font file
    // is missing from the assets.
    val typeface = Typeface.createFromAsset(context.assets, "fonts/Avenir-Bold.otf")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // These remembered holders keep the views found inside the slider across recompositions.
        // They stay null until the slider callback fills them.
        val seekBar = remember { mutableStateOf<IndicatorSeekBar?>(null) }
        val progressView = remember { mutableStateOf<EditText?>(null) }
        // The callback receives the slider's view and configures it in place. It looks up children
        // by id, so the layout must contain both ids.
        ComposeSlider { sliderView ->
            progressView.value =
                sliderView.findViewById<EditText>(com.esri.earth.R.id.isb_progress)
            // Disabling the progress field prevents values from being typed in. Values then come
            // only from dragging the slider.
            progressView.value?.isEnabled = false
            seekBar.value =
                sliderView.findViewById<IndicatorSeekBar>(com.esri.earth.R.id.inseekbar_viewshed)
            seekBar.value?.customTickTextsTypeface(typeface)
            seekBar.value?.setThumbAdjustAuto(true)
            seekBar.value?.getIndicator()
                ?.setTopContentBackgroundColor(context.getColor(R.color.white_color_15))
            // The range depends on the menu type. Scale runs 1 to 10; heading runs 0 to 360; tilt
            // and roll run -180 to 180. In every case the slider starts at the model's current
            // value, shows no decimals and reports integer progress.
            when (model.menuType.value) {
                MenuType.Scale -> {
                    seekBar.value?.setMax(10F)
                    seekBar.value?.setMin(1F)
                    seekBar.value?.setProgress(model.scale.value.toFloat())
                    seekBar.value?.setDecimalScale(0)
                    seekBar.value?.setProgressFloat(false)
                    // The backslash stops Kotlin from treating the text as a template, so the
                    // literal ${PROGRESS} placeholder reaches the seek bar. The angle cases add a
                    // degree sign after it.
                    seekBar.value?.setIndicatorTextFormat("\${PROGRESS}")
                }

                MenuType.Heading -> {
                    seekBar.value?.setMax(360F)
                    seekBar.value?.setMin(0F)
                    seekBar.value?.setProgress(model.heading.value.toFloat())
                    seekBar.value?.setDecimalScale(0)
                    seekBar.value?.setProgressFloat(false)
                    seekBar.value?.setIndicatorTextFormat("\${PROGRESS}°")
                }

                MenuType.Tilt -> {
                    seekBar.value?.setMax(180F)
                    seekBar.value?.setMin(-180F)
                    seekBar.value?.setProgress(model.tilt.value.toFloat())
                    seekBar.value?.setDecimalScale(0)
                    seekBar.value?.setProgressFloat(false)
                    seekBar.value?.setIndicatorTextFormat("\${PROGRESS}°")
                }

                MenuType.Roll -> {
                    seekBar.value?.setMax(180F)
                    seekBar.value?.setMin(-180F)
                    seekBar.value?.setProgress(model.roll.value.toFloat())
                    seekBar.value?.setDecimalScale(0)
                    seekBar.value?.setProgressFloat(false)
                    seekBar.value?.setIndicatorTextFormat("\${PROGRESS}°")
                }
            }
            // The listener reads menuType when the event fires, not when it was set up. If the
            // type changes without reconfiguring the bar, drags go to the newly selected property
            // using the old range.
            seekBar.value?.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams?) {
                    // Null seek params are ignored. Otherwise the progress is written into the
                    // matching model field, so a heading drag to 90 sets heading to 90.0.
                    seekParams?.let {
                        when (model.menuType.value) {
                            MenuType.Scale -> {
                                model.scale.value = it.progressFloat.toDouble()
                            }

                            MenuType.Heading -> {
                                model.heading.value = it.progressFloat.toDouble()
                            }

                            MenuType.Tilt -> {
                                model.tilt.value = it.progressFloat.toDouble()
                            }

                            MenuType.Roll -> {
                                model.roll.value = it.progressFloat.toDouble()
                            }
                        }
                        // changeProperties runs after every seek event, not only when the drag
                        // ends, so the model is updated continuously while dragging.
                        model.changeProperties()
                    }
                }
            })
        }

        //Bottom Menu
        Spacer(
            Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_24))
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_1))
                .background(colorResource(R.color.menu_divide))
        )

        // BottomMenu draws model.bottomMenuList below the divider, on the opaque main background.
        BottomMenu(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.main_background)),
            model.bottomMenuList
        )
    }
}
