/*
 * Builds the Compose screen for browsing portal content: a full-screen ConstraintLayout with close
 * and favourite buttons above a bottom panel whose height is animated, with filter, sort and
 * search overlays that slide or fade in according to flags held in PortalContentViewModel. The
 * panel holds MainContent, which shows a HorizontalPager with one page per entry of
 * PortalViewModel.portalContentTabList. While the stage is CLOSE, a scrollable tab row sits above
 * the pager, and its indicator is sized from the measured widths of the tab labels. A single
 * MutableState<ScrollerStage> is created in PortalContentPager and passed down to the pager pages,
 * where it decides whether the search bar, the drag handle and the tab row are shown. The other
 * composables draw one list row, a pulsing placeholder row, and the loading-more and no-more-data
 * footers.
 */
package com.esri.earth.portal.content

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sytenix.mapping.PortalItem
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.content.ui.SearchContentPage
import com.esri.earth.portal.content.ui.SortContent
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.pxToDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Root of the content screen. It reads three visibility flags (isFilter, isSort, isSearch) and the
 * favourite flag from PortalContentViewModel, and keeps the shared scroll stage and vertical
 * offset locally so the header, drag handle and MainContent all see the same values.
 */
@Composable
fun PortalContentPager(modifier: Modifier, onClosePortalContent: () -> Unit) {
    // If there is no ViewModelStoreOwner, the let yields null and the cast to a non-null type
    // throws, so this composable must be hosted under an owner.
    val portalContentViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalContentViewModel::class.java)
    } as PortalContentViewModel
    val portalViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalViewModel::class.java)
    } as PortalViewModel
    // Read on each composition and passed on only to DragHandleContent.
    val mainViewModel = mainViewModelThreadLocal.get()
    // Each BackHandler is enabled only while its flag is true, and then a back press clears that
    // flag instead of leaving the screen. When several flags are true, the handler registered last
    // (search, then sort, then filter) receives the press first.
    BackHandler(portalContentViewModel.isFilter.value) {
        portalContentViewModel.isFilter.value = false
    }
    BackHandler(portalContentViewModel.isSort.value) {
        portalContentViewModel.isSort.value = false
    }
    BackHandler(portalContentViewModel.isSearch.value) {
        portalContentViewModel.isSearch.value = false
    }
    // The cast requires LocalContext to be the Activity itself; a context wrapper makes it throw.
    val activity = LocalContext.current as Activity
    // Starts at Default, which equals neither CLOSE nor SLIDING, so at first neither the search
    // bar nor the drag handle is shown and the panel uses the full screen height.
    val scrollerStage = remember {
        mutableStateOf(ScrollerStage.Default)
    }
    val density = LocalDensity.current
    // Height in pixels; it is replaced below only in the SLIDING stage and converted to dp for the
    // animation.
    var screenHeight = PackTools.getScreenHeight(LocalContext.current)
    // One offset state shared by PortalSearchBar and DragHandleContent, so a change made by one is
    // seen by the other.
    val offsetY = remember {
        mutableStateOf(0f)
    }
    val contentSpacing = dimensionResource(com.esri.resources.R.dimen.dp_16)
    // While sliding, the content only takes 40% of the screen height
    if (scrollerStage.value == ScrollerStage.SLIDING) {
        // For example, a 2000 px screen gives a 800 px panel; the fraction is truncated by toInt.
        screenHeight = (screenHeight * 0.4).toInt()
    }

    // Each time the stage enters or leaves SLIDING, the target changes and the panel height
    // animates between full and 40% over 500 ms.
    val contentHigh by animateDpAsState(
        targetValue = screenHeight.pxToDp(),
        animationSpec = tween(
            durationMillis = 500, easing = FastOutLinearInEasing
        )
    )
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // Only the close button, the favourite button and the bottom panel are constrained; the
        // overlays live inside the bottom Box.
        val (closeRef, favoriteBtnRef, bottomRef) = createRefs()
        Image(
            painter = painterResource(com.esri.resources.R.drawable.ic_chevron_left_close_data),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(closeRef) {
                    // Anchors the close chevron to the top-start corner with a 16 dp margin on
                    // both sides.
                    start.linkTo(parent.start, contentSpacing)
                    top.linkTo(parent.top, contentSpacing)
                }
                .clickable {
                    // The caller's close callback runs first, then the shared stage is set to
                    // CLOSE, which shows the search bar and header tabs and clears the selection
                    // in MainContent.
                    onClosePortalContent()
                    scrollerStage.value = ScrollerStage.CLOSE
                },
            contentScale = ContentScale.Fit,
        )

        // The icon is chosen from isFavoriteItem on every recomposition, so it follows the view
        // model after the favourite action toggles it.
        Image(
            painter = painterResource(
                id = if (portalContentViewModel.isFavoriteItem.value) {
                    com.esri.resources.R.drawable.ic_collection_icon_s
                } else {
                    com.esri.resources.R.drawable.ic_collection_icon_n
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(favoriteBtnRef) {
                    // Linking both top and bottom to the close button centres this icon vertically
                    // on it.
                    top.linkTo(closeRef.top)
                    bottom.linkTo(closeRef.bottom)
                    end.linkTo(parent.end, contentSpacing)
                }
                .clickable {
                    // Adds the selected item to the favourites, or removes it.
                    PortalContentPagerFavoriteAction(portalContentViewModel, activity)()
                },
            contentScale = ContentScale.Fit
        )

        // Anchored only to the parent's bottom, so the panel grows upward as contentHigh animates.
        // The overlays declared after the Column draw above it in declaration order: search over
        // sort over filter.
        Box(
            contentAlignment = Alignment.BottomCenter,
            modifier = Modifier.constrainAs(bottomRef) {
                bottom.linkTo(parent.bottom)
            }
        ) {
            // The Column takes the animated height, so the header, drag handle and MainContent
            // share that space from the top down.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHigh), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The search bar is shown only when search is not open and the stage is CLOSE.
                AnimatedVisibility(visible = portalContentViewModel.isSearch.value.not() && scrollerStage.value == ScrollerStage.CLOSE) {//header tabs
                    PortalSearchBar(
                        vm = portalContentViewModel,
                        onClosePortalContent = onClosePortalContent,
                        offsetY = offsetY,
                    )
                }
                // The drag handle receives the same offset and stage state, so it can change the
                // stage that drives the panel height.
                AnimatedVisibility(visible = scrollerStage.value == ScrollerStage.SLIDING) {
                    DragHandleContent(
                        offsetY = offsetY,
                        mainViewModel = mainViewModel,
                        context = activity,
                        scrollerStage = scrollerStage,
                    )
                }
                // Always composed, whatever the stage; MainContent reads the stage itself to
                // decide what to show.
                MainContent(
                    scrollerStage = scrollerStage,
                )
            }

            // A lambda that returns fullWidth starts and ends the slide one full width to the
            // right, so the filter panel enters from and leaves by the right edge.
            AnimatedVisibility(
                visible = portalContentViewModel.isFilter.value,
                enter = slideInHorizontally { fullWidth -> fullWidth } + fadeIn(),
                exit = slideOutHorizontally { fullWidth -> fullWidth } + fadeOut()
            ) {
                FilterContent(vm = portalContentViewModel)
            }

            // The sort panel fades in over 600 ms from alpha 0.2 and out over 300 ms to 0, while
            // sliding from the right.
            AnimatedVisibility(
                visible = portalContentViewModel.isSort.value,
                enter = slideInHorizontally { fullWidth -> fullWidth } + fadeIn(
                    animationSpec = tween(600),
                    initialAlpha = 0.2f
                ),
                exit = slideOutHorizontally { fullWidth -> fullWidth } + fadeOut(
                    animationSpec = tween(300),
                    targetAlpha = 0f
                ),
            ) {
                // The item click handler is built from the view model, so choosing a sort option
                // goes through PortalContentViewModel.
                SortContent(viewModel = portalContentViewModel, onItemClick = PortalContentPagerSortDismissed(portalContentViewModel))
            }

            // Initial and target scale are both 1f, so the fade is what shows; the springs only
            // set the timing of the scale part.
            AnimatedVisibility(
                visible = portalContentViewModel.isSearch.value,
                enter = fadeIn() + scaleIn(
                    spring(stiffness = 1500f),
                    initialScale = 1f,
                    transformOrigin = TransformOrigin.Center
                ),
                exit = fadeOut() + scaleOut(
                    spring(stiffness = 400f),
                    targetScale = 1f,
                    transformOrigin = TransformOrigin.Center
                )
            ) {
                // Confirm and cancel handlers are both built from the view model that owns
                // isSearch, which governs this overlay's visibility.
                SearchContentPage(
                    viewModel = portalContentViewModel,
                    onConfirm = PortalContentPagerSearchSubmitted(portalContentViewModel),
                    onCancel = PortalContentPagerSearchDismissed(portalContentViewModel)
                )
            }
        }

    }
}

