/*
 * Builds the content of one track card inside a Compose ConstraintLayout: a blurred background
 * image, a tinted cover, a sharp thumbnail with an optional canvas overlay, the title, an optional
 * location row, the finish date, a play icon and a bottom bar with three action icons. The class
 * is a two-argument composable function object. Each time the layout content is composed, invoke
 * resets the shared ConstraintLayoutScope, creates twelve references and gives every child a
 * constraint block through constrainAs. Constraint blocks and click handlers are cached in the
 * composer and rebuilt only when the values they are keyed on change. After all children are
 * emitted, a remembered helper built from the scope, the start and end states and the channel is
 * scheduled with SideEffect, so it runs only after the composition is applied.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.resources.R
import com.esri.resources.getStringTrackDelete
import com.esri.resources.getStringTrackKmz
import com.esri.resources.getStringTrackLocation
import com.esri.resources.getStringTrackPlay
import com.esri.resources.getStringTrackUpload
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Lambda
import java.text.DateFormat

/**
 * Body of one track card, held as a function object that takes a Composer and a change bitmask.
 * contentTracker, compositionSource, scope, channel, start and end serve the layout itself. The
 * remaining values carry the track, the states read while composing, and the objects the click and
 * load handlers are built from. hasThumbnail, trackThumbProps and routeLocation are MutableState
 * values read during invoke, so a change to any of them recomposes this content.
 */
class TrackItemConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val hasThumbnail: MutableState<Boolean>,
    private val context: Context,
    private val route: TrackRoute,
    private val trackThumbProps: MutableState<TrackThumbProps>,
    private val viewModel: MyTracksViewModel,
    private val activity: MyTracksActivity,
    private val routeName: String,
    private val routeLocation: MutableState<String>
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Emits every child of the card in drawing order. Later children draw over earlier ones, so
     * the blurred image sits at the back and the action icons sit at the front. Each child is tied
     * to its reference through constrainAs.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Hands the composer source-location data that inspection tooling uses; the string is
        // passed through unchanged.
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // The low two bits of changed report whether the caller's inputs changed. (changed and 3)
        // == 2 means no change, and if the composer is also skipping, the previous output is
        // reused. For example, changed = 2 with skipping true skips the whole body, while changed
        // = 3, or skipping false, runs it.
        if (changed and 0b0011 == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing happens only while a trace is running; this start is paired with
            // traceEventEnd at the end of the else branch.
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }

            // Writes the tracker state on every content pass, before any child is emitted, so
            // readers of that state can tell that the content was composed again.
            contentTracker.value = Unit
            // Only the first pass moves the source from Unknown to Content; any value already set
            // is left as it is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clears the scope's state from the previous pass before references are created again,
            // so that references do not pile up across recompositions.
            scope.reset()
            // Opens a replace group that spans every child; it is closed just before the helper is
            // remembered.
            composer.startReplaceGroup(2124459255)
            // References are handed out by position. The first is the title, the twelfth is
            // delete, and so on. Adding a child means adding a component at the right position.
            val refs = scope.createRefs()
            val titleRef = refs.component1()
            val locationRef = refs.component2()
            val dateRef = refs.component3()
            val playRef = refs.component4()
            val blurRef = refs.component5()
            val coverRef = refs.component6()
            val thumbRef = refs.component7()
            val canvasRef = refs.component8()
            val menuRef = refs.component9()
            val kmzRef = refs.component10()
            val uploadRef = refs.component11()
            val deleteRef = refs.component12()

            // These spacing values are read once, reused by several children, and also serve as
            // cache keys for the constraint blocks.
            val dp8 = dimensionResource(R.dimen.dp_8)
            val dp4 = dimensionResource(R.dimen.dp_4)
            val dp10 = dimensionResource(R.dimen.dp_10)

            // Blurred thumbnail (or the default map) drawn behind the card
            var imgBitmap: Bitmap
            // With a stored thumbnail, the background is decoded from route.thumbnail; without
            // one, it falls back to the map_l mipmap. Both sources go through
            // BitmapHelper.blurBitmap with the same 20f argument.
            if (hasThumbnail.value) {
                imgBitmap = BitmapFactory.decodeByteArray(route.thumbnail, 0, route.thumbnail!!.size)
                imgBitmap = BitmapHelper.blurBitmap(context, imgBitmap, 20f)
            } else {
                imgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.map_l)
                imgBitmap = BitmapHelper.blurBitmap(context, imgBitmap, 20f)
            }
            val trackerName = route.routeName.toString()
            // Shown by AsyncImage until the model is ready, so the card never appears empty while
            // loading.
            val empty = painterResource(R.mipmap.map_l)
            val fillBounds = ContentScale.FillBounds
            // The dp_10 rounded clip matches the cover and the thumbnail, so all three layers
            // share the same corners.
            val blurModifier = Modifier.fillMaxSize().clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            // Caching pattern used throughout: the block is rebuilt only when the key reports a
            // change or the slot is still Composer.Empty on the first pass; otherwise the stored
            // instance is reused. For example, if dp8 stays 8.0 between passes, changed returns
            // false and the same block is passed again.
            composer.startReplaceGroup(484195729)
            val blurChanged = composer.changed(dp8.value)
            var blurConstraints = composer.rememberedValue()
            if (blurChanged || blurConstraints === Composer.Empty) {
                blurConstraints = TrackItemLambda3_1_1(dp8)
                composer.updateRememberedValue(blurConstraints)
            }
            composer.endReplaceGroup()
            // The decoded, blurred Bitmap is passed as the model; the track name doubles as the
            // accessibility description.
            AsyncImage(
                model = imgBitmap,
                contentDescription = trackerName,
                modifier = with(scope) {
                    blurModifier.constrainAs(blurRef, blurConstraints as ConstrainScope.() -> Unit)
                },
                placeholder = empty,
                contentScale = fillBounds
            )

            // A flat cover_bg layer with the same rounded clip, drawn over the blurred image
            // because it is emitted after it.
            val coverModifier = Modifier.fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                .background(colorResource(R.color.cover_bg))
            composer.startReplaceGroup(484214685)
            val coverChanged = composer.changed(dp8.value)
            var coverConstraints = composer.rememberedValue()
            if (coverChanged || coverConstraints === Composer.Empty) {
                coverConstraints = TrackItemLambda3_2_1(dp8)
                composer.updateRememberedValue(coverConstraints)
            }
            composer.endReplaceGroup()
            // The Spacer has no content of its own; only its modifier draws, here the clipped
            // background.
            Spacer(
                with(scope) {
                    coverModifier.constrainAs(coverRef, coverConstraints as ConstrainScope.() -> Unit)
                }
            )

            // Sharp thumbnail: stored bytes, the remote image url, or the default map
            var imgModel: Any?
            if (hasThumbnail.value) {
                // Model choice, in order: the stored bytes, then the thumbnail URL when
                // StringHelper accepts it as non-empty, then the map_l bitmap. For example,
                // hasThumbnail false with an empty imgUrl gives the map bitmap.
                imgModel = BitmapFactory.decodeByteArray(route.thumbnail, 0, route.thumbnail!!.size)
            } else {
                imgModel = if (StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                    trackThumbProps.value.imgUrl
                } else {
                    BitmapFactory.decodeResource(context.resources, R.mipmap.map_l)
                }
            }
            val trackerName2 = route.routeName.toString()
            val empty2 = painterResource(R.mipmap.map_l)
            // FillHeight scales the image uniformly until its height matches the slot; the rounded
            // clip trims anything that spills sideways.
            val fillHeight = ContentScale.FillHeight
            val thumbModifier = Modifier.fillMaxSize().clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            composer.startReplaceGroup(484275729)
            val thumbChanged = composer.changed(dp8.value)
            var thumbConstraints = composer.rememberedValue()
            if (thumbChanged || thumbConstraints === Composer.Empty) {
                thumbConstraints = TrackItemLambda3_3_1(dp8)
                composer.updateRememberedValue(thumbConstraints)
            }
            composer.endReplaceGroup()
            val thumbConstrained = with(scope) {
                thumbModifier.constrainAs(thumbRef, thumbConstraints as ConstrainScope.() -> Unit)
            }
            composer.startReplaceGroup(484246043)
            // The load handler is keyed on the identity of context, viewModel and route and on the
            // equality of activity. The two MutableState objects it receives are not keys, since
            // the same state objects are passed on every pass.
            val successChanged = composer.changedInstance(context) or composer.changedInstance(viewModel) or
                    composer.changedInstance(route) or composer.changed(activity)
            var onSuccess = composer.rememberedValue()
            if (successChanged || onSuccess === Composer.Empty) {
                onSuccess = TrackItemLambda3_4_1(hasThumbnail, trackThumbProps, context, activity, viewModel, route)
                composer.updateRememberedValue(onSuccess)
            }
            composer.endReplaceGroup()
            // onSuccess fires once the thumbnail model has loaded successfully.
            AsyncImage(
                model = imgModel,
                contentDescription = trackerName2,
                modifier = thumbConstrained,
                placeholder = empty2,
                onSuccess = onSuccess as (AsyncImagePainter.State.Success) -> Unit,
                contentScale = fillHeight
            )

            // Wrapping the optional canvas in its own group keeps the positions of later cached
            // values stable, whether or not the canvas is emitted on a given pass.
            composer.startReplaceGroup(484287424)
            // The canvas is composed only in the case where the thumbnail comes from imgUrl: no
            // stored bytes and a URL that is not empty.
            if (!hasThumbnail.value && StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                val canvasModifier = Modifier.fillMaxSize()
                composer.startReplaceGroup(484294277)
                val canvasChanged = composer.changed(dp8.value)
                var canvasConstraints = composer.rememberedValue()
                if (canvasChanged || canvasConstraints === Composer.Empty) {
                    canvasConstraints = TrackItemLambda3_5_1(dp8)
                    composer.updateRememberedValue(canvasConstraints)
                }
                composer.endReplaceGroup()
                val canvasConstrained = with(scope) {
                    canvasModifier.constrainAs(canvasRef, canvasConstraints as ConstrainScope.() -> Unit)
                }
                composer.startReplaceGroup(484305700)
                // The draw block is keyed only on context. It receives the trackThumbProps state
                // object itself rather than its value, so it can read the current properties when
                // it draws.
                val drawChanged = composer.changedInstance(context)
                var onDraw = composer.rememberedValue()
                if (drawChanged || onDraw === Composer.Empty) {
                    onDraw = TrackItemLambda3_6_1(trackThumbProps, context)
                    composer.updateRememberedValue(onDraw)
                }
                composer.endReplaceGroup()
                Canvas(canvasConstrained, onDraw as DrawScope.() -> Unit)
            }
            composer.endReplaceGroup()

            // Title text is white demibold with a drop shadow. The offset and blur radius are
            // converted to pixels with dimen2px because Shadow takes pixel values, not dp.
            val white = EarthComposeTheme.colors.white
            val avenirDemibold = EarthComposeTheme.typography.avenir_demibold
            val colorShadow = colorResource(R.color.shadow_color)
            val offsetShadowX = PackTools.dimen2px(context, R.dimen.dp_5)
            val offsetShadowY = PackTools.dimen2px(context, R.dimen.dp_3)
            val offsetShadow = Offset(offsetShadowX, offsetShadowY)
            val radiusShadow = PackTools.dimen2px(context, R.dimen.dp_4)
            val titleStyle = avenirDemibold.copy(
                shadow = Shadow(
                    color = colorShadow,
                    offset = offsetShadow,
                    blurRadius = radiusShadow
                )
            )
            // Reuses the numeric value of a dp dimension as sp, so the text follows the user's
            // font scale. For example, if dp_14 resolves to 14.dp, the font size is 14.sp.
            val titleSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp)
            val titleModifier = Modifier.wrapContentSize().padding(start = dp8, top = dp8, end = dp8)
            composer.startReplaceGroup(484358289)
            var titleConstraints = composer.rememberedValue()
            // This constraint block has no keys, so it is stored on the first pass and reused for
            // the lifetime of this slot.
            if (titleConstraints === Composer.Empty) {
                titleConstraints = TrackItemLambda3_7_1
                composer.updateRememberedValue(titleConstraints)
            }
            composer.endReplaceGroup()
            val titleConstrained = with(scope) {
                titleModifier.constrainAs(titleRef, titleConstraints as ConstrainScope.() -> Unit)
            }
            composer.startReplaceGroup(484363285)
            // The tap handler on the title is rebuilt whenever viewModel or route is a different
            // instance, or when routeName changes.
            val editChanged = composer.changedInstance(viewModel) or composer.changedInstance(route) or
                    composer.changed(routeName)
            var onEditClick = composer.rememberedValue()
            if (editChanged || onEditClick === Composer.Empty) {
                onEditClick = TrackItemLambda3_8_1(viewModel, route, routeName)
                composer.updateRememberedValue(onEditClick)
            }
            composer.endReplaceGroup()
            // Long names are cut to two lines and end in an ellipsis.
            Text(
                text = routeName,
                modifier = titleConstrained.clickable(onClick = onEditClick as () -> Unit),
                color = white,
                fontSize = titleSize,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleStyle
            )

            composer.startReplaceGroup(484373234)
            // The location row is composed only when StringHelper accepts the location as
            // non-empty. The enclosing group keeps later slots aligned when the row is absent.
            if (StringHelper.isNotNullOrEmpty(routeLocation.value)) {
                val locationModifier = Modifier.padding(start = dp4)
                composer.startReplaceGroup(484378325)
                // The row is placed relative to the title, so its block is keyed on titleRef.
                val locationChanged = composer.changed(titleRef)
                var locationConstraints = composer.rememberedValue()
                if (locationChanged || locationConstraints === Composer.Empty) {
                    locationConstraints = TrackItemLambda3_9_1(titleRef)
                    composer.updateRememberedValue(locationConstraints)
                }
                composer.endReplaceGroup()
                Row(
                    modifier = with(scope) {
                        locationModifier.constrainAs(locationRef, locationConstraints as ConstrainScope.() -> Unit)
                    }
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A fixed 16 by 21 dimension icon, stretched with FillBounds to exactly that
                    // box.
                    Image(
                        painter = painterResource(R.drawable.ic_location_track_icon),
                        contentDescription = getStringTrackLocation(),
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_21)),
                        contentScale = ContentScale.FillBounds
                    )
                    // Uses the same shadow recipe as the title, but with the regular face and a
                    // dp_12 based size.
                    val location = routeLocation.value
                    val locationWhite = EarthComposeTheme.colors.white
                    val locationRegular = EarthComposeTheme.typography.avenir_regular
                    val locationShadowColor = colorResource(R.color.shadow_color)
                    val locationShadowX = PackTools.dimen2px(context, R.dimen.dp_5)
                    val locationShadowY = PackTools.dimen2px(context, R.dimen.dp_3)
                    val locationShadowOffset = Offset(locationShadowX, locationShadowY)
                    val locationShadowRadius = PackTools.dimen2px(context, R.dimen.dp_4)
                    val fontShadow = locationRegular.copy(
                        shadow = Shadow(
                            color = locationShadowColor,
                            offset = locationShadowOffset,
                            blurRadius = locationShadowRadius
                        )
                    )
                    val locationSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp)
                    Text(
                        text = location,
                        modifier = Modifier.wrapContentSize(),
                        color = locationWhite,
                        fontSize = locationSize,
                        textAlign = TextAlign.Start,
                        style = fontShadow
                    )
                }
            }
            composer.endReplaceGroup()

            // Formats the finish time with the DateFormat.MEDIUM and DateFormat.SHORT styles.
            val finishTime = PackTools.i18nDateTimeFormat(route.finishTime, DateFormat.MEDIUM, DateFormat.SHORT)
            val white2 = EarthComposeTheme.colors.white
            val avenirRegular = EarthComposeTheme.typography.avenir_regular
            val colorShadow2 = colorResource(R.color.shadow_color)
            val offsetShadowX2 = PackTools.dimen2px(context, R.dimen.dp_5)
            val offsetShadowY2 = PackTools.dimen2px(context, R.dimen.dp_3)
            val offsetShadow2 = Offset(offsetShadowX2, offsetShadowY2)
            val radiusShadow2 = PackTools.dimen2px(context, R.dimen.dp_4)
            val dateStyle = avenirRegular.copy(
                shadow = Shadow(
                    color = colorShadow2,
                    offset = offsetShadow2,
                    blurRadius = radiusShadow2
                )
            )
            // Again turns a dp value into the same number of sp.
            val dateSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp)
            val dateModifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dp8, top = dp4, end = dp8)
            composer.startReplaceGroup(484480914)
            // The date can sit under the title or under the location row. Its block is keyed on
            // both refs and also receives the routeLocation state object, so it can read the
            // current location when constraints are applied.
            val dateChanged = composer.changed(locationRef) or composer.changed(titleRef)
            var dateConstraints = composer.rememberedValue()
            if (dateChanged || dateConstraints === Composer.Empty) {
                dateConstraints = TrackItemLambda3_11_1(routeLocation, locationRef, titleRef)
                composer.updateRememberedValue(dateConstraints)
            }
            composer.endReplaceGroup()
            Text(
                text = finishTime,
                modifier = with(scope) {
                    dateModifier.constrainAs(dateRef, dateConstraints as ConstrainScope.() -> Unit)
                },
                color = white2,
                fontSize = dateSize,
                textAlign = TextAlign.Start,
                style = dateStyle
            )

            // The play icon is a fixed 36 by 36 box, and its constraint block is built once with
            // no keys.
            val playPainter = painterResource(R.drawable.ic_player_icon_tour)
            val playDescription = getStringTrackPlay()
            composer.startReplaceGroup(484498709)
            var playConstraints = composer.rememberedValue()
            if (playConstraints === Composer.Empty) {
                playConstraints = TrackItemLambda3_12_1
                composer.updateRememberedValue(playConstraints)
            }
            composer.endReplaceGroup()
            Image(
                painter = playPainter,
                contentDescription = playDescription,
                modifier = with(scope) {
                    Modifier.constrainAs(playRef, playConstraints as ConstrainScope.() -> Unit)
                }
                    .width(dimensionResource(R.dimen.dp_36))
                    .height(dimensionResource(R.dimen.dp_36)),
                contentScale = ContentScale.FillBounds
            )

            // Bottom action bar, rounded only at the bottom corners
            val menuModifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_32))
            // Only the bottom corners are rounded, so the bar matches the card's rounded bottom
            // edge while its top stays square.
            val cornerTopStart = dimensionResource(R.dimen.dp_0)
            val cornerTopEnd = dimensionResource(R.dimen.dp_0)
            val cornerBottomStart = dimensionResource(R.dimen.dp_10)
            // The clip is applied before the background, so the menu colour is cut to the rounded
            // bottom corners.
            val menuClipped = menuModifier.clip(
                RoundedCornerShape(
                    topStart = cornerTopStart,
                    topEnd = cornerTopEnd,
                    bottomEnd = dimensionResource(R.dimen.dp_10),
                    bottomStart = cornerBottomStart
                )
            )
            // The bar's constraint block has no keys and is built once.
            composer.startReplaceGroup(484531718)
            var menuConstraints = composer.rememberedValue()
            if (menuConstraints === Composer.Empty) {
                menuConstraints = TrackItemLambda3_13_1
                composer.updateRememberedValue(menuConstraints)
            }
            composer.endReplaceGroup()
            // The background is added after constrainAs and the clip, so the colour fills the
            // clipped 32-high bar.
            Spacer(
                with(scope) {
                    menuClipped.constrainAs(menuRef, menuConstraints as ConstrainScope.() -> Unit)
                }.background(colorResource(R.color.menu_background))
            )

            // Each action icon sits in a 50 by 32 box. ContentScale.Inside shrinks the image only
            // if it is larger than the box; otherwise the image keeps its size.
            val kmzPainter = painterResource(R.drawable.ic_sharekmz_icon)
            val kmzDescription = getStringTrackKmz()
            val kmzModifier = Modifier.width(dimensionResource(R.dimen.dp_50)).height(dimensionResource(R.dimen.dp_32))
            composer.startReplaceGroup(484553452)
            // The KMZ block is keyed on dp10 and is rebuilt only if that spacing changes.
            val kmzChanged = composer.changed(dp10.value)
            var kmzConstraints = composer.rememberedValue()
            if (kmzChanged || kmzConstraints === Composer.Empty) {
                kmzConstraints = TrackItemLambda3_14_1(dp10)
                composer.updateRememberedValue(kmzConstraints)
            }
            composer.endReplaceGroup()
            val kmzConstrained = with(scope) {
                kmzModifier.constrainAs(kmzRef, kmzConstraints as ConstrainScope.() -> Unit)
            }
            composer.startReplaceGroup(484559101)
            // The KMZ tap handler is rebuilt when viewModel or route is a different instance.
            val kmzClickChanged = composer.changedInstance(viewModel) or composer.changedInstance(route)
            var onKmzClick = composer.rememberedValue()
            if (kmzClickChanged || onKmzClick === Composer.Empty) {
                onKmzClick = TrackItemLambda3_15_1(viewModel, route)
                composer.updateRememberedValue(onKmzClick)
            }
            composer.endReplaceGroup()
            Image(
                painter = kmzPainter,
                contentDescription = kmzDescription,
                modifier = kmzConstrained.clickable(onClick = onKmzClick as () -> Unit),
                contentScale = ContentScale.Inside
            )

            // The upload constraint block has no keys; its tap handler is keyed on viewModel,
            // route, context and activity.
            val uploadPainter = painterResource(R.drawable.ic_upload_icon)
            val uploadDescription = getStringTrackUpload()
            val uploadModifier = Modifier.width(dimensionResource(R.dimen.dp_50)).height(dimensionResource(R.dimen.dp_32))
            composer.startReplaceGroup(484574214)
            var uploadConstraints = composer.rememberedValue()
            if (uploadConstraints === Composer.Empty) {
                uploadConstraints = TrackItemLambda3_16_1
                composer.updateRememberedValue(uploadConstraints)
            }
            composer.endReplaceGroup()
            val uploadConstrained = with(scope) {
                uploadModifier.constrainAs(uploadRef, uploadConstraints as ConstrainScope.() -> Unit)
            }
            composer.startReplaceGroup(484580946)
            val uploadClickChanged = composer.changedInstance(viewModel) or composer.changedInstance(route) or
                    composer.changedInstance(context) or composer.changed(activity)
            var onUploadClick = composer.rememberedValue()
            if (uploadClickChanged || onUploadClick === Composer.Empty) {
                onUploadClick = TrackItemLambda3_17_1(viewModel, route, context, activity)
                composer.updateRememberedValue(onUploadClick)
            }
            composer.endReplaceGroup()
            Image(
                painter = uploadPainter,
                contentDescription = uploadDescription,
                modifier = uploadConstrained.clickable(onClick = onUploadClick as () -> Unit),
                contentScale = ContentScale.Inside
            )

            // The delete block is keyed on dp10, like the KMZ block. Its tap handler is keyed on
            // viewModel, route and activity.
            val deletePainter = painterResource(R.drawable.ic_trash_icon)
            val deleteDescription = getStringTrackDelete()
            val deleteModifier = Modifier.width(dimensionResource(R.dimen.dp_50)).height(dimensionResource(R.dimen.dp_32))
            composer.startReplaceGroup(484604584)
            val deleteChanged = composer.changed(dp10.value)
            var deleteConstraints = composer.rememberedValue()
            if (deleteChanged || deleteConstraints === Composer.Empty) {
                deleteConstraints = TrackItemLambda3_18_1(dp10)
                composer.updateRememberedValue(deleteConstraints)
            }
            composer.endReplaceGroup()
            val deleteConstrained = with(scope) {
                deleteModifier.constrainAs(deleteRef, deleteConstraints as ConstrainScope.() -> Unit)
            }
            composer.startReplaceGroup(484610305)
            val deleteClickChanged = composer.changedInstance(viewModel) or composer.changedInstance(route) or
                    composer.changed(activity)
            var onDeleteClick = composer.rememberedValue()
            if (deleteClickChanged || onDeleteClick === Composer.Empty) {
                onDeleteClick = TrackItemLambda3_19_1(viewModel, route, activity)
                composer.updateRememberedValue(onDeleteClick)
            }
            composer.endReplaceGroup()
            Image(
                painter = deletePainter,
                contentDescription = deleteDescription,
                modifier = deleteConstrained.clickable(onClick = onDeleteClick as () -> Unit),
                contentScale = ContentScale.Inside
            )
            // Closes the replace group opened before the references were created.
            composer.endReplaceGroup()

            // These marker calls bracket the remembered helper below for tooling.
            sourceInformationMarkerStart(
                composer,
                -1730039667,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            // The helper is rebuilt only when scope or channel is a different instance; start and
            // end are passed in as state objects and are not keys.
            val helpersChanged = composer.changedInstance(scope) or composer.changedInstance(channel)
            var helpersRememberedValue: Any? = composer.rememberedValue()
            if (helpersChanged || helpersRememberedValue === Composer.Empty) {
                helpersRememberedValue = TrackItemConstraintLayout1_1(
                    scope,
                    start,
                    end,
                    channel
                )
                composer.updateRememberedValue(helpersRememberedValue)
            }
            sourceInformationMarkerEnd(composer)
            // SideEffect runs the helper after every successful composition of this content, never
            // during composition, so it works on the applied result.
            SideEffect(helpersRememberedValue as () -> Unit)
            // Ends the trace section started at the top of the else branch.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
