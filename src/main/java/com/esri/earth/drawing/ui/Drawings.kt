/*
 * Builds the Compose screen for drawing points, polylines and polygons, the editor drawer for one
 * drawn feature, and a single bottom-menu cell. Drawings takes nearly all of its visibility flags
 * and texts from a DrawingsViewModel, and its location and coordinate state from the
 * HomePageViewModel tied to MainActivity. It stacks every overlay in one ConstraintLayout, where
 * children composed later draw over earlier ones. Taps go through action helpers such as
 * AddOrFinishClick or DeleteDrawingAction, each built from the view model and then invoked. The
 * layout itself writes only the default drawing type and the screen centre. EditorDrawer chooses
 * its fields from the current drawingType, and BottomMenuItem draws one BottomMenuBean as an icon
 * over a label.
 */
package com.esri.earth.drawing.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.DrawingPointRepository
import com.esri.earth.drawing.repository.DrawingPolygonRepository
import com.esri.earth.drawing.repository.DrawingPolylineRepository
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.stringAddPoint
import com.esri.resources.stringDeletePoint
import com.esri.resources.stringDrawPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModelWithParameter
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType
import com.esri.toolkit.widget.OptionTextPopup
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetState
import com.esri.resources.R

/**
 * Composes the whole drawing screen. It needs a non-null LocalViewModelStoreOwner and a
 * MainActivity registered with AppManager, since both are dereferenced with !! and a missing one
 * throws NullPointerException.
 */
