/*
 * Builds the body of one track card inside a ConstraintLayout, layering a blurred backdrop, a
 * tinted cover, the track image and an optional gradient, with the title, location, finish time
 * and a play icon on top. Below the card's bottom edge sits a menu bar holding share, upload and
 * delete buttons. The top-level function wraps its arguments in state holders, creates the content
 * class and runs it straight away on the current composer. The class keeps those values and
 * rebuilds the constraint references on each run. Clicks and image-load success are handed to
 * action objects built with the view model, route, context and activity.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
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
import kotlin.jvm.internal.Lambda

/**
 * The body of a track card in MyTracksActivity.TrackItem's ConstraintLayout: the card below, run
 * on this composer.
 */
@Composable
internal fun ConstraintLayoutScope.trackItemConstraints(
    hasThumbnail: Boolean, context: Context, route: TrackRoute,
    trackThumbProps: MutableState<TrackThumbProps>, routeName: String, routeLocation: String?,
    activity: MyTracksActivity, viewModel: MyTracksViewModel
) {
    // A new instance is built on every call. Only the tracker state is remembered; hasThumbnail
    // and routeLocation get fresh state holders each time, and a null location becomes an empty
    // string so later checks need not handle null. Passing 0 as the changed flags means the skip
    // test in invoke never holds, so the body runs on every call.
    MyTracksActivityTrackItemConstraintLayout5(
        remember { mutableStateOf(Unit) }, this, {}, mutableStateOf(hasThumbnail), context, route,
        trackThumbProps, viewModel, activity, routeName, mutableStateOf(routeLocation ?: "")
    ).invoke(currentComposer, 0)
}

/**
 * Holds every value the card needs and exposes the card body as a function of a composer and a
 * changed-flags integer. The scope must be the ConstraintLayoutScope of the enclosing layout,
 * because content resets it and creates its references on each run.
 */
