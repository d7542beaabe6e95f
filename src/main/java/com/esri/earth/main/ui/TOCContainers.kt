/*
 * Builds the table-of-contents side panel: a dimmed full-screen scrim holding a fixed-width panel
 * with an optional scene header, the basemap summary, a tab switcher and the list for the selected
 * tab. Over that panel it can show overlays for the basemap list, the drawings editor, sub layers
 * and layer editing. Boolean states held in MainViewModel, SceneViewModel, MyDrawingsViewModel and
 * TOCLayerViewModel decide which overlay or popup appears, and any composable here can open or
 * close one by writing those flags. The selected tab flows from TOCContainers into
 * TOCTabPageContainers, whose callback writes it back, and into TOCFeatureListContainers, which
 * picks the list to show. TOCIndicator animates the pill under the chosen tab, and BasemapItem
 * renders one basemap tile.
 */
package com.esri.earth.main.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.layer.ui.TOCSubLayerContainer
import com.esri.earth.layer.ui.TOCLayerEditingContainer
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.widget.EditPopup
import com.esri.toolkit.widget.OptionTextPopup
import com.esri.toolkit.widget.UploadPopup
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.layer.ui.TOCLayerContainers
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.esri.earth.main.entity.TOCDrawingsItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.sp
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import kotlinx.coroutines.flow.asStateFlow
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Root of the TOC panel. A tap outside the panel closes the first open overlay it finds and hides
 * the TOC. A back press closes one overlay and leaves tocVisible alone. AddDataClick and
 * AddDrawingClick are handed unchanged to the feature list.
 */
