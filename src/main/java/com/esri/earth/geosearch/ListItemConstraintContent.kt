/*
 * Composes one row of the search list inside a constraint layout: a leading icon, the place name
 * and, for history entries only, a close icon that deletes that entry. Each composition writes
 * contentTracker, which ListItemMeasurePolicy reads during measure. The shared scope is reset,
 * references are created again, and constraint lambdas from the sibling constraint classes are
 * attached with remember so they keep their identity across recompositions. After a successful
 * composition, a SideEffect hands the result to ConstraintSetCapture, which fills start and end or
 * feeds the channel.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.earth.geosearch.bean.GeoSearchRecordBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

import kotlinx.coroutines.channels.Channel

internal class ListItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val geoSearchRecordBean: GeoSearchRecordBean,
    private val viewModel: GeoSearchViewModel,
    private val index: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        //针对历史搜索数据做的显示
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; any other value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope before the references are created again below, so each composition
        // builds its constraints afresh.
        scope.reset()
        with(scope) {
            // All three references are created even when the close icon is absent, because
            // PlaceTextConstraint takes deleteID in either case.
            val (iconID, placeID, deleteID) = createRefs()
            val divideMargin = dimensionResource(R.dimen.dp_8)
            val margin16 = dimensionResource(R.dimen.dp_16)
            // The leading icon is a fixed 16 by 16 square, placed by IconStartConstraint.
            Image(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(iconID, remember(margin16) { IconStartConstraint(margin16) }),
                painter = painterResource(
                    if (geoSearchRecordBean.isHistory.value) {
                        // History entries use the time icon.
                        R.drawable.ic_time_icon_n
                    } else {
                        // Search results that are not history use the location icon.
                        R.drawable.ic_location_icon
                    }
                ),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
            // The close icon is composed only for history rows; clicking it deletes the entry at
            // this row's index.
            if (geoSearchRecordBean.isHistory.value) {
                Image(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_12))
                        .height(dimensionResource(R.dimen.dp_12))
                        .clickable(
                            onClick = remember(viewModel, index) {
                                // Keyed on viewModel and index, so the same handler is reused
                                // while neither changes.
                                DeleteHistoryAction(
                                    viewModel = viewModel,
                                    index = index
                                )
                            }
                        )
                        .constrainAs(deleteID, remember(margin16) { CloseIconConstraint(margin16) }),
                    painter = painterResource(id = R.drawable.ic_close_icon),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
            }
            // The place name takes the space between the icon and the close icon or parent end,
            // and long names are cut to one line with an ellipsis.
            Text(
                text = geoSearchRecordBean.place,
                style = EarthComposeTheme.typography.avenir_regular,
                color = colorResource(id = R.color.login_font),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(
                        placeID,
                        remember(iconID, divideMargin, geoSearchRecordBean, deleteID) {
                            // isHistory is read when the lambda runs, not when it is remembered,
                            // so this instance follows changes to that flag on the same bean.
                            PlaceTextConstraint(iconID, divideMargin, geoSearchRecordBean, deleteID)
                        }
                    ),
            )

            // Runs after each successful composition, and the remembered capture is rebuilt only
            // when scope or channel changes.
            SideEffect(remember(scope, channel) { ConstraintSetCapture(scope, start, end, channel) })
        }
    }
}
