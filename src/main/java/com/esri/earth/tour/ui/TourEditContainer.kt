/*
 * Compose screens for editing a tour and the actions of its items. TourActionsEditer places a back
 * button, a title row and several bottom panels in one ConstraintLayout. Which panels show is
 * decided by three local booleans (caption, view, title bar) and two flags on MyToursViewModel. A
 * shared currentSelectIndex, where -1 means nothing is selected, tells the caption preview and the
 * view panel which entry of currentGraphicBean.tourActionEntityList to use. The standalone editors
 * (view timing, caption, tour name and description) keep edits in local state and write them to
 * the view model's objects only when Done is pressed; the camera capture is the one write that
 * happens at once.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.IconBGBlueSelector
import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.esri.toolkit.utils.extend.BoxBGBlueSelector
import android.graphics.Typeface
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sytenix.mapping.ViewpointType
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.androidview.indicator.ComposeSlider
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import java.text.NumberFormat
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.ripple
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import com.esri.earth.tour.entity.TourPathColor
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.toolkit.widget.EarthOutlinedTextField
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.DisposableEffect

// Editor for the actions of a tour item: title bar, action list, caption and view panels,
// each panel with its own back handling.
@Composable
fun TourActionsEditer(modifier: Modifier = Modifier, vm: MyToursViewModel) {
    // Fixed 40dp slot for the back button, which is constrained into the top-left corner below.
    val componentModifier = Modifier
        .wrapContentSize()
        .size(dimensionResource(R.dimen.dp_40))
    // Resolved once per composition so the constraint lambdas below can use them as plain Dp
    // values.
    val margin36 = dimensionResource(R.dimen.dp_36)
    val margin18 = dimensionResource(R.dimen.dp_18)
    val margin16 = dimensionResource(R.dimen.dp_16)
    val margin112 = dimensionResource(R.dimen.dp_112)
    val margin4 = dimensionResource(R.dimen.dp_4)
    val margin80 = dimensionResource(R.dimen.dp_80)

    // True while the caption edit panel is open; the first back handler closes it and gives the
    // bottom containers back to the view model.
    val captionVisible = remember { mutableStateOf(value = false) }
    val viewVisible = remember { mutableStateOf(value = false) }
    // Controls both title-row AnimatedVisibility blocks at once; each back handler here sets it
    // back to true.
    val titleBarVisible = remember { mutableStateOf(value = true) }
    // Requires a ComponentActivity as the host; any other Context makes this cast throw
    // ClassCastException.
    val activity = LocalContext.current as ComponentActivity
    // Index into currentGraphicBean.tourActionEntityList, with -1 meaning no selection; the
    // caption preview and view panel both check that it is at least 0.
    val currentSelectIndex = remember { mutableStateOf(value = -1) }

    // Back-press dispatch runs the enabled callback that was registered last. When the item-action
    // flag is also on, the item-action handler declared further down wins over this one.
    BackHandler(enabled = captionVisible.value) {
        captionVisible.value = false
        vm.bottomEditContainerVisibility = true
        vm.isEditItemActionVisibility = true
        titleBarVisible.value = true
    }
    // Closes the view panel and restores the same title and bottom state as closing the caption
    // panel.
    BackHandler(enabled = viewVisible.value) {
        titleBarVisible.value = true
        viewVisible.value = false
        vm.bottomEditContainerVisibility = true
        vm.isEditItemActionVisibility = true
    }

    // Leaves item-action editing entirely. Every action is deselected, and previewFullExtent is
    // called once per action inside the loop, so an empty list triggers no preview. All local
    // panels are then closed and both view-model clean-up calls run after the flags change.
    BackHandler(enabled = vm.isEditItemActionVisibility) {
        vm.currentGraphicBean?.tourActionEntityList?.forEach {
            it.isSelect.value = false
            vm.previewFullExtent(currentGraphic = vm.currentGraphicBean!!)
        }
        vm.isEditItemActionVisibility = false
        vm.bottomEditContainerVisibility = true
        titleBarVisible.value = true
        viewVisible.value = false
        captionVisible.value = false
        vm.clearOnItemEditorList()
        vm.stopBySingleItem()
    }

    // Nine references, one per child. The bottom panels all anchor to parent.bottom and overlap,
    // so their visibility conditions decide which one the user sees.
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        val (rootRef, selectRef, photoRef, addCapRef, addRef, imageRef, titleRef, titleMidRef, backRef) = createRefs()
        // Pinned 4dp from the start and 18dp from the top. Its click action is built from every
        // local visibility state, the selection index and the activity.
        IconBGBlueSelector(
            componentModifier.constrainAs(backRef) {
                start.linkTo(parent.start, margin4)
                top.linkTo(parent.top, margin18)
            },
            TourEditBackAction(captionVisible, vm, titleBarVisible, viewVisible, currentSelectIndex, activity),
            R.mipmap.chevron_left
        )

        // Spans from 80dp past the start up to 4dp before the save content, so the save content's
        // width limits the title's space.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start, margin80)
                end.linkTo(titleMidRef.start, margin4)
                top.linkTo(parent.top, margin18)
            },
            visible = titleBarVisible.value
        ) {
            EditIconContent(vm)(this)
        }

        AnimatedVisibility(
            modifier = Modifier.constrainAs(titleMidRef) {
                end.linkTo(parent.end, margin16)
                top.linkTo(parent.top, margin18)
            },
            visible = titleBarVisible.value
        ) {
            // with(...) makes the SaveButtonContent instance the receiver, so Content() is that
            // object's member, called inside this AnimatedVisibility scope.
            with(SaveButtonContent(vm, activity, captionVisible, titleBarVisible, currentSelectIndex)) { Content() }
        }

        // Sits 16dp above the bottom list. The conditions short-circuit left to right, so the
        // index is bounds-checked with getOrNull before the [] access. For example, index 2 on a
        // two-entry list gives null and stops there. A non-null bean with a null action list
        // throws at the !!.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(selectRef) {
                bottom.linkTo(rootRef.top, margin16)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            visible = currentSelectIndex.value >= 0 &&
                vm.currentGraphicBean != null &&
                vm.currentGraphicBean!!.tourActionEntityList!!.getOrNull(currentSelectIndex.value) != null &&
                vm.currentGraphicBean!!.tourActionEntityList!![currentSelectIndex.value].captio.value.length > 0 &&
                vm.isEditItemActionVisibility
        ) {
            with(CaptionContent(vm, currentSelectIndex, Offset(1.0f, 1.0f))) { Content() }
        }

        // The player sub-menu shows only while the bottom list is up and no action, caption or
        // view editor is open.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(photoRef) {
                bottom.linkTo(rootRef.top, margin16)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            visible = vm.bottomEditContainerVisibility && !(vm.isEditItemActionVisibility) && !(captionVisible.value) && !(viewVisible.value)
        ) {
            TourActionsEditerPlayerSubMenu(vm, activity)(this)
        }

        // Each panel starts one full own height below its place (initialOffsetY = height) and
        // slides up while fading in; exit reverses it. The three panels after this one use the
        // same animation.
        AnimatedVisibility(
            modifier = modifier.constrainAs(rootRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = vm.bottomEditContainerVisibility,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            TourActionsEditerReorderList(vm, currentSelectIndex)(this)
        }

        // Item-action panel, shown directly from the view-model flag that the last back handler
        // clears.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(imageRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = vm.isEditItemActionVisibility,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            TourActionsEditer4_18(captionVisible, vm, titleBarVisible, viewVisible)(this)
        }

        // Caption editor panel. It gets the selection index so it can read and write that entry's
        // caption.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(addCapRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = captionVisible.value,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            CaptioEditContent(vm, currentSelectIndex, captionVisible, titleBarVisible)(this)
        }

        // Also needs a selection, so this panel is never opened with the -1 sentinel index.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(addRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = viewVisible.value && currentSelectIndex.value >= 0,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            ViewEditContent(vm, currentSelectIndex, viewVisible, titleBarVisible)(this)
        }
    }
}

// Player sub-menu: two tappable blue selector rows, separated by a thin divider,
// inside a styled column. The column is sized on its own and does not take the passed modifier.

@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
internal fun PlayerSubMenuContainer(modifier: Modifier = Modifier, onPlayPath: () -> Unit, onPlayFullExtent: () -> Unit) {
    // 32 x 63dp box: two 31dp rows plus a 1dp divider add up to exactly 63dp, so SpaceEvenly has
    // no leftover height to spread.
    Column(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_32))
            .height(dimensionResource(id = R.dimen.dp_63))
            .background(
                color = colorResource(id = R.color.choose_item_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_4))
            ), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the top corners are clipped, so this half's pressed background follows the
        // container's 4dp rounding at the top edge.
        BoxBGBlueSelector(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_31))
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_4),
                        topEnd = dimensionResource(id = R.dimen.dp_4)
                    )
                ),
            onClick = {
                onPlayPath()
            }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_route_gradient),
                contentDescription = stringResource(id = R.string.routeGradient),
                modifier = Modifier
                    .align(alignment = Alignment.Center)
            )
        }
        // 12dp hairline divider, centred by the column's horizontal alignment.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_12))
                .height(dimensionResource(id = R.dimen.dp_1))
                .background(colorResource(id = R.color.gray_d8))
        )
        // Mirror of the top half, with only the bottom corners rounded.
        BoxBGBlueSelector(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_31))
                .clip(
                    RoundedCornerShape(
                        bottomEnd = dimensionResource(id = R.dimen.dp_4),
                        bottomStart = dimensionResource(id = R.dimen.dp_4)
                    )
                ),
            onClick = {
                onPlayFullExtent()
            }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_full_extent),
                contentDescription = stringResource(id = R.string.fullExtent),
                modifier = Modifier
                    .align(alignment = Alignment.Center)
            )
        }
    }
}

/**
 * Edits the fly-to and stay times of the action at index and can capture the current scene
 * viewpoint. Slider changes stay in local state until Done; the camera capture writes to the
 * entity at once.
 */
