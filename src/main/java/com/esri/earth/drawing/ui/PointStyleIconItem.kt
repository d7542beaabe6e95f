/*
 * Renders one cell of a lazy list of point symbol icons. The index picks the icon name from the
 * repository's symbolIconNameList and is also compared with the view model's
 * pointIconSelectedIndex to decide whether this cell shows as selected. Tapping a cell only
 * reports its index to updatePointSymbolIcon, so the highlight depends entirely on what the view
 * model puts into pointIconSelectedIndex.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.resources.R
import com.esri.resources.stringSelectedSymbol
import com.esri.resources.stringSymbolIcon
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

class PointStyleIconItem(private val viewModel: DrawingsViewModel) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        Box(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.dp_6),
                    end = dimensionResource(R.dimen.dp_6)
                )
                .width(dimensionResource(R.dimen.dp_36))
                .height(dimensionResource(R.dimen.dp_36))
                .clickableNoRippleLimit {
                    // The index captured for this cell is sent as is; the cell itself keeps no
                    // selection state.
                    viewModel.updatePointSymbolIcon(index)
                },
            contentAlignment = Alignment.Center
        ) {
            // Drawn before the icon, so the selection image sits behind it; both fill or center
            // within the same 36dp box.
            if (viewModel.pointIconSelectedIndex.value == index) {
                Image(
                    painter = painterResource(id = R.drawable.ic_selected_symbol),
                    contentDescription = stringSelectedSymbol,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_36))
                        .height(dimensionResource(R.dimen.dp_36)),
                    contentScale = ContentScale.FillBounds,
                )
            }
            // The name at this index is mapped to a drawable id; ContentScale.Inside shrinks
            // larger artwork to fit but never enlarges small icons.
            Image(
                painter = painterResource(
                    id = MyDrawingsRepository.getPlacemarkIconId(MyDrawingsRepository.symbolIconNameList[index])
                ),
                contentDescription = stringSymbolIcon,
                modifier = Modifier.wrapContentSize(),
                contentScale = ContentScale.Inside
            )
        }
    }
}