/**
 * Hosts the tab pager. It maps the current page to a tab in portalContentTabList and tells
 * PortalContentViewModel through updateTabIndex, then passes every shared state down to
 * MainContentPage.
 */
@Composable
fun MainContent(
    scrollerStage: MutableState<ScrollerStage>,
) {

    val context = LocalContext.current
    val vm = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalContentViewModel::class.java)
    } as PortalContentViewModel
    // remember keeps the first instance across recompositions; both this and vm go to each page.
    val portalContentViewModel = remember { vm }
    val portalViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalViewModel::class.java)
    } as PortalViewModel
    val downloadViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
    } as DownloadViewModel
    // Collected as Compose state so pages recompose when the search entity flow emits.
    val searchStage = portalContentViewModel.portalContentSearchEntityFlow.collectAsState()
    // Reset to false on every page change by the collector below.
    val isLoadingMore = remember { mutableStateOf(false) }
    // pageCount is a lambda that reads the list size each time, so the page count follows the tab
    // list as it fills.
    val pagerState =
        rememberPagerState(initialPage = 0, pageCount = { portalViewModel.portalContentTabList.size })
    // One LazyListState shared by every page, not one per page.
    val scrollerState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // -1 means no item is selected.
    val selectIndex = remember {
        mutableStateOf(-1)
    }
    // The reset runs during composition whenever the stage is CLOSE, so closing the panel always
    // clears the selection.
    if (scrollerStage.value == ScrollerStage.CLOSE) {
        selectIndex.value = -1
    }
    // Keyed on pagerState, so the collector starts once per pager state. snapshotFlow emits the
    // current page at start and again on each change; getOrNull skips a page index beyond the
    // list, for example page 3 with a list of 2.
    LaunchedEffect(key1 = pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                isLoadingMore.value = false
                portalViewModel.portalContentTabList.getOrNull(page)?.let {
                    portalContentViewModel.updateTabIndex(it)
                }
            }
    }

    // A fresh array of 12 null slots is made on each recomposition and passed to every page.
    val list = arrayOfNulls<Int>(12)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(EarthComposeTheme.colors.mainBackground),
        contentAlignment = Alignment.TopStart
    ) {
        // The whole pager stays hidden while the tab list is empty, which avoids a pager with zero
        // pages.
        AnimatedVisibility(
            visible = portalViewModel.portalContentTabList.any()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Tabs are shown only in the CLOSE stage; in other stages the pager fills the
                // column alone.
                if (scrollerStage.value == ScrollerStage.CLOSE) {//header tabs
                    PortalContentHeaderTabs(
                        modifier = Modifier.fillMaxWidth(),
                        pagerState = pagerState,
                        list = portalViewModel.portalContentTabList,
                    )
                }
                // With userScrollEnabled false, pages change only through the tab clicks that call
                // scrollToPage. With beyondViewportPageCount 0, pages off screen are not kept
                // composed.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = colorResource(com.esri.resources.R.color.main_background)),
                    contentPadding = PaddingValues(0.dp),
                    beyondViewportPageCount = 0,
                    pageSpacing = 0.dp,
                    userScrollEnabled = false,
                    reverseLayout = false,
                ) {
                    // it is the page index, which lines up with portalContentTabList.
                    MainContentPage(
                        page = it,
                        portalViewModel = portalViewModel,
                        scrollerStage = scrollerStage,
                        searchStage = searchStage,
                        listState = scrollerState,
                        portalContentViewModel = portalContentViewModel,
                        vm = vm,
                        list = list,
                        selectIndex = selectIndex,
                        downloadViewModel = downloadViewModel,
                        context = context,
                        coroutineScope = coroutineScope,
                        isLoadingMore = isLoadingMore
                    )
                }
            }
        }
    }
}

