/*
 * Compose screens for starting a tour. An entrance screen offers a placemark-based card and a
 * picture-based card. A picker lists local drawing placemarks. A bottom panel adds a photo or
 * placemark to the tour being edited. Which screen shows is driven by `MainViewModel` flags:
 * `createTourEntranceVisitable`, `selectTourPlacemarkVisitable`, `mainContentVisible`,
 * `tourEditVisibleStage` and `isAddNewItemAction`. Each screen hands control to the next by
 * flipping those flags from its click and back handlers. Each screen obtains a `MyToursViewModel`
 * through `BaseViewModel.createViewModelWithParameter` with the activity, and reads and writes
 * that view model's `isToAddNewItemState`, `currentGraphicBean` and `selectPlacemarkList` to
 * choose between creating a tour and extending one.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.components.TitleBar
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.entity.CreateTourActionType
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.stringArcGISOnline
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp

/**
 * Entrance screen with a title bar and two option cards separated by an "or" divider. The back key
 * and the title bar's return button share the same exit logic.
 */
@Composable
fun TourEntranceContainer(modifier: Modifier = Modifier) {
    // Reads the `MainViewModel` held in a thread-local, so it must already be set on the composing
    // thread. Its visibility flags are the same ones the picker screen reads.
    val vm = mainViewModelThreadLocal.get()
    val activity = LocalContext.current as ComponentActivity
    // Builds a new `MyToursViewModel(activity)` as the argument on every recomposition, and casts
    // whatever `createViewModelWithParameter` returns; the cast throws if it is not a
    // `MyToursViewModel`.
    val tourVm = BaseViewModel.createViewModelWithParameter(
        activity, MyToursViewModel(activity)
    ) as MyToursViewModel

    // Subscribes `tourVm` to the activity lifecycle. This runs on each recomposition, and the
    // `LifecycleRegistry` ignores an observer that is already added.
    activity.lifecycle.addObserver(tourVm)
    // Runs during composition, so showing the entrance screen always marks the tour as not being
    // edited.
    tourVm.tourEditingCurrentState = false

    // Only intercepts back while the entrance flag is true. Otherwise back presses go to whatever
    // handler is next in the dispatcher.
    BackHandler(vm.createTourEntranceVisitable.value) {
        // When `currentEntranceFromMain` is 0, `MyToursActivity` is opened with `false` and an
        // empty callback before the flags change. For any other value only the flags below change.
        if(tourVm.currentEntranceFromMain == 0){
            PackTools.openActivity(activity,MyToursActivity::class.java,false){
            }
        }
        // These three writes hide the entrance and bring back the main content. The title bar's
        // return callback below repeats them, so edit both together.
        tourVm.tourEditingCurrentState = false
        vm.createTourEntranceVisitable.value = false
        vm.mainContentVisible.value = true
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.main_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The return callback copies the back handler's body step for step.
        TitleBar(
            title = stringResource(R.string.crate_a_tour),
            onReturnBackClick = {
                if(tourVm.currentEntranceFromMain == 0){
                    PackTools.openActivity(activity,MyToursActivity::class.java,false){
                    }
                }
                tourVm.tourEditingCurrentState = false
                vm.createTourEntranceVisitable.value = false
                vm.mainContentVisible.value = true
            }
        )
        // 40dp gap between the title bar and the first card.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_40))
        )

        // Takes the first declared `TourEntranceItemEntity` constant, so reordering that enum
        // changes which card launches the placemark picker.
        TourEntranceItemContainer(tourEntranceItem = TourEntranceItemEntity.values()[0]) {
            // Swaps the entrance for the placemark picker: main content and entrance go hidden and
            // the picker flag goes true. `PickPlacemarkContainer` reads that flag for its back
            // handler.
            vm.mainContentVisible.value = false
            vm.createTourEntranceVisitable.value = false
            vm.selectTourPlacemarkVisitable.value = true
            tourVm.tourEditingCurrentState = false
        }

        // "or" label between two divider lines
        ConstraintLayout(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_280))
                .height(dimensionResource(R.dimen.dp_32))
                .align(Alignment.CenterHorizontally)
        ) {
            // `remember` keeps the same three references across recompositions instead of creating
            // new ones each time.
            val (orText,line1,line2) = remember { createRefs() }
            Text(
                text = stringResource(id = R.string.or_string),
                color = EarthComposeTheme.colors.textNotice,
                fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                style = EarthComposeTheme.typography.avenir_regular,
                modifier = Modifier
                    .constrainAs(orText){
                        // Centres the "or" text; both divider lines are anchored to its edges.
                        centerTo(parent)
                    }
            )
            // 10dp gap kept between the text and each line.
            val margin10 = dimensionResource(R.dimen.dp_10)
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .constrainAs(line1) {
                    start.linkTo(parent.start)
                    // The left line spans from the parent start to 10dp before the text.
                    end.linkTo(orText.start, margin10)
                    centerVerticallyTo(parent)
                    // `fillToConstraints` makes the width equal the gap between the anchors. In
                    // the 280dp row with text 20dp wide, each line gets (280 − 20 − 2×10) / 2 =
                    // 120dp.
                    width = Dimension.fillToConstraints
                }
                .height(dimensionResource(R.dimen.dp_1))
                .background(colorResource(R.color.content_background)))

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .constrainAs(line2) {
                    // Mirror of the left line, from 10dp after the text to the parent end.
                    start.linkTo(orText.end, margin10)
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                    width = Dimension.fillToConstraints
                }
                .height(dimensionResource(R.dimen.dp_1))
                .background(colorResource(R.color.content_background)))
        }

        // The second declared enum constant. Unlike the first card, it leaves `mainContentVisible`
        // untouched and sets no picker flag; the next step is left to `createTourAction` with
        // `PictureAction`.
        TourEntranceItemContainer(tourEntranceItem = TourEntranceItemEntity.values()[1]) {
            vm.createTourEntranceVisitable.value = false
            tourVm.tourEditingCurrentState = false
            tourVm?.createTourAction(CreateTourActionType.PictureAction)
        }
    }
}