@Composable
fun TOCContainers(
    modifier: Modifier = Modifier,
    AddDataClick: () -> Unit,
    AddDrawingClick: () -> Unit,
) {
    // The cast throws unless the thread-local already holds a MainViewModel when this composes.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    // Kept only in this composable's remembered state, so the basemap list starts closed again
    // whenever this composable re-enters composition.
    val isShowingBasemapList = remember { mutableStateOf(false) }
    // The remembered value is the MainViewModel's own state object, so the chosen tab survives the
    // panel being hidden and shown again.
    val selectedTabState: MutableState<TOCFeatureTab> = remember { mainViewModel.tocSelectedTab }
    val isSelect = remember { mutableStateOf(false) }
    // If LocalViewModelStoreOwner.current is null the let yields null and the cast throws, so a
    // ViewModelStoreOwner must be provided above this composable; the same holds for the other two
    // view model lookups here.
    val sceneViewModel = LocalViewModelStoreOwner.current?.let { viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, SceneViewModel::class.java)
    } as SceneViewModel
    // Set only by the scene header's exit callback; while true, the confirm-exit dialog at the
    // bottom of the outer Box is shown.
    val isExitStage = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val myDrawingsViewModel: MyDrawingsViewModel = LocalViewModelStoreOwner.current?.let { viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel

    // Runs on every composition pass in which the drawings editor is closed, so loadLocalData is
    // called again each time this composable recomposes in that state.
    if (!myDrawingsViewModel.showMyDrawingsEditor.value) {
        myDrawingsViewModel.loadLocalData(context)
    }

    // Decoded on each composition; only the upload popup reads it, and it asserts the result is
    // non-null.
    val defaultThumbnail: Bitmap? = BitmapFactory.decodeResource(context.resources,
        com.esri.resources.R.mipmap.defaultthumbnail)

    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let {
            viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, TOCLayerViewModel::class.java)
    } as TOCLayerViewModel

    // Each BackHandler is enabled only while its overlay is open and just clears that overlay's
    // flag. When several are enabled, the dispatcher gives the press to the most recently added
    // one, so the sub layer handler is served before editing, drawings and basemap.
    BackHandler(isShowingBasemapList.value) {
        isShowingBasemapList.value = false
    }
    BackHandler(myDrawingsViewModel.showMyDrawingsEditor.value) {
        myDrawingsViewModel.showMyDrawingsEditor.value = false
    }

    BackHandler(enabled = tocLayerViewModel.isOpeningEditingLayer.value) {
        tocLayerViewModel.isOpeningEditingLayer.value = false
    }

    BackHandler(enabled = tocLayerViewModel.isOpeningSubLayer.value) {
        tocLayerViewModel.isOpeningSubLayer.value = false
    }
    // Outer scrim. Its click handler checks the open states in a fixed order, closes only the
    // first one that is true, and sets tocVisible false in every branch.
    Box(Modifier
        .fillMaxSize()
        .background(colorResource(com.esri.resources.R.color.title_background_75))
        //拦截List<Composable>元弹框区域外触摸,关闭弹框
        .clickable(
            onClick = {
                when {
                    // Example: with both the basemap list and the drawings editor open, one tap
                    // closes the basemap list and hides the TOC, leaving showMyDrawingsEditor
                    // true.
                    isShowingBasemapList.value -> {
                        isShowingBasemapList.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    myDrawingsViewModel.showMyDrawingsEditor.value -> {
                        myDrawingsViewModel.showMyDrawingsEditor.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    tocLayerViewModel.isOpeningEditingLayer.value -> {
                        tocLayerViewModel.isOpeningEditingLayer.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    mainViewModel.tocVisible.value -> {
                        mainViewModel.tocVisible.value = false
                    }
                }
            }
        ),
        contentAlignment = Alignment.TopEnd

    ){
        // The caller's modifier goes on this fixed-width panel, not on the scrim. The overlays
        // declared further down are children of this Box, so they cover only the panel's area.
        Box(modifier = modifier
            .fillMaxHeight()
            .width(dimensionResource(com.esri.resources.R.dimen.dp_256))
            .background(colorResource(com.esri.resources.R.color.main_background))
            .align(Alignment.TopEnd)
            //拦截面板内触摸,避免关闭弹框
            .clickable(
                onClick = {}
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Stacks, top to bottom, the scene header, the basemap summary, the tab switcher, a
            // spacer and the list. The AnimatedVisibility overlays declared after it in the same
            // Box draw over it.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The scene header appears only for non-default scenes. Its callback opens the
                // exit confirmation rather than leaving the scene.
                if (sceneViewModel.currentSceneTypeSource.value != SceneTypeSource.DefaultScene) {
                    TOCSceneContainers(
                        vm = sceneViewModel
                    ) {
                        isExitStage.value = true
                    }
                }
                // TOCBasemap Container 顶部栏区域
                TocBasemap(sceneViewModel.currentSceneTypeSource.value == SceneTypeSource.DefaultScene) {
                    // Toggles the basemap list. The repository fetch starts only when opening it
                    // and only when no list is cached (null or empty). It runs in MainViewModel's
                    // scope, not in a scope tied to this composable.
                    isShowingBasemapList.value = !isShowingBasemapList.value
                    if (isShowingBasemapList.value) {
                        if (BasemapRepository.instance.tocBasemapList.isNullOrEmpty()) {
                            BasemapRepository.instance.getTOCBasemapList(mainViewModel.viewModelScope)
                        }
                    }
                }
                //选项区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_62))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Passes the current tab as a plain value. The callback receives the tapped
                    // tab and stores it into the shared state, which recomposes both the switcher
                    // and the list.
                    TOCTabPageContainers(
                        Modifier,
                        selectedTabState.value, {
                            // This comparison must come before the assignment below; done
                            // afterwards, it would compare the new tab with itself and always be
                            // true.
                            isSelect.value = it == selectedTabState.value

                            selectedTabState.value = it
                        })
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_14))
                )
                // Reads the tab as a value, so each tab change recomposes the list area with the
                // new tab.
                TOCFeatureListContainers(
                    Modifier,
                    selectedTabState.value,
                    AddDataClick,
                    AddDrawingClick
                )
            }
            // TOCBasemapList
            AnimatedVisibility(
                visible = isShowingBasemapList.value,
                enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut()
            ) {
                // The basemap overlay slides in from a full panel width (initialOffsetX = it),
                // while the overlays below start a third of the width away. Its close callback
                // only clears the list flag and leaves the TOC visible.
                TOCBasemapContainers(
                    Modifier
                        .fillMaxHeight()
                        .matchParentSize(),
                    { isShowingBasemapList.value = false }
                )
            }
            // My drawings editor
            AnimatedVisibility(
                visible = myDrawingsViewModel.showMyDrawingsEditor.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut(),
                content = {
                    MyDrawingsEditor()
                }
            )
            // Sub layers
            AnimatedVisibility(
                visible = tocLayerViewModel.isOpeningSubLayer.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut()
            ) {
                // Declared after the drawings editor and before layer editing, so if both layer
                // overlays are open, the editing one draws on top.
                TOCSubLayerContainer(tocLayerViewModel)
            }
            // Editing
            AnimatedVisibility(
                visible = tocLayerViewModel.isOpeningEditingLayer.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut(),
                content = {
                    TOCLayerEditingContainer()
                }
            )
        }

        // The upload popup is a child of the outer Box, so it covers the whole scrim, not just the
        // panel. Its fields are bound to the view model's states, and cancel only hides it without
        // resetting those values.
        if (myDrawingsViewModel.showUploadPopup.value) {
            // The !! throws if decodeResource returned null for the default thumbnail.
            UploadPopup(thumbnail = defaultThumbnail!!,
                fileTitle = myDrawingsViewModel.uploadFileTitle ,
                summaryInput = myDrawingsViewModel.uploadSummary,
                descriptionInput = myDrawingsViewModel.uploadDescription,
                isHighlightTitle = myDrawingsViewModel.isHighlightTitle,
                isUploading = myDrawingsViewModel.isUploading,
                onEditTitleClick = { myDrawingsViewModel.showEditUploadFileTitlePopup.value = true },
                onUploadClick = { myDrawingsViewModel.uploadToPortal(context) },
                onCancelClick = { myDrawingsViewModel.showUploadPopup.value = false })
        }

        if (myDrawingsViewModel.showEditUploadFileTitlePopup.value) {
            // EditPopup edits the uploadFileTitle state in place. On done, a non-empty title
            // clears the title highlight, and the popup closes either way. An empty title
            // therefore leaves isHighlightTitle as it was.
            EditPopup(
                inputString = myDrawingsViewModel.uploadFileTitle,
                popupAlignment = Alignment.BottomCenter,
                onEditDone = {
                    if (StringHelper.isNotNullOrEmpty(myDrawingsViewModel.uploadFileTitle.value)) {
                        myDrawingsViewModel.uploadFileTitle.value = myDrawingsViewModel.uploadFileTitle.value
                        myDrawingsViewModel.isHighlightTitle.value = false
                    }
                    myDrawingsViewModel.showEditUploadFileTitlePopup.value = false
                })
        }

        // Exit scene 弹框
        if (isExitStage.value) {
            // The exit confirmation covers the whole outer Box with the title background at 85%
            // opacity, so neither the panel nor the scrim can be reached while it is open.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(com.esri.resources.R.color.title_background).copy(
                        alpha = 0.85F
                    )
                )
                //拦截弹框区域外触摸
                .clickableLimit(onClick = {}),
                contentAlignment = Alignment.Center
            ) {
                // Fills the message with the scene item's name. If the scene, its item or the name
                // is null, it uses the current scene type's string resource instead.
                val whetherExitScene: String =
                    stringResource(com.esri.resources.R.string.whether_exit_scene,
                        sceneViewModel.scene?.item?.name
                            ?: stringResource(sceneViewModel.currentSceneTypeSource.value.res))

                // Yes exits the current scene and then closes the dialog; cancel only closes it.
                OptionTextPopup(
                    contentString = whetherExitScene,
                    leftOption = stringResource(com.esri.resources.R.string.yes),
                    onLeftOptionClick = {
                        sceneViewModel.exitCurrentScene()
                        isExitStage.value = false
                    },
                    rightOption = stringResource(com.esri.resources.R.string.cancel),
                    onRightOptionClick = { isExitStage.value = false }
                )
            }
        }
    }
}

