/*
 * Draws the icon for one accuracy row: the done drawable when this row's index matches the shared
 * selected index, and the transparent drawable otherwise. The icon uses the theme's selected tint
 * and the option text as its description. Because it reads seletedIndex.value, the icon recomposes
 * whenever the selection moves.
 */
package com.esri.earth.tracks

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.esri.earth.tracks.viewmodel.TrackSettingsItemViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class AccuracyRadioGroupIconContent(private val index: Int,

                                             private val seletedIndex: MutableState<Int>,

                                             private val item: TrackSettingsItemViewModel.AccuracyRadioButtonItem

) {

    @Composable
    operator fun invoke() {

        Icon(

            painter = painterResource(

                id = if (index == seletedIndex.value) R.drawable.ic_done_icon else R.drawable.ic_transparent_icon

            ),

            contentDescription = item.option,

            tint = EarthComposeTheme.colors.contentSelected

        )

    }

}