/**
 * A 280×90dp rounded card showing the entity's icon and title. While a finger is down its
 * background and content colours switch to the pressed colours.
 */
@Composable
fun TourEntranceItemContainer(tourEntranceItem: TourEntranceItemEntity, onClick: () -> Unit) {
    // The source is remembered and also handed to `clickable`, so `isPress` tracks this card's own
    // press. A new source on each recomposition would drop the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPress = interactionSource.collectIsPressedAsState()
    // Normal: theme content background with gray content. Pressed: `content_selected` background
    // with white content.
    val backgroundColor = if (!isPress.value) EarthComposeTheme.colors.contentBackground else colorResource(
        id = R.color.content_selected
    )
    val contentColor = if (!isPress.value) colorResource(
        id = R.color.gray_d8
    ) else colorResource(
        id = R.color.white_color
    )

    Box(modifier = Modifier) {
    }
    Column(
        modifier = Modifier
            .background(
                backgroundColor,
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .width(dimensionResource(id = R.dimen.dp_280))
            .height(dimensionResource(id = R.dimen.dp_90))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple()
            ) {
                onClick()
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty `Spacer` takes up its padding, so this leaves a 20dp gap above the icon.
        Spacer(modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_20)))
        // Icon and title share `contentColor`, so both follow the pressed state.
        Icon(
            painter = painterResource(id = tourEntranceItem.img),
            contentDescription = stringArcGISOnline,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_24))
                .height(dimensionResource(R.dimen.dp_22)),
            tint = contentColor
        )
        Spacer(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_8))
                .fillMaxWidth()
        )
        Text(
            text = stringResource(id = tourEntranceItem.title),
            color = contentColor,
            fontSize = dimensionResource(
                    R.dimen.dp_14
                ).dpToSp(),
            style = EarthComposeTheme.typography.avenir_demibold,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
    }
}


/**
 * Full-screen picker over local drawing placemarks. Ticking rows builds
 * `tourVm.selectPlacemarkList`. Done turns the selection into a new tour, or appends it to the
 * current one. Cancel and back return to the entrance or to the add-item panel, depending on
 * `isToAddNewItemState`.
 */
