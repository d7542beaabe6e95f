/*
 * Draws the favourite star icon for the result popup, choosing between two drawables from the view
 * model's favourite flag each time it composes.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.resources.R

/** Class for the favourite button icon. */
internal class ResultPopupFavourIcon(private val viewModel: GeoSearchViewModel) {
    //
    @Composable
    operator fun invoke(outlinedButton: RowScope) {
        //
        val painter = painterResource(
            if (viewModel.isFavour.value) R.drawable.ic_star_s_icon else R.drawable.ic_star_n_icon)
        // A null content description means accessibility services treat the image as decorative.
        // FillBounds stretches the drawable to the fixed width and height from the dimension
        // resources without keeping its aspect ratio.
        Image(painter = painter
            , contentDescription = null
            , modifier = Modifier
                .width(dimensionResource(R.dimen.dp_20))
                .height(dimensionResource(R.dimen.dp_20))
            , contentScale = ContentScale.FillBounds)
        //
    }
}