class MyTracksActivityTrackItemConstraintLayout5(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val hasThumbnail: MutableState<Boolean>,
    private val context: Context,
    private val route: TrackRoute,
    private val trackThumbProps: MutableState<TrackThumbProps>,
    private val viewModel: MyTracksViewModel,
    private val activity: MyTracksActivity,
    private val routeName: String,
    private val routeLocation: MutableState<String>
): Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Entry point called by the top-level function with the current composer.
     */
    override fun invoke(it: Composer, changed: Int) {
        // (changed and 3) keeps the low two bits of the flags. The body is skipped only when those
        // bits equal 2 and the composer reports skipping. For example, changed = 0 gives 0 != 2,
        // so the content runs whatever the composer's skipping state.
        if (changed and 3 != 2 || !it.skipping) {
            // The composable body runs on the composer handed in by the caller.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(it, 0)
        } else {
            // When skipping, nothing is emitted and the composer moves past this group, keeping
            // what the previous run produced.
            it.skipToGroupEnd()
        }
    }

    /**
     * The helpers hash is read before reset and compared after all children are declared, so a
     * change in the layout's helpers during this run can be detected at the end.
     */
    private val content: @Composable () -> Unit = {
        var helpersHashCode: Int

        contentTracker.value = Unit
        helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            // Reset above clears the previous run's references, so these twelve are created anew
            // on each run. The background and trackLocation references only receive constraints
            // when their conditional children are shown.
            val refScope = scope.createRefs()
            val trackTitle = refScope.component1()
            val trackLocation = refScope.component2()
            val clBottom = refScope.component3()
            val trackPlayer = refScope.component4()
            val mapImgBackBlur = refScope.component5()
            val containerCover = refScope.component6()
            val mapImg = refScope.component7()
            val background = refScope.component8()
            val kmzCard = refScope.component9()
            val containerKmz = refScope.component10()
            val ivReportTrack = refScope.component11()
            val containerDelete = refScope.component12()
            // These three dimensions are resolved once and reused as margins and padding by
            // several children below.
            val padding_8 = dimensionResource(id = R.dimen.dp_8)
            val margins_4 = dimensionResource(id = R.dimen.dp_4)
            val margins_10 = dimensionResource(id = R.dimen.dp_10)

            // The backdrop bitmap comes from the route's stored thumbnail bytes when hasThumbnail
            // is true. Otherwise it comes from the map_l mipmap. Either way it is blurred with
            // radius 20f, and it is rebuilt on every run of content.
            val backImg =
                if (hasThumbnail.value) {
                    // The whole thumbnail array is decoded, from offset 0 through its full size.
                    BitmapHelper.blurBitmap(
                        context, BitmapFactory.decodeByteArray(
                            route!!.thumbnail,
                            0,
                            route!!.thumbnail!!.size
                        ), 20f
                    )

                } else {
                    // Fallback backdrop, so the card still has a blurred background when no
                    // thumbnail is stored.
                    BitmapHelper.blurBitmap(
                        context, BitmapFactory.decodeResource(
                            context.resources, R.mipmap.map_l
                        ), 20f
                    )

                }


            // Children declared earlier are drawn underneath later ones, so this blurred image is
            // the bottom layer, with the tint, track image and text stacked over it.
            AsyncImage(
                model = backImg,
                contentDescription = route?.routeName.toString(),  // 添加内容描述
                placeholder = painterResource(id = R.mipmap.map_l),
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10)))
                    .constrainAs(mapImgBackBlur) {
                        // The image layers share the same top margin and full-parent size, so they
                        // overlap exactly.
                        top.linkTo(parent.top, margin = padding_8)
                        start.linkTo(parent.start)
                        width = Dimension.matchParent
                        height = Dimension.matchParent
                    },
                contentScale = ContentScale.FillBounds,
            )
            // A rounded spacer filled with cover_bg, laid over the blurred backdrop and under the
            // track image.
            Spacer(modifier = Modifier
                .fillMaxSize()
                .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10)))
                .background(color = colorResource(id = R.color.cover_bg))
                .constrainAs(containerCover) {
                    top.linkTo(parent.top, margin = padding_8)
                    start.linkTo(parent.start)
                    width = Dimension.matchParent
                    height = Dimension.matchParent
                })
            // The model is chosen in order: stored thumbnail bytes, then the imgUrl string when it
            // is non-empty, then the map_l bitmap. AsyncImage accepts either a bitmap or a URL
            // string as its model. FillHeight scales the image to the card height, unlike the
            // backdrop, which is stretched with FillBounds.
            AsyncImage(
                model = if (hasThumbnail.value) {
                    BitmapFactory.decodeByteArray(
                        route!!.thumbnail,
                        0,
                        route!!.thumbnail!!.size
                    )


                } else {
                    // Only reached without a stored thumbnail. A non-empty imgUrl is loaded
                    // remotely; otherwise the local map_l bitmap is shown.
                    if (StringHelper.isNotNullOrEmpty(
                            trackThumbProps.value.imgUrl
                        )
                    )
                        trackThumbProps.value.imgUrl
                    else
                        BitmapFactory.decodeResource(
                            context.resources, R.mipmap.map_l
                        )
                },
                contentDescription = route?.routeName.toString(), // 添加内容描述
                placeholder = painterResource(id = R.mipmap.map_l),
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10)))
                    .constrainAs(mapImg) {
                        top.linkTo(parent.top, margin = padding_8)
                        start.linkTo(parent.start)
                        width = Dimension.matchParent
                        height = Dimension.matchParent
                    },
                contentScale = ContentScale.FillHeight,
                onSuccess = ThumbnailLoader(hasThumbnail, trackThumbProps, context, activity, viewModel, route),
            )

            // The gradient is drawn only in the case where the track image came from imgUrl: no
            // thumbnail and a non-empty URL. It darkens the top of that image under the white
            // title.
            if (!hasThumbnail.value && StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .constrainAs(background) {
                            top.linkTo(parent.top, margin = padding_8)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.matchParent
                            height = Dimension.fillToConstraints
                        }
                ) {
                    // 绘制渐变背景，从黑色半透明到完全透明
                    drawIntoCanvas {
                        // The rectangle covers the whole canvas size, and the gradient starts at y
                        // = 0 so the darkest part lies under the title.
                        drawRect(
                            brush = Brush.verticalGradient(
                                listOf(Color(0xBF000000), Color(0x00000000)), startY = 0f
                            ), size = size
                        )
                    }
                }
            }
            // Top-linked to the parent, with start and end both linked, so the wrap-content title
            // is centred horizontally. It is capped at two lines and ends with an ellipsis. The
            // fontSize takes the number of the dp dimension as sp; for example, a dimension of
            // 14.dp gives 14.sp.
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = padding_8, top = padding_8, end = padding_8)
                    .constrainAs(trackTitle) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent

                    }
                    .clickable {
                        // The action object is built when the click happens, with the route name
                        // currently shown, and is invoked at once.
                        EditTrackName(viewModel, route, routeName)()
                    },
                text = routeName,
                color = EarthComposeTheme.colors.white,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = EarthComposeTheme.typography.avenir_demibold.copy(
                    shadow = Shadow(
                        color = colorResource(id = R.color.shadow_color),
                        offset = Offset(
                            PackTools.dimen2px(context, R.dimen.dp_5).toFloat(),
                            PackTools.dimen2px(context, R.dimen.dp_3).toFloat()
                        ), blurRadius = PackTools.dimen2px(context, R.dimen.dp_4).toFloat()
                    )
                ),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis
            )

            // The row appears only when the location text is non-empty. The null case was already
            // turned into an empty string by the top-level function.
            if (StringHelper.isNotNullOrEmpty(routeLocation.value)) {
                Row(
                    modifier = Modifier
                        .padding(start = margins_4)
                        .constrainAs(trackLocation) {
                            top.linkTo(trackTitle.bottom)
                            start.linkTo(parent.start)
                            width = Dimension.matchParent
                            height = Dimension.preferredWrapContent
                        }
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The pin icon is sized by two separate dimensions and stretched to fit with
                    // FillBounds.
                    Image(
                        // 使用 res/drawable 目录下的资源
                        painter = painterResource(id = R.drawable.ic_location_track_icon),
                        // 内容描述
                        contentDescription = stringTrackLocation,
                        // 图片的缩放类型
                        contentScale = ContentScale.FillBounds,
                        // 构造图片的大小
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_16))
                            .height(dimensionResource(id = R.dimen.dp_21)),
                    )

                    // Uses the same shadow settings as the title, with the smaller regular
                    // typeface and the dp_12 size.
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = routeLocation.value,
                        color = EarthComposeTheme.colors.white,
                        textAlign = TextAlign.Start,
                        style = EarthComposeTheme.typography.avenir_regular.copy(
                            shadow = Shadow(
                                color = colorResource(id = R.color.shadow_color),
                                offset = Offset(
                                    PackTools.dimen2px(context, R.dimen.dp_5).toFloat(),
                                    PackTools.dimen2px(context, R.dimen.dp_3).toFloat()
                                ), blurRadius = PackTools.dimen2px(
                                    context, R.dimen.dp_4
                                ).toFloat()
                            )
                        ),
                        fontSize = dimensionResource(id = R.dimen.dp_12).value.sp
                    )
                }
            }

            // Shows the route's finish time, formatted by PackTools with the arguments 2 and 3. It
            // spans the parent width with side padding and sits under the title or the location
            // row.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = padding_8, top = margins_4, end = padding_8)
                    .constrainAs(clBottom) {
                        // The link depends on whether the location row exists. The trackLocation
                        // reference has no constraints when the row is hidden, so the text is then
                        // anchored to the title instead.
                        top.linkTo(
                            if (StringHelper.isNotNullOrEmpty(routeLocation.value)) trackLocation.bottom
                            else trackTitle.bottom
                        )
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.matchParent
                        height = Dimension.preferredWrapContent
                    },
                text = PackTools.i18nDateTimeFormat(route.finishTime, 2, 3),
                color = EarthComposeTheme.colors.white,
                fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_regular.copy(
                    shadow = Shadow(
                        color = colorResource(id = R.color.shadow_color),
                        offset = Offset(
                            PackTools.dimen2px(context, R.dimen.dp_5).toFloat(),
                            PackTools.dimen2px(context, R.dimen.dp_3).toFloat()
                        ), blurRadius = PackTools.dimen2px(context, R.dimen.dp_4).toFloat()
                    )
                )
            )
            // Constrained to the parent top, with start and end both linked, so the play icon is
            // centred horizontally at the top of the card. Its fixed size comes from the width and
            // height modifiers applied after constrainAs.
            Image(
                // 使用 res/drawable 目录下的资源
                painter = painterResource(id = R.drawable.ic_player_icon_tour),
                // 内容描述
                contentDescription = stringTrackPlay,
                // 图片的缩放类型
                contentScale = ContentScale.FillBounds,
                // 构造图片的大小
                modifier = Modifier
                    .constrainAs(trackPlayer) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .width(dimensionResource(id = R.dimen.dp_36))
                    .height(dimensionResource(id = R.dimen.dp_36))
            )
            // This is the menu bar behind the three buttons. Only its bottom corners are rounded.
            // The clip comes before background in the chain, so the menu_background fill is
            // clipped to that shape.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_32))
                .clip(
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_0),
                        topEnd = dimensionResource(id = R.dimen.dp_0),
                        bottomStart = dimensionResource(id = R.dimen.dp_10),
                        bottomEnd = dimensionResource(id = R.dimen.dp_10)
                    )
                )
                .constrainAs(kmzCard) {
                    // Linking the top to the parent's bottom places the bar directly under the
                    // card area rather than inside it.
                    top.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    width = Dimension.matchParent
                    height = Dimension.preferredWrapContent

                }
                .background(color = colorResource(id = R.color.menu_background)))

            // The three buttons share the bar's top link and use the same dp_32 height resource as
            // the bar, so they line up inside it. Share sits at the start, inset by margins_10.
            Image(
                // 使用 res/drawable 目录下的资源
                painter = painterResource(id = R.drawable.ic_sharekmz_icon),
                // 内容描述
                contentDescription = stringTrackKmz,
                // 图片的缩放类型
                contentScale = ContentScale.Inside,
                // 构造图片的大小
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_50))
                    .height(dimensionResource(id = R.dimen.dp_32))
                    .constrainAs(containerKmz) {
                        top.linkTo(parent.bottom)
                        start.linkTo(parent.start, margin = margins_10)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .clickable {
                        // A new share action is built and invoked with the view model and route on
                        // each click.
                        ShareKmzAction(viewModel, route)()
                    }
            )
            // Linked to both start and end of the parent, so the upload button is centred in the
            // bar between share and delete.
            Image(
                // 使用 res/drawable 目录下的资源
                painter = painterResource(id = R.drawable.ic_upload_icon),
                // 内容描述
                contentDescription = stringTrackUpload,
                // 图片的缩放类型
                contentScale = ContentScale.Inside,
                // 构造图片的大小
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_50))
                    .height(dimensionResource(id = R.dimen.dp_32))
                    .constrainAs(ivReportTrack) {
                        top.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .clickable {
                        // The context and activity are passed along with the view model and route,
                        // so the action can reach both the UI and the data layer.
                        UploadTrackAction(viewModel, route, context, activity)()
                    }
            )

            // Delete sits at the end of the bar, inset by margins_10, mirroring the share button
            // at the start.
            Image(
                // 使用 res/drawable 目录下的资源
                painter = painterResource(id = R.drawable.ic_trash_icon),
                // 内容描述
                contentDescription = stringTrackDelete,
                // 图片的缩放类型
                contentScale = ContentScale.Inside,
                // 构造图片的大小
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_50))
                    .height(dimensionResource(id = R.dimen.dp_32))
                    .constrainAs(containerDelete) {
                        top.linkTo(parent.bottom)
                        end.linkTo(parent.end, margin = margins_10)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .clickable {
                        // Built and invoked on each click with the view model, route and activity.
                        DeleteTrackAction(viewModel, route, activity)()

                    }
            )
        }
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs only when declaring the children changed the helpers hash. SideEffect runs the
            // callback after this composition is applied, and the callback passed by the top-level
            // function is an empty lambda.
            SideEffect(onHelpersChanged)
        }
    }
}