@Composable
fun PickPlacemarkContainer(modifier: Modifier = Modifier) {
    val vm = mainViewModelThreadLocal.get()

    val activity = LocalContext.current as ComponentActivity
    val tourVm = BaseViewModel.createViewModelWithParameter(
        activity, MyToursViewModel(activity)
    ) as MyToursViewModel
    activity.lifecycle.addObserver(tourVm)


    // Uses the composition's `ViewModelStoreOwner`. With no owner the `let` yields null, and the
    // non-null cast throws.
    val drawingVm =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModel(
                it, MyDrawingsViewModel::class.java
            )
        } as MyDrawingsViewModel

    // Runs once when this screen enters composition, so the list is reloaded and every item is
    // unticked each time the picker opens.
    remember(drawingVm) {
        // Loading comes before the reset, so the cleared flags apply to the freshly loaded items.
        // Only the items' `selected` flags are cleared here, not `tourVm.selectPlacemarkList`.
        drawingVm.loadLocalDrawingPlacemarkTypeData(activity)
        drawingVm.myDrawingsItemList.forEach {
            it.selected.value = false
        }
    }

    // Enabled only while the picker flag is true. Its body matches `onCancel` below.
    BackHandler(vm.selectTourPlacemarkVisitable.value) {
        with(vm) {
            // When adding to an existing tour, back reopens the add-item panel. Otherwise it
            // returns to the entrance screen.
            if(tourVm.isToAddNewItemState){
                isAddNewItemAction.value = true
                createTourEntranceVisitable.value = false
            }else{
                createTourEntranceVisitable.value = true
                isAddNewItemAction.value = false
            }
            // In both branches the picker closes and main content stays hidden.
            selectTourPlacemarkVisitable.value = false
            mainContentVisible.value = false
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.main_background))
            // swallows clicks so they don't fall through to what lies beneath
            .clickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The bar's count and Done button read `tourVm`, the same instance whose selection the
        // rows change.
        PickerPlacemarkBar(
            vm=tourVm,
            title=stringResource(R.string.my_placemarks),
            onCancel = {
                with(vm) {
                    if(tourVm.isToAddNewItemState){
                        isAddNewItemAction.value = true
                        createTourEntranceVisitable.value = false
                    }else{
                        createTourEntranceVisitable.value = true
                        isAddNewItemAction.value = false
                    }
                    selectTourPlacemarkVisitable.value = false
                    mainContentVisible.value = false
                }
            }, onDone = {
                if(tourVm.selectPlacemarkList.isNotEmpty()){
                    // Moves to the tour editing stage and hides the entrance, the picker and main
                    // content.
                    vm.tourEditVisibleStage.value =true
                    vm.createTourEntranceVisitable.value =false
                    vm.selectTourPlacemarkVisitable.value =false
                    vm.mainContentVisible.value=false
                    // Written through `MainViewModel`'s own `myToursViewModel`; when that is null
                    // the assignment is skipped.
                    vm.myToursViewModel?.bottomEditContainerVisibility = true
                    // With no current tour, a new one is created from the placemarks. With one
                    // present, the selection is added to it instead.
                    if(tourVm.currentGraphicBean == null){
                        tourVm?.createTourAction(CreateTourActionType.PlacemarkAction)
                    }else {
                        tourVm?.addNewPlacemarkAction()
                    }
                }

            })

        LazyColumn(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_12))
        ) {
            // Rows are built by index over the current list size, and each index is read from the
            // list while composing.
            items(drawingVm.myDrawingsItemList.size) { index ->
                val item = drawingVm.myDrawingsItemList[index]
                // `PickPlacemarkToggleAction` is evaluated while composing each row, and its
                // result becomes that row's click handler.
                DrawingPlacemarkItem(item, PickPlacemarkToggleAction(item, tourVm, activity))
            }
        }
    }
}

/**
 * One 40dp picker row: item icon 24dp from the left, tick icon 16dp from the right, title between
 * them. The background tint and tick image both follow `selected`.
 */
