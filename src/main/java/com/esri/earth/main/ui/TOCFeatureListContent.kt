/*
 * Lays out a tab header inside a ConstraintLayout scope: the tab's title, a more icon that toggles
 * the matching view model's option popup, and whichever popup is open, anchored under that icon.
 * The popup flags live in the two view models, so a click flips a flag and the next composition
 * shows or hides the menu and sets the window dimming. The scope is reset at the start of each
 * composition and its helper hash is compared at the end, so the caller hears about changed
 * constraint helpers.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.layer.ui.TOCLayerOptionMenu
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

internal class TOCFeatureListContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val tab: TOCFeatureTab,
    private val tocLayerViewModel: TOCLayerViewModel,
    private val myDrawingsViewModel: MyDrawingsViewModel
) {
    @Composable
    operator fun invoke() {
        // Captured before the reset so the hash after this composition can be compared against the
        // previous one.
        val helpersHashCode = scope.helpersHashCode
        // Clears references and helpers from the last composition, so createRefs below starts from
        // a fresh set.
        scope.reset()
        with(scope) {
            val (titleID, moreID, myDrawingsOptionID, optionMenuID) = createRefs()
            Text(
                text = stringResource(id = tab.desc),
                modifier = Modifier.constrainAs(titleID, TitleConstraints),
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold
            )


            // && binds tighter than ||, so the icon shows for the Layer tab with data or for the
            // Drawing tab with at least one drawing; for example, an empty Drawing tab shows no
            // icon.
            if (tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData()
                ||
                tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.size != 0
            )
                Image(
                    painter = painterResource(id = R.drawable.toc_more),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(moreID, MoreIconConstraints)
                        .clickable(
                            onClick = TOCFeatureListOptionClick(
                                tab,
                                tocLayerViewModel,
                                myDrawingsViewModel
                            )
                        ),
                    contentScale = ContentScale.Fit
                )

            // Across this chain and the next one, the window ends at 0.5 dim whenever either popup
            // flag is true and at full brightness only when both flags are false.
            if (myDrawingsViewModel.showOptionPopup.value) {
                // The thread-local must hold a MainViewModel on this thread, or the cast fails
                // here.
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    0.5f
                )
                // remember keeps one constraints object per moreID, so recompositions reuse it.
                MyDrawingsOption(
                    modifier = Modifier.constrainAs(
                        myDrawingsOptionID,
                        remember(moreID) { MyDrawingsOptionConstraints(moreID) }
                    )
                )
            } else if (tocLayerViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    0.5f
                )
            } else {
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    1f
                )
            }


            // Only the layer popup renders its menu here; the drawings popup was drawn in the
            // block above.
            if (tocLayerViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    0.5f
                )
                TOCLayerOptionMenu(
                    modifier = Modifier.constrainAs(
                        optionMenuID,
                        remember(moreID) { TOCLayerOptionMenuConstraints(moreID) }
                    )
                )
            } else if (myDrawingsViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    0.5f
                )
            } else {
                PackTools.setWindowDim(
                    (mainViewModelThreadLocal.get() as MainViewModel).activity,
                    1f
                )
            }
        }
        // Notifies only when the constraint helpers changed, so an unchanged layout triggers no
        // callback.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