@Composable
fun EditViewContainer(
    modifier: Modifier = Modifier,
    vm: MyToursViewModel,
    index: Int,
    onDone: () -> Unit
) {
    // Precondition: the bean and its list must be non-null and index must be in range. Otherwise
    // the !! or get throws during composition.
    val entity: TourItemActionEntity =
        vm.currentGraphicBean?.tourActionEntityList?.get(index)!!
    // remember has no key, so these keep the values read on first composition even if index later
    // changes while this stays composed.
    val flyToNextTime = remember { mutableStateOf(entity.flyToNextTime) }
    val viewCurrentTime = remember { mutableStateOf(entity.viewCurrentTime) }
    val context = LocalContext.current
    // Typeface for the sliders' tick texts, loaded from the app's assets.
    val avenirLightTypeface = Typeface.createFromAsset(
        context.assets, "fonts/Avenir-Bold.otf"
    )
    val context1 = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colorResource(R.color.main_background_85),
                RoundedCornerShape(
                    dimensionResource(R.dimen.dp_6),
                    dimensionResource(R.dimen.dp_6),
                    0.dp,
                    0.dp
                )
            )
            .clip(
                RoundedCornerShape(
                    dimensionResource(R.dimen.dp_4),
                    dimensionResource(R.dimen.dp_4),
                    0.dp,
                    0.dp
                )
            )
            .padding(
                top = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_36)
            )
            .clickableNoRippleLimit { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.fly_to),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dimensionResource(R.dimen.dp_16)),
            color = colorResource(R.color.content),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        // Handles to the underlying seek bar views, kept so the Done handler can read the text
        // typed into each bar.
        var flySeekBar: IndicatorSeekBar? by remember { mutableStateOf<IndicatorSeekBar?>(null) }
        var staySeekBar: IndicatorSeekBar? by remember { mutableStateOf<IndicatorSeekBar?>(null) }

        // Configures the native seek bar: range 1 to 10, whole steps (decimal scale 0, float
        // progress off), starting at the entity's current value. The \$ escapes Kotlin templating
        // so the literal ${PROGRESS} placeholder reaches the seek bar.
        ComposeSlider(
            view = { view: View ->
                flySeekBar = view.findViewById(com.esri.earth.R.id.inseekbar_viewshed)
                flySeekBar?.customTickTextsTypeface(avenirLightTypeface)
                flySeekBar?.setThumbAdjustAuto(true)
                flySeekBar?.indicator?.topContentBackgroundColor = context1.getColor(R.color.white_color_15)
                flySeekBar?.max = 10.0f
                flySeekBar?.min = 1.0f
                flySeekBar?.progress = entity.flyToNextTime.toFloat()
                flySeekBar?.setDecimalScale(0)
                flySeekBar?.setProgressFloat(false)
                flySeekBar?.setIndicatorTextFormat("\${PROGRESS}s")
                flySeekBar?.onSeekChangeListener = object : OnSeekChangeListener {
                    // Only local state changes here; the entity is updated when Done is pressed.
                    override fun onSeek(value: Float) {
                        flyToNextTime.value = value
                    }
                }
            }
        )

        Text(
            text = stringResource(R.string.stay_duration),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_16)
                ),
            color = colorResource(R.color.content),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        // Same setup as the fly slider, but for the stay time.
        ComposeSlider(
            view = { view: View ->
                staySeekBar = view.findViewById(com.esri.earth.R.id.inseekbar_viewshed)
                staySeekBar?.setThumbAdjustAuto(true)
                staySeekBar?.customTickTextsTypeface(avenirLightTypeface)
                staySeekBar?.indicator?.topContentBackgroundColor = context1.getColor(R.color.white_color_15)
                staySeekBar?.max = 10.0f
                staySeekBar?.min = 1.0f
                staySeekBar?.progress = entity.viewCurrentTime.toFloat()
                staySeekBar?.setDecimalScale(0)
                staySeekBar?.setProgressFloat(false)
                staySeekBar?.setIndicatorTextFormat("\${PROGRESS}s")
                staySeekBar?.onSeekChangeListener = object : OnSeekChangeListener {
                    // Records the dragged stay time in local state only.
                    override fun onSeek(value: Float) {
                        viewCurrentTime.value = value
                    }
                }
            }
        )


        //two button
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally)
                .wrapContentHeight()
                .padding(
                    top = dimensionResource(R.dimen.dp_16)
                ),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
        ) {
            //camera icon
            Row(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_200))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        colorResource(R.color.content_selected),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .clickable {
                        // Saves the scene view's current centre-and-scale viewpoint onto the
                        // entity immediately, independent of Done.
                        entity.viewpoint =
                            SceneViewManager.instance.sceneView.getCurrentViewpoint(ViewpointType.CenterAndScale)
                        PackTools.showAlert(vm.context, vm.context.getString(R.string.camera_view_has_been_saved), 1)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.action_camera_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_20))
                        .align(Alignment.CenterVertically)
                        .padding(
                            end = dimensionResource(R.dimen.dp_4)
                        ),
                    contentScale = ContentScale.Fit
                )
                Text(
                    text = stringResource(R.string.capture_this_view),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = dimensionResource(R.dimen.dp_4)
                        ),
                    color = colorResource(R.color.white_color),
                    fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

            //Done button
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_96))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        colorResource(R.color.content_background),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .clickable {
                        // If the slider was never moved, local and entity values still match, so
                        // the seek bar's typed text is parsed with the locale's number format
                        // instead. For example, entity 3 with typed "7" stores 7; typed "12" fails
                        // the 1–10 range and leaves 3. Unparseable text, including "null" from a
                        // missing bar, throws and is caught, leaving the value unchanged. A moved
                        // slider (say to 5) is stored directly and the text is ignored.
                        if (entity.flyToNextTime == flyToNextTime.value) {
                            try {
                                val numberFormat = NumberFormat.getNumberInstance()
                                val time =
                                    numberFormat.parse(flySeekBar?.editProgressText.toString())
                                if (time.toFloat() <= 10.0f && time.toFloat() >= 1.0f) {
                                    entity.flyToNextTime = time.toFloat()
                                    flyToNextTime.value = time.toFloat()
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            entity.flyToNextTime = flyToNextTime.value.toFloat()
                        }

                        // Same decision for the stay time: slider value if it moved, otherwise
                        // typed text limited to 1–10.
                        if (entity.viewCurrentTime == viewCurrentTime.value) {
                            try {
                                val numberFormat = NumberFormat.getNumberInstance()
                                val time =
                                    numberFormat.parse(staySeekBar?.editProgressText.toString())
                                if (time.toFloat() <= 10.0f && time.toFloat() >= 1.0f) {
                                    entity.viewCurrentTime = time.toFloat()
                                    viewCurrentTime.value = time.toFloat()
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            entity.viewCurrentTime = viewCurrentTime.value.toFloat()
                        }
                        // Runs only after both times have been written to the entity.
                        onDone.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.done),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
    }
}

/**
 * Confirms discarding edits. It returns without showing anything when the activity is finishing,
 * because showing a dialog for a finishing activity can fail.
 */
fun exitTourEditorDialog(context: ComponentActivity, onDiscard: () -> Unit){
    if (context.isFinishing) return
    CommonDialog(context).apply {
        show()
        setConfirmText(context.getString(R.string.are_you_sure_to_discard_changes))
        setRightBackground(R.drawable.select_blue_btn)
        setOptionText(context.getString(R.string.discard), context.getString(R.string.cancel))
        setCancelable(false)
        this.setOnButtonListener(object : CommonDialog.DialogClickListener {
            // The left button is "discard" and is the only path that runs onDiscard. The right
            // button just runs the listener's default.
            override fun leftOption() {
                onDiscard.invoke()
            }

            override fun rightOption() {
                super.rightOption()
            }

        })
    }
}

// Caption editing field: reads the selected action's caption, edits it, and writes it back on Done.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditCaptioContainer(
    vm: MyToursViewModel,
    index: Int,
    onDone: () -> Unit
) {
    val requesterCation = remember { BringIntoViewRequester() }
    // Tolerant initial read: a null bean, a negative index or an index at or past the list size
    // all give "", so index 3 on a three-entry list starts empty. A null list on a non-null bean
    // still throws.
    val cation=if(vm.currentGraphicBean!=null&&index>=0){
        if (index<vm.currentGraphicBean?.tourActionEntityList!!.size){
            vm.currentGraphicBean?.tourActionEntityList?.get(index)!!.captio.value.toString()
        }else{
            ""
        }
    }else{
        ""
    }
    // Captured once without a key; later changes to the entity caption do not reset the field
    // while it stays composed.
    var captioText by remember { mutableStateOf(cation) }
    val scope = rememberCoroutineScope()
    val paddingLocation = dimensionResource(id = com.esri.resources.R.dimen.dp_8)
    val requester = remember { FocusRequester() }
    val focusManager = LocalSoftwareKeyboardController.current
    // Give the field focus and open the keyboard shortly after it is first shown
    LaunchedEffect(Unit) {
        delay(100)
        requester.requestFocus()
        focusManager?.show()

    }
    // Up to two lines of text. Edits stay in captioText until the IME Done action, which writes
    // them through get(index)!!. Unlike the initial read, that write needs a valid index and a
    // non-null bean and list.
    BasicTextField(
        value = captioText,
        onValueChange = {
            captioText=it
        },
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .sizeIn(minHeight = dimensionResource(id = com.esri.resources.R.dimen.dp_36))
            .padding(
                start = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                end = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                bottom = dimensionResource(id = com.esri.resources.R.dimen.dp_36)
            )
            .background(
                colorResource(id = com.esri.resources.R.color.transparent),
                shape = RoundedCornerShape(4.dp)
            ).focusRequester(requester)
            .onFocusEvent { focusState ->
                if (focusState.hasFocus || focusState.isFocused) {
                    // Launched in the composition's scope on each focus event that has focus, so
                    // repeated focus events can start more than one bringIntoView call.
                    scope.launch {
                        requesterCation.bringIntoView()
                    }
                }
            }
            .onFocusChanged {
            },

        readOnly = false,
        textStyle = TextStyle(
            colorResource(id = com.esri.resources.R.color.white_color),
            dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
            fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
        ),
        keyboardOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            vm.currentGraphicBean?.tourActionEntityList?.get(index)!!.captio.value=captioText.toString()
            onDone()


        }),
        singleLine = false,
        maxLines = 2,
        minLines = 1,
        cursorBrush = SolidColor(colorResource(id = com.esri.resources.R.color.text_light_blue)),

        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = captioText,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = false,
                visualTransformation = VisualTransformation.None,
                interactionSource = remember {
                    // Remembered inside the decoration box so its interaction state survives
                    // recompositions of the field.
                    MutableInteractionSource()
                },
                placeholder = { Text(text = "") },
                colors = TextFieldDefaults.colors(
                    focusedLabelColor = EarthComposeTheme.colors.white,
                    cursorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    focusedTextColor = colorResource(id = com.esri.resources.R.color.white_color),
                    focusedContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    unfocusedContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    disabledContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorCursorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    disabledIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    focusedIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    unfocusedIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                ),

                )

        })

}