/**
 * Footer row with an icon that spins once per second next to the loading text. A packed chain
 * centres the pair.
 */
@Composable
internal fun LoadingMoreData() {
    val infiniteTransition = rememberInfiniteTransition()
    // Goes from 0 to 360 degrees over 1000 ms with linear easing and restarts, giving a steady
    // rotation with no visible jump at the wrap.
    val animateTween by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    ConstraintLayout(
        modifier = Modifier
            .background(colorResource(com.esri.resources.R.color.content_background))
            .fillMaxWidth()
            .height(dimensionResource(id = com.esri.resources.R.dimen.dp_60))
    ) {
        val (imageRef, textRef) = createRefs()
        val margin4 = dimensionResource(id = com.esri.resources.R.dimen.dp_4)
        // rotate comes last in the chain, so it spins the drawn image without changing the
        // constraint layout.
        Image(
            painter = painterResource(com.esri.resources.R.mipmap.loading),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = com.esri.resources.R.dimen.dp_30))
                .padding(end = dimensionResource(id = com.esri.resources.R.dimen.dp_8))
                .constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The icon's end is tied 4 dp before the text start; together with the chain
                    // below, this keeps the icon to the left of the text.
                    end.linkTo(textRef.start, margin4)
                }
                .rotate(animateTween),
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(com.esri.resources.R.string.loading_more_data),
            modifier = Modifier.constrainAs(textRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = colorResource(com.esri.resources.R.color.white_color),
            fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_regular
        )
        // A packed chain with bias 0.5 centres the icon and the text as one group across the 60 dp
        // row.
        createHorizontalChain(imageRef, textRef, chainStyle = ChainStyle.Packed(0.5f))
    }
}

