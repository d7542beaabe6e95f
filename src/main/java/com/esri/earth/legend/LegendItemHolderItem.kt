/*
 * Draws one placeholder item for a lazy list: a column of three full-width rounded bars, then a
 * row holding a square and a shorter bar, all faded by a shared alpha state. The class is itself
 * the item content lambda, so an instance fits wherever a LazyItemScope.(Int) -> Unit item is
 * expected. Every block reads alphaDelegate during composition, so an animated alpha recomposes
 * the placeholders as it changes. The index only decides the top gap, so all placeholders share
 * the same shape.
 */
package com.esri.earth.legend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R

/**
 * Placeholder item of the Holder, drawn with the animated alpha while the real items are not shown.
 */
internal class LegendItemHolderItem(private val alphaDelegate: State<Float>) :
    @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        with(lazyItemScope) {
            // Index 0 gets dp_0 on top and every later index gets dp_16, which separates
            // consecutive placeholders without adding a gap above the first. The column then wraps
            // dp_16 + (dp_8 + dp_16) + (dp_8 + dp_16) + (dp_8 + dp_48) of height, the last term
            // being the row's tallest child.
            Column(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = if (index == 0) R.dimen.dp_0 else R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // alpha is applied before background, so the fill is drawn faded by the current
                // alpha, and changing alphaDelegate changes only the opacity, not the size.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .alpha(alphaDelegate.value)
                        .background(
                            color = colorResource(id = R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                        ) // To simulate a loading scenario with a rounded box
                )
                // Padding comes before the height and background, so the dp_8 gap stays
                // transparent and only the dp_16 bar below it is filled.
                Spacer(
                    Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_8))
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .alpha(alphaDelegate.value)
                        .background(
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                            color = colorResource(id = R.color.select_layer_background),
                        ) // To simulate a loading scenario with a rounded box
                )
                // This bar follows the same padding, height and alpha order as the previous one,
                // so the three bars are evenly spaced.
                Spacer(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = R.dimen.dp_8),
                        )
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .alpha(alphaDelegate.value)
                        .background(
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                            color = colorResource(id = R.color.select_layer_background),
                        ) // To simulate a loading scenario with a rounded box
                )

                // The row wraps its height to the dp_48 square, and CenterVertically places the
                // shorter dp_16 bar at the middle of that square.
                Row(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = R.dimen.dp_8)
                        )
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The square has a fixed dp_48 width and height, unlike the bars above, which
                    // fill the column's width.
                    Spacer(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_48))
                            .height(dimensionResource(id = R.dimen.dp_48))
                            .alpha(alphaDelegate.value)
                            .background(
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                                color = colorResource(id= R.color.select_layer_background),
                            ) // To simulate a loading scenario with a rounded box
                    )
                    // With start padding, the row's content spans dp_48 + dp_4 + dp_188 from the
                    // start edge, and any remaining row width stays empty; the dp_4 gap is
                    // transparent because the padding comes before the background.
                    Spacer(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.dp_4)
                            )
                            .width(dimensionResource(id = R.dimen.dp_188))
                            .height(dimensionResource(id = R.dimen.dp_16))
                            .alpha(alphaDelegate.value)
                            .background(
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                                color = colorResource(id = R.color.select_layer_background),
                            ) // To simulate a loading scenario with a rounded box
                    )
                }
            }
        }
    }
}
