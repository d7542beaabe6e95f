/*
 * Draws one portal item card inside a ConstraintLayout scope: a thumbnail with optional
 * paid-content badges, an optional download overlay, a title, owner, update and view-count lines,
 * and an info icon that opens the item's content page. The class is itself a composable function,
 * so calling it composes the card; every value it shows is read from MutableState fields handed in
 * by its creator. Each run first marks the tracker and composition source, resets the scope and
 * creates fresh references, then places the children. After composition succeeds, a SideEffect
 * signals the channel and passes the start and end float states to the scope.
 */
package com.esri.earth.portal.content

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.transformations
import coil3.transform.RoundedCornersTransformation

import com.sytenix.mapping.PortalItem
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

import kotlinx.coroutines.channels.Channel

import timber.log.Timber

/**
 * Holds every input as a constructor field so the card can be called as a plain composable
 * function; the display states such as itemName, itemCount, currentIcon and keyWordsSub are read
 * during composition, so a write to them recomposes the card.
 */
class ContentPortalItemContentLambda93InlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Float>,
    private val end: MutableState<Float>,
    private val downloadViewModel: DownloadViewModel,
    private val portalItem: PortalItem,
    private val currentIcon: MutableState<Any?>,
    private val keyWordsSub: MutableState<String>,
    private val context: Context,
    private val itemName: MutableState<String>,
    private val itemOwner: MutableState<String>,
    private val itemDate: MutableState<String>,
    private val itemCount: MutableState<Double>,
) : @Composable () -> (Unit) {
    /**
     * Order matters here: the scope is reset and its references created before any child calls
     * constrainAs, and the remembered callback is registered last so it runs only after the whole
     * card has been composed.
     */
    @Composable
    override fun invoke() {
        // Written on every invocation, before any child is emitted, so the tracker is touched once
        // per run of the content.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source already set elsewhere is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope before createRefs below, so the seven references and their constraints
        // are rebuilt on each run.
        scope.reset()
        with(scope) {
            // Destructuring yields exactly seven references in this order; adding a child that
            // needs its own constraints means adding a name here.
            val (refBl_img_upface, refBl_tv_download_progress, refBl_tv_portal_title, refBl_tv_owner_text, refBl_tv_udpate_text, refBl_tv_view_num_text, refBl_icon_tip) = scope.createRefs()

            // The local names do not match the resources they hold: item_padding_8 is dp_12,
            // item_padding_3 is dp_4 and item_padding_4 is dp_6; item_padding_8 also sets the info
            // icon's width and height.
            val item_padding_8 = dimensionResource(R.dimen.dp_12)
            val item_padding_3 = dimensionResource(R.dimen.dp_4)
            val item_padding_4 = dimensionResource(R.dimen.dp_6)
            val padding_8 = dimensionResource(R.dimen.dp_8)
            // The thumbnail frame has a fixed size of dp_120 by dp_94 with dp_4 inner padding;
            // background is applied before clip, so the fill and the clip share one rounded shape.
            Box(modifier = Modifier
                .width(dimensionResource(R.dimen.dp_120))
                .height(dimensionResource(R.dimen.dp_94))
                .padding(dimensionResource(R.dimen.dp_4))
                .background(
                    colorResource(R.color.main_background),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .constrainAs(refBl_img_upface) {
                    // Inside constrainAs, start and end resolve to the ConstrainScope anchors, not
                    // to the class's float states of the same names. Because the frame has a fixed
                    // width and both sides are linked, it sits between parent start plus
                    // item_padding_8 and parent end.
                    start.linkTo(parent.start, margin = item_padding_8)
                    end.linkTo(parent.end)
                }, contentAlignment = Alignment.TopEnd) {

                // currentIcon is untyped, so any model the image loader accepts can be passed; the
                // same default basemap image is shown while loading and after a load error.
                AsyncImage(
                    model = ImageRequest.Builder(
                        LocalContext.current
                    )
                        .let {
                            it.transformations(
                                RoundedCornersTransformation(
                                    dimensionResource(R.dimen.dp_2).value
                                )
                            ).data(currentIcon.value)
                                .error(R.mipmap.default_basemap_holder)
                                .crossfade(true)
                        }
                        .build(),
                    placeholder = painterResource(R.mipmap.default_basemap_holder),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            colorResource(R.color.main_background),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                        )
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2))),
                    contentScale = ContentScale.FillBounds
                )

                // The badge appears only when the keywords are non-empty and contain either
                // phrase, ignoring case; a value such as "requires credits" qualifies, while an
                // empty string shows no badge.
                if (StringHelper.isNotNullOrEmpty(keyWordsSub.value.toString()) && (StringHelper.containsIgnoreCase(
                        keyWordsSub.value,
                        "Requires Credits"
                    ) || StringHelper.containsIgnoreCase(
                        keyWordsSub.value,
                        "Requires Subscription"
                    ))
                ) {

                    // The two images are children of a TopEnd-aligned Box, so both sit in the
                    // thumbnail's top-right corner, and the second one is drawn over this dp_32
                    // background.
                    Image(
                        painter = painterResource(id = R.drawable.ic_portal_item_bg),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_32)),
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Fit
                    )

                    // Credits is checked first, so keywords holding both "Requires Credits" and
                    // "Requires Subscription" show the premium icon.
                    Image(
                        painter = painterResource(
                            id = if (StringHelper.containsIgnoreCase(
                                    keyWordsSub.value,
                                    "Requires Credits"
                                )
                            ) R.drawable.ic_permium_icon else R.drawable.ic_subscriber_icon
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(dimensionResource(R.dimen.dp_4)),
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Fit
                    )
                }
            }

            // The overlay is composed only while the view model returns a non-null entry for this
            // item; when it returns null, nothing covers the thumbnail.
            if (downloadViewModel.isDownloadItem(portalItem).value != null) {
                val bl = downloadViewModel. isDownloadItem(portalItem).value!!
                // Linked to all four edges of the thumbnail and emitted after it, the column sits
                // over the thumbnail with the progress background colour.
                Column(
                    modifier = Modifier
                        .constrainAs(refBl_tv_download_progress) {
                            top.linkTo(refBl_img_upface.top)
                            bottom.linkTo(refBl_img_upface.bottom)
                            start.linkTo(refBl_img_upface.start)
                            end.linkTo(refBl_img_upface.end)
                        }
                        .background(colorResource(R.color.progress_background)),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Statuses not listed below fall through to the else branch, so any other
                    // status shows the same "ready" text as Ready.
                    val status = when (bl.mutableDownloadStatus.value) {
                        DownloadTaskStatus.Ready -> { context.getString(R.string.ready )}
                        DownloadTaskStatus.NotReady -> { context.getString(R.string.loading )}
                        DownloadTaskStatus.InProgress -> { context.getString(R.string.downloading)}
                        DownloadTaskStatus.Failed -> { context.getString(R.string.error )}
                        else -> {  context.getString(R.string.ready )}
                    }

                    // The top padding of dp_35 pushes the label down into the middle of the
                    // overlay, and the dp_104 width matches the progress bar below it.
                    Text(
                        text = status,
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.dp_35))
                            .width(dimensionResource(R.dimen.dp_104))
                            .wrapContentHeight(),
                        color = colorResource(R.color.content),
                        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                        textAlign = TextAlign.Center,
                        style = EarthComposeTheme.typography.avenir_regular
                    )

                    // Progress is passed as a lambda, so mutableFloatProgress is read when the bar
                    // is drawn rather than when this column is composed.
                    LinearProgressIndicator(
                        {
                            bl.mutableFloatProgress.value
                        },
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.dp_8))
                            .height(dimensionResource(R.dimen.dp_3))
                            .width(dimensionResource(R.dimen.dp_104)),
                        color = colorResource(R.color.content_stroke_selected),
                        trackColor = colorResource(R.color.text_card_black),
                        gapSize = dimensionResource(R.dimen.dp_0),
                        drawStopIndicator = {}
                    )
                }
            }

            // The title sits item_padding_3 below the thumbnail and stretches from the thumbnail's
            // start plus padding_8 to its end; longer names are cut to one line with an ellipsis.
            Text(
                text = itemName.value,
                modifier = Modifier.constrainAs(refBl_tv_portal_title) {
                    top.linkTo(refBl_img_upface.bottom, margin = item_padding_3)
                    start.linkTo(refBl_img_upface.start, margin = padding_8)
                    end.linkTo(refBl_img_upface.end)
                    width = Dimension.fillToConstraints
                },
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )

            // The owner string resource is filled with the item's type name and the owner value,
            // then passed unchanged through a "%s" format.
            Text(
                text = String.format(
                    "%s",
                    stringResource(
                        R.string.file_owner, portalItem.typeName, itemOwner.value
                    )
                ),
                modifier = Modifier.constrainAs(refBl_tv_owner_text) {
                    // The three lower text lines form a chain from the bottom up: view count on
                    // the parent bottom, update date above it, owner above that, each separated by
                    // item_padding_4.
                    bottom.linkTo(refBl_tv_udpate_text.top, margin = item_padding_4)
                    start.linkTo(refBl_img_upface.start, margin = padding_8)
                    end.linkTo(refBl_img_upface.end)
                    width = Dimension.fillToConstraints
                    // With fillToConstraints and a bias of 0, a short line stays against the start
                    // edge instead of being centred.
                    horizontalBias = 0f
                },
                color = colorResource(R.color.no_select_font),
                fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // The update text is built by formatting the update_string resource with the date
            // value.
            Text(
                text = String.format(
                    stringResource(R.string.update_string), itemDate.value
                ),
                modifier = Modifier.constrainAs(refBl_tv_udpate_text) {
                    bottom.linkTo(refBl_tv_view_num_text.top, margin = item_padding_4)
                    start.linkTo(refBl_img_upface.start, margin = padding_8)
                    end.linkTo(refBl_img_upface.end)
                    width = Dimension.fillToConstraints
                    horizontalBias = 0f
                },
                color = colorResource(R.color.no_select_font),
                fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // The view count is formatted by PackTools.DecimalFormatFormat with 0 as its second
            // argument before it is placed into the portal_view_count string.
            Text(
                text = String.format(
                    stringResource(R.string.portal_view_count),
                    PackTools.DecimalFormatFormat(itemCount.value.toDouble(), 0)
                ),
                modifier = Modifier.constrainAs(refBl_tv_view_num_text) {
                    bottom.linkTo(parent.bottom, margin = item_padding_3)
                    start.linkTo(refBl_img_upface.start, margin = padding_8)
                    // Ending at the info icon's start keeps the view-count text from running under
                    // the icon; the ellipsis handles anything longer.
                    end.linkTo(refBl_icon_tip.start)
                    width = Dimension.fillToConstraints
                    horizontalBias = 0f
                },
                color = colorResource(R.color.no_select_font),
                fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // Read here during composition because the click lambda below is not composable and
            // cannot read LocalContext itself.
            val cont = LocalContext.current
            Image(painter = painterResource(id = R.drawable.ic_information_icon),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(refBl_icon_tip) {
                        // The icon is an item_padding_8 square, dp_12, placed item_padding_3 in
                        // from the thumbnail's end and from the parent's bottom.
                        end.linkTo(refBl_img_upface.end, margin = item_padding_3)
                        bottom.linkTo(parent.bottom, margin = item_padding_3)
                        height = Dimension.value(item_padding_8)
                        width = Dimension.value(item_padding_8)
                    }
                    .clickable {
                        //show arcgis info
                        runCatching {
                            // Runs only when a current activity is found. The block sets the
                            // navigation bar colour first and then replaces the page with the
                            // PortalContent route and the item's id query.
                            cont.currentActivity()
                                ?.withUImode<MainActivity> {
                                    (cont.currentActivity() as MainActivity).window.navigationBarColor =
                                        cont.resources.getColor(R.color.main_background)
                                    (cont.currentActivity() as MainActivity)
                                        .uiInterface.replacePage(
                                            Screen.PortalContent.Data.route,
                                            portalItem.itemId.portalItemQueryFactor()
                                        )
                                }
                        }.onFailure {
                            // Any exception thrown during the click, such as a failed cast or
                            // navigation error, is logged here instead of crashing the app.
                            Timber.e("no arcgis app installed here was: ${it.message}")
                        }
                    })
        }
        // Keyed on scope and channel, so the same callback instance is reused across
        // recompositions until either of them changes.
        val onHelpersChanged = remember(scope, channel) {
            {
                // trySend does not suspend, and its result is ignored, so a signal the channel
                // cannot accept is dropped.
                channel.trySend(Unit)
                // Here start and end are the class's float states, since no ConstrainScope
                // receiver is active at this point.
                scope.applyTo(start, end)
            }
        }
        // SideEffect runs the callback after each successful composition of the card, so the
        // channel is signalled once per recomposition.
        SideEffect(onHelpersChanged)
    }
}
