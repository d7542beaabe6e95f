/*
 * Builds the home screen: a modal navigation drawer around a full-screen scene view, with a stack
 * of optional panels drawn over it. Each panel is driven by a boolean state on MainViewModel and
 * composed in declaration order, so later panels draw above earlier ones. EarthHomeContent hands
 * off to NavigationDrawer, which sets up the view models, the back handlers and the floating track
 * view, then composes MainContent as the bottom layer. MainContent draws the map, the tour
 * recording overlays, the location and license strip and the main controls. Most panels close the
 * drawer once when they appear, and back presses clear panel flags rather than navigating.
 */
package com.esri.earth.main

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import com.esri.earth.DrawerSideBar
import com.esri.earth.bookmark.Bookmark
import com.esri.earth.components.ImageButton
import com.esri.earth.drawing.ui.Drawings
import com.esri.earth.geosearch.GeoSearch
import com.esri.earth.guid.ui.GuidDragingContainers
import com.esri.earth.layer.ui.BottomSheetSubLayerContainers
import com.esri.earth.legend.LegendView
import com.esri.earth.main.ui.OfflineReminder
import com.esri.earth.main.ui.Screenshot
import com.esri.earth.main.ui.TimeSlider
import com.esri.earth.main.ui.TimeSliderMini
import com.esri.earth.main.ui.Toolbox
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.measure.Measure
import com.esri.earth.model.ThreeDModelView
import com.esri.earth.portal.content.PortalContentPager
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.earth.sceneview.ComposableSceneViewContainer
import com.esri.earth.tour.ui.BreathSizeImageAnimation
import com.esri.earth.tour.ui.TourActionsEditer
import com.esri.earth.tour.ui.VideoCountDownView
import com.esri.earth.tracks.ui.TrackCollect
import com.esri.earth.tracks.ui.TrackDisplay
import com.esri.earth.underground.UndergroundNavigation
import com.esri.earth.view.ShortcutSideBar
import com.esri.resources.R
import com.esri.resources.stringAdmin
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the NavController only so the drawer side bar can navigate; all other screen state comes
 * from view models.
 */
@Composable
fun EarthHomeContent(navController: NavController) {
    NavigationDrawer(navController)
}

/**
 * Runs again on every recomposition, so the view model lookups, observer registration and float
 * view calls below repeat each time; only the remembered drawer state and coroutine scope persist.
 */
