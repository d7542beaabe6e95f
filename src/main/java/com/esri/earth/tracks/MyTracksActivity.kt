/*
 * Builds the "my routes" screen as Compose content: a title bar above a track list, with three
 * popup composables layered over it in one Surface. Tracks and TrackItem each get a
 * MyTracksViewModel through createViewModelWithParameter, using the object in
 * mainViewModelThreadLocal as both the ViewModelStoreOwner and the MainViewModel. That
 * thread-local must already be set before this content composes. Routes are requested once from a
 * LaunchedEffect, and the view model's trackRouteState decides between a placeholder and a grid.
 * Tapping an item opens MainActivity with the route's id and finishes this screen.
 */
package com.esri.earth.tracks

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import com.esri.earth.app.BaseActivity
import com.esri.earth.app.BaseConfig
import com.esri.earth.bean.TrackRoute
import com.esri.earth.components.TitleBar
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.resources.R
import com.esri.resources.stringTrackEmpty
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

class MyTracksActivity : BaseActivity() {

    override fun preLoad() {
        super.preLoad()
    }

    /**
     * Left empty because routes are requested from composition in Tracks, not here.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    @Composable
    override fun EarthComposeContent() {

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground
        ) {
            Column {
                TitleBar(
                    title = stringResource(id = R.string.my_routes),
                    onReturnBackClick = { finish() }
                )
                
                Tracks()
            }

            // Surface stacks its children, so these popups come after the Column and are drawn on
            // top of the list.
            EditTrackNamePopup()
            UploadTrackPopup()
            DeleteTrackPopup()
        }

    }
    
    @Composable
    private fun Tracks() {
        // Both casts fail with an exception if the thread-local is empty or holds an object of
        // another type.
        val myTracksViewModel = BaseViewModel.createViewModelWithParameter(
            mainViewModelThreadLocal.get() as ViewModelStoreOwner,
            MyTracksViewModel((mainViewModelThreadLocal.get() as MainViewModel).activity)
        ) as MyTracksViewModel
        
        // The Unit key runs getRoutes once when Tracks enters composition, not on every
        // recomposition.
        LaunchedEffect(key1 = Unit, block = {
            myTracksViewModel.getRoutes()
        })

        // An empty state, including before any routes are in it, shows the placeholder instead of
        // the grid.
        if (myTracksViewModel.trackRouteState.size == 0) {
            EmptyContent()
        } else {
            TrackRoutes(trackRouteList = myTracksViewModel.trackRouteState)
        }
    }
    
    @Composable
    private fun EmptyContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = dimensionResource(id = R.dimen.dp_151)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_gps_track),
                contentDescription = stringTrackEmpty,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_82))
                    .height(dimensionResource(id = R.dimen.dp_59)),
                contentScale = ContentScale.FillBounds
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_16))
            )

            Text(
                text = stringResource(id = R.string.routes_empty),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colorResource(id = R.color.no_select_font),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
                style = EarthComposeTheme.typography.avenir_medium
            )
        }
    }
    
    @Composable
    private fun TrackRoutes(trackRouteList: List<TrackRoute>) {
        Surface(
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.dp_8),
                vertical = dimensionResource(id = R.dimen.dp_4)
            ), color = EarthComposeTheme.colors.mainBackground
        ) {
            // The activity is passed along so the grid can use it as a Context or host.
            TrackRoutesGrid(trackRouteList, this@MyTracksActivity)
        }
    }

    @Composable
    fun TrackItem(trackRoute: TrackRoute) {
        val context = LocalContext.current
        val myTracksViewModel = BaseViewModel.createViewModelWithParameter(
            mainViewModelThreadLocal.get() as ViewModelStoreOwner,
            MyTracksViewModel((mainViewModelThreadLocal.get() as MainViewModel).activity)
        ) as MyTracksViewModel

        // This is true only when the thumbnail has more than one element, so null, empty or
        // single-element thumbnails count as none. Without keys, remember keeps the first value
        // even if a different trackRoute later arrives at this slot.
        var hasThumbnail by remember {
            mutableStateOf(if ((trackRoute.thumbnail?.size ?: 0) > 1) true else false)
        }
        // A null or empty routeName falls back to the localized "untitled" string, which makes the
        // non-null assertion below hold.
        val trackTitle = if (StringHelper.isNullOrEmpty(trackRoute.routeName)) {
            context.getString(R.string.untitled_track)
        } else {
            trackRoute.routeName!!
        }
        // A missing location becomes an empty string, so the value passed on is never null.
        var trackLocation by remember {
            mutableStateOf(
                if (StringHelper.isNotNullOrEmpty(trackRoute.routeLocation)) {
                    trackRoute.routeLocation
                } else ""
            )
        }

        // Starts with an empty label and empty Path. trackItemEffect receives the state holder
        // itself, so it can replace the value later.
        val trackThumbProps = remember {
            mutableStateOf(TrackThumbProps("", Path()))
        }

        // Screen width minus the horizontal margins, in pixels; half of it is used for the thumbnail.
        val thumbWidth =
            (PackTools.getScreenWidth(context) - PackTools.dimen2px(context, R.dimen.dp_48))
        // The thumbnail height is the dp_224 dimension converted to pixels.
        val thumbHeight = PackTools.dimen2px(context, R.dimen.dp_224)

        // Half the usable width, as a Double. For example, a 1080 px screen with dp_48 at 144 px
        // gives 936, so 468.0 is passed.
        val screenWidth = thumbWidth * 0.5

        // Runs once per item as it enters composition, handing the sizes and the thumbnail state
        // to the view model.
        LaunchedEffect(key1 = Unit, block = {
            myTracksViewModel.trackItemEffect(trackThumbProps, trackRoute, screenWidth, thumbHeight)
        })

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_240))
                .padding(all = dimensionResource(id = R.dimen.dp_8))
                .clickable {
                    var intent = Intent(
                        this@MyTracksActivity,
                        MainActivity::class.java
                    )
                    // The "ways" extra carries the GPS_TRACK request code, and the other two
                    // extras identify the route and its surface placement for MainActivity.
                    intent.putExtra("ways", BaseConfig.RequestCode.GPS_TRACK.value)
                    intent.putExtra("routeid", trackRoute.routeId)
                    intent.putExtra("surface_placement", trackRoute.surfacePlacement)
                    startActivity(intent)
                    // Finishing after startActivity removes this screen from the back stack.
                    finish()
                    // 0 means no enter animation, and this screen leaves using activity_out_right.
                    overridePendingTransition(
                        0,
                        R.anim.activity_out_right
                    )
                }
        ) {
            // All values computed above are handed to the shared constraint builder, along with
            // the activity and the view model.
            trackItemConstraints(hasThumbnail, context, trackRoute, trackThumbProps, trackTitle, trackLocation, this@MyTracksActivity, myTracksViewModel)
        }
    }


}
