/*
 * Renders the save button shown inside an animated visibility block of the tour actions editor
 * and, on tap, commits edits held in the view model. The click handler reads captioVisitable and
 * currentSelectIndex, writes the pending caption from vm.currentCaptio into the selected tour
 * action, calls vm.updateTitle, and then clears both shared states. The write must run before the
 * index is reset. The three MutableState fields are shared with the composable that builds this
 * block, which sees the reset values when it next recomposes.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit

internal class TourActionsEditer4Lambda6(
    private val shape: RoundedCornerShape,
    private val vm: MyToursViewModel?,
    private val context: ComponentActivity,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // Save Button
        Box(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_44))
                .wrapContentWidth()
                .sizeIn(minWidth = dimensionResource(id = R.dimen.dp_80))
                .shadow(elevation = dimensionResource(id = R.dimen.dp_8), shape = shape, clip = false)
                .clip(shape = shape)
                .background(
                    color = colorResource(id = R.color.content_selected),
                    shape = shape
                )
                .clickableLimit {
                    // The caption is committed only when the caption editor is open; for example,
                    // with index 2 selected, entry 2 of tourActionEntityList receives
                    // vm.currentCaptio.
                    if (captioVisitable.value) {
                        // vm and its currentGraphicBean must be non-null here, because both are
                        // forced with !!, and currentSelectIndex must be within the list's bounds
                        // because the list is indexed directly.
                        vm!!.currentGraphicBean!!.tourActionEntityList.let {
                            it[currentSelectIndex.value].captio.value = vm.currentCaptio
                        }
                        captioVisitable.value = false
                    }
                    vm!!.updateTitle(context, titleBarVisitable)
                    captioVisitable.value = false
                    // -1 marks that no tour action is selected; this line comes last because the
                    // caption write above still needs the old index.
                    currentSelectIndex.value = -1
                },
            contentAlignment = Alignment.Center
        ) {
            // Horizontal dp_4 padding keeps the label away from the rounded edges when
            // wrapContentWidth grows the button past the dp_80 minimum width.
            Text(
                text = stringResource(id = R.string.save),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_4),
                        end = dimensionResource(id = R.dimen.dp_4)
                    ),
                color = colorResource(id = R.color.white_color),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }
    }
}
