/*
 * Builds the content for one swatch in a lazy color list; the lambda receives the swatch's index
 * into MyDrawingsRepository.symbolColorList. Each swatch is a 56dp clickable box whose tap reports
 * that index through onItemClick. The swatch whose index equals selectedIndex gets a shadow and a
 * 30%-alpha circle in its own color, and every other swatch gets a plain circle in the content
 * background color. A 24dp dot of the color sits in the center either way. ColorSelectorItem uses
 * the same state and looks selected when it holds -1.
 */
package com.esri.earth.drawing.ui

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.resources.R
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

// 颜色列表中的单个颜色项，选中的颜色带阴影和半透明底色
internal fun ColorSelectorItems(
    onItemClick: (Int) -> Unit,
    selectedIndex: MutableState<Int>): @Composable LazyItemScope.(Int) -> Unit = { colorItem ->
    val color = Modifier
        .width(
            dimensionResource(
                id = R.dimen.dp_56
            )
        )
        .height(
            dimensionResource(
                id = R.dimen.dp_56
            )
        )

    val callBack = remember(colorItem, onItemClick) {
        // Keyed on the index and the callback, so recomposition reuses one click object and a new
        // object is built only when either changes. For example, tapping the swatch at index 3
        // calls onItemClick(3).
        ColorItemClick(onItemClick, colorItem)
    }
    val color2 = color.clickableNoRippleLimit(
        onClick = callBack
    )

    Box(
        modifier = color2,
        contentAlignment = Alignment.Center
    ) {
        // This is an exact index match, so -1 matches no swatch and only the palette button looks
        // selected.
        if (selectedIndex.value == colorItem) {
            // The shadow fills the full 56dp box, like the palette button's selected look.
            Image(
                painter = painterResource(
                    id = R.mipmap.shadow_bg
                ), contentDescription = null,
                modifier = Modifier
                    .width(
                        dimensionResource(
                            id = R.dimen.dp_56
                        )
                    )
                    .height(
                        dimensionResource(
                            id = R.dimen.dp_56
                        )
                    ),
                contentScale = ContentScale.FillBounds
            )

            // parseColor reads the color string at this index, so the index must be inside
            // symbolColorList and the string must parse; otherwise the lookup or parseColor
            // throws. The copy keeps the color but sets alpha to 0.3, so an opaque color is drawn
            // at 30% opacity.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .width(
                        dimensionResource(
                            id = R.dimen.dp_40
                        )
                    )
                    .height(
                        dimensionResource(
                            id = R.dimen.dp_40
                        )
                    )
                    .background(
                        color = androidx.compose.ui.graphics.Color(
                            Color.parseColor(MyDrawingsRepository.symbolColorList[colorItem])
                        ).copy(
                            alpha = 0.3f
                        )
                    )
            )    //circle frame

        } else {

            // Unselected swatches get a 40dp circle of the same size, so every swatch keeps the
            // same footprint and only the fill differs.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .width(
                        dimensionResource(
                            id = R.dimen.dp_40
                        )
                    )
                    .height(
                        dimensionResource(
                            id = R.dimen.dp_40
                        )
                    )
                    .background(
                        color = colorResource(
                            id = R.color.content_background
                        )
                    )
            )    //circle frame
        }

        // Both gradient stops are the same color, so the brush paints a solid 24dp dot. It is
        // drawn last, so it sits on top of either circle.
        Box(
            modifier = Modifier.clip(CircleShape).width(
                dimensionResource(
                    id = R.dimen.dp_24
                )
            ).height(
                dimensionResource(
                    id = R.dimen.dp_24
                )
            ).background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        androidx.compose.ui.graphics.Color(
                            Color.parseColor(
                                MyDrawingsRepository.symbolColorList[colorItem]
                            )
                        ),
                        androidx.compose.ui.graphics.Color(
                            Color.parseColor(
                                MyDrawingsRepository.symbolColorList[colorItem]
                            )
                        )
                    )
                ),
                alpha = 1f
            )
        )
    }
}
