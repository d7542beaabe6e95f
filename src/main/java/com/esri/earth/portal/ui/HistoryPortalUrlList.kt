/*
 * Fills a LazyListScope with one history row per URL in the view model's enterprisePortalURLList.
 * A clickable "clear all" row follows the final entry. Instances are passed where a LazyListScope
 * content lambda is expected, so each invocation registers the items anew. Clicks, long presses
 * and delete touches are routed to the supplied callbacks or to the view model.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class HistoryPortalUrlList(
    private val vm: PortalViewModel,
    private val onItemClick: (String) -> Unit,
    private val onlongTouchEvent: (Float, Float, String) -> Unit,
    private val margin16: Dp,
    private val margin8: Dp
) :
    (LazyListScope) -> Unit {

    override operator fun invoke(it: LazyListScope) {
        // This snapshot supplies the rows, and each item lambda reads its URL from it by index.
        val list = vm.enterprisePortalURLList
        // With an empty list no item is emitted, so the clear-all row is not shown either.
        it.itemsIndexed(
            list
        ) { index, _ ->
            val last = vm.enterprisePortalURLList.lastIndex
            // The delete listener passes on the touch coordinates together with this row's URL, so
            // the receiver knows which entry was touched.
            HistoryItemContainer(
                item = list[index],
                onClick = onItemClick,
                onLongPress = HistoryPortalUrlSelect(vm),
                onDeleteTouchListener = { x, y ->
                    onlongTouchEvent.invoke(x, y, list[index])
                }
            )
            // The "clear all" row follows the last history entry
            if (last == index) {
                // Tapping anywhere in this full-width row removes every stored portal URL through
                // the view model.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_51))
                        .clickable {
                            vm.clearPortalLocalURL()
                        }
                ) {
                    val (icon, textView) = createRefs()
                    Text(
                        text = stringResource(id = R.string.clear_all),
                        modifier = Modifier.constrainAs(textView) {
                            // The label is pinned margin16 from the right edge and centred
                            // vertically.
                            end.linkTo(parent.end, margin = margin16)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                        color = colorResource(id = R.color.no_select_font),
                        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_clear_trash_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_16))
                            .constrainAs(icon) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                // The icon is chained to the label's start, so it stays margin8 to
                                // its left however wide the localized text is.
                                end.linkTo(textView.start, margin = margin8)
                            }, contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
