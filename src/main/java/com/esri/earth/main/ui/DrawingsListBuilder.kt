/*
 * Fills a lazy list with every drawing from the view model plus one trailing spacer, delegating
 * each row to a shared item renderer.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class DrawingsListBuilder(
    private val myDrawingsViewModel: MyDrawingsViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // One renderer serves every row built in this pass, and an empty drawings list still
        // yields the single spacer row.
        val itemContent = DrawingsItemContent(myDrawingsViewModel)
        with(scope) {
            // myDrawings, plus one trailing spacer item
            items(count = myDrawingsViewModel.myDrawingsItemList.size + 1) { index ->
                itemContent(this, index)
            }
        }
    }
}