@Composable
private fun DrawingPlacemarkItem(tocDrawingsItem: TOCDrawingsItem, onItemClick: () -> Unit) {
    // Selected rows get the 20% selected tint; the rest blend into the screen background.
    val selectBackground =
        if (tocDrawingsItem.selected.value) colorResource(R.color.content_selected_20) else colorResource(
            R.color.main_background
        )
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .background(selectBackground)
            .clickable {
                onItemClick.invoke()
            }
    ) {
        val (icon, title, selectIcon) = createRefs()
        val margin24 = dimensionResource(R.dimen.dp_24)
        val margin16 = dimensionResource(R.dimen.dp_16)
        val margin8 = dimensionResource(R.dimen.dp_8)
        // Loads the item's icon from `iconUri` asynchronously into a 16dp box, scaled to fill its
        // height.
        AsyncImage(
            model = tocDrawingsItem.iconUri,
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin24)
                },
            contentScale = ContentScale.FillHeight
        )

        // Filled tick when selected, empty ring otherwise.
        Image(
            painter = painterResource(id = if (tocDrawingsItem.selected.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .background(EarthComposeTheme.colors.transparent)
                .constrainAs(selectIcon) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, margin16)
                },
            contentScale = ContentScale.FillBounds
        )

        Text(
            text = tocDrawingsItem.title,
            modifier = Modifier
                .constrainAs(title) {
                    centerVerticallyTo(parent)
                    start.linkTo(icon.end, margin8)
                    end.linkTo(selectIcon.start, margin8)
                    // The title fills the space between the icon and the tick with 8dp on each
                    // side, then ellipsizes after one line.
                    width = Dimension.fillToConstraints
                },
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_regular,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Title bar for the picker. Its right-hand text shows how many placemarks are counted against a
 * cap of 20, and tapping it runs `onDone`. The `modifier` parameter is passed to the `TitleBar`,
 * not to the outer `Box`.
 */
@Composable
fun PickerPlacemarkBar(modifier: Modifier = Modifier,vm: MyToursViewModel, title: String = "",onCancel: () -> Unit, onDone: () -> Unit, ) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_48)),
        contentAlignment = Alignment.Center,
    ) {

        // when adding to an existing tour, the items already in it count too
        var currentCount: Int = if(vm.isToAddNewItemState){
            // `tourActionEntityList` must be non-null here or `!!` throws. Example: a tour with 3
            // actions plus 2 new picks shows 5. In add mode with no current tour the count is 0
            // whatever is picked.
            if(vm.currentGraphicBean != null){
                vm.currentGraphicBean!!.tourActionEntityList!!.size+vm.selectPlacemarkList.size
            }else{
                0
            }
        }else{
            // When creating a new tour only the current picks count, e.g. 4 picks shows 4.
            vm.selectPlacemarkList.size
        }

        // The count and the fixed 20 fill the `choose_pic_finish_with_num` format. The text itself
        // is the Done button, and `onDone` already ignores an empty selection.
        TitleBar(
         modifier = modifier, title = title, onReturnBackClick = onCancel, userContent = {
                Text(
                    text = stringResource(
                        R.string.choose_pic_finish_with_num,
                        currentCount,
                        20
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(end = dimensionResource(id = R.dimen.dp_16))
                        .clickable(
                            onClick = onDone
                        ),
                    color = colorResource(R.color.title_text),
                    fontSize = dimensionResource(
                            R.dimen.dp_14
                        ).dpToSp(),
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular,
                )
            }
        )
    }
}


/**
 * Dimmed full-screen overlay with a bottom panel that slides up while `isAddNewItemAction` is
 * true. The panel holds a preview strip and Photo and Placemark buttons. Tapping the backdrop
 * closes it and returns to tour editing.
 */
