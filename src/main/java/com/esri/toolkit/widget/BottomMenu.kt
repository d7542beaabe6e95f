/*
 * Lays out a horizontal bottom menu in which every entry gets the same width. BottomMenu takes the
 * larger of the widest label and an even share of the screen width, and passes it to each
 * BottomMenuItem. Each item reads its bean's selected state to choose its icon and label colour,
 * and hands clicks to the bean's callback.
 */
package com.esri.toolkit.widget

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import java.util.ArrayList

/**
 * 底部菜单
 * @param modifier
 * @param bottomMenuList 底部菜单列表
 */
@Composable
fun BottomMenu(
    modifier: Modifier,
    bottomMenuList: List<BottomMenuBean>,
) {
    val context = LocalContext.current

    LazyRow(modifier = modifier){
        items(bottomMenuList.size){
            val itemBean = bottomMenuList[it]
            // The 16 dp added here is taken up by the item's 8 dp start and end padding, so the
            // content area equals the pixel result of getMaxTextLength converted to dp. An empty
            // list composes no items, so the division by list size in getMaxTextLength never runs.
            BottomMenuItem(itemBean, (PackTools.px2dip(context, getMaxTextLength(context,bottomMenuList).toFloat())+ 16).dp)
        }
    }
}

/**
 * Reading selected.value makes the item recompose when that state changes. A click only calls
 * onItemClick, so that callback must update selected for the icon and colour to switch.
 */
@Composable
private fun BottomMenuItem(
    bean: BottomMenuBean,
    width: Dp
) {
    Column(
        modifier = Modifier
            .width(width)
            .height(dimensionResource(R.dimen.dp_61))
            .padding(
                start = dimensionResource(R.dimen.dp_8),
                end = dimensionResource(R.dimen.dp_8)
            )
            .clickable { bean.onItemClick()},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = if (bean.selected.value) {
                painterResource(bean.selectedIconResId)
            } else {
                painterResource(bean.unselectedIconResId)
            },
            contentDescription = null,
            modifier = Modifier.size(
                dimensionResource(R.dimen.dp_24),
                dimensionResource(R.dimen.dp_24)
            ),
            contentScale = ContentScale.Inside
        )
        val textColor = if (bean.selected.value) {
            EarthComposeTheme.colors.contentSelected
        } else {
            EarthComposeTheme.colors.white
        }
        // The numeric value of the dp_12 dimension is reused as an sp font size.
        Text(
            text = bean.optionString,
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_5))
                .wrapContentSize(),
            color = textColor,
            fontSize = dimensionResource(R.dimen.dp_12).value.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}

/**
 * Returns a pixel width that each menu entry should use.
 */
private fun getMaxTextLength(context: Context, bottomMenuList: List<BottomMenuBean>): Int{
    val nameList = ArrayList<String>()
    bottomMenuList.forEach {
        nameList.add(it.optionString)
    }
    val textMax = PackTools.getMaxStringLength(context,nameList, R.dimen.sp_12)

    // 每个菜单可用宽度（px）：(屏幕宽度 - 边距) / 菜单数 - 边距；取它与最长文字宽度中的较大者
    val screenMenuMax = (PackTools.getScreenWidth(context) - PackTools.dimen2px(context, R.dimen.dp_16)) / bottomMenuList.size - PackTools.dimen2px(context, R.dimen.dp_16)

    // Example with a 1080 px screen, dp_16 resolving to 48 px and four entries: (1080 - 48) / 4 -
    // 48 = 210 by integer division. A longest label of 150 px therefore yields 210, while one of
    // 260 px yields 260.
    return  if(textMax > screenMenuMax) {
        textMax
    }else{
        screenMenuMax
    }
}