// Lays out the feature list of the selected tab, the drawings list or its empty hint,
// and the floating add-data / add-drawings button.
@Composable
fun TOCFeatureListContainers(
    modifier: Modifier = Modifier,
    tab: TOCFeatureTab,
    onAddDataClick: () -> Unit,
    onAddDrawingsClick: () -> Unit,
) {
    // Holds the tab the add button last settled on. It starts as the first tab passed in and
    // changes only through the animation's finished listener.
    val featureTabState = remember {
            mutableStateOf(tab)
        }
    val isTabFocused = remember {
            mutableStateOf(false)
        }
    // Recomputed on every composition. Example: switching from Layer to Drawing makes this false,
    // so the button animates toward dp_24 over 350 ms. The listener, remembered per tab, then
    // stores Drawing, this turns true, and the button animates back to dp_60. On first composition
    // the stored and passed tabs match, so the button starts at dp_60.
    isTabFocused.value = (featureTabState.value == tab)
    // The add button grows while the tab is unchanged; once the animation ends the current tab is stored.
    val addSizeState = animateDpAsState(
        targetValue = dimensionResource(id = if (isTabFocused.value) R.dimen.dp_60 else R.dimen.dp_24),
        animationSpec = tween(350),
        finishedListener = remember(tab) { { featureTabState.value = tab } }
    )

    // Same lookup as in TOCContainers; both casts throw when no ViewModelStoreOwner is provided.
    val myDrawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel
    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, TOCLayerViewModel::class.java)
    } as TOCLayerViewModel

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The ConstraintLayout lets the add button float at the bottom-end corner over the list.
        // The list Column has zIndex 0.7 and the button 1, so the button draws above the rows.
        ConstraintLayout(
            Modifier
                .fillMaxSize()
        ) {
            val (addButtonRef, columnRef) = createRefs()
            val bottomMargin = dimensionResource(R.dimen.dp_24)

            // This Column reuses the caller's modifier, which the outer Box also uses.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .constrainAs(columnRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .zIndex(0.7f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header row: the tab name at the start, the more icon pinned to the end and
                // top-aligned with the title, and both option menus placed in the same layout.
                ConstraintLayout(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16)
                        )
                ) {
                    val titleRef = createRef()
                    // tab.name is the enum constant's name, not a string resource.
                    Text(
                        text = tab.name,
                        modifier = Modifier.constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                        color = EarthComposeTheme.colors.contentText,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                    // && binds tighter than ||, so the icon shows for the Layer tab when layers
                    // exist, or for the Drawing tab when at least one drawing exists. Its click
                    // handler is built by TOCFeatureListOptionClick from the tab and both view
                    // models.
                    if (tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData() || tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.size != 0) Image(painterResource(R.drawable.toc_more), null,
                        Modifier.constrainAs(createRef()) { top.linkTo(titleRef.top); end.linkTo(parent.end) }
                            .clickable(onClick = TOCFeatureListOptionClick(tab, tocLayerViewModel, myDrawingsViewModel)))
                    // Each option menu shows from its own view model's flag, whichever tab is
                    // active.
                    if (tocLayerViewModel.showOptionPopup.value) com.esri.earth.layer.ui.TOCLayerOptionMenu(Modifier)
                    if (myDrawingsViewModel.showOptionPopup.value) MyDrawingsOption(Modifier)
                }
                // Only Layer and Drawing have content; any other tab shows nothing below the
                // header.
                when (tab) {
                    TOCFeatureTab.Layer -> {
                        TOCLayerContainers(onEmptyClick = onAddDataClick)
                    }

                    TOCFeatureTab.Drawing -> {
                        // Drawings content appears only while showItemList is true; when it is
                        // false, even the empty-state hint is hidden.
                        if (myDrawingsViewModel.showItemList.value) {
                            // Empty state: an icon plus a tappable add-placemarks label that calls
                            // onAddDrawingsClick.
                            if (myDrawingsViewModel.myDrawingsItemList.size == 0) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_add_placemarks_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(top = dimensionResource(R.dimen.dp_104))
                                        .width(dimensionResource(R.dimen.dp_45))
                                        .height(dimensionResource(R.dimen.dp_48)),
                                    contentScale = ContentScale.FillBounds
                                )
                                Spacer(
                                    modifier = Modifier.height(
                                        dimensionResource(R.dimen.dp_32)
                                    )
                                )
                                // fontSize takes the dp_14 dimension's number as sp and overrides
                                // the size from the style.
                                Text(
                                    text = stringResource(R.string.add_placemarks),
                                    modifier = Modifier
                                        .wrapContentSize()
                                        .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                                        .background(color = EarthComposeTheme.colors.contentBackground)
                                        .clickable(
                                            onClick = remember(onAddDrawingsClick) { { onAddDrawingsClick() } }
                                        )
                                        .padding(
                                            start = dimensionResource(R.dimen.dp_24),
                                            top = dimensionResource(R.dimen.dp_11),
                                            end = dimensionResource(R.dimen.dp_24),
                                            bottom = dimensionResource(R.dimen.dp_11)
                                        ),
                                    color = EarthComposeTheme.colors.contentText,
                                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = EarthComposeTheme.typography.avenir_demibold
                                )
                            } else {
                                // Rows are built by index. Each TOCDrawingsListItem receives its
                                // position and hands it back to the view model for fly-to and
                                // visibility changes, so that index must match the item's place in
                                // myDrawingsItemList.
                                LazyColumn(
                                    modifier = Modifier
                                        .padding(top = dimensionResource(R.dimen.dp_8)),
                                    content = {
                                        items(myDrawingsViewModel.myDrawingsItemList.size) { index ->
                                            TOCDrawingsListItem(myDrawingsViewModel.myDrawingsItemList[index], index)
                                        }
                                    }
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            // Uses the same data condition as the more icon, so the add button shows only when its
            // list has content; each empty state offers its own add entry.
            if ((tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData()) ||
                (tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.size != 0)
            ) {
                // Size follows the animated addSizeState value. The icon and the callback both
                // switch on tab: Layer adds data, and any other tab adds drawings.
                Image(
                    painter = painterResource(
                        id = if (tab == TOCFeatureTab.Layer) R.mipmap.toc_add_data
                        else R.mipmap.toc_add_drawing
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(addSizeState.value)
                        .zIndex(1f)
                        .clip(CircleShape)
                        .constrainAs(addButtonRef) {
                            bottom.linkTo(parent.bottom, margin = bottomMargin)
                            end.linkTo(parent.end, margin = bottomMargin)
                        }
                        .clickable(
                            onClick = remember(tab, onAddDataClick, onAddDrawingsClick) {
                                {
                                    // The condition above admits only Layer and Drawing, so the
                                    // else branch here runs only for Drawing.
                                    if (tab == TOCFeatureTab.Layer) {
                                        onAddDataClick()
                                    } else {
                                        onAddDrawingsClick()
                                    }
                                }
                            }
                        ),
                )
            }
        }
    }
}

/*TOC Drawings List*/
@Composable
fun TOCDrawingsListItem(tocDrawingsItem: TOCDrawingsItem, index: Int) {
    // One drawings row, 40 high: icon, single-line title and a visibility toggle. Tapping the row
    // hides the TOC and flies to the drawing at index.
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
                // flyto receives the row's list position, not the item itself.
                viewModel.flyto(index)
            }
    ) {
        val (icon, title, visibility) = createRefs()
        val dp24 = dimensionResource(id = R.dimen.dp_24)
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp8 = dimensionResource(id = R.dimen.dp_8)
        // Coil loads iconUri into a fixed 16×16 box, centred vertically and inset dp_24 from the
        // start.
        AsyncImage(
            model = tocDrawingsItem.iconUri,
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = dp24)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillHeight
        )
        // The eye icon mirrors visible. Its own clickable takes the tap, so toggling visibility
        // does not also fire the row's fly-to handler.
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
                    // Toggles the drawing's visibility and saves it in the drawings document.
                    tocDrawingsItem.visible.value = !tocDrawingsItem.visible.value
                    // The state is flipped before the call and the new value is passed, so the
                    // view model receives the value the icon now shows.
                    viewModel.changeDrawingsItemVisible(index, tocDrawingsItem.visible.value)
                },
            contentScale = ContentScale.FillBounds
        )
        // The title stretches between the icon and the eye through fillToConstraints and
        // ellipsizes on one line, so a long title cannot push the eye off the row.
        Text(
            text = tocDrawingsItem.title,
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(icon.end, margin = dp8)
                    end.linkTo(visibility.start, margin = dp8)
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

/**
 * Tab switcher: a 192×38 rounded TabRow with one image tab per TOCFeatureTab constant, in
 * declaration order. The selected index is the enum ordinal, so constant order sets tab order. The
 * divider is empty, and TOCIndicator replaces the default indicator.
 */
@Composable
fun TOCTabPageContainers(
    modifier: Modifier = Modifier,
    selectedTab: TOCFeatureTab,
    onTabSelected: (TOCFeatureTab) -> Unit
) {
    Box(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_192))
            .height(dimensionResource(R.dimen.dp_38))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_19)))
    ) {
        TabRow(
            selectedTabIndex = selectedTab.ordinal,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.content_background)),
            containerColor = colorResource(R.color.content_background),
            indicator = { tabPositions ->
                TOCIndicator(tabPositions, selectedTab.ordinal)
            },
            divider = {},
            tabs = {
                TOCFeatureTab.values().forEachIndexed { index, tab ->
                    val isSelected = index == selectedTab.ordinal
                    // Each tab gets its loop index, which TOCTabImage turns back into a tab with
                    // values()[index]. This matches only because the tabs are emitted in values()
                    // order.
                    TOCTabImage(
                        img = tab.img,
                        unImg = tab.unImg,
                        isSelected = isSelected,
                        onTabSelected = onTabSelected,
                        index = index
                    )
                }
            }
        )
    }
}