@Composable
fun AddTourItemContainer(modifier: Modifier = Modifier) {
    val activity = LocalContext.current as ComponentActivity

    // This `MainViewModel` comes from the composition's `ViewModelStoreOwner`, while the other
    // screens use the thread-local. The cast throws if there is no owner.
    val vm =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModel(
                it,MainViewModel::class.java
            )
        } as MainViewModel

    val tourVm = BaseViewModel.createViewModelWithParameter(
        activity, MyToursViewModel(activity)
    ) as MyToursViewModel

    activity.lifecycle.addObserver(tourVm)

    // The offset lambda gets the panel's full height, so the panel starts just below the bottom
    // edge and slides up while fading in.
    val slideInVertically = slideInVertically(
        initialOffsetY = { it },
        ) + fadeIn()
    // Exit reverses the entrance, sliding down by its own height while fading out.
    val slideOutVertically = slideOutVertically(
        targetOffsetY = { it },
    ) + fadeOut()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.title_background_75))
            .clickable {
                // tapping outside the panel closes it and returns to tour editing
                vm.isAddNewItemAction.value=false
                tourVm.isToAddNewItemState = false

                // The backdrop tap hands back to the tour editing stage after the panel flag and
                // `isToAddNewItemState` are cleared.
                vm.tourEditVisibleStage.value=true
                tourVm.isToAddNewItemState = false
            }, contentAlignment = Alignment.BottomCenter
    ) {

        // Only the panel animates; the dimmed backdrop shows as long as this composable is
        // composed. Taps on panel areas that are not themselves clickable also reach the
        // backdrop's handler.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomCenter),
            visible = vm.isAddNewItemAction.value,
            enter = slideInVertically,
            exit = slideOutVertically,
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(R.color.title_background))
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_8))
                    )
                    // Preview strip: a 120dp block on each side and a weighted middle column with
                    // a delete icon. No element in this strip has a click handler.
                    Row(
                        modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_87))
                            .background(colorResource(R.color.main_gray_background))
                    ) {
                        Spacer(
                            modifier = Modifier
                                .padding(
                                    vertical = dimensionResource(R.dimen.dp_16),
                                    horizontal = dimensionResource(R.dimen.dp_12)
                                )
                                .width(dimensionResource(R.dimen.dp_120))
                                .background(colorResource(R.color.title_background),
                                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                        )
                        Column(
                            modifier = Modifier
                                .padding(vertical = dimensionResource(R.dimen.dp_16),
                                    horizontal = dimensionResource(id = R.dimen.dp_4))
                                .weight(1f)
                                .fillMaxHeight()
                            ,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .padding(vertical = dimensionResource(R.dimen.dp_16),
                                        horizontal = dimensionResource(R.dimen.dp_4))
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .background(colorResource(R.color.title_background),
                                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                            )
                            Row(
                                modifier = Modifier
                                    .padding(vertical = dimensionResource(R.dimen.dp_16),
                                        horizontal = dimensionResource(R.dimen.dp_4))
                                    .height(dimensionResource(R.dimen.dp_12))
                                    .width(dimensionResource(R.dimen.dp_12))
                                    .align(Alignment.End)
                                    ,
                            ) {
                                Image(painter = painterResource(id = R.drawable.ic_tour_delete),
                                    contentDescription =null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                )
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .padding(
                                    vertical = dimensionResource(R.dimen.dp_16),
                                    horizontal = dimensionResource(R.dimen.dp_12)
                                )
                                .width(dimensionResource(R.dimen.dp_120))
                                .background(colorResource(R.color.title_background),
                                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                        )
                    }
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_96))
                            .wrapContentHeight()
                            .padding(dimensionResource(id= R.dimen.dp_24))
                    ){
                        // `AddNewActionClick` is evaluated while composing, and its result becomes
                        // the button's handler. Equal weights split the width left after the 24dp
                        // spacer evenly between the two buttons.
                        MeunTourActionContent(
                            modifier=Modifier
                                .weight(1f)
                                .align(Alignment.Bottom)
                                .clickable(onClick = AddNewActionClick(tourVm, AddNewActionEntity.PhotoAction)),
                            menuItemType = AddNewActionEntity.PhotoAction,)
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_24)))
                        // Same layout as the photo button, wired to `PlacemarkAction`.
                        MeunTourActionContent(
                                modifier=Modifier
                                    .weight(1f)
                                    .align(Alignment.Bottom)
                                    .clickable(onClick = AddNewActionClick(tourVm, AddNewActionEntity.PlacemarkAction)),
                                menuItemType = AddNewActionEntity.PlacemarkAction,)
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_24))
                    )
                }
            }
        }
    }
}




/**
 * One square action button: a rounded tile with the entity's icon on top and its title 4dp below,
 * centred horizontally.
 */
@Composable
fun MeunTourActionContent(modifier: Modifier = Modifier,menuItemType: AddNewActionEntity){
    val backgroundColor = colorResource(R.color.main_background)
    val backgroundShape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
        // `size` comes after the caller's modifier (weight and click), so it is bounded by the
        // constraints those give. `clip` follows `background`, so it shapes only the content drawn
        // inside; the background already gets the shape directly.
        Box(
            modifier = modifier
                .size(dimensionResource(R.dimen.dp_80))
                .background(backgroundColor, backgroundShape)
                .clip(backgroundShape),
            contentAlignment = Alignment.Center
        ) {
            val margin4 =dimensionResource(R.dimen.dp_4)
            ConstraintLayout(
                modifier = Modifier.wrapContentSize()
            ) {
                val (image,label) = createRefs()
                Image(painter = painterResource(id = menuItemType.img),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_16))
                        .constrainAs(image){
                            top.linkTo(parent.top)
                            centerHorizontallyTo(parent)
                        },
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = stringResource(id = menuItemType.title),
                    color = colorResource(R.color.white_color),
                    fontSize = dimensionResource(
                        id = R.dimen.dp_12
                    ).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular,
                    modifier = Modifier
                        .constrainAs(label){
                            // The label hangs 4dp under the image and is a single line that
                            // ellipsizes when too long.
                            top.linkTo(image.bottom, margin4)
                            centerHorizontallyTo(parent)
                        }
                )

            }
        }
    }
