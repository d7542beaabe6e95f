/*
 * Draws one portal item row inside a ConstraintLayout: a thumbnail with an optional credit or
 * subscription badge, a download status overlay when the item has a download task, and name,
 * owner, date and view-count texts beside it, plus an info icon that shows the item description.
 * The class holds the layout scope and the mutable states it renders. Calling it as a composable
 * reads those states, so a change to any of them recomposes the row. Inside invoke the order is
 * fixed: write the tracker, capture the helper hash, reset the scope, constrain every child, then
 * compare the hash.
 */
package com.esri.earth.portal.content

import android.content.Context
import android.widget.Toast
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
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
import com.esri.toolkit.utils.PackTools.Companion.DecimalFormatFormat
import com.esri.toolkit.utils.StringHelper.Companion.containsIgnoreCase
import com.esri.toolkit.utils.StringHelper.Companion.isNotNullOrEmpty

/**
 * Called as a function through invoke from a ConstraintLayout content lambda. The caller owns
 * contentTracker, scope and onHelpersChanged, and this class only follows the measure-and-notify
 * steps with them. The MutableState parameters are read during composition, so updating them from
 * outside redraws the row without building a new instance.
 */
class PortalItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val downloadViewModel: DownloadViewModel,
    private val portalItem: PortalItem,
    private val currentIcon: MutableState<Any?>,
    private val keyWordsSub: MutableState<String>,
    private val context: Context,
    private val itemName: MutableState<String>,
    private val itemOwner: MutableState<String>,
    private val itemDate: MutableState<String>,
    private val itemCount: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // Writing the tracker first ties this composition to the state the caller watches, so a
        // re-run of this content is visible to the caller's layout.
        contentTracker.value = Unit
        // The hash is read before reset and before any child adds constraints, so the check after
        // the children can tell whether this pass changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // Reset drops the references and constraints from the previous pass; without it,
        // createRefs and constrainAs would pile onto stale state.
        scope.reset()
        with(scope) {
            // Each of the seven references is bound to exactly one child through constrainAs.
            // progressWrapRef is only bound while a download task exists.
            val (
                iconRef,
                progressWrapRef,
                nameRef,
                ownerRef,
                dateRef,
                counterRef,
                infoRef) = scope.createRefs()

            // Dimensions are resolved here because constrainAs lambdas are not composable and
            // cannot call dimensionResource themselves.
            val dp08 = dimensionResource(id = R.dimen.dp_8)
            val dp06 = dimensionResource(id = R.dimen.dp_6)
            val dp04 = dimensionResource(id = R.dimen.dp_4)
            val dp16 = dimensionResource(id = R.dimen.dp_16)
            val dp12 = dimensionResource(id = R.dimen.dp_12)

            // Modifier order matters: padding comes before background and clip, so the rounded
            // background and the clipping sit 4 dp inside the box's outer size. TopEnd alignment
            // puts the badge images in the top-right corner.
            Box(modifier = Modifier
                .width(width = dimensionResource(id = R.dimen.dp_120))
                .height(height = dimensionResource(id = R.dimen.dp_94))
                .padding(dimensionResource(id = R.dimen.dp_4))
                .background(
                    color = colorResource(id = R.color.main_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .constrainAs(iconRef) {
                    // The thumbnail is the anchor for the whole row; every other child links to
                    // iconRef or to the parent.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, margin = dp12)
                },
                contentAlignment = Alignment.TopEnd
            ) {
                val roundedRadius = dimensionResource(id = R.dimen.dp_2)
                // currentIcon.value is passed to Coil as the request data. If the load fails, the
                // error image is the same default holder used as the loading placeholder, so the
                // box never shows empty.
                val request = ImageRequest.Builder(LocalContext.current)
                    .transformations(RoundedCornersTransformation(roundedRadius.value))
                    .data(currentIcon.value)
                    .error(R.mipmap.default_basemap_holder)
                    .crossfade(true)
                    .build()
                val placeholder = painterResource(id = R.mipmap.default_basemap_holder)
                // FillBounds stretches the image to the full box, so thumbnails with other aspect
                // ratios are distorted rather than cropped.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = colorResource(id = R.color.main_background),
                            shape = RoundedCornerShape(roundedRadius),
                        )
                        .clip(RoundedCornerShape(roundedRadius)),
                    placeholder = placeholder,
                    contentScale = ContentScale.FillBounds,
                )
                // Badge for items that need credits or a subscription
                if (
                    keyWordsSub.value.toString().isNotNullOrEmpty() &&
                    (keyWordsSub.value.containsIgnoreCase("Requires Credits") ||
                            keyWordsSub.value.containsIgnoreCase("Requires Subscription"))
                ) {
                    // Children of a Box draw in declaration order, so this 32 dp background shape
                    // sits under the badge icon that follows.
                    Image(
                        painter = painterResource(id = R.drawable.ic_portal_item_bg),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_32)),
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Fit
                    )
                    Image(
                        painter = painterResource(
                            id = if (keyWordsSub.value.containsIgnoreCase("Requires Credits")) {
                                R.drawable.ic_permium_icon
                            } else {
                                R.drawable.ic_subscriber_icon
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.dp_4)),
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // A non-null value means this portal item has a download task. The apply receiver
            // below exposes that task's mutableDownloadStatus and mutableProgressValue.
            if (downloadViewModel.isDownloadItem(portalItem).value != null) {
                downloadViewModel.isDownloadItem(portalItem).value!!.apply {
                    // The overlay links to all four edges of the thumbnail at its wrap-content
                    // size, so it is centred over the image.
                    Column(
                        modifier = Modifier
                            .constrainAs(progressWrapRef) {
                                top.linkTo(iconRef.top)
                                bottom.linkTo(iconRef.bottom)
                                start.linkTo(iconRef.start)
                                end.linkTo(iconRef.end)
                            }
                            .background(colorResource(id = R.color.progress_background)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        // The status becomes a display label. Any status not listed falls back to
                        // the same label as Ready.
                        val stringRId = when (mutableDownloadStatus.value as DownloadTaskStatus) {
                            DownloadTaskStatus.Ready -> {
                                context.getString(R.string.ready)
                            }
                            DownloadTaskStatus.NotReady -> {
                                context.getString(R.string.loading)
                            }
                            DownloadTaskStatus.InProgress -> {
                                context.getString(R.string.downloading)
                            }
                            DownloadTaskStatus.Failed -> {
                                context.getString(R.string.error)
                            }
                            else -> {
                                context.getString(R.string.ready)
                            }
                        }
                        // The 35 dp top padding pushes the label down inside the overlay. The font
                        // size takes the dimension's number as sp, so 12 dp becomes 12 sp and
                        // scales with the user's font setting.
                        Text(
                            text = stringRId,
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen.dp_35))
                                .width(width = dimensionResource(id = R.dimen.dp_104))
                                .wrapContentHeight(),
                            color = colorResource(id = R.color.content),
                            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                            textAlign = TextAlign.Center,
                            style = EarthComposeTheme.typography.avenir_regular
                        )

                        // The progress lambda reads mutableProgressValue when the bar is drawn, so
                        // progress changes redraw the bar without recomposing the row. A zero gap
                        // and an empty stop indicator give a plain continuous bar.
                        LinearProgressIndicator(
                            color = colorResource(id = R.color.content_stroke_selected),
                            trackColor = colorResource(id = R.color.text_card_black),
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen.dp_8))
                                .width(width = dimensionResource(id = R.dimen.dp_104))
                                .height(height = dimensionResource(id = R.dimen.dp_3)),
                            gapSize = dimensionResource(id = R.dimen.dp_0),
                            progress = {
                                mutableProgressValue.value
                            },
                            drawStopIndicator = {}
                        )
                    }
                }
            }

            // The name is pinned to the thumbnail top plus 4 dp and fills the space from 8 dp
            // after the thumbnail to the parent end. Long names are cut to one line with an
            // ellipsis.
            Text(
                text = itemName.value,
                modifier = Modifier
                    .constrainAs(nameRef) {
                        start.linkTo(iconRef.end, margin = dp08)
                        top.linkTo(iconRef.top, margin = dp04)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )

            // Owner, date and counter form a stack built upward from the thumbnail bottom: counter
            // at bottom + 4 dp, date 6 dp above the counter, owner 6 dp above the date. The name
            // is anchored separately at the top. Formatting with "%s" returns the resource text
            // unchanged; the resource is filled with the item type name and the owner.
            Text(
                text = String.format(
                    "%s",
                    stringResource(
                        id = R.string.file_owner,
                        portalItem.typeName,
                        itemOwner.value
                    )
                ),
                modifier = Modifier
                    .constrainAs(ownerRef) {
                        start.linkTo(iconRef.end, margin = dp08)
                        bottom.linkTo(dateRef.top, margin = dp06)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                color = colorResource(id = R.color.no_select_font),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // The update_string resource is used as the format pattern, with itemDate.value as its
            // only argument.
            Text(
                text = String.format(
                    stringResource(id = R.string.update_string),
                    itemDate.value,
                ),
                modifier = Modifier
                    .constrainAs(dateRef) {
                        start.linkTo(iconRef.end, margin = dp08)
                        bottom.linkTo(counterRef.top, margin = dp06)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                color = colorResource(id = R.color.no_select_font),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )


            // The view count is widened to Double and passed to DecimalFormatFormat with argument
            // 0. The result fills the portal_view_count pattern.
            Text(
                text = String.format(
                    stringResource(id = R.string.portal_view_count),
                    itemCount.value.toDouble().DecimalFormatFormat(0),
                ),
                modifier = Modifier
                    .constrainAs(counterRef) {
                        // The end links to the info icon's start instead of the parent, so a long
                        // count ellipsizes before reaching the icon.
                        start.linkTo(iconRef.end, margin = dp08)
                        bottom.linkTo(iconRef.bottom, margin = dp04)
                        end.linkTo(infoRef.start)
                        width = Dimension.fillToConstraints
                    },
                color = colorResource(id = R.color.no_select_font),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // The context is captured during composition because the clickable lambda runs outside
            // composition, where LocalContext cannot be read.
            val hTextContext = LocalContext.current
            Image(
                painter = painterResource(id = R.drawable.ic_information_icon),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(infoRef) {
                        // The icon shares the counter's bottom anchor of thumbnail bottom + 4 dp,
                        // so the two line up, and its height is fixed at 12 dp.
                        bottom.linkTo(iconRef.bottom, margin = dp04)
                        end.linkTo(parent.end)
                        height = Dimension.value(dp12)
                    }
                    .clickable {
                        // Tapping the icon shows the item description as a short Toast.
                        Toast.makeText(hTextContext, portalItem.description, Toast.LENGTH_SHORT).show()
                    }
            )
        }

        // If constraining the children changed the helpers, onHelpersChanged is scheduled as a
        // SideEffect. It then runs after this composition is applied rather than changing caller
        // state in the middle of composing.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
