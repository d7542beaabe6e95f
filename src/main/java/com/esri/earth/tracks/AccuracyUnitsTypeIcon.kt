/*
 * Draws the icon for one accuracy-units option: the done drawable when this index equals the
 * shared selected index, otherwise the transparent drawable. The option text is its content
 * description and it uses the theme's selected tint. Reading the state here means it recomposes
 * when the selection changes.
 */
package com.esri.earth.tracks

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class AccuracyUnitsTypeIcon(private val index: Int,
                                     private val seletedIndex: MutableState<Int>,
                                     private val item: EarthRadioButtonItem
) {
     @Composable
     operator fun invoke() {

        Icon(

            painter = painterResource(id = if (index == seletedIndex.value) R.drawable.ic_done_icon else R.drawable.ic_transparent_icon),

            contentDescription = item.option,

            tint = EarthComposeTheme.colors.contentSelected

        )

    }

}