/**
 * One image tab. Selection shows only as a swap between img and unImg, and a tap reports the tab
 * at index through onTabSelected.
 */
@Composable
private fun TOCTabImage(
    img: Int,
    unImg: Int,
    isSelected: Boolean,
    onTabSelected: (TOCFeatureTab) -> Unit,
    index: Int
) {
    val tabModifier = Modifier
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_19)))
        .zIndex(6f)
    // Both colors come from the same resource, so the content color is the same whether or not the
    // tab is selected.
    val selectedColor = colorResource(R.color.content_background)
    val unselectedColor = colorResource(R.color.content_background)
    // Remembered per callback and index, so the same lambda is reused across recompositions.
    val onClick: () -> Unit = remember(onTabSelected, index) {
        { onTabSelected(TOCFeatureTab.values()[index]) }
    }

    Tab(
        selected = isSelected,
        onClick = onClick,
        modifier = tabModifier,
        selectedContentColor = selectedColor,
        unselectedContentColor = unselectedColor,
        content = {
            Image(
                painter = painterResource(if (isSelected) img else unImg),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_38))
                    .height(dimensionResource(R.dimen.dp_38)),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
        }
    )
}

// The TocBasemap composable lays out the basemap entry of the table of contents.
@Composable
fun TocBasemap(isDefaultScene: Boolean = true, onMore : () -> Unit = {}) {
    // The cast throws when no ViewModelStoreOwner is provided.
    val basemapVm = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, BasemapViewModel::class.java)
    } as BasemapViewModel
    val marginLarge = dimensionResource(R.dimen.dp_16)
    // A default scene gets the taller block and top margin (dp_178, dp_32); other scenes use
    // dp_155 and dp_24.
    val marginStandard = dimensionResource(if (isDefaultScene) R.dimen.dp_32 else R.dimen.dp_24)
    val descriptionHeight = dimensionResource(if (isDefaultScene) R.dimen.dp_178 else R.dimen.dp_155)
    val marginTiny = dimensionResource(R.dimen.dp_14)
    // Collected as state, so this block recomposes whenever currentBasemapFlow emits.
    val currentBasemap by basemapVm.currentBasemapFlow.asStateFlow().collectAsState()
    // The value is cast to BasemapItemEntity, so the flow must hold one; any other value,
    // including null, throws here.
    val basemapNum = (currentBasemap as BasemapItemEntity).basemap.name
    // The background color follows basemapVm.sceneViewModel.isDefaultScene, not the isDefaultScene
    // parameter. The empty clickable takes taps on the block so they do not reach the views
    // beneath it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(descriptionHeight)
            .background(color = colorResource(id = if (basemapVm.sceneViewModel.isDefaultScene.value) R.color.common_gray_42 else R.color.main_background))
            .clickable {  }) {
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
                    top.linkTo(basemapName.bottom, marginTiny)
                    start.linkTo(parent.start, marginLarge)
                    end.linkTo(parent.end, marginLarge)
                }
            ) {
                // The row content comes from TocBasemapConstraintLayout2, whose result is called
                // at once inside this ConstraintLayout scope, with the view model, basemapNum and
                // onMore passed in.
                TocBasemapConstraintLayout2(this, 0, {}, basemapVm, basemapNum, 0, onMore)()
            }
        }
    }
}

