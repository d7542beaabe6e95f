/*
 * Builds a Compose block that stacks four pieces in one ConstraintLayout: an elevation-profile
 * heading with the elevation unit string beside it, a fixed-height row of two equal columns, and
 * an embedded Android FrameLayout. Each element after the heading is placed by linking it to the
 * parent start and to the bottom or end of the element before it, so changing one link shifts
 * everything below it. All visible unit text comes from the view model's eleUnitString. The
 * embedded view sends the screen width and density back to the view model through setWidth.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

@Composable
private fun TrackDisplayDetailedConstraintLayoutContent(
    viewModel: TrackDisplayViewModel,
    context: Context,
    margin4: Dp,
    margin16: Dp
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
    {
        // Destructuring gives four references, and each one is bound by exactly one constrainAs
        // call. The names are used as they stand: valueDetailed is the heading text and label is
        // the row.
        val (valueDetailed, valueUnit, label, androidView) = createRefs()

        Text(
            stringResource(id = R.string.elevation_profile),
            modifier = Modifier.constrainAs(valueDetailed) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            style = EarthComposeTheme.typography.avenir_demibold,
            color = colorResource(id = R.color.black_color),
            fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp()
        )

        Text(
            viewModel.eleUnitString.value,
            modifier = Modifier.constrainAs(valueUnit) {
                // Linking to the heading's end plus margin4 and its top plus margin4 places the
                // unit text just after the heading and slightly below its top edge.
                start.linkTo(valueDetailed.end, margin = margin4)
                top.linkTo(valueDetailed.top, margin = margin4)
            },
            style = EarthComposeTheme.typography.avenir_demibold,
            color = colorResource(id = R.color.text_card_black),
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp()
        )

        // The dp_40 dimension fixes the row's height, so the columns are centred vertically inside
        // that height rather than setting it.
        Row(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_40))
                .constrainAs(label) {
                    start.linkTo(parent.start, margin = margin16)
                    top.linkTo(valueDetailed.bottom, margin = margin16)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Two equally weighted columns of elevation details
            ConstraintLayout(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
            ) {
                // Each inner ConstraintLayout has its own reference scope, so the name valueText
                // can appear in both columns without clashing.
                val valueText = createRef()
                Text(
                    viewModel.eleUnitString.value,
                    modifier = Modifier.constrainAs(valueText) {
                        start.linkTo(parent.start, margin = margin4)
                        top.linkTo(parent.top)
                    }
                )
            }

            ConstraintLayout(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
            ) {
                val valueText = createRef()
                Text(
                    viewModel.eleUnitString.value,
                    modifier = Modifier.constrainAs(valueText) {
                        start.linkTo(parent.start, margin = margin4)
                        top.linkTo(parent.top)
                    }
                )
            }
        }

        // The view sits margin16 below the row. The factory only creates an empty FrameLayout. The
        // update block runs after creation and on later updates, and each time it passes the raw
        // pixel width and density, for example 1080 and 2.625 on such a screen.
        AndroidView(
            modifier = Modifier.constrainAs(androidView) {
                start.linkTo(parent.start, margin = margin16)
                top.linkTo(label.bottom, margin = margin16)
            },
            factory = { viewContext -> FrameLayout(viewContext) },
            update = {
                viewModel.setWidth(
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.density
                )
            }
        )
    }
}
