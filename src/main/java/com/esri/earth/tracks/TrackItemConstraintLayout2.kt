/*
 * Draws one saved track as a card inside a ConstraintLayout: a blurred copy of the track image as
 * a backdrop, a colour cover, the sharp image, the track name, an optional location row, the
 * finish time, a play icon and a bottom bar with three action icons. TrackItemConstraintLayout2
 * takes the layout scope and the track's state, and calling it as a composable places each element
 * against twelve refs from a single createRefs call. The image comes from the stored thumbnail
 * bytes, else from a thumbnail URL in trackThumbProps, else from a bundled map image. Taps on the
 * name and the action icons go to MyTracksViewModel, and after composing, onHelpersChanged runs if
 * the scope's helper hash has changed.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.resources.R
import com.esri.resources.stringTrackDelete
import com.esri.resources.stringTrackKmz
import com.esri.resources.stringTrackLocation
import com.esri.resources.stringTrackPlay
import com.esri.resources.stringTrackUpload
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

/**
 * Holds everything one card needs; hasThumbnail, trackThumbProps and routeLocation are read
 * through MutableState, so a change to any of them recomposes the card with the new image source
 * or location row.
 */
class TrackItemConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val hasThumbnail: MutableState<Boolean>,
    private val context: Context,
    private val route: TrackRoute,
    private val trackThumbProps: MutableState<TrackThumbProps>,
    private val routeName: String,
    private val routeLocation: MutableState<String>,
    private val activity: MyTracksActivity,
    private val viewModel: MyTracksViewModel
) {
    /**
     * Children are emitted in drawing order, so each later element paints over the earlier ones:
     * backdrop, cover, image, optional canvas, texts and icons, then the bar and its buttons.
     */
    @Composable
    operator fun invoke() {
        // Captured before reset so that the check at the end compares the helper state from the
        // previous pass with the state this pass leaves behind.
        val helpersHashCode = scope.helpersHashCode
        // Clears the refs and helpers registered in the previous composition, so createRefs below
        // starts again from the first ref instead of adding to the old ones.
        scope.reset()
        with(scope) {
            // createRefs returns a destructurable set of references; twelve are taken here, one
            // per constrained child below.
            val createRefs = createRefs()
            val component1 = createRefs.component1()
            val component2 = createRefs.component2()
            val component3 = createRefs.component3()
            val component4 = createRefs.component4()
            val component5 = createRefs.component5()
            val component6 = createRefs.component6()
            val component7 = createRefs.component7()
            val component8 = createRefs.component8()
            val component9 = createRefs.component9()
            val component10 = createRefs.component10()
            val component11 = createRefs.component11()
            val component12 = createRefs.component12()
            // These dimens are read once and reused as remember keys, so a constraint block is
            // rebuilt only when its dimen resolves to a new value.
            val dp_8 = dimensionResource(R.dimen.dp_8)
            val dp_4 = dimensionResource(R.dimen.dp_4)
            val dp_10 = dimensionResource(R.dimen.dp_10)
            // Backdrop source with blur radius 20f. When hasThumbnail is true, route.thumbnail
            // must be non-null or the !! throws; when it is false, the bundled map_l image is
            // blurred instead.
            val bmpBlue = if (hasThumbnail.value) {
                BitmapHelper.blurBitmap(
                    context,
                    BitmapFactory.decodeByteArray(
                        route.thumbnail,
                        0,
                        route.thumbnail!!.size
                    ), 20f
                )
            } else {
                BitmapHelper.blurBitmap(
                    context,
                    BitmapFactory.decodeResource(context.resources, R.mipmap.map_l),
                    20f
                )
            }
            // The card's two track images share this text as their content description.
            val content_description = "${route.routeName}"
            val painterResource = painterResource(R.mipmap.map_l)
            val fillBounds = ContentScale.FillBounds
            val fillMaxSize = Modifier.fillMaxSize()
            val clip = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            // The constraint block for the backdrop is created through remember, so it is built
            // once per dp_8 value rather than on each recomposition.
            val rememberedValue = remember(dp_8) { MyTracksActivityTrackItem3_1_1(dp_8) }
            // Coil accepts the already decoded and blurred Bitmap as its model; map_l is the
            // placeholder until the model loads, and FillBounds stretches the image to the clipped
            // card without keeping its aspect ratio.
            AsyncImage(
                model = bmpBlue,
                contentDescription = content_description,
                modifier = fillMaxSize.clip(clip).constrainAs(
                    component5,
                    rememberedValue
                ),
                placeholder = painterResource,
                contentScale = fillBounds
            )
            val fillMaxSize2 = Modifier.fillMaxSize()
            val clip2 = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            val c = colorResource(R.color.cover_bg)
            val rememberedValue2 = remember(dp_8) { MyTracksActivityTrackItem3_2_1(dp_8) }
            // Composed after the backdrop, so the cover_bg colour is painted over the blurred
            // image in the same rounded shape.
            Spacer(
                modifier = fillMaxSize2.clip(clip2).background(c).constrainAs(
                    component6,
                    rememberedValue2
                )
            )
            // The model is typed Any? because it is either a decoded Bitmap or a URL string.
            // Stored thumbnail bytes win over imgUrl, and map_l is used only when neither is
            // present.
            val bitmap: Any?
            if (hasThumbnail.value) {
                bitmap = BitmapFactory.decodeByteArray(
                    route.thumbnail,
                    0,
                    route.thumbnail!!.size
                )
            } else if (StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                bitmap = trackThumbProps.value.imgUrl
            } else {
                bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.map_l)
            }
            val content_description2 = "${route.routeName}"
            val painterResource2 = painterResource(R.mipmap.map_l)
            val fillHeight = ContentScale.FillHeight
            val fillMaxSize3 = Modifier.fillMaxSize()
            val clip3 = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            // FillHeight scales the image to the card's height and lets its width follow the
            // aspect ratio, unlike the stretched backdrop.
            val rememberedValue3 = remember(dp_8) { MyTracksActivityTrackItem3_3_1(dp_8) }
            AsyncImage(
                model = bitmap,
                contentDescription = content_description2,
                modifier = fillMaxSize3.clip(clip3).constrainAs(
                    component7,
                    rememberedValue3
                ),
                placeholder = painterResource2,
                onSuccess = MyTracksActivityTrackItem3_4(hasThumbnail, trackThumbProps, context, activity, viewModel, route),
                contentScale = fillHeight
            )
            // Same condition as the URL branch above: the canvas is drawn only when the image
            // comes from imgUrl, and it sits on top of that image.
            if (!hasThumbnail.value && StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                val rememberedValueCanvas = remember(dp_8) { MyTracksActivityTrackItem3_5_1(dp_8) }
                Canvas(
                    modifier = Modifier.fillMaxSize().constrainAs(
                        component8,
                        rememberedValueCanvas
                    ),
                    onDraw = MyTracksActivityTrackItem3_6(trackThumbProps, context)
                )
            }
            val white = EarthComposeTheme.colors.white
            // Shadow offset and blurRadius are pixel values, so the dp_5, dp_3 and dp_4 dimens are
            // turned into pixels before use; the same shadow is built again for the location and
            // time texts.
            val textStyle: TextStyle =
                EarthComposeTheme.typography.avenir_demibold
                    .copy(
                        shadow = Shadow(
                            color = colorResource(R.color.shadow_color),
                            offset = Offset(
                                PackTools.dimen2px(context, R.dimen.dp_5),
                                PackTools.dimen2px(context, R.dimen.dp_3)
                            ),
                            blurRadius = PackTools.dimen2px(context, R.dimen.dp_4)
                        )
                    )
            // The dimen's numeric dp value is reused as sp, so a dimen of 14dp becomes 14.sp and
            // scales with the user's font size setting.
            val fontSize =
                dimensionResource(R.dimen.dp_14).value.sp

            val ellipsis = TextOverflow.Ellipsis
            // Padding comes before clickable in the chain, so the tappable area is the text itself
            // and not the 8dp margin around it. Padding is set on start, top and end only; bottom
            // stays zero.
            val modifier3 = Modifier.wrapContentSize().let {
                it.padding(dp_8, dp_8, dp_8).constrainAs(component1, MyTracksActivityTrackItem3_7)
            }.clickable(onClick = { viewModel.onClickedTrackName(route, routeName) })
            // Long names wrap to at most two lines, and the second line ends in an ellipsis.
            Text(
                text = routeName,
                modifier = modifier3,
                color = white,
                fontSize = fontSize,
                textAlign = TextAlign.Start,
                overflow = ellipsis,
                maxLines = 2,
                style = textStyle
            )
            // The location row is composed only for a non-empty location, so component2 gets no
            // constraints when there is none.
            if (StringHelper.isNotNullOrEmpty(routeLocation.value)) {
                val modifier4 = Modifier.padding(start = dp_4)
                // Keyed on component1 because this constraint block anchors the row to the name's
                // reference.
                val rememberedValue4 = remember(component1) { MyTracksActivityTrackItem3_9_1(component1) }
                val m: Modifier = modifier4.constrainAs(
                    component2,
                    rememberedValue4
                )
                Row(
                    modifier = m.fillMaxWidth().wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The pin icon is stretched to a fixed 16 by 21 dp box, and the row centres it
                    // vertically with the location text.
                    Image(
                        painter = painterResource(R.drawable.ic_location_track_icon),
                        contentDescription = stringTrackLocation,
                        modifier = Modifier.width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_21)),
                        contentScale = ContentScale.FillBounds
                    )
                    val value: String = routeLocation.value
                    val white2: Color = EarthComposeTheme.colors.white
                    val textStyle2: TextStyle = EarthComposeTheme.typography.avenir_regular
                        .copy(
                            shadow = Shadow(
                                color = colorResource(R.color.shadow_color),
                                offset = Offset(
                                    PackTools.dimen2px(context, R.dimen.dp_5),
                                    PackTools.dimen2px(context, R.dimen.dp_3)
                                ),
                                blurRadius = PackTools.dimen2px(context, R.dimen.dp_4)
                            )
                        )
                    val fontSize2: TextUnit =
                        dimensionResource(R.dimen.dp_12).value.sp
                    Text(
                        text = value,
                        modifier = Modifier.wrapContentSize(),
                        color = white2,
                        fontSize = fontSize2,
                        textAlign = TextAlign.Start,
                        style = textStyle2
                    )
                }
            }
            // The finish time is turned into localized text by PackTools, using the two format
            // arguments shown.
            val i18nDateTimeFormat: String =
                PackTools.i18nDateTimeFormat(route.finishTime, 2, 3)
            val white3: Color = EarthComposeTheme.colors.white
            val textStyle3: TextStyle = EarthComposeTheme.typography.avenir_regular
                .copy(
                    shadow = Shadow(
                        color = colorResource(R.color.shadow_color),
                        offset = Offset(
                            PackTools.dimen2px(context, R.dimen.dp_5),
                            PackTools.dimen2px(context, R.dimen.dp_3)
                        ),
                        blurRadius = PackTools.dimen2px(context, R.dimen.dp_4)
                    )
                )
            val fontSize3: TextUnit = dimensionResource(R.dimen.dp_12).value.sp
            val start2 = TextAlign.Start
            val modifier22 =
                Modifier.fillMaxWidth().wrapContentHeight().padding(start = dp_8, top = dp_4, end = dp_8)
            // component2 is laid out only when the location is non-empty, so the block also
            // receives routeLocation. It is not a remember key because it is a state object whose
            // current value the block can read when it runs.
            val rememberedValue5 = remember(component2, component1) {
                MyTracksActivityTrackItem3_11_1(routeLocation, component2, component1)
            }
            val m2: Modifier = modifier22.constrainAs(
                component3,
                rememberedValue5
            )
            Text(
                text = i18nDateTimeFormat,
                modifier = m2,
                color = white3,
                fontSize = fontSize3,
                textAlign = start2,
                style = textStyle3
            )
            // A fixed 36 dp square; unlike the bar icons it has no click handler here.
            Image(
                painter = painterResource(id = R.drawable.ic_player_icon_tour),
                contentDescription = stringTrackPlay,
                modifier = Modifier.constrainAs(component4, MyTracksActivityTrackItem3_12)
                    .width(dimensionResource(R.dimen.dp_36)).height(dimensionResource(R.dimen.dp_36)),
                contentScale = ContentScale.FillBounds
            )
            // The bottom bar is 32 dp tall with only its bottom corners rounded by dp_10 (the four
            // arguments run top-start, top-end, bottom-end, bottom-start), matching the card's
            // lower corners. The background comes after clip, so the fill keeps that shape.
            Spacer(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_32)).clip(
                RoundedCornerShape(
                    dimensionResource(R.dimen.dp_0),
                    dimensionResource(R.dimen.dp_0),
                    dimensionResource(R.dimen.dp_10),
                    dimensionResource(R.dimen.dp_10)
                )
            ).constrainAs(component9, MyTracksActivityTrackItem3_13).background(colorResource(R.color.menu_background)))
            val painterResource3 = painterResource(id = R.drawable.ic_sharekmz_icon)
            val content_description5 = stringTrackKmz
            val inside = ContentScale.Inside
            // Each action icon gets a 50 by 32 dp box, the bar's height; Inside centres the
            // drawable and only scales it down if it would not fit.
            val modifier6 = Modifier.width(dimensionResource(R.dimen.dp_50)).height(dimensionResource(R.dimen.dp_32))
            val rememberedValue6 = remember(dp_10) { MyTracksActivityTrackItem3_14_1(dp_10) }
            Image(
                painter = painterResource3,
                contentDescription = content_description5,
                modifier = modifier6.constrainAs(
                    component10,
                    rememberedValue6
                ).clickable(onClick = MyTracksActivityTrackItem3_15(viewModel, route)),
                contentScale = inside
            )
            // The upload icon passes context and activity along with the route to the view model.
            Image(
                painter = painterResource(id = R.drawable.ic_upload_icon),
                contentDescription = stringTrackUpload,
                modifier = Modifier.width(dimensionResource(R.dimen.dp_50))
                        .height(dimensionResource(R.dimen.dp_32)).constrainAs(component11, MyTracksActivityTrackItem3_16).clickable(onClick = { viewModel.onClickedUploadShareGeneratorKMZ(route, context, activity) }), contentScale = ContentScale.Inside)
            val modifier7 = Modifier.width(dimensionResource(R.dimen.dp_50)).height(dimensionResource(R.dimen.dp_32))
            val rememberedValue7 = remember(dp_10) { MyTracksActivityTrackItem3_18_1(dp_10) }
            // The delete icon, the last child, hands the route and the activity to the view model.
            Image(
                painter = painterResource(id = R.drawable.ic_trash_icon),
                contentDescription = stringTrackDelete,
                modifier = modifier7.constrainAs(component12, rememberedValue7).clickable(onClick = { viewModel.onClickedDeleteTrackItem(route, activity) }), contentScale = ContentScale.Inside)
        }
        // Helper constraints changed during this pass: ask the layout to remeasure
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }

}