/**
 * Fixed 105×66 tile with a caption below it. The checks run in order: isMore shows the more icon
 * whatever isImagery and url hold; isImagery shows the bundled imagery picture; otherwise Coil
 * loads url with rounded corners and a crossfade, showing the holder drawable while loading and on
 * error.
 */
@Composable
fun BasemapItem(
    url: String? = null,
    isImagery: Boolean = false,
    desc: String? = null,
    isMore: Boolean = false,
    modifier: Modifier = Modifier
) {
    val margin8 = dimensionResource(id = R.dimen.dp_8)
    ConstraintLayout(
        modifier = modifier
            .width(dimensionResource(id = R.dimen.dp_105))
            .height(dimensionResource(id = R.dimen.dp_66))
    ) {
        val (backRef, tvRef) = createRefs()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(id = R.color.basemap_content_gray),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .constrainAs(backRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            if (isMore) {
                Image(
                    painter = painterResource(id = R.drawable.basemap_more),
                    contentDescription = stringResource(id = R.string.more),
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_32))
                        .height(dimensionResource(id = R.dimen.dp_32))
                )
            } else {
                if (isImagery) {
                    Image(
                        painter = painterResource(id = R.mipmap.default_world_imagery_basemap),
                        contentDescription = null,
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.main_background),
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.dp_3)
                                )
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // The request shows the placeholder while loading and the same holder drawable
                    // if loading fails.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .transformations(
                                RoundedCornersTransformation(
                                    dimensionResource(id = R.dimen.dp_3).value
                                )
                            )
                            .data(url)
                            .crossfade(true)
                            .error(R.mipmap.default_basemap_holder)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.main_background),
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.dp_3)
                                )
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        placeholder = painterResource(id = R.mipmap.default_basemap_holder),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }
        // The caption sits dp_8 below the tile background, centred, and is cut to two lines with
        // an ellipsis.
        Text(
            text = desc.toString(),
            modifier = Modifier.constrainAs(tvRef) {
                start.linkTo(parent.start)
                top.linkTo(backRef.bottom, margin8)
                end.linkTo(parent.end)
            },
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}