@Composable
private fun NavigationDrawer(controller: NavController) {
    val mContext = LocalContext.current
    // A null store owner or a view model of another type fails the cast, so this needs a
    // ViewModelStoreOwner in the composition.
    val mainViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MainViewModel::class.java)
    } as MainViewModel
    mainViewModel.initTrackFloatView(mContext)
    // The QR view model is built from the MainViewModel's activity and gets a lambda that returns
    // that activity's result registry. The activity must be non-null by this point.
    val mQrViewModel = BaseViewModel.createViewModelWithParameter(mainViewModel.activity!!, QRCodeURLViewModel(mainViewModel.activity as Activity) { mainViewModel.activity!!.activityResultRegistry }) as QRCodeURLViewModel
    // Registering it as a lifecycle observer lets it react to the activity's lifecycle events; its
    // URL text is cleared by the URL editor's back handler below.
    mainViewModel.activity!!.lifecycle.addObserver(mQrViewModel)
    // rememberDrawerState uses slideDrawerState only as the starting value on first composition;
    // later changes to that state do not move the drawer.
    val drawerState = rememberDrawerState(mainViewModel.slideDrawerState.value)
    val scope = rememberCoroutineScope()
    val portalContentViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalContentViewModel::class.java)
    } as PortalContentViewModel

    // Android's back dispatcher gives a press to the most recently added enabled callback, so when
    // several flags below are true at once, registration order decides which handler runs.
    BackHandler(
        enabled = drawerState.isOpen,
    ) {
        scope.launch {
            drawerState.close()
        }
    }
    // Most handlers below clear their panel's flag and set mainContentVisible back to true, so the
    // map controls return as the panel hides.
    BackHandler(
        enabled = mainViewModel.addDataMenuVisitableState.value,
    ) {
        mainViewModel.addDataMenuVisitableState.value = false
        mainViewModel.mainContentVisible.value = true
    }
    BackHandler(
        enabled = mainViewModel.tocVisible.value,
    ) {
        mainViewModel.tocVisible.value = false
        mainViewModel.mainContentVisible.value = true
    }
    BackHandler(
        enabled = mainViewModel.legendVisible.value,
    ) {
        mainViewModel.legendVisible.value = false
        mainViewModel.mainContentVisible.value = true
    }
    // A back press here returns to the map and resets the portal content, while the pager's own
    // close callback further down goes back to the add-data menu instead.
    BackHandler(
        enabled = mainViewModel.portalContentVisitableStage.value,
    ) {
        mainViewModel.portalContentVisitableStage.value = false
        mainViewModel.mainContentVisible.value = true
        portalContentViewModel.resetContentState()
    }
    // Backing out of the URL editor returns to the add-data menu, not the map, and clears the
    // typed URL so the editor opens empty next time.
    BackHandler(
        enabled = mainViewModel.menuEditUrlVisitableStage.value,
    ) {
        mainViewModel.menuEditUrlVisitableStage.value = false
        mainViewModel.addDataMenuVisitableState.value = true
        mQrViewModel.editURLContentState.value = ""
    }
    // These two handlers only hide their overlay; they leave mainContentVisible unchanged.
    BackHandler(
        enabled = mainViewModel.guidGestureDragVisitableStage.value,
    ) {
        mainViewModel.guidGestureDragVisitableStage.value = false
    }
    BackHandler(
        enabled = mainViewModel.identifyResultVisitableState.value,
    ) {
        mainViewModel.identifyResultVisitableState.value = false
    }
    BackHandler(
        enabled = mainViewModel.bookmarkVisible.value,
    ) {
        mainViewModel.bookmarkVisible.value = false
        mainViewModel.mainContentVisible.value = true
    }

    // Runs before the float view decision below, on every recomposition.
    mainViewModel.checkStopedTrackRecording(mContext)

    // The floating track view is only shown over the plain map while recording
    if (mainViewModel.mainContentVisible.value && mainViewModel.isTrackRecording().value && !mainViewModel.tocVisible.value && drawerState.isClosed) {
        // show or cancel is reissued on each recomposition. Reading drawerState.isClosed makes
        // this recompose as the drawer opens or closes. For example, opening the drawer while
        // recording makes isClosed false and cancels the view.
        mainViewModel.initTrackFloatView(mContext).show()
    } else {
        mainViewModel.initTrackFloatView(mContext).cancel()
    }

    // Swipe gestures are enabled only while the drawer is open, so it can be swiped shut but not
    // swiped open; opening goes through the admin button in MainContent.
    ModalNavigationDrawer(
        drawerContent = {
            DrawerSideBar(controller, drawerState)
        },
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
    ) {
        // The map layer is composed first so every panel below is drawn on top of it.
        MainContent(scope, drawerState)

        // A 200 ms fade in and out for the layer list panel.
        AnimatedVisibility(visible = mainViewModel.tocVisible.value, enter = fadeIn(tween(200)), exit = fadeOut(tween(200))) {
            NavigationDrawerAnimatedContent(scope, drawerState, mainViewModel)
        }

        AnimatedVisibility(
            visible = mainViewModel.addDataMenuVisitableState.value,
            enter = fadeIn(tween(200)) + fadeIn(),
            exit = fadeOut(tween(200)) + fadeOut()
        ) {
            // NavigationDrawerContent11 returns a composable function, which is called here with
            // this AnimatedVisibilityScope as its argument.
            NavigationDrawerContent11(scope, drawerState)(this)
        }

        // The portal pager replaces the add-data menu while it is shown. Its callback closes the
        // pager and brings the menu back.
        if (mainViewModel.portalContentVisitableStage.value) {
            // This write happens during composition and repeats on each composition of this
            // branch. The add-data menu above fades out while the pager shows, and the pager's
            // callback reverses both flags.
            mainViewModel.addDataMenuVisitableState.value = false
            PortalContentPager(Modifier.fillMaxSize()) {
                mainViewModel.portalContentVisitableStage.value = false
                mainViewModel.addDataMenuVisitableState.value = true
            }
        }

        // slideInVertically { it } starts the panel one full height below its place, so it rises
        // from the bottom edge, and the exit slides it back down.
        AnimatedVisibility(
            visible = mainViewModel.menuEditUrlVisitableStage.value,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            EarthHomeContentSingletons.lambda1(this)
        }

        AnimatedVisibility(
            visible = mainViewModel.identifyResultVisitableState.value,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            EarthHomeContentSingletons.lambda2(this)
        }

        // Each panel below closes the drawer once when it is shown.
        if (mainViewModel.geoSearchVisible.value) {
            // LaunchedEffect(Unit) runs once when this branch enters composition and again only if
            // the flag goes false and then true, so the drawer is closed once per showing.
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            GeoSearch()
        }

        if (mainViewModel.trackCollectVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            TrackCollect()
        }

        if (mainViewModel.trackDisplayVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            TrackDisplay()
        }

        if (mainViewModel.measureLocationVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            Measure(mainViewModel.measureType)
        }
        if (mainViewModel.undergroundVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            UndergroundNavigation()
        }

        if (mainViewModel.guidGestureDragVisitableStage.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            GuidDragingContainers()
        }

        if (mainViewModel.timeSliderVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            // timeSliderLayer must be non-null whenever timeSliderVisible or timeSliderMiniVisible
            // is true, since both panels force-unwrap it.
            TimeSlider(mainViewModel.timeSliderLayer!!)
        }

        if (mainViewModel.timeSliderMiniVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            TimeSliderMini(mainViewModel.timeSliderLayer!!)
        }

        if (mainViewModel.bookmarkVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            Bookmark()
        }

        if (mainViewModel.legendVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            LegendView()
        }

        if (mainViewModel.kmlSubLayerVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            BottomSheetSubLayerContainers()
        }

        if (mainViewModel.threeDModelVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            ThreeDModelView()
        }

        // Unlike most panels, tour playback does not close the drawer; it fills the screen with a
        // plain fade.
        AnimatedVisibility(
            visible = mainViewModel.tourPlayVisible.value,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Builds a TourPlayContent for the scope and drawer state and calls its Content with
            // that object as receiver.
            with(TourPlayContent(scope, drawerState)) { Content() }
        }

        if (mainViewModel.tourEditVisibleStage.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            // With no myToursViewModel the editor is skipped, but the drawer still closes.
            mainViewModel.myToursViewModel?.let { TourActionsEditer(vm = it) }
        }

        // The entrance slides in from the right edge, since { it } gives a full-width offset, over
        // 150 ms, and leaves in 50 ms, so hiding is quicker than showing.
        AnimatedVisibility(
            visible = mainViewModel.createTourEntranceVisitable.value,
            enter = slideInHorizontally(tween(150, easing = FastOutLinearInEasing)) { it } + fadeIn(),
            exit = slideOutHorizontally(tween(50, easing = FastOutLinearInEasing)) { it } + fadeOut()
        ) {
            with(TourEntranceContent(scope, drawerState, mainViewModel)) { Content() }
        }

        AnimatedVisibility(
            visible = mainViewModel.selectTourPlacemarkVisitable.value,
            enter = slideInHorizontally(tween(400)) { it } + fadeIn(),
            exit = slideOutHorizontally(tween(400)) { it } + fadeOut()
        ) {
            EarthHomeContentSingletons.lambda3(this)
        }

        AnimatedVisibility(
            visible = mainViewModel.isAddNewItemAction.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            NavigationDrawerTourItem(scope, drawerState)
        }
        // When myToursViewModel or its title flag is null, this AnimatedVisibility is not composed
        // at all, so the title editor disappears without an exit animation.
        mainViewModel.myToursViewModel?.isEditTitleVisibility?.let {
            AnimatedVisibility(
                visible = it,
                enter = fadeIn(tween(200)) + fadeIn(),
                exit = fadeOut(tween(200)) + fadeOut()
            ) {
                NavigationDrawerTourEdit(scope, drawerState)
            }
        }

        if (mainViewModel.drawPointVisible.value) {
            LaunchedEffect(Unit) {
                drawerState.close()
            }
            Drawings()
        }
    }
}