/**
 * Static 60 dp footer with the no-more-data text centred in it.
 */
@Composable
fun noMoreData() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = com.esri.resources.R.dimen.dp_60)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(com.esri.resources.R.string.no_more_data),
            color = colorResource(com.esri.resources.R.color.white_color),
            fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}

@Preview(showSystemUi = true)
@Composable
fun previewPortalContentPager() {
    // The close callback is empty because the preview has nothing to close.
    PortalContentPager(Modifier.fillMaxSize()) {

    }
}

/**
 * Loading placeholder for one list row: a 60 dp square whose alpha pulses inside a 100 dp row.
 */
@Preview
@Composable
fun PortalContentItemHolder(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha runs from 0.3 to 1 in 700 ms and back, so a full pulse lasts 1400 ms.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 700, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    var modifier = Modifier
        .background(colorResource(com.esri.resources.R.color.content_background))
    // A clickable with enabled set to false does not handle taps.
    modifier = modifier.clickable(enabled = false) { }

    ConstraintLayout(modifier = modifier) {
        ConstraintLayout(
            modifier = Modifier
                .background(color = colorResource(com.esri.resources.R.color.content_background))
                .height(dimensionResource(id = com.esri.resources.R.dimen.dp_100))
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                    end = dimensionResource(id = com.esri.resources.R.dimen.dp_16)
                )
        ) {
            // One ref is enough, because the square is the only child placed in the row.
            val placeholderRef = createRef()
            // Pulsing placeholder shown while the item is loading
            Box(
                modifier = Modifier
                    .constrainAs(placeholderRef) {
                        // Linking top and bottom centres the square vertically; the start link
                        // with the row padding sets it 16 dp from the left.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(dimensionResource(id = com.esri.resources.R.dimen.dp_60))
                    .alpha(alpha)
                    .background(colorResource(com.esri.resources.R.color.content))
            )
        }
    }
}

/**
 * One list row. It shows whatever loadPortalItem writes into its states in the background;
 * isSelect only changes the background colour, and OnItemClick is called on a tap.
 */
