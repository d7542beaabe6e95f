/*
 * Shows a terrain section made of a title with a switch below it, both tied to a TerrainViewModel
 * taken from the current ViewModelStoreOwner. The switch reads its checked state from
 * isOpenTerrain. On toggle, it writes the new value back and then passes the same value to
 * setAllElevationsEnabled, so the shown state and the elevation setting move together.
 */
package com.esri.earth.terrain.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.terrain.viewmodel.TerrainViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.widget.ExpandableSwitchButton

/**
 * This is the terrain Composable that contains the Terrain UI elements:
 * - the terrain title.
 * - an expandable switch button that turns all elevations on or off.
 */
@Composable
fun TerrainContainers(modifier: Modifier = Modifier) {
    // Creates a ViewModel from its default ViewModelStoreOwner
    val terrainViewModel: TerrainViewModel =
        LocalViewModelStoreOwner.current?.let {
            // This needs a ViewModelStoreOwner in the composition. With none, let yields null and
            // the cast to the non-null TerrainViewModel type throws.
            BaseViewModel.createViewModel(it, TerrainViewModel::class.java)
        } as TerrainViewModel
    // The top padding to apply.
    val topPadding = dimensionResource(id = R.dimen.dp_16)
    // topPadding places the title below the parent's top edge, while topMargin sets the gap
    // between the title's bottom and the switch.
    val topMargin = dimensionResource(id = R.dimen.dp_8)

    // The Box takes the caller's modifier and pins the constraint layout to the top-start corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ConstraintLayout {
            // Create references for the composables to constrain
            val (terrainTitleID, expandableSwitchID) = createRefs()
            // terrain name.
            Text(
                text = stringResource(id = R.string.terrain_title),
                modifier = Modifier.constrainAs(terrainTitleID) {
                    start.linkTo(anchor = parent.start)
                    // The title is the top of the vertical chain, offset by topPadding from the
                    // parent.
                    top.linkTo(anchor = parent.top, margin = topPadding)
                },
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                color = colorResource(id = R.color.white_color),
                style = EarthComposeTheme.typography.avenir_demibold
            )
            // expandable switch button.
            ExpandableSwitchButton(
                isCheck = terrainViewModel.isOpenTerrain.value,
                modifier = Modifier.constrainAs(expandableSwitchID) {
                    start.linkTo(anchor = parent.start)
                    // The switch is anchored to the title's bottom rather than the parent, so a
                    // taller title pushes it down.
                    top.linkTo(anchor = terrainTitleID.bottom, margin = topMargin)
                }, onCheckedChange = {
                    terrainViewModel.isOpenTerrain.value = it
                    terrainViewModel.setAllElevationsEnabled(it)
                })
        }
    }
}
