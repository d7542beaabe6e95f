/*
 * Builds the main screen's navigation drawer in Compose: DrawerSideBar stacks a portal account
 * header (DrawerHead) above a menu (DrawerContent) inside a fixed-width, vertically scrolling
 * column. The header gets its sign-in flag, user name, portal URL and avatar bitmap from the
 * PortalViewModel of the sign-in view model that DrawerSideBar pulls from a thread-local. Account
 * and sign-in taps go back to DrawerSideBar as lambdas. The menu is built by initContentData,
 * which pairs each entry's icons, label and highlight flag with a handler that starts an activity
 * or changes view-model state. The composition's LocalContext must be a ComponentActivity, because
 * DrawerContent and the handlers cast it to one.
 */
package com.esri.earth

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.esri.earth.app.EarthScreen
import com.esri.earth.download.DownloadActivity
import com.esri.earth.download.repository.DownloadManager
import com.esri.earth.main.DrawerContent
import com.esri.earth.main.DrawerContentItem
import com.esri.earth.main.DrawerContentTitle
import com.esri.earth.main.feedbackToArcGISEarth
import com.esri.earth.main.showGalleryDialog
import com.esri.earth.main.ui.AboutActivity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.oAuthViewModelThreadLocal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.SettingsActivity
import com.esri.earth.tour.ui.MyToursActivity
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.earth.tracks.MyTracksActivity
import com.esri.resources.R
import com.esri.resources.stringPortalUrl
import com.esri.resources.stringUserAdmin
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.pxToDp
import kotlinx.coroutines.launch

@Composable
fun DrawerSideBar(navController: NavController, drawerState: DrawerState) {
    // The cast expects the thread-local to hold an OAuthUserSignInViewModel for the composing
    // thread. Only its portalViewModel and signInSignOutPortal are used below.
    val model = oAuthViewModelThreadLocal.get() as OAuthUserSignInViewModel
    // The column has the dp_256 resource as its width and fills the height. The vertical scroll
    // lets the header plus both menu sections extend past a short screen instead of being cut off.
    Column(
        Modifier
            .width(dimensionResource(R.dimen.dp_256))
            .fillMaxHeight()
            .background(EarthComposeTheme.colors.mainBackground)
            .verticalScroll(rememberScrollState()),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Two callbacks are passed in this order: the account row's tap handler first, then the
        // sign-in/sign-out button's handler.
        DrawerHead(model.portalViewModel,
            {
                // The drawer is closed by writing the main view model's slideDrawerState directly,
                // with no coroutine. The menu handlers below instead call the suspend
                // DrawerState.close(). Closing happens before navigate, so the login entrance
                // route is not shown under an open drawer.
                mainViewModelThreadLocal.get().slideDrawerState.value = DrawerValue.Closed
                navController.navigate(EarthScreen.LoginEntrance.route)
            },
            {
                // The sign-in/out decision is left to signInSignOutPortal. The button label below
                // only mirrors isPortalSignIn.
                model.signInSignOutPortal()
            }
        )
        DrawerContent(drawerState)
    }
}

/**
 * Draws the avatar, name and portal URL row, the sign-in/out button and, only when signed out, an
 * underlined register link. Every branch reads model.isPortalSignIn.value, so one flag decides the
 * header height, the name text, the button label and whether the link exists.
 */