@Composable
fun Drawings() {
    // The same context goes into DrawingsViewModel and is later cast to Activity for the window
    // dim, so the host must be an Activity whenever the delete popup opens.
    val appContext = LocalContext.current as Context //获取到的是创建它的那个 Context，通常是创建 Composition 的 Activity
    val owner = LocalViewModelStoreOwner.current
    // The DrawingsViewModel is requested from the nearest ViewModelStoreOwner, with a
    // DrawingsViewModel(appContext) built as the parameter, and the result is cast back to the
    // concrete type.
    val drawingViewModel = createViewModelWithParameter(owner!!, DrawingsViewModel(appContext)) as DrawingsViewModel
    // MainActivity is looked up through AppManager, not taken from LocalContext, so this works
    // even when the current context is another activity.
    val mainActivity = AppManager.appManager.getActivity(MainActivity::class.java)
    // HomePageViewModel is scoped to MainActivity rather than to this screen's owner, so
    // coordinateText, myLocationSelected and onLocation act on that activity's model. The result
    // registry is passed as a lambda, so it is read only when the model calls it.
    val homePageViewModel = createViewModelWithParameter(mainActivity!!,
        HomePageViewModel(mainActivity) { mainActivity.activityResultRegistry }
    ) as HomePageViewModel
    // Both the coroutine scope and the sheet state are remembered, so initBottomSheetScaffoldState
    // below gets the same objects on every recomposition. The sheet starts half expanded.
    val coroutineScope = rememberCoroutineScope()
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.HalfExpanded)
    )
    // This runs on each recomposition, so the view model always holds the current remembered sheet
    // state and scope before EditorBottomSheet reads them further down.
    drawingViewModel.initBottomSheetScaffoldState(bottomSheetScaffoldState, coroutineScope)

    //初始化Drawing的ViewModel
    DrawingPointRepository.initViewModel(LocalViewModelStoreOwner.current!!)
    // The point, polyline and polygon repositories are all bound to the same owner before any
    // child composable below uses them.
    DrawingPolylineRepository.initViewModel(LocalViewModelStoreOwner.current!!)
    DrawingPolygonRepository.initViewModel(LocalViewModelStoreOwner.current!!)

    //单选状态
    if (drawingViewModel.drawingType.value == EarthSketchGeometryType.None) {
        // None counts as unset, so the first composition selects Point and an earlier choice is
        // kept. The write happens during composition, so every check of drawingType further down
        // already sees Point.
        drawingViewModel.drawingType.value = EarthSketchGeometryType.Point
    }

    // Children are drawn in the order they are composed. The later blocks (delete popup, editor
    // sheet, preview panel, style menus, palette) therefore paint over the crosshair, coordinates
    // and buttons placed earlier.
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned { coordinates ->
            drawingViewModel.screenCenterPointX.value = (coordinates.size.width / 2).toDouble()
            // Both values are in layout pixels of this full-size container and are refreshed
            // whenever its global position changes.
            drawingViewModel.screenCenterPointY.value = (coordinates.size.height / 2).toDouble()
        }) {
            //创建所有 Wdiget
        val (
            titleBar,
            centerIcon,
            pointToolbar,
            bottomBlock,
            avatarImage,
            toolbarRow,
            pointMenu,
            polylineMenu,
            polygonMenu,
            editorDrawerSheet,
            previewDescription,
            paletteMenu
        ) = createRefs()

        // optionTextPop pads both ends of the bottom menu row.
        val optionTextPop = dimensionResource(R.dimen.dp_8)
        val textPanelHeight = dimensionResource(R.dimen.dp_12)
        // bottomBarSpacing is the gap between the button column and the element it is anchored to.
        val bottomBarSpacing = dimensionResource(R.dimen.dp_16)
        val passwordFieldWidth = dimensionResource(R.dimen.dp_93)

        //标题栏,title,返回按钮，删除按钮
        TitleSettingsBar(
            modifier = Modifier.constrainAs(titleBar) {
                // Linked to top, start and end so it spans the width. The trash icon shows only
                // while showDeleteButton is true, and the back and trash taps go to action objects
                // built from the view model.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            title = drawingViewModel.titleString.value,
            backgroundColor = EarthComposeTheme.colors.transparent,
            onReturnBackClick = ExitDrawingsAction(drawingViewModel),
            settingsIconId = R.mipmap.trash_icon_point,
            settingsDescription = stringDeletePoint,
            settingsIconVisible = drawingViewModel.showDeleteButton.value,
            onSettingsClick = DeleteDrawingAction(drawingViewModel)
        )
        //add点时候,中心点放大图标
        if (drawingViewModel.isAddingMode.value) {
            // Linking all four sides centres the marker in the layout, which is the same point
            // stored in screenCenterPointX and screenCenterPointY.
            Image(
                painter = painterResource(R.drawable.ic_location_icon_center),
                contentDescription = stringDrawPoint,
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.dp_38),
                        dimensionResource(R.dimen.dp_38)
                    )
                    .constrainAs(centerIcon) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        //选中点图片
        if (drawingViewModel.dropImgVisible.value) {
            // The icon path joins the icons directory, the placemark icon id for pointIconName, an
            // underscore, the color string and a .png suffix. With an id of pin and a color of
            // red, the path ends in pin_red.png. It is centred like the crosshair.
            AsyncImage(
                model = FileHelper.getLocalFileUriString(
                    EarthEnvironment.getIconsPath()
                            + MyDrawingsRepository.getPlacemarkIconId(drawingViewModel.pointIconName.value)
                            + "_" + drawingViewModel.pointColorString.value
                            + ".png"
                ),
                contentDescription = null,
                modifier = Modifier.wrapContentSize().constrainAs(avatarImage) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            )
        }

        //底部浮动
        if (drawingViewModel.isAddPoint.value
            && drawingViewModel.showPointStyleMenu.value.not()
            && drawingViewModel.showPolylineStyleMenu.value.not()
            && drawingViewModel.showPolygonStyleMenu.value.not()
        ) {
            // The menu row shows only in add-point mode, and it gives way to the point, polyline
            // and polygon style menus, which take the same bottom edge.
            LazyRow(
                modifier = Modifier
                    .background(EarthComposeTheme.colors.mainBackground)
                    .padding(
                        start = optionTextPop,
                        end = optionTextPop
                    )
                    .constrainAs(pointToolbar) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                // BottomMenuRowContent returns a function over the LazyRow's item scope, and
                // calling it with this adds the menu items.
                BottomMenuRowContent(drawingViewModel, appContext)(this)
            }
        }
        //显示坐标点
        if (drawingViewModel.isAddingMode.value) {
            // Shows the HomePageViewModel's coordinate text on a single line, start-aligned over a
            // dark band.
            Row(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_24))
                    .background(colorResource(R.color.black_35))
                    .padding(start = dimensionResource(R.dimen.dp_12))
                    .constrainAs(toolbarRow) {
                        start.linkTo(parent.start)
                        // When isAddPoint is true the strip sits just above pointToolbar.
                        // Otherwise it drops to the layout bottom.
                        bottom.linkTo(if (drawingViewModel.isAddPoint.value) pointToolbar.top else parent.bottom)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            )
            {
                Text(
                    text = homePageViewModel.coordinateText.value,
                    modifier = Modifier.wrapContentSize(),
                    color = EarthComposeTheme.colors.loginFont,
                    fontSize = dimensionResource(R.dimen.dp_10).value.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
        }
        //完成,取消,切换定位方式按钮
        if (drawingViewModel.isAddingMode.value) {
            // Buttons stack top to bottom: location toggle, then finish and undo for lines and
            // polygons, then the large add or done button.
            Column(
                modifier = Modifier.wrapContentSize().constrainAs(bottomBlock) {
                    // Uses the same anchor choice as the coordinate strip, offset upward by
                    // bottomBarSpacing.
                    bottom.linkTo(
                        if (drawingViewModel.isAddPoint.value) pointToolbar.top else parent.bottom,
                        margin = bottomBarSpacing
                    )
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Shows the selected image while myLocationSelected is true, and a tap calls
                // onLocation on the HomePageViewModel. The click modifier comes after the padding,
                // so only the icon box responds, not the bottom gap.
                Image(
                    painter = painterResource(
                        if (homePageViewModel.myLocationSelected.value) R.mipmap.location_icon_s else R.mipmap.location_icon_n
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.dp_16))
                        .size(
                            width = dimensionResource(R.dimen.dp_38),
                            height = dimensionResource(R.dimen.dp_38)
                        )
                        .clickableNoRippleLimit { homePageViewModel.onLocation() },
                    contentScale = ContentScale.FillBounds
                )

                // Finish and undo exist only for polylines and polygons, so points never show
                // them. Each button also appears only while its canFinish or canUndo flag is true.
                if (drawingViewModel.drawingType.value == EarthSketchGeometryType.Polyline
                    || drawingViewModel.drawingType.value == EarthSketchGeometryType.Polygon
                ) {
                    if (drawingViewModel.canFinish.value) {
                        // The round clip comes before the padding, so it applies to the padded
                        // box, including the bottom gap. The tap area is just the sized icon.
                        Image(
                            painter = painterResource(R.mipmap.finish_icon_n),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(CircleShape)
                                .padding(bottom = dimensionResource(R.dimen.dp_16))
                                .size(
                                    width = dimensionResource(R.dimen.dp_30),
                                    height = dimensionResource(R.dimen.dp_26)
                                )
                                .clickable {
                                    // FinishEditingClick builds a handler from the view model, and
                                    // the trailing parentheses run it on each tap.
                                    FinishEditingClick(drawingViewModel)()
                                },
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    if (drawingViewModel.canUndo.value) {
                        // Undo follows the same build-then-invoke pattern, through UndoClick.
                        Image(
                            painter = painterResource(R.mipmap.ic_measure_revoke_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(CircleShape)
                                .padding(bottom = dimensionResource(R.dimen.dp_16))
                                .size(
                                    width = dimensionResource(R.dimen.dp_30),
                                    height = dimensionResource(R.dimen.dp_27)
                                )
                                .clickable {
                                    UndoClick(drawingViewModel)()
                                },
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                // One button serves two roles: it shows the add icon in add-point mode and the
                // done icon otherwise. Either way the tap goes to AddOrFinishClick, which receives
                // the view model holding isAddPoint.
                Image(
                    painter = painterResource(
                        if (drawingViewModel.isAddPoint.value) R.mipmap.draw_add_icon else R.mipmap.done_icon
                    ),
                    contentDescription = stringAddPoint,
                    modifier = Modifier
                        .clip(CircleShape)
                        .padding(bottom = dimensionResource(R.dimen.dp_16))
                        .size(
                            width = dimensionResource(R.dimen.dp_60),
                            height = dimensionResource(R.dimen.dp_60)
                        )
                        .clickable {
                            AddOrFinishClick(drawingViewModel)()
                        },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        // While the flag is true, each recomposition dims the window with 0.5 and shows the
        // confirm popup.
        if (drawingViewModel.showDeletePointPopup.value) {
            // The cast needs the composition's context to be an Activity; any other context throws
            // ClassCastException here.
            PackTools.setWindowDim(appContext as Activity, 0.5f)
            // The prompt formats whether_delete with editNameString. Yes and cancel each pass the
            // view model and the context to their click objects, which run at once.
            OptionTextPopup(contentString = stringResource(R.string.whether_delete,  drawingViewModel.editNameString.value),
                leftOption = stringResource(R.string.yes), onLeftOptionClick = {
                    ConfirmDeleteClick(drawingViewModel, appContext)()
                }, rightOption = stringResource(R.string.cancel), onRightOptionClick = {
                    CancelDeleteClick(drawingViewModel, appContext)()
                })
        }
        // The sheet gets the same remembered bottomSheetScaffoldState that was handed to the view
        // model above, so both share one state object.
        if (drawingViewModel.showEditorDrawer.value) {
            EditorBottomSheet(
                modifier = Modifier.constrainAs(editorDrawerSheet) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                bottomSheetScaffoldState = bottomSheetScaffoldState
            )
        }
        // The preview panel is pinned only at top and start, with its header row filling the
        // width.
        if (drawingViewModel.showPreviewDescription.value) {
            Column(
                modifier = Modifier
                    .constrainAs(previewDescription) {
                        top.linkTo(parent.top, margin = 0.dp)
                        start.linkTo(parent.start, margin = 0.dp)
                    }
                    .background(colorResource(R.color.title_background_60)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first top padding lies outside the white background, so that strip shows the
                // column's title_background_60 color. The inner top and end padding push the close
                // icon into the corner, and the tap handler covers only the area inside that inner
                // padding.
                Row(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_93))
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_36))
                        .clip(
                            RoundedCornerShape(
                                topStart = dimensionResource(R.dimen.dp_2),
                                topEnd = dimensionResource(R.dimen.dp_2)
                            )
                        )
                        .background(EarthComposeTheme.colors.white)
                        .padding(
                            top = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16)
                        )
                        .clickableNoRippleLimit { HidePreviewDescriptionClick(drawingViewModel)() },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The close icon is drawn only; the whole header row above carries the click
                    // that hides the panel.
                    Image(
                        painter = painterResource(R.drawable.ic_close_icon), contentDescription = null, modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_12))
                            .height(dimensionResource(R.dimen.dp_12))
                        , contentScale = ContentScale.FillBounds
                    )
                }

                // The list fills the space left under the header row on a white background.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(EarthComposeTheme.colors.white)
                ) {
                    // LazyColumnContent returns a builder over the LazyColumn scope, and it is
                    // invoked here with this.
                    LazyColumnContent(drawingViewModel)(this)
                }
            }
        }
        // Each style menu has a fixed height and is pinned to the bottom edge. While any of them
        // shows, the bottom menu row is hidden, so the two never stack.
        if (drawingViewModel.showPointStyleMenu.value) {
            PointStyleMenu(
                modifier = Modifier.height(dimensionResource(R.dimen.dp_115)).constrainAs(pointMenu) {
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }
        // Same placement as the point menu, driven by showPolylineStyleMenu.
        if (drawingViewModel.showPolylineStyleMenu.value) {
            PolylineStyleMenu(
                modifier = Modifier.height(dimensionResource(R.dimen.dp_115)).constrainAs(polylineMenu) {
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }

        // Same placement again, driven by showPolygonStyleMenu.
        if (drawingViewModel.showPolygonStyleMenu.value) {
            PolygonStyleMenu(
                modifier = Modifier.height(dimensionResource(R.dimen.dp_115)).constrainAs(polygonMenu) {
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }
        // The palette wraps its own height and is composed last, so it draws above any style menu
        // shown at the same time.
        if (drawingViewModel.paletteVisible.value) {
            PaletteMenu(
                modifier = Modifier.wrapContentHeight().constrainAs(paletteMenu) {
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }
    }

}

//要素编辑抽屉
@Composable
fun EditorDrawer() {
    // Takes its DrawingsViewModel in the same way Drawings does, from the nearest
    // ViewModelStoreOwner, so the owner must be non-null.
    val context = LocalContext.current as Context
    val owner = LocalViewModelStoreOwner.current
    val drawingViewModel = createViewModelWithParameter(owner!!, DrawingsViewModel(context)) as DrawingsViewModel
    // The keyboard controller can be null where no software keyboard is available, and it is
    // passed unchanged to each text field below.
    val keyboardController = LocalSoftwareKeyboardController.current
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(PackTools.px2dip(context, drawingViewModel.MAX_HEIGHT).dp)
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_8),
                    topEnd = dimensionResource(R.dimen.dp_8)
                )
            )
            .background(EarthComposeTheme.colors.mainBackground)
            .focusable(true),
    ) {
        //创建 Widget
        val (dragBar,
            closeIcon,
            identifyResult,
            descriptionScrollBottom
            ) = createRefs()

        // closeIconMargin insets the close button from the end. dragBarWidth and dragBarHeight
        // serve below only as top margins, and layoutMargin is the top offset of the content area.
        val closeIconMargin = dimensionResource(R.dimen.dp_6)
        val dragBarWidth = dimensionResource(R.dimen.dp_8)
        val dragBarHeight = dimensionResource(R.dimen.dp_10)
        val dragBarSpacing = dimensionResource(R.dimen.dp_16)
        val layoutMargin = dimensionResource(R.dimen.dp_44)

        //拖动条
        Spacer(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_48))
                .height(dimensionResource(R.dimen.dp_6))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                .background(colorResource(R.color.drag_bar))
                .constrainAs(dragBar) {
                    // The bar is centred horizontally, dragBarWidth below the top.
                    top.linkTo(parent.top, margin = dragBarWidth)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
        //关闭按钮
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_24))
                .height(dimensionResource(R.dimen.dp_24))
                .constrainAs(closeIcon) {
                    // The close box sits dragBarHeight from the top and closeIconMargin from the
                    // end, above the content area that starts at layoutMargin.
                    top.linkTo(parent.top, margin = dragBarHeight)
                    end.linkTo(parent.end, margin = closeIconMargin)
                }
                .clickable {
                    // A tap anywhere in the close box builds ExitEditorAction from the view model
                    // and runs it at once.
                    ExitEditorAction(drawingViewModel)()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_close_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_12))
                    .height(dimensionResource(R.dimen.dp_12)),
                contentScale = ContentScale.FillBounds
            )
        }

        // showIdentifyResult swaps the whole editor body for IdentifyList. Both branches use the
        // same constraints: layoutMargin from the top, down to the bottom, full width.
        if (drawingViewModel.showIdentifyResult.value) {
            IdentifyList(
                modifier = Modifier
                    .constrainAs(descriptionScrollBottom) {
                        top.linkTo(parent.top, margin = layoutMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            )
        } else {
            // The editor column scrolls vertically, so content taller than the fixed drawer
            // height, such as a long description, stays reachable.
            Column(
                modifier = Modifier
                    .constrainAs(identifyResult) {
                        top.linkTo(parent.top, margin = layoutMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // For Point, the title field and PointEditorMenu stack vertically. Polyline and
                // Polygon put their editor menu in a fixed slot left of the title field. Any other
                // type shows no header row.
                when (drawingViewModel.drawingType.value) {
                    EarthSketchGeometryType.Point -> {
                        TitleTextField(
                            Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.dp_16),
                                    end = dimensionResource(R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.dp_40)),
                            keyboardController
                        )
                        // The point editor menu gets top padding to separate it from the title
                        // field and takes its own height.
                        PointEditorMenu(
                            Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.dp_16),
                                    top = dimensionResource(R.dimen.dp_16),
                                    end = dimensionResource(R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .wrapContentHeight()
                        )
                    }

                    EarthSketchGeometryType.Polyline -> {
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.dp_16),
                                    end = dimensionResource(R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The fixed-width slot is measured first, so the title field after it
                            // gets the rest of the row.
                            PolylineEditorMenu(
                                Modifier
                                    .width(dimensionResource(R.dimen.dp_56))
                                    .height(dimensionResource(R.dimen.dp_40))
                            )
                            // In a Row, fillMaxWidth here fills only the width left after the menu
                            // slot, minus this start padding.
                            TitleTextField(
                                Modifier
                                    .padding(start = dimensionResource(R.dimen.dp_16))
                                    .fillMaxWidth()
                                    .height(dimensionResource(R.dimen.dp_40)),
                                keyboardController
                            )
                        }
                    }

                    EarthSketchGeometryType.Polygon -> {
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.dp_16),
                                    end = dimensionResource(R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Mirrors the polyline layout, with PolygonEditorMenu in the fixed
                            // slot.
                            PolygonEditorMenu(
                                Modifier
                                    .width(dimensionResource(R.dimen.dp_56))
                                    .height(dimensionResource(R.dimen.dp_40))
                            )
                            // Same remaining-width title field as in the polyline branch.
                            TitleTextField(
                                Modifier
                                    .padding(start = dimensionResource(R.dimen.dp_16))
                                    .fillMaxWidth()
                                    .height(dimensionResource(R.dimen.dp_40)),
                                keyboardController
                            )
                        }
                    }

                    else -> {}
                }
                // DescriptionField sits outside the when, so every drawing type gets it, including
                // types with no header.
                DescriptionField(
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16)
                        )
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    keyboardController
                )

            }

        }

    }

}