// Tab indicator that animates its left and right edges to the selected tab's position.
@Composable
private fun TOCIndicator(
    tabPositions: List<TabPosition>,
    index: Int
) {
    // The transition is keyed on the selected index, so both edges animate with a spring from the
    // old tab's position to the new one. Example: for tabs spanning 0–96 and 96–192, moving from
    // index 0 to 1 sends the start from 0 to 96 and the end from 96 to 192.
    val transition = updateTransition(index)
    val indicatorStart by transition.animateDp(
        transitionSpec = { spring() },
        label = ""
    ) {
        // Indexing throws if index is not below the number of tab positions; the switcher passes
        // the enum ordinal, with one tab per constant.
        tabPositions[it].left
    }

    // Animate to the ending position for the indicator
    val indicatorEnd by transition.animateDp(
        transitionSpec = { spring() },
        label = ""
    ) {
        tabPositions[it].right
    }

    // The Box is offset to the animated left edge, sized to right minus left, inset dp_3 on every
    // side and drawn as a light-blue rounded pill that fills the row's height.
    Box(
        Modifier
            .fillMaxHeight()
            .offset(x = indicatorStart, y = 0.dp)
            .wrapContentSize(Alignment.BottomStart)
            .width(indicatorEnd - indicatorStart)
            .padding(dimensionResource(R.dimen.dp_3))
            .fillMaxHeight()
            .background(
                color = colorResource(R.color.text_light_blue),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_19))
            ).zIndex(1f)
    )
}

/**
 * Writes tab into the given state, which recomposes every reader of that state.
 */
private fun setTocContainersTab(state: MutableState<TOCFeatureTab>, tab: TOCFeatureTab) {
    state.value = tab
}

/**
 * Returns the state's current Dp; reading it inside composition subscribes the caller to changes.
 */
private fun tocFeatureListContainersValue(state: State<Dp>): Dp = state.value

/**
 * Reads the current value of a left-edge Dp state.
 */
private fun tocIndicatorLeft(state: State<Dp>): Dp = state.value

/**
 * Reads the current value of a right-edge Dp state.
 */
private fun tocIndicatorRight(state: State<Dp>): Dp = state.value