@Composable
private fun DrawerHead(model: PortalViewModel, onPortalAccountClick: () -> Unit, onPortalConnectClick: () -> Unit) {
    val thumbnailURL = model.currentPortal()?.user?.thumbnail?.uri
    // When signed out, the header takes the taller dp_203 resource instead of dp_178. This leaves
    // room for the register link that is composed only in that state.
    val headHeight =
        if (model.isPortalSignIn.value) dimensionResource(R.dimen.dp_178)
        else dimensionResource(R.dimen.dp_203)
    Column(
        Modifier
            .fillMaxWidth()
            .height(headHeight)
            .background(EarthComposeTheme.colors.contentBackground)
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_48),
                end = dimensionResource(R.dimen.dp_16)
            ),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        // The whole row, avatar plus text, is one click target that calls onPortalAccountClick.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onPortalAccountClick() },
            Arrangement.Start,
            Alignment.Top
        ) {
            // Coil loads the user's thumbnail bitmap. If any link in the user/thumbnail/image
            // chain is null, the data is null and Coil shows the error drawable, which is the same
            // portrait icon used as the placeholder while loading. The circle clip is applied
            // after the rounded-corner transformation, so the avatar ends up round.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .transformations(
                        RoundedCornersTransformation(dimensionResource(R.dimen.dp_2).value)
                    )
                    .data(model.currentPortal()?.user?.thumbnail?.image?.bitmap)
                    .error(R.drawable.ic_portrait_icon)
                    .crossfade(true)
                    .build(),
                contentDescription = stringUserAdmin,
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_48),
                        height = dimensionResource(R.dimen.dp_48)
                    )
                    .clip(CircleShape.copy()),
                placeholder = painterResource(id = R.drawable.ic_portrait_icon),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )
            Spacer(
                Modifier.size(
                    width = dimensionResource(R.dimen.dp_8),
                    height = dimensionResource(R.dimen.dp_48)
                )
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_4)),
                Arrangement.Top,
                Alignment.Start
            ) {
                // When signed out, the name comes from the not_sign_in_string resource. When
                // signed in, it is the user-name value cast to String and cut with an ellipsis at
                // one line.
                Text(
                    text = if (!model.isPortalSignIn.value) stringResource(R.string.not_sign_in_string) else (model.getPortalUserName_2().value as String),
                    modifier = Modifier.fillMaxWidth(),
                    color = EarthComposeTheme.colors.loginFont,
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_16).value, TextUnitType.Sp),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
                // SpaceBetween pushes the chevron to the right edge, whatever the length of the
                // URL.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.dp_4)),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically
                ) {
                    // The URL is shown whether or not the user is signed in. Its width is capped
                    // at the dp_160 resource so that a long URL ellipsizes instead of pushing the
                    // chevron out of the row.
                    Text(
                        text = model.getPortalURL_2().value as String,
                        modifier = Modifier
                            .widthIn(max = dimensionResource(R.dimen.dp_160)),
                        color = EarthComposeTheme.colors.loginFont,
                        fontSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_chevronright),
                        contentDescription = stringPortalUrl,
                        modifier = Modifier
                            .size(
                                width = dimensionResource(R.dimen.dp_30),
                                height = dimensionResource(R.dimen.dp_18)
                            ),
                        alignment = Alignment.CenterEnd,
                        contentScale = ContentScale.Inside
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_10))
        )
        // Inside this provider the button's ripple uses RippleCustomTheme instead of the default
        // ripple configuration.
        CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
            // The rounded shape uses the large dp_150 resource as its corner radius, so it works
            // out as a pill. The outline is the theme's white20 colour at the dp_1 width.
            OutlinedButton(
                onClick = { onPortalConnectClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .background(EarthComposeTheme.colors.contentBackground80)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_150)),
                colors = ButtonDefaults.outlinedButtonColors(),
                border = BorderStroke(
                    dimensionResource(R.dimen.dp_1),
                    EarthComposeTheme.colors.white20
                )
            ) {
                Text(
                    text = if (model.isPortalSignIn.value) stringResource(R.string.sign_out) else stringResource(R.string.sign_in),
                    color = EarthComposeTheme.colors.contentText,
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
        }
        // The register link exists only while signed out. Its remembered width state is dropped on
        // sign-in and starts again at 0 after the next sign-out.
        if (!model.isPortalSignIn.value) {
            // Holds the register text's measured width in pixels. It starts at 0, so on the first
            // frame the underline has no width until onTextLayout reports a size and triggers
            // recomposition.
            val width = remember {
                mutableStateOf(0)
            }
            Column(
                Modifier
                    .wrapContentSize()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        top = dimensionResource(R.dimen.dp_1),
                        end = dimensionResource(R.dimen.dp_16),
                        bottom = dimensionResource(R.dimen.dp_1)
                    )
                    .clickable(onClick = DrawerHeadSignUp),
                Arrangement.Top,
                Alignment.Start
            ) {
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_10))
                )
                // The text's own layout callback updates width. This makes the underline's width
                // follow the translated string rather than a fixed size.
                Text(
                    text = stringResource(R.string.register),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                    textAlign = TextAlign.Center,
                    // remember the rendered text width so the underline below matches it
                    onTextLayout = { width.value = it.size.width },
                    style = EarthComposeTheme.typography.avenir_medium
                )
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_2))
                )
                // The underline is a Surface one dp_1 tall whose width is the measured text width
                // converted with pxToDp. The spacer above leaves a dp_2 gap.
                Surface(
                    modifier = Modifier
                        .size(width.value.pxToDp(), dimensionResource(R.dimen.dp_1))
                        .background(EarthComposeTheme.colors.contentText)
                ) {}
            }
        }
    }

}