// A row with two pressable halves that reacts to presses and reports taps through two callbacks.
@Composable
fun TourItemEditerEntranceContainer(
    modifier: Modifier = Modifier,
    onCaptio: () -> Unit,
    onView: () -> Unit,
) {

    // One source per half, so pressing one half changes only that half's background.
    val captionInteractionSource = remember { MutableInteractionSource() }
    val viewInteractionSource = remember { MutableInteractionSource() }

    // These states recompose the row whenever a press starts or ends, which switches the colour
    // resources chosen just below.
    val captionPressedState = captionInteractionSource.collectIsPressedAsState()
    val viewPressedState = viewInteractionSource.collectIsPressedAsState()

    val captionBg = if (captionPressedState.value) R.color.download_page_pressed else R.color.main_background
    val viewBg = if (viewPressedState.value) R.color.download_page_pressed else R.color.main_background

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_97))
            .background(colorResource(R.color.main_background)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With weight 0.5 on both halves and a fixed 1dp divider between them, the halves split
        // the remaining width equally; fillMaxSize mainly fills the row's 97dp height.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(captionBg))
                .weight(0.5f)
                .clickable(
                    interactionSource = captionInteractionSource,
                    indication = ripple(),
                    onClick = { onCaptio() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.text),
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // 1 x 14dp divider, vertically centred by the row's alignment.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_1))
                .height(dimensionResource(R.dimen.dp_14))
                .background(colorResource(R.color.common_gray_42))
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.5f)
                .background(colorResource(viewBg))
                .clickable(
                    interactionSource = viewInteractionSource,
                    indication = ripple(),
                    onClick = { onView() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.view),
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

// A circular colour chip that is clickable and shows a selection state.
@Composable
internal fun ColorPathItem(
    modifier: Modifier = Modifier,
    tourPathColor: TourPathColor,
    index: Int,
    isSelect: Boolean,
    onItemClick: () -> Unit,
) {
    // 32dp circle. When selected, its background is the path colour at 30% alpha; parseColor
    // throws IllegalArgumentException for a string it cannot read.
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_32))
            .clip(CircleShape)
            .background(
                color = if (isSelect) {
                    Color(android.graphics.Color.parseColor(tourPathColor.color)).copy(alpha = 0.3f)
                } else {
                    colorResource(R.color.content_background)
                }
            )
            .zIndex(2f)
            .clickableNoRippleLimit { onItemClick() },
        contentAlignment = Alignment.Center
    ) {
        // Index 0 draws an icon instead of a colour dot, so its colour string is parsed only when
        // it is selected.
        if (index == 0) {
            Image(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16)),
                painter = painterResource(R.drawable.ic_empty_icon_s),
                contentDescription = null,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .clip(CircleShape)
                    .background(
                        color = Color(
                            android.graphics.Color.parseColor(tourPathColor.color)
                        )
                    )
                    .zIndex(0.3f)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditTourDescriptionContainer(modifier: Modifier = Modifier) {
    val containerMarginStart = dimensionResource(id = R.dimen.dp_16)
    val padding = dimensionResource(id = R.dimen.dp_8)
    val mContext = LocalContext.current
    // The main view model is read from a ThreadLocal, so this composable depends on it having been
    // set for the composing thread.
    val mainViewModel = mainViewModelThreadLocal.get()
    val myToursViewModel = mainViewModel.myToursViewModel
    // If the bean or its name is null, Kotlin's toString on the null value gives the text "null",
    // which becomes the field's starting text.
    val tourNameTemp = myToursViewModel?.currentGraphicBean?.tourName?.value.toString()
    val descTemp = myToursViewModel?.currentGraphicBean?.description?.value.toString()
    // Both fields are seeded once without a key and hold edits locally until Done.
    val tourName = remember { mutableStateOf(tourNameTemp) }
    val tourDesc = remember { mutableStateOf(descTemp) }
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Resolved during composition because stringResource cannot be called inside the click lambda,
    // where the Done handler needs it.
    val defaultTourName = stringResource(id = R.string.new_tour)
    // Full-screen dimmed backdrop. Its clickable takes taps so they do not pass to whatever is
    // behind this dialog.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.main_background_85))
        .clickable {
            //dummy handler for click event.
        }, contentAlignment = Alignment.Center) {
        Column(modifier = modifier
            .width(dimensionResource(R.dimen.dp_325))
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.main_background),
                shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_15))
            )
            .clip(RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_15))), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            //Margin from top
            Text(text = stringResource(id = R.string.title),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = containerMarginStart, top = dimensionResource(R.dimen.dp_24), end = containerMarginStart),
                color = EarthComposeTheme.colors.titleText,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_demibold)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            val tourNameTextStyle = TextStyle(
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
            )
            BasicTextField(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_38))
                    .fillMaxWidth()
                    .padding(start = containerMarginStart, end = containerMarginStart)
                    .background(
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2)),
                        color = EarthComposeTheme.colors.contentBackground
                    )
                    .onFocusEvent {
                        if (it.hasFocus || it.isFocused) {
                            coroutineScope.launch {
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    }
                    .onFocusChanged {
                    },
                value = tourName.value,
                onValueChange = {
                    tourName.value = it
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrectEnabled = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(onDone = {
                }),
                //Use cursor color from resource file
                cursorBrush = SolidColor(colorResource(id = R.color.text_light_blue)),
                textStyle = tourNameTextStyle,
            ) { innerTextField ->
                TextFieldDefaults.DecorationBox(value = tourName.value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = remember { MutableInteractionSource() },
                    placeholder = { Text(text = stringResource(id = R.string.tour_name)) },
                    trailingIcon = {
                        TourNameVisibilityContent(
                            this,
                            myToursViewModel,
                            padding.value,
                            defaultTourName,
                            tourName
                        ).Content()
                    },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = colorResource(id = R.color.content),
                        unfocusedTextColor = colorResource(id = R.color.subtitle_text),
                        focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                        unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                        disabledContainerColor = EarthComposeTheme.colors.contentBackground,
                        cursorColor = EarthComposeTheme.colors.contentBackground,
                        focusedLabelColor = EarthComposeTheme.colors.white
                    ),
                    isError = false,
                    contentPadding = PaddingValues(
                        horizontal = dimensionResource(id = R.dimen.dp_8)
                    )
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
            Text(text = stringResource(id = R.string.symbol_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16)
                    ),
                color = EarthComposeTheme.colors.titleText,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_demibold)
            // Multi-line description input; changes go only into tourDesc until Done.
            EarthOutlinedTextField(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_101))
                .padding(dimensionResource(R.dimen.dp_16)),
                inputString = tourDesc.value,
                hintString = stringResource(R.string.enter_description_string),
                onValueChange = {
                    tourDesc.value = it
                }
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.dp_24)),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel hides the editor through the view-model flag. Nothing was written to the
                // bean, so local edits are simply dropped.
                Box(modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        color = colorResource(R.color.content_background),
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2))
                    )
                    .clickable {
                        myToursViewModel?.isEditTitleVisibility = false
                    }, contentAlignment = Alignment.Center) {
                    Text(text = stringResource(id = R.string.cancel),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                Box(modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        color = colorResource(R.color.content_selected),
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2))
                    )
                    .clickable {
                        // An empty name falls back to the default tour name. Only the exact empty
                        // string counts, so a name of spaces such as "  " is stored as typed.
                        if (tourName.value.isNotEmpty()) {
                            myToursViewModel?.currentGraphicBean?.tourName?.value =
                                tourName.value
                        } else {
                            myToursViewModel?.currentGraphicBean?.tourName?.value =
                                defaultTourName
                        }
                        // An empty description is stored as "".
                        if (tourDesc.value.isNotEmpty()) {
                            myToursViewModel?.currentGraphicBean?.description?.value =
                                tourDesc.value
                        } else {
                            myToursViewModel?.currentGraphicBean?.description?.value = ""
                        }
                        // Hidden only after both values are written, so Done and Cancel share the
                        // same exit flag.
                        myToursViewModel?.isEditTitleVisibility = false
                    }, contentAlignment = Alignment.Center) {
                    Text(text = stringResource(id = R.string.done),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
        }
    }
}