/**
 * Gets the drawer state and scope from NavigationDrawer so its admin button can open the same
 * drawer.
 */
@Composable
private fun MainContent(scope: CoroutineScope, drawerState: DrawerState) {
    val mContext = LocalContext.current
    val mainViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MainViewModel::class.java)
    } as MainViewModel
    // The home view model is tied to the MainActivity found through AppManager rather than to the
    // composition's store owner. If no such activity is found, activity is null and the cast that
    // follows fails.
    val activity = AppManager.appManager.getActivity(MainActivity::class.java)
    val mHomeViewModel = activity?.let {
        BaseViewModel.createViewModelWithParameter(it, HomePageViewModel(it as Activity) { it.activityResultRegistry })
    } as HomePageViewModel
    activity?.lifecycle?.addObserver(mHomeViewModel)

    Box(modifier = Modifier.fillMaxSize()) {
        // Composed first in this Box, so every later child, including the touch blocker, sits
        // above the map.
        ComposableSceneViewContainer(Modifier.fillMaxSize().matchParentSize())
        if (mHomeViewModel.tourVideoCountDownVisible) {
            VideoCountDownView(3) {
            }
        }

        // Swallows touches while recording or counting down
        if (mHomeViewModel.recordBreathingVisible || mHomeViewModel.tourVideoCountDownVisible) {
            // As a later child of the same Box it lies over the map and the controls composed
            // before it, so it takes those taps first.
            Box(modifier = Modifier
                .fillMaxSize()
                .clickableNoRippleLimit {
                }) {
            }
        }

        // This is the recording frame: a 160 dp band held 50 dp above the bottom. It carries the
        // watermark at bottom start, the pulsing record icon in the center and the logo at bottom
        // end, each shown independently.
        if (mainViewModel.recordTourInitState) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_160))
                    .align(Alignment.BottomEnd)
                    .padding(bottom = dimensionResource(R.dimen.dp_50))
            ) {
                AnimatedVisibility(
                    visible = mHomeViewModel.esriWaterMarkVisible,
                    modifier = Modifier.align(Alignment.BottomStart)
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.arcgis_earth_watermark_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_90))
                            .align(Alignment.BottomStart)
                            .padding(start = dimensionResource(R.dimen.dp_8), bottom = dimensionResource(R.dimen.dp_6)),
                        contentScale = ContentScale.Fit,
                    )
                }
                AnimatedVisibility(
                    visible = mHomeViewModel.recordBreathingVisible,
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    BreathSizeImageAnimation(
                        Modifier.align(Alignment.Center),
                        R.mipmap.record_icon_red,
                    )
                }

                Image(
                    painter = painterResource(id = R.mipmap.esri_logo_info),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.dp_6), end = dimensionResource(R.dimen.dp_8))
                        .align(Alignment.BottomEnd)
                        .width(dimensionResource(R.dimen.dp_47))
                        .height(dimensionResource(R.dimen.dp_23)),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        // The bottom strip also shows when bottomInfoIndependentVisible is true, so a panel can
        // hide the main controls but keep the location and license line. init runs on each
        // composition of this branch.
        if (mainViewModel.mainContentVisible.value || mainViewModel.bottomInfoIndependentVisible.value) {
            mHomeViewModel.init()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomEnd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.esri_logo_info),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.dp_6), end = dimensionResource(R.dimen.dp_8))
                        .width(dimensionResource(R.dimen.dp_47))
                        .height(dimensionResource(R.dimen.dp_23)),
                    contentScale = ContentScale.Fit,
                )
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_24))
                        .background(color = colorResource(R.color.black_20))
                ) {
                    // The location text is linked under the license text by its top, while the
                    // license text is pinned to the row's end at a fixed width, all inside a 24 dp
                    // high bar.
                    val (centerRef, endRef) = createRefs()
                    Text(
                        modifier = Modifier
                            .wrapContentHeight()
                            .constrainAs(centerRef) {
                                top.linkTo(endRef.bottom)
                            }
                            .padding(start = dimensionResource(R.dimen.dp_8)),
                        text = mHomeViewModel.locationText.value,
                        style = EarthComposeTheme.typography.avenir_regular,
                        color = EarthComposeTheme.colors.loginFont,
                        fontSize = dimensionResource(R.dimen.dp_10).value.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_60))
                            .wrapContentHeight()
                            .padding(end = dimensionResource(R.dimen.dp_8))
                            .constrainAs(endRef) {
                                end.linkTo(parent.end)
                            }
                            .clickable {
                                // Only the license text is clickable in this strip; tapping it
                                // asks the home view model to show the license.
                                mHomeViewModel.showLicense()
                            },
                        text = mHomeViewModel.licenseText.value,
                        style = EarthComposeTheme.typography.avenir_regular,
                        color = EarthComposeTheme.colors.loginFont,
                        fontSize = dimensionResource(R.dimen.dp_10).value.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }

        // The admin button, shortcuts, toolbox, screenshot and offline reminder share this
        // full-size Box and disappear together when a panel clears mainContentVisible.
        if (mainViewModel.mainContentVisible.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                ImageButton(
                    R.mipmap.admin_icon_s,
                    R.mipmap.admin_icon,
                    stringAdmin,
                    R.dimen.dp_48,
                    R.dimen.dp_48,
                    {
                        // Because drawer gestures are off while the drawer is closed, this button
                        // is what opens the drawer from the map.
                        scope.launch {
                            drawerState.open()
                        }
                    },
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_35))
                )

                Column(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_35), end = dimensionResource(R.dimen.dp_16))
                        .align(Alignment.TopEnd)
                        .wrapContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ShortcutSideBar()
                }
                // The offset moves the toolbox down by dp_72 from its bottom-centered place after
                // layout, without changing the space the Row takes.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                        .offset(y = dimensionResource(R.dimen.dp_72)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Toolbox()
                }

                Screenshot()
                // The reminder shows only while there is no network and hasShownOfflineReminder is
                // false; the network check runs only when this branch recomposes.
                if (!PackTools.isNetworkAvailable(mContext) && !mainViewModel.hasShownOfflineReminder.value) {
                    OfflineReminder(Modifier.align(Alignment.BottomCenter))
                }
            }
        }
    }
}