/**
 * Renders the Explore Gallery entry, then each section from initContentData with its title and
 * items. The coroutine scope is tied to this composition and is used only to run the suspend
 * DrawerState.close().
 */
@Composable
private fun DrawerContent(state: DrawerState) {
    val coroutineScope = rememberCoroutineScope()
    // initContentData runs on every composition of this function without remember. Each
    // recomposition therefore builds new items with new false highlight states, except for the
    // downloads flag, which comes from DownloadManager.
    val data = initContentData(LocalContext.current)
    // The cast throws if LocalContext is not a ComponentActivity. showGalleryDialog needs that
    // activity.
    val activity = LocalContext.current as ComponentActivity
    Column(
        Modifier.fillMaxSize(),
        Arrangement.Top,
        Alignment.Start
    ) {
        // The gallery entry uses the id-based MenuItem overload. launch returns at once, so
        // showGalleryDialog runs while the drawer's close animation is still running, not after
        // it.
        MenuItem(
            R.drawable.ic_explore_icon, R.string.explore_gallery,
            {
                coroutineScope.launch {
                    state.close()
                }
                showGalleryDialog(activity)
            }
        )
        Column(
            Modifier,
            Arrangement.Top,
            Alignment.Start
        ) {
            // Sections are drawn in list order: each title is followed by its item column.
            data.forEach { content ->
                MenuTitle(content.contentTitle.titleStringId)
                Column(
                    Modifier,
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    // Only the tours entry closes the drawer after its handler runs. For example,
                    // tapping Tours calls item.onClick, which starts MyToursActivity, and then
                    // exitTouch launches state.close(). Tapping Tracks starts its activity and
                    // leaves the drawer state as it is.
                    content.itemList.forEach {
                        MenuItem(it,
                            exitTouch = {
                                when (it.itemStringId) {
                                    R.string.tours -> {
                                        coroutineScope.launch {
                                            state.close()
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        }
    }
}

/**
 * Section headings are one line of subtitle-coloured text, ellipsized, with horizontal padding
 * from the dp_16 resource.
 */
@Composable
private fun MenuTitle(titleStringId: Int) {
    Text(
        text = stringResource(titleStringId),
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_8),
                end = dimensionResource(R.dimen.dp_16)
            )
            .wrapContentSize(),
        color = EarthComposeTheme.colors.subtitleText,
        fontSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = EarthComposeTheme.typography.avenir_demibold
    )
}

/**
 * Row for an entry with no DrawerContentItem. A null onClick still leaves the row clickable and
 * focusable, with the custom ripple, but a tap does nothing.
 */
@Composable
private fun MenuItem(itemIconId: Int, itemStringId: Int, onClick: (() -> Unit)?) {
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_48))
                .clickable(onClick = { onClick?.invoke() })
                .focusable(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The inner row holds the padding and vertical centring. This way the outer row's
            // click and ripple area covers the full width, including the padding.
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16)
                    ),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(itemIconId),
                    contentDescription = stringResource(itemStringId),
                    modifier = Modifier
                        .size(
                            width = dimensionResource(R.dimen.dp_16),
                            height = dimensionResource(R.dimen.dp_16)
                        ),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds
                )
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_8))
                )
                Text(
                    text = stringResource(itemStringId),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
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
 * Row for a DrawerContentItem. A tap runs item.onClick first and exitTouch second. The icon is
 * chosen on each composition from isHighlight, switching between itemHighlightIconId and
 * itemIconId. For the downloads entry, that flag is DownloadManager's hasDownloadingTask, so its
 * icon follows the download state.
 */
@Composable
private fun MenuItem(item: DrawerContentItem, exitTouch: (() -> Unit)? = null) {
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_48))
                .clickable(onClick = {
                    item.onClick()
                    exitTouch?.invoke()
                })
                .focusable(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16)
                    ),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(
                        if (item.isHighlight.value) {
                            item.itemHighlightIconId
                        } else {
                            item.itemIconId
                        }
                    ),
                    contentDescription = stringResource(item.itemStringId),
                    modifier = Modifier
                        .size(
                            width = dimensionResource(R.dimen.dp_16),
                            height = dimensionResource(R.dimen.dp_16)
                        ),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds
                )
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_8))
                )
                Text(
                    text = stringResource(item.itemStringId),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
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
 * Builds the two menu sections in display order: My contents (tracks, tours, downloads), then Help
 * and feedback (guide, settings, feedback, about). Each item lambda captures context, and the
 * handlers cast it to Activity or ComponentActivity. Each call returns a new list.
 */
private fun initContentData(context: Context): List<DrawerContent> {
    val initList = arrayListOf<DrawerContent>()
    val myContentsDrawerContent = DrawerContent(
        contentTitle = DrawerContentTitle(R.string.my_contents),
        itemList = arrayListOf<DrawerContentItem>().apply {
            // The tracks entry passes the same drawable twice and a new false state, so its icon
            // never changes.
            add(DrawerContentItem(
                R.drawable.ic_tracks_icon,
                R.drawable.ic_tracks_icon,
                mutableStateOf(false),
                R.string.tracks,
            ) {
                onTracks(context)
            })
            add(DrawerContentItem(
                R.drawable.ic_tour_icon,
                R.drawable.ic_tour_icon,
                mutableStateOf(false),
                R.string.tours,
            ) {
                // Tours needs a ComponentActivity rather than a plain Activity, because onTours
                // registers a lifecycle observer on it.
                onTours(context as ComponentActivity)
            })
            // The downloads entry is the only one with two different drawables. Its highlight
            // state is the hasDownloadingTask object held by the DownloadManager instance for this
            // context, so it outlives the menu list.
            add(DrawerContentItem(
                R.drawable.ic_downloads_icon,
                R.drawable.ic_downloaded_icon,
                DownloadManager.getInstance(context).hasDownloadingTask,
                R.string.downloads,
            ) {
                onDownloads(context)
            })
        }
    )
    val helpAndFeedbackDrawerContent = DrawerContent(
        contentTitle = DrawerContentTitle(R.string.help_and_feedback),
        itemList = arrayListOf<DrawerContentItem>().apply {
            add(DrawerContentItem(
                R.drawable.ic_book_icon,
                R.drawable.ic_book_icon,
                mutableStateOf(false),
                R.string.use_earth,
            ) {
                // The guide entry starts no activity. It only sets a flag on a MainViewModel.
                onGuide(context)
            })
            add(DrawerContentItem(
                R.drawable.ic_settings_icon_home,
                R.drawable.ic_settings_icon_home,
                mutableStateOf(false),
                R.string.settings,
            ) {
                onSettings(context)
            })
            add(DrawerContentItem(
                R.drawable.ic_feedbacks_icon,
                R.drawable.ic_feedbacks_icon,
                mutableStateOf(false),
                R.string.provide_feedback,
            ) {
                onFeedback(context)
            })
            add(DrawerContentItem(
                R.drawable.ic_about_icon,
                R.drawable.ic_about_icon,
                mutableStateOf(false),
                R.string.about,
            ) {
                onAbout(context)
            })
        }
    )
    // The order in which sections are added here is the order in which DrawerContent shows them.
    initList.add(myContentsDrawerContent)
    initList.add(helpAndFeedbackDrawerContent)
    return initList
}

/**
 * Starts MyTracksActivity through PackTools. The annotation lambda sets activity_in_right as the
 * enter animation and 0 as the exit animation, so the current screen has no exit animation.
 */
private fun onTracks(context: Context) {
    PackTools.openActivity(
        context as Activity,
        MyTracksActivity::class.java,
        false,
        annotation = {
            context.overridePendingTransition(R.anim.activity_in_right, 0)
        }
    )
}

/**
 * When the current scene view is usable, a new MyToursViewModel is created through BaseViewModel,
 * stored on the main view model and added as an observer of this activity's lifecycle. Each such
 * tap creates and registers another one. Otherwise the view model already stored is reused, and if
 * it is null the safe call skips the entrance assignment. The activity is started in both cases.
 */
private fun onTours(context: ComponentActivity) {
    if (SceneViewManager.getInstance().isCurrentSceneViewUseful()) {
        mainViewModelThreadLocal.get().myToursViewModel = BaseViewModel.createViewModelWithParameter(context, MyToursViewModel(context)) as MyToursViewModel
        // The non-null assertion rests on the assignment just above it.
        context.lifecycle.addObserver(mainViewModelThreadLocal.get().myToursViewModel!!)
    }
    // The entrance value is set before MyToursActivity starts, so it is already in place when that
    // activity opens.
    mainViewModelThreadLocal.get().myToursViewModel?.currentEntranceFromMain = 0
    PackTools.openActivity(
        context as Activity,
        MyToursActivity::class.java,
        false,
        annotation = {
            context.overridePendingTransition(R.anim.activity_in_right, 0)
        }
    )
}

/**
 * Opens DownloadActivity with the same right-side slide-in and no exit animation as tracks and
 * settings.
 */
private fun onDownloads(context: Context) {
    PackTools.openActivity(
        context as Activity,
        DownloadActivity::class.java,
        false,
        annotation = {
            context.overridePendingTransition(R.anim.activity_in_right, 0)
        }
    )
}

/**
 * Gets a MainViewModel for the activity through BaseViewModel.createViewModel and sets
 * guidGestureDragVisitableStage to true. This handler neither closes the drawer nor starts an
 * activity.
 */
private fun onGuide(context: Context) {
    val model = BaseViewModel.createViewModel(context as ComponentActivity, MainViewModel::class.java) as MainViewModel
    model.guidGestureDragVisitableStage.value = true
}

/**
 * Opens SettingsActivity with the right-side slide-in.
 */
private fun onSettings(context: Context) {
    PackTools.openActivity(
        context as Activity,
        SettingsActivity::class.java,
        false,
        annotation = {
            context.overridePendingTransition(R.anim.activity_in_right, 0)
        }
    )
}

/**
 * Passes the current portal from the PortalMangerRepository singleton, not from the header's
 * PortalViewModel, to feedbackToArcGISEarth.
 */
private fun onFeedback(context: Context) {
    feedbackToArcGISEarth(context as Activity, PortalMangerRepository.getInstance().currentPortal)
}

/**
 * Unlike the other launches, this one leaves out the third argument, so PackTools' default
 * applies. About enters from the bottom while the current screen plays activity_stay.
 */
private fun onAbout(context: Context) {
    PackTools.openActivity(
        context as Activity,
        AboutActivity::class.java,
        annotation = {
            context.overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_stay)
        }
    )
}

private fun onPlacemarks(context: Context) {
}
