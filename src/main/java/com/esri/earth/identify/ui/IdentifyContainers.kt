/*
 * Renders the identify results UI: a horizontal pager of result cards at the bottom of the screen,
 * a "current/total" counter under it, a back chevron, and a detail sheet that appears after the
 * pages are dragged upwards. IdentifyContainers reads the result list from IdentifyViewModel and
 * visibility flags from MainViewModel. The pager's current page is copied into a shared index, and
 * that index picks both the counter text and the detail sheet's title and HTML. A touch-event
 * state switches between default and sliding, and the sheet's height animates between about 290dp
 * and the full screen height to follow it. IdentifyItemContainer draws one result either as
 * drawing content or in a WebView, and DrawingItemContainer draws a labelled drawing tile.
 */
package com.esri.earth.identify.ui

import android.app.Activity
import android.webkit.WebSettings
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.identify.entity.PopAllLayerEntity
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToPx
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.pxToDp
import com.esri.toolkit.widget.webview.WebViewNS
import kotlin.math.roundToInt

/**
 * Top-level identify screen. The back key and the chevron exit in the same three steps: exitPopup
 * on the view model, hiding the identify results, then showing the main content again. Nothing is
 * drawn while the result list is empty.
 */
@Composable
fun IdentifyContainers(modifier: Modifier = Modifier) {
    // The composition must have a view-model store owner, and LocalContext must be an Activity;
    // otherwise one of the casts throws.
    val identifyViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, IdentifyViewModel(LocalContext.current as Activity))
    } as IdentifyViewModel
    // The thread-local is read on the composing thread, so a MainViewModel must already be stored
    // there for that thread, or the cast fails.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    val smallNavigationSpace = dimensionResource(id = R.dimen.dp_8)
    // Index of the page the pager shows, kept in step by the LaunchedEffect in each page; it
    // selects the counter text and the detail sheet's content.
    var currentIndex by remember { mutableStateOf(0) }
    // Full screen height in pixels; converted to dp, it becomes the detail sheet's target height
    // while sliding.
    val initializeContainerHeightPx = LocalContext.current.resources.displayMetrics.heightPixels
    // Resting height of the detail sheet: 290dp expressed in pixels and turned back into dp where
    // it is used. The sheet is hidden whenever its animated height is not above this value.
    val containerDefaultBottom =
        dimensionResource(id = R.dimen.dp_290).dpToPx()
    // Accumulates vertical drag distance. Drag amounts are subtracted, so upward drags, which have
    // negative amounts, make it grow.
    val offsetY = remember { mutableStateOf(containerDefaultBottom) }
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels.pxToDp()
    // Horizontal content padding that leaves a 312dp wide page in the middle; on a 360dp wide
    // screen it is (360 - 312) * 0.5 = 24dp on each side.
    val pageSpacing = (screenWidth - dimensionResource(R.dimen.dp_312)) * 0.5f
    // Touch state that selects the sheet's target height: SLIDING after an upward drag on the
    // pages, default after a downward drag on the sheet.
    val event = remember { mutableStateOf(IdentifyTouchEvent.default) }
    // Read from MainViewModel's state so that BackHandler is only enabled while the identify
    // results are shown.
    val currentContentVisibility = mainViewModel.identifyResultVisitableState.value
    BackHandler(enabled = currentContentVisibility) {
        identifyViewModel.exitPopup()
        mainViewModel.identifyResultVisitableState.value = false
        mainViewModel.mainContentVisible.value = true
    }

    // The page count lambda reads the result list size, so the pager follows the list as it
    // changes.
    val pagerState = rememberPagerState(pageCount = { identifyViewModel.identifyResultList.size })

    // Snapshot of sliding status for animation
    val heightValue =
        if (event.value == IdentifyTouchEvent.SLIDING) initializeContainerHeightPx.pxToDp()
        else containerDefaultBottom.roundToInt().pxToDp()

    // Animates the sheet height towards heightValue over 500ms. For a 2400px tall screen at
    // density 3, a slide grows it from 290dp to 800dp, and a downward drag on the sheet shrinks it
    // back.
    val offsetState = animateDpAsState(
        targetValue = heightValue,
        animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing),
    )

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        if (identifyViewModel.identifyResultList.any()) {
            // The counter is linked below the pager and 8dp above the parent's bottom, centred
            // between the pager's start and end.
            ConstraintLayout(modifier = Modifier.align(Alignment.BottomCenter)) {
                val (number, previewPages) = createRefs()
                IdentifyNumberContainer(
                    modifier = Modifier.constrainAs(number) {
                        top.linkTo(previewPages.bottom)
                        bottom.linkTo(parent.bottom, smallNavigationSpace)
                        start.linkTo(previewPages.start)
                        end.linkTo(previewPages.end)
                    }, "${currentIndex + 1}", identifyViewModel.identifyResultList.size
                )
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .constrainAs(previewPages) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .pointerInput(Unit) {
                            // Dragging the pages upwards opens the detail container
                            detectVerticalDragGestures { change, dragAmount ->
                                change.consume()
                                // Drag amounts are negative when the finger moves up. Only an
                                // upward drag switches to SLIDING; a downward drag on the pages
                                // never resets the state.
                                offsetY.value -= dragAmount
                                if (dragAmount < 0) event.value = IdentifyTouchEvent.SLIDING
                            }
                        },
                    contentPadding = PaddingValues(horizontal = pageSpacing),
                    beyondViewportPageCount = 2,
                    pageSpacing = dimensionResource(R.dimen.dp_18),
                    userScrollEnabled = true,
                    reverseLayout = false
                ) { page ->
                    LaunchedEffect(pagerState.currentPage) {
                        // Every composed page runs this effect, keyed on the current page, so each
                        // change of page writes the same new index. With beyondViewportPageCount =
                        // 2, several pages can do this at once.
                        currentIndex = pagerState.currentPage
                    }
                    // Builds the page through IdentifyContainersPageContent and invokes its result
                    // with the pager scope and the page index. Each page gets its own remembered
                    // integer state.
                    IdentifyContainersPageContent(pagerState, identifyViewModel, remember { mutableStateOf(0) })(this, page)
                }
            }
            // Back icon to exit Identify window
            if (event.value != IdentifyTouchEvent.SLIDING) {
                // Shown only while not sliding, at the top-left with 16dp insets. A click exits in
                // the same way as the back handler.
                Image(
                    painter = painterResource(R.mipmap.chevron_left),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_16)
                        )
                        .clickable(onClick = {
                            identifyViewModel.exitPopup()
                            mainViewModel.identifyResultVisitableState.value = false
                            mainViewModel.mainContentVisible.value = true
                        })
                )
            }

            // True only while the animated height is above the resting height. The sheet therefore
            // stays visible for the whole grow animation and until the shrink reaches exactly
            // 290dp, when it fades and shrinks out.
            val containerVisibility =
                offsetState.value > containerDefaultBottom.roundToInt().pxToDp()
            AnimatedVisibility(
                visible = containerVisibility,
                enter = fadeIn() + expandIn(
                    animationSpec = spring(stiffness = Spring.StiffnessLow)
                ),
                exit = fadeOut() + shrinkOut(
                    animationSpec = spring(stiffness = Spring.StiffnessLow)
                ),
            ) {
                // Content follows currentIndex. For a drawing, the geo-element is cast to
                // KmlPlacemark, its name becomes the title and its description is converted to
                // HTML. Any other result gets an empty title and uses htmlLayerLocalUrl as its
                // HTML.
                IdentifyDetailContainer(
                    modifier = Modifier
                        .height(offsetState.value)
                        .align(Alignment.BottomCenter)
                        .pointerInput(Unit) {
                            // Dragging the detail container downwards closes it
                            detectVerticalDragGestures { change, dragAmount ->
                                change.consume()
                                offsetY.value -= dragAmount
                                // A downward drag (positive amount) resets the state to default,
                                // which animates the sheet back to its resting height.
                                if (dragAmount > 0) event.value = IdentifyTouchEvent.default
                            }
                        },
                    title = if (!identifyViewModel.identifyResultList[currentIndex].isDrawing) "" else {
                        (identifyViewModel.identifyResultList[currentIndex].geoElement as KmlPlacemark).name
                    },
                    url = if (!identifyViewModel.identifyResultList[currentIndex].isDrawing) identifyViewModel.identifyResultList[currentIndex].htmlLayerLocalUrl
                    else
                        MyDrawingsRepository.description2HtmlString(
                            identifyViewModel.identifyResultList[currentIndex].geoElement as KmlPlacemark, false
                        )
                )
            }
        }
    }
}

