/*
 * Fills a lazy row with tappable symbol icons for point styling, one cell per icon name except the
 * last two in the repository list. Each cell is a fixed-size box. Tapping a cell sends its index
 * to the view model. The cell whose index equals the view model's selected index gets a highlight
 * image drawn beneath its icon.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.resources.R
import com.esri.resources.stringSelectedSymbol
import com.esri.resources.stringSymbolIcon
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

internal class PointStyleMenuLazyRow(
    private val viewModel: DrawingsViewModel,
) : (LazyListScope) -> Unit {
    /**
     * The item count is the list size minus two, so a list of 10 names yields cells 0 to 7;
     * subList throws if the list holds fewer than two names.
     */
    override fun invoke(lazyRow: LazyListScope) {
        // Offers all symbol icons except the last two.
        lazyRow.items(MyDrawingsRepository.symbolIconNameList.subList(
            0,
            MyDrawingsRepository.symbolIconNameList.size - 2).size) { index ->
            Box(modifier = Modifier
                .padding(start = dimensionResource(R.dimen.dp_6),
                    top = 0.dp,
                    end = dimensionResource(R.dimen.dp_6),
                    bottom = 0.dp)
                .width(dimensionResource(R.dimen.dp_36))
                .height(dimensionResource(R.dimen.dp_36))
                .clickableNoRippleLimit {
                    // The cell index is also the position in the full name list, because the shown
                    // cells are a prefix of that list.
                    viewModel.updatePointSymbolIcon(index)
                }, contentAlignment = Alignment.Center) {
                if (viewModel.pointIconSelectedIndex.value == index) {
                    // This is drawn first, so the Box stacks the symbol icon on top of this
                    // highlight.
                    Image(painter = painterResource(R.drawable.ic_selected_symbol),
                        contentDescription = stringSelectedSymbol,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_36))
                            .height(dimensionResource(R.dimen.dp_36)),
                        contentScale = ContentScale.FillBounds)
                }
                Image(painter = painterResource(MyDrawingsRepository.getPlacemarkIconId(
                    MyDrawingsRepository.symbolIconNameList[index])),
                    contentDescription = stringSymbolIcon,
                    modifier = Modifier.wrapContentSize(),
                    contentScale = ContentScale.Inside)
            }
        }
    }
}