/**
 * A fixed-height cell whose width comes from the caller. The click modifier follows the padding,
 * so the tap area excludes the side insets.
 */
@Composable
internal fun BottomMenuItem(
    bean: BottomMenuBean,
    widthDp: Dp
) {
    Column(
        modifier = Modifier
            .width(widthDp)
            .height(dimensionResource(R.dimen.dp_61))
            .padding(
                start = dimensionResource(R.dimen.dp_8),
                top = 0.dp,
                end = dimensionResource(R.dimen.dp_8),
                bottom = 0.dp
            )
            .clickable(onClick = bean.onItemClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ContentScale.Inside only shrinks an oversized icon to fit the box and never enlarges a
        // small one.
        Image(
            painter = painterResource(
                id = if (bean.selected) {
                    // The selected flag chooses between the bean's two icon resources, and below
                    // it also chooses the label color.
                    bean.selectedIconResId
                } else {
                    bean.unselectedIconResId
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.dp_24),
                height = dimensionResource(R.dimen.dp_24)
            ),
            contentScale = ContentScale.Inside
        )
        // The label stays on one line, contentSelected when selected and white otherwise, with a
        // small top gap under the icon.
        Text(
            text = bean.optionString,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = dimensionResource(R.dimen.dp_5),
                    end = 0.dp,
                    bottom = 0.dp
                )
                .wrapContentSize(),
            color = if (bean.selected) {
                EarthComposeTheme.colors.contentSelected
            } else {
                EarthComposeTheme.colors.white
            },
            fontSize = dimensionResource(R.dimen.dp_12).value.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
