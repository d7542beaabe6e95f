/*
 * Shows a dropdown menu of four actions for the user's drawings. The menu is anchored below the
 * top-end corner of its parent, with a triangle pointer image above a panel of rows. OptionItem
 * builds each row. A tap runs the matching view-model action and then sets showOptionPopup to
 * false. A back press or an outside tap reaches the same flag through onDismissRequest, so every
 * exit from the menu clears it.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools

/**
 * The given modifier applies only to the outer column holding the pointer and the panel; the panel
 * and the rows build their own modifiers.
 */
@Composable
fun MyDrawingsOption(modifier: Modifier) {
    // The context is used only to turn the dp_20 resource into pixels, because a Popup offset is
    // an IntOffset in pixels rather than dp.
    val context = LocalContext.current
    // The view model comes from the current ViewModelStoreOwner. If there is no owner, let yields
    // null and the cast to the non-null MyDrawingsViewModel type throws, so this composable needs
    // an owner in scope.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel

    // With Alignment.TopEnd, the menu's top-end corner meets the parent's top-end corner, and the
    // offset then moves it down by dp_20. The popup is focusable so it can receive the back press;
    // both dismiss paths end in onDismissRequest.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(0, PackTools.dimen2px(context, R.dimen.dp_20)),
        onDismissRequest = { viewModel.showOptionPopup.value = false },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )
    ) {
        //外层容器
        Column(
            modifier = modifier
                .wrapContentSize()
                .widthIn(min = dimensionResource(R.dimen.dp_110))
                .background(EarthComposeTheme.colors.transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            //三角形图片
            Image(
                painter = painterResource(R.mipmap.toc_triangle_bg),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = dimensionResource(R.dimen.dp_6)),
                contentScale = ContentScale.FillBounds,
            )

            // The panel has a fixed height rather than wrapping its rows. If each dimen holds the
            // dp its name shows, four rows of 40 plus padding of 3 and 3 give 166, so the rows
            // fill it exactly. Adding or removing an item therefore means changing this height.
            // Its minimum width matches the outer column, so the pointer's end padding lines up
            // with the panel's edge.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .widthIn(min = dimensionResource(R.dimen.dp_110))
                    .height(dimensionResource(R.dimen.dp_166))
                    .background(EarthComposeTheme.colors.mainBackground)
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                    .padding(
                        top = dimensionResource(R.dimen.dp_3),
                        bottom = dimensionResource(R.dimen.dp_3)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //option item 1
                OptionItem(painterId = R.drawable.ic_toc_visiable_icon,
                    text = stringResource(R.string.toc_view_all),
                    onClick = {
                        viewModel.viewAll()
                        viewModel.showOptionPopup.value = false
                    })
                //option item 2
                OptionItem(painterId = R.drawable.ic_toc_invisable_icon,
                    text = stringResource(R.string.toc_hide_all),
                    onClick = {
                        viewModel.hideAll()
                        viewModel.showOptionPopup.value = false
                    })
                //option item 3
                OptionItem(painterId = R.drawable.ic_toc_trash_icon,
                    text = stringResource(R.string.delete),
                    onClick = {
                        viewModel.delete()
                        viewModel.showOptionPopup.value = false
                    })
                //option item 4
                OptionItem(painterId = R.drawable.ic_toc_share_icon,
                    text = stringResource(R.string.share),
                    onClick = {
                        viewModel.share()
                        viewModel.showOptionPopup.value = false
                    })
            }
        }
    }
}

/**
 * Builds one tappable menu row: a start gap, an icon, a gap, one line of text and an end gap. The
 * whole row is the click target. The opt-in is needed because LocalRippleConfiguration is
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionItem(painterId: Int, text: String, onClick: () -> Unit) {

    // Gives the clickable below the custom ripple from RippleCustomTheme; the setting is scoped to
    // this row only.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {

        // The minimum width of dp_110 equals the panel's, so a short label still gets a full-width
        // touch area. The font size reuses the number inside a Dp dimen as sp: a 14 dp dimen gives
        // 14 sp, which then follows the user's font scale.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(min = dimensionResource(R.dimen.dp_110))
                .height(dimensionResource(R.dimen.dp_40))
                .clickable(enabled = true, onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //左间距
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            //图标
            Image(
                painter = painterResource(painterId),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
            )
            //间距
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            //文本
            Text(
                text = text,
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            //右间距
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        }
    }
}