/**
 * The detail information of identify content
 *
 * @param modifier [Modifier]
 * @param title name of the selected item
 * @param url HTML content of the selected item
 */
@Composable
private fun IdentifyDetailContainer(
    modifier: Modifier = Modifier,
    title: String,
    url: String,
) {
    val context = LocalContext.current
    // A fixed 46dp transparent drag area sits above a card that fills the rest of the height given
    // through the modifier.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Drag bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_46))
                .background(colorResource(id = R.color.transparent)),
            contentAlignment = Alignment.Center
        ) {
            // The visible handle: a 54 by 6dp pill with 3dp corner radius, centred in the drag
            // area.
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_54))
                    .height(dimensionResource(R.dimen.dp_6))
                    .background(
                        color = colorResource(id = R.color.drag_bar),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
            )
        }
        // Content
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.dp_4),
                topEnd = dimensionResource(R.dimen.dp_4)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.dp_12))
        ) {
            // Title bar
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.white_color))
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        top = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16),
                        bottom = dimensionResource(id = R.dimen.dp_8)
                    ),
                color = colorResource(R.color.black_color),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                style = EarthComposeTheme.typography.avenir_demibold
            )
            // HTML content
            LazyColumn(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.white_color))
                    .fillMaxSize()
            ) {
                // A single lazy item holds the web content so that it sits inside a scrollable
                // list; the result of IdentifyDetailWebContent is invoked with the item scope.
                item {
                    IdentifyDetailWebContent(url)(this)
                }
            }
        }

    }
}