@Composable
fun BreathSizeImageAnimation(modifier: Modifier = Modifier, @DrawableRes id: Int) {
    // Drives an endless size loop: 40dp to 60dp in 1000 ms, then back in reverse, a two-second
    // cycle.
    val infiniteTransition = rememberInfiniteTransition()

    val size by infiniteTransition.animateFloat(
        initialValue = 40f,
        targetValue = 60f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        )
    )
    val painter = painterResource(id)
    // The caller's modifier comes before the animated size. FillBounds stretches the drawable to
    // the square even if its aspect ratio differs.
    Image(painter = painter, contentDescription = null, modifier.size(size.dp), contentScale = ContentScale.FillBounds)
}

@Composable
fun VideoCountDownView(timeInSec: Int, onDone: () -> Unit) {
    var count = remember {
        mutableStateOf(timeInSec)
    }
    // Target in milliseconds. It starts at timeInSec * 1000, so the first composition has nothing
    // to animate.
    val target: Int = count.value * 1000
    // The duration comes from timeInSec, not count, so it stays the full span when count drops to
    // 0.
    val countDown = tween<Int>(durationMillis = timeInSec * 1000, easing = LinearEasing)
    // Animates linearly from timeInSec * 1000 down to 0 after the effect below runs; the finished
    // listener then calls onDone once the value reaches 0.
    val animatedCountDown = animateIntAsState(targetValue = target, animationSpec = countDown, finishedListener = {
        onDone.invoke()
    })
    // Dropping the target to zero starts the countdown animation.
    DisposableEffect(Unit) {
        // Runs once after the first composition. Changing count makes the target 0 and starts the
        // animation; onDispose has nothing to release.
        count.value = 0
        onDispose {  }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.title_background_80)),
        contentAlignment = Alignment.Center){
        // Integer division shows whole seconds rounded down. With timeInSec = 3, 2500 ms left
        // shows "2" and 500 ms left shows "0", so "3" appears only at the very start.
        Text(
            text = (animatedCountDown.value / 1000).toString(),
            color = colorResource(id = R.color.white_color),
            fontSize = dimensionResource(id = R.dimen.dp_68).dpToSp(),
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
