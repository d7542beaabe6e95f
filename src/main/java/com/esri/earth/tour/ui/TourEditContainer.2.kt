package com.esri.earth.tour.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.esri.resources.R
import com.esri.toolkit.utils.extend.BoxBGBlueSelector

// Player sub-menu: two tappable blue selector rows, separated by a thin divider,
// inside a styled column. The column is sized on its own and does not take the passed modifier.

@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
internal fun PlayerSubMenuContainer(modifier: Modifier = Modifier, onPlayPath: () -> Unit, onPlayFullExtent: () -> Unit) {
    // The fixed height must cover both dp_31 rows plus the dp_1 divider. By those resource names,
    // 31 + 1 + 31 = 63, so SpaceEvenly has no slack left. Taller rows would overflow the column.
    Column(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_32))
            .height(dimensionResource(id = R.dimen.dp_63))
            .background(
                color = colorResource(id = R.color.choose_item_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_4))
            ), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the top corners are rounded, to the same dp_4 radius as the column background, so
        // this row's drawing stays inside the column's rounded shape.
        BoxBGBlueSelector(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_31))
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_4),
                        topEnd = dimensionResource(id = R.dimen.dp_4)
                    )
                ),
            onClick = {
                onPlayPath()
            }
        ) {
            // The icon is centred in the row. Its content description is what accessibility
            // services read for this button.
            Image(
                painter = painterResource(id = R.drawable.ic_route_gradient),
                contentDescription = stringResource(id = R.string.routeGradient),
                modifier = Modifier
                    .align(alignment = Alignment.Center)
            )
        }
        // The divider is narrower than the column. horizontalAlignment keeps it centred, and its
        // background draws the line.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_12))
                .height(dimensionResource(id = R.dimen.dp_1))
                .background(colorResource(id = R.color.gray_d8))
        )
        // Mirror of the top row: only the bottom corners are rounded, to match the column's lower
        // corners.
        BoxBGBlueSelector(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_31))
                .clip(
                    RoundedCornerShape(
                        bottomEnd = dimensionResource(id = R.dimen.dp_4),
                        bottomStart = dimensionResource(id = R.dimen.dp_4)
                    )
                ),
            onClick = {
                onPlayFullExtent()
            }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_full_extent),
                contentDescription = stringResource(id = R.string.fullExtent),
                modifier = Modifier
                    .align(alignment = Alignment.Center)
            )
        }
    }
}