@Composable
internal fun PortalItemContent(portalItem: PortalItem, isSelect: Boolean, OnItemClick: () -> Unit) {
    val context = LocalContext.current
    val downloadViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
    } as DownloadViewModel
    // Name and owner are keyed on itemId and start empty again for a new item. The count, date,
    // keywords and icon are remembered once per call site.
    val portalItemName = remember(portalItem.itemId) { mutableStateOf("") }
    val portalItemOwnName = remember(portalItem.itemId) { mutableStateOf("") }
    val portalItemDownNum = remember { mutableStateOf(0) }
    val portalItemDate = remember { mutableStateOf("") }
    val portalItemKey = remember { mutableStateOf("") }
    // Starts from the thumbnail image if it is already present, or null, which shows no image
    // until loading fills it.
    val currentIcon = remember { mutableStateOf(portalItem.thumbnail?.image) }
    // Keyed on itemId, so a new item cancels the running load and starts another. Loading runs on
    // the IO dispatcher and writes its results into the states passed in.
    LaunchedEffect(key1 = portalItem.itemId) {
        withContext(Dispatchers.IO){
            loadPortalItem(
                itemData = portalItem,
                itemName = portalItemName,
                itemOwner = portalItemOwnName,
                itemNumber = portalItemDownNum,
                keyWordsSub = portalItemKey,
                itemDate = portalItemDate,
                currentIcon = currentIcon,
            )
        }
    }
    var modifier : Modifier = Modifier
        .background(colorResource(com.esri.resources.R.color.main_background))
    // The click handler sits on the outer layout, so a tap anywhere on the row calls OnItemClick.
    modifier = modifier.clickable {
        OnItemClick()
    }
    ConstraintLayout(
        modifier = modifier
    ) {
        // Selected rows use the pressed colour; all other rows use the main background.
        val bgColor =
            if (isSelect) colorResource(com.esri.resources.R.color.dialog_pressed)
            else colorResource(com.esri.resources.R.color.main_background)
        ConstraintLayout(
            modifier = Modifier
                .background(bgColor)
                .height(dimensionResource(id = com.esri.resources.R.dimen.dp_110))
                .fillMaxWidth()
        ) {
            // The name, owner and info lines stack under each other, each starting at the name's
            // start, to the right of the icon.
            val (iconRef, nameRef, ownerRef, infoRef) = createRefs()
            val margin16 = dimensionResource(id = com.esri.resources.R.dimen.dp_16)
            Box(
                modifier = Modifier
                    .constrainAs(iconRef) {
                        start.linkTo(parent.start, margin16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(dimensionResource(id = com.esri.resources.R.dimen.dp_60))
            ) {
                // The icon box stays an empty 60 dp square while currentIcon is null; the bitmap
                // is cropped to fill it.
                currentIcon.value?.let { icon ->
                    Image(
                        bitmap = icon.bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Text(
                text = portalItemName.value,
                modifier = Modifier.constrainAs(nameRef) {
                    // fillToConstraints with maxLines 1 keeps the name on one line between the
                    // icon and the right margin.
                    start.linkTo(iconRef.end, margin16)
                    end.linkTo(parent.end, margin16)
                    top.linkTo(iconRef.top)
                    width = Dimension.fillToConstraints
                },
                color = colorResource(com.esri.resources.R.color.white_color),
                fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_15).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold,
                maxLines = 1
            )
            Text(
                text = portalItemOwnName.value,
                modifier = Modifier.constrainAs(ownerRef) {
                    start.linkTo(nameRef.start)
                    end.linkTo(parent.end, margin16)
                    top.linkTo(nameRef.bottom)
                    width = Dimension.fillToConstraints
                },
                color = colorResource(com.esri.resources.R.color.content),
                fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_regular,
                maxLines = 1
            )
            // The three values are joined with two spaces. Before loading finishes, with an empty
            // date, a count of 0 and empty keywords, the line reads "  0  ".
            Text(
                text = "${portalItemDate.value}  ${portalItemDownNum.value}  ${portalItemKey.value}",
                modifier = Modifier.constrainAs(infoRef) {
                    start.linkTo(nameRef.start)
                    end.linkTo(parent.end, margin16)
                    top.linkTo(ownerRef.bottom)
                    width = Dimension.fillToConstraints
                },
                color = colorResource(com.esri.resources.R.color.content),
                fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_regular,
                maxLines = 1
            )
        }
    }
}


/**
 * Indicator modifier that animates both position and width toward the given tab over 250 ms.
 * composed gives each use its own animation state.
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // The width is animated as well, so a label that changes width, such as a selected tab drawn
    // at the larger font, resizes the bar smoothly.
    val currentTabWidth by animateDpAsState(
        targetValue = tabWidth,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // Centers the indicator of the given width under the tab
    val indicatorOffset by animateDpAsState(
        targetValue = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // Fills the row width, pins to the bottom-start, shifts by the offset, then takes the width.
    // For a tab from 100 to 180 dp with a 40 dp label, the offset is (100 + 180 - 40) / 2 = 120
    // dp, so the bar spans 120 to 160 dp, centred on the tab's middle at 140 dp.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(currentTabWidth)
}

/**
 * Scrollable tab row bound to the pager. A tap scrolls the pager to that tab, and the indicator is
 * sized from label widths that each GroupTypeTabText measures.
 */
@Composable
fun PortalContentHeaderTabs(
    modifier: Modifier,
    pagerState: PagerState,
    list: List<GroupTypeTab>,
) {
    val coroutineScope = rememberCoroutineScope()
    // Sized from list.size only on the first composition, because remember has no key. The
    // indicator lambda skips drawing when currentPage is outside either tabPositions or this list.
    val tabWidths = remember {
        val tabWidthStateList = mutableStateListOf<Dp>()
        // Each width starts at 0 dp, so the indicator has no width until the label's first text
        // layout reports a size.
        repeat(list.size) {
            tabWidthStateList.add(0.dp)
        }
        tabWidthStateList
    }
    AnimatedVisibility(visible = list.any()) {
        // selectedTabIndex follows the pager, so the row scrolls to and highlights the current
        // page.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = modifier
                .height(dimensionResource(id = com.esri.resources.R.dimen.dp_48))
                .background(colorResource(com.esri.resources.R.color.title_background)),
            containerColor = colorResource(com.esri.resources.R.color.title_background),
            edgePadding = dimensionResource(id = com.esri.resources.R.dimen.dp_8),
            indicator = { tabPositions ->
                val currentPage = pagerState.currentPage
                if (currentPage < tabPositions.size && currentPage < tabWidths.size) {
                    // SecondaryIndicator draws the bar, and the custom offset modifier places and
                    // sizes it.
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.customTabIndicatorOffset(
                            currentTabPosition = tabPositions[currentPage],
                            tabWidth = tabWidths[currentPage]
                        )
                    )
                }
            },
            divider = {}
        ) {
            // Every tab gets the same list and width store plus its own index; selection is index
            // == currentPage.
            list.forEachIndexed { index: Int, _: GroupTypeTab ->
                GroupTypeTabText(list, index == pagerState.currentPage, tabWidths, index, {
                    coroutineScope.launch {
                        // indexOf returns the first equal entry, so two equal tabs would both
                        // scroll to the first one's page.
                        pagerState.scrollToPage(list.indexOf(it))
                    }
                })
            }
        }

    }
}

/**
 * One tab label. It reports its measured text width into tabWidths[index] so the indicator can
 * match it.
 */
@Composable
private fun GroupTypeTabText(
    tabList: List<GroupTypeTab>,
    selected: Boolean,
    tabWidths: MutableList<Dp>,
    index: Int,
    onSelected: (GroupTypeTab) -> Unit,
) {
    // Used in onTextLayout to turn the measured pixel width into dp.
    val density = LocalDensity.current
    val modifier =
        Modifier
            .height(dimensionResource(id = com.esri.resources.R.dimen.dp_48))
            .padding(
                horizontal = dimensionResource(id = com.esri.resources.R.dimen.dp_2),
            )
            .clip(RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_2)))
    // onClick passes the tab at this index back to the row, which turns it into a page index.
    Tab(
        selected = selected,
        onClick = { onSelected(tabList[index]) },
        modifier = modifier,
        selectedContentColor = colorResource(com.esri.resources.R.color.content_selected),
        unselectedContentColor = colorResource(com.esri.resources.R.color.content),
    ) {
        // content holds a string resource id. The width is written into a snapshot list on each
        // text layout, which causes the indicator to recompose with the new width.
        Text(
            text = stringResource(id = tabList[index].content),
            modifier = Modifier
                .padding(
                    dimensionResource(id = com.esri.resources.R.dimen.dp_4),
                    dimensionResource(id = com.esri.resources.R.dimen.dp_6)
                ),
            fontSize = if (selected) {
                // The selected label is drawn at 15 and the others at 14, so selecting a tab
                // changes its measured width and the indicator width follows.
                dimensionResource(id = com.esri.resources.R.dimen.dp_15).value.sp
            } else {
                dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp
            },
            style = EarthComposeTheme.typography.avenir_demibold,
            onTextLayout = { textLayoutResult ->
                // Remember the measured text width for the tab indicator
                tabWidths[index] = with(density) { textLayoutResult.size.width.toDp() }
            }
        )
    }
}