/**
 * The counter of identify
 *
 * @param modifier [Modifier]
 * @param index current showed result count
 * @param max total result count
 */
@Composable
internal fun IdentifyNumberContainer(modifier: Modifier, index: String, max: Int) {
    // An 80 by 32dp pill. The background and the 0.6dp white border use the same 20dp corner
    // radius, so the border follows the same outline.
    ConstraintLayout(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_80))
            .height(dimensionResource(R.dimen.dp_32))
            .background(
                color = colorResource(R.color.content_background),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20))
            )
            .border(
                border = BorderStroke(
                    dimensionResource(
                        R.dimen.dp_0_6
                    ), color = colorResource(R.color.white_color)
                ), shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20))
            )
    ) {
        val (indexText, infoText) = createRefs()
        // Dimension values are reused as plain sp numbers: 18dp gives 18.sp for the index, and
        // 14dp gives 14.sp for the total.
        Text(
            modifier = Modifier.constrainAs(indexText) {
                width = Dimension.wrapContent
                height = Dimension.wrapContent
                visibility = Visibility.Visible
            }, text = index,
            color = colorResource(R.color.title_text),
            fontSize = dimensionResource(R.dimen.dp_18).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
        Text(
            modifier = Modifier.constrainAs(infoText) {
                width = Dimension.wrapContent
                height = Dimension.wrapContent
                visibility = Visibility.Visible
            }, text = "/" + "$max",
            color = colorResource(R.color.title_text),
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
        // A packed chain with 0.5 bias centres the two texts together horizontally; for index "3"
        // and max 7 it reads "3/7".
        createHorizontalChain(indexText, infoText, chainStyle = ChainStyle.Packed(0.5f))
    }
}

/**
 * Main content element of the pager
 *
 * @param modifier [Modifier]
 * @param popAllLayerEntity the info includes all kinds of layers, such as custom drawing layers, layers built in map.
 */
@Composable
fun IdentifyItemContainer(
    modifier: Modifier,
    popAllLayerEntity: PopAllLayerEntity
) {
    val descriptionMargin = dimensionResource(R.dimen.dp_10)
    val sideMarginTitle = dimensionResource(R.dimen.dp_15)
    val sideMarginList = dimensionResource(R.dimen.dp_16)
    val bottomMarginList = dimensionResource(R.dimen.dp_8)
    val bottomButtonHeight = dimensionResource(R.dimen.dp_36)
    val shareButtonWidth = dimensionResource(R.dimen.dp_43)
    val webLoadingRootWidth = dimensionResource(R.dimen.dp_30)
    val context = LocalContext.current
    // Both view models come from the current store owner, and context must be an Activity for the
    // IdentifyViewModel cast.
    val drawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    val identifyViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, IdentifyViewModel(context as Activity))
    } as IdentifyViewModel
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = dimensionResource(R.dimen.dp_2),
            topEnd = dimensionResource(R.dimen.dp_2)
        )
    ) {
        // Drawings are rendered by IdentifyItemContainerContent; any other result is HTML shown in
        // a WebView.
        if (popAllLayerEntity.isDrawing) {
            val placemark = popAllLayerEntity.geoElement as KmlPlacemark
            // True when the placemark's description information is null or empty; it is handed on
            // to the content builder.
            val emptyFlag =
                MyDrawingsRepository.getDescriptionInformation(placemark).isNullOrEmpty()
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.white_color)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.white_color),
                    contentColor = colorResource(R.color.white_color)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = dimensionResource(R.dimen.dp_0)
                ),
            ) {
                // Dimension values are passed as plain floats through .value, and the builder's
                // result is invoked with the inner card's column scope.
                IdentifyItemContainerContent(
                    placemark,
                    sideMarginList.value,
                    sideMarginTitle.value,
                    context,
                    bottomMarginList.value,
                    emptyFlag,
                    drawingsViewModel,
                    identifyViewModel
                )(this)
            }
        } else {
            // The WebView is configured and loaded only inside factory, which runs when the view
            // is created; there is no update block, so recompositions do not reload it.
            AndroidView(
                factory = { context ->
                    WebViewNS(context).apply {
                        settings.run {
                            // File and content access are turned off, while JavaScript and DOM
                            // storage are turned on.
                            allowFileAccess = false
                            javaScriptEnabled = true
                            defaultTextEncodingName = "utf-8"
                            domStorageEnabled = true
                        }
                        requestFocus()
                        settings.layoutAlgorithm =
                            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                        settings.displayZoomControls = false
                        isVerticalScrollBarEnabled = false
                        scrollBarStyle = android.view.View.SCROLLBARS_OUTSIDE_OVERLAY
                        settings.apply {
                            // LOAD_NO_CACHE makes the WebView load resources from the network
                            // rather than from its cache.
                            cacheMode = WebSettings.LOAD_NO_CACHE
                            allowContentAccess = false
                            loadWithOverviewMode = false
                            saveFormData = false
                        }
                        // Returning true consumes long clicks, so the WebView's own long-press
                        // handling does not run.
                        setOnLongClickListener { true }
                        // htmlLayerLocalUrl is passed as the data argument, so it is rendered as
                        // an HTML string, with no base URL and an empty history URL.
                        loadDataWithBaseURL(
                            null,
                            popAllLayerEntity.htmlLayerLocalUrl,
                            "text/html",
                            "UTF-8",
                            ""
                        )
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Drawing tile: an 88dp wide label showing the item's title string resource, with the item's image
 * resource added when isDesc is true.
 */
@Composable
fun DrawingItemContainer(
    modifier: Modifier,
    isDesc: Boolean = false,
    item: DrawingFeatureItem
) {
    // Gap between the label's top and the image's top.
    val descriptionMargin = dimensionResource(R.dimen.dp_8)
    // Gap between the parent's top and the label's top.
    val margin10 = dimensionResource(R.dimen.dp_10)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ConstraintLayout(modifier = Modifier.wrapContentSize()) {
            // The image is shown only when isDesc is set
            val (ref, attachment) = createRefs()
            if (isDesc) {
                Image(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_88))
                        .height(dimensionResource(R.dimen.dp_55))
                        .constrainAs(attachment) {
                            // The image's top is tied to the label's top plus 8dp. With the label
                            // 10dp from the parent's top, the label spans 10dp to 50dp and the
                            // image spans 18dp to 73dp.
                            top.linkTo(ref.top, descriptionMargin)
                            start.linkTo(ref.start)
                            end.linkTo(ref.end)
                            visibility = Visibility.Visible
                        },
                    painter = painterResource(item.img),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_88))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        color = colorResource(R.color.content_selected),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                    .constrainAs(ref) {
                        // The label is centred horizontally between the parent's start and end,
                        // 10dp below its top, with 2dp rounded corners for both background and
                        // clip.
                        top.linkTo(parent.top, margin10)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        visibility = Visibility.Visible
                    },
                contentAlignment = Alignment.Center
            ) {
                // The title is a single centred line with 4dp side padding, cut off with an
                // ellipsis when it does not fit the 88dp width.
                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_4)
                    ),
                    text = stringResource(item.title),
                    color = colorResource(R.color.white_color),
                    fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
    }
}
