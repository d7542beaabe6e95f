/*
 * Builds one row of the search result list inside a ConstraintLayoutScope that the caller owns.
 * The row holds a leading icon and the place name. History rows also get a clear icon, and
 * clicking it runs DeleteHistoryAction for this row's index. Each invocation writes the content
 * tracker, resets the scope and creates fresh references before placing children. It also compares
 * the scope's helper hash before and after, so onHelpersChanged fires only when the layout helpers
 * changed.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.geosearch.bean.GeoSearchRecordBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * [Composable] to display content of list item
 *
 * @property contentTracker MutableState compose state to track content
 * @property scope ConstraintLayoutScope reference to build and control the layout
 * @property onHelpersChanged Function function that will be notified whenever the layout helpers change
 * @property geoSearchRecordBean GeoSearchRecordBean search data model
 * @property viewModel GeoSearchViewModel composable ViewModel
 * @property index [Int] index of current value from the list to be manipulated
 */
internal class ListItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val geoSearchRecordBean: GeoSearchRecordBean,
    private val viewModel: GeoSearchViewModel,
    private val index: Int
) {
    /**
     * Runs on every recomposition of the row, in a fixed order: tracker write, hash capture,
     * reset, then createRefs, so references from an earlier pass never leak into this one.
     */
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Taken before reset so the check at the end can tell whether this pass produced different
        // helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        // clearId is created even for rows that draw no clear icon, and it is still passed to
        // PlaceTextConstraint.
        val (topImageId, placeId, clearId) = scope.createRefs()
        //dimen
        val margin8 = dimensionResource(id = R.dimen.dp_8)
        val margin16 = dimensionResource(id = R.dimen.dp_16)
        //image
        val listItemIcon = painterResource(
            id = if(geoSearchRecordBean.isHistory.value) { R.drawable.ic_time_icon_n }
            else { R.drawable.ic_location_icon }
        )
        with(scope) {
            Image(
                painter = listItemIcon,
                null,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(topImageId, IconStartConstraint(margin16)))
            // Only history rows get the clear icon, so only they can be deleted from this row.
            if (geoSearchRecordBean.isHistory.value) {
                val clearIcon = painterResource(id = R.drawable.ic_close_icon)
                Image(
                    painter = clearIcon, null, modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_12))
                        .height(dimensionResource(id = R.dimen.dp_12))
                        .clickable(onClick = DeleteHistoryAction(viewModel, index))
                        .constrainAs(clearId, CloseIconConstraint(margin16)),
                    contentScale = ContentScale.FillBounds)
            }
            val place: String = geoSearchRecordBean.place
            val avenirRegular = EarthComposeTheme.typography.avenir_regular
            val colorFont = colorResource(id = R.color.login_font)
            // One line with an ellipsis, so long place names are cut off instead of wrapping; the
            // 14 dp dimension becomes the font size through dpToSp.
            Text(
                text = place,
                color = colorFont,
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = avenirRegular,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(placeId, PlaceTextConstraint(topImageId, margin8, geoSearchRecordBean, clearId))
            )
        }
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // SideEffect runs the callback after this composition is applied, not while it is
            // still running.
            SideEffect {
                onHelpersChanged()
            }
        }
    }
}
