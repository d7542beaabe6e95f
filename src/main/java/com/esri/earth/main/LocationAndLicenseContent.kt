/*
 * Lays out two single-line texts from the home page view model: a location text stretching up to a
 * fixed-width, clickable license text at the end. Each run rebuilds the constraints in the shared
 * scope. After composition, it clones them into a raw constraint set. The first set fills both
 * start and end; later sets go through the channel instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.esri.earth.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class LocationAndLicenseContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val constraintScope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val homePageViewModel: HomePageViewModel
) {

    @Composable
    operator fun invoke() {
        // Writes the shared tracker state on every run of this content.
        contentTracker.value = Unit
        // Only the first run marks content as the source; a value already set stays unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and constraints from the previous run. Without this, createRefs
        // and constrainAs would add to stale container data.
        constraintScope.reset()
        with(constraintScope) {
            val (locationID, licenseID) = createRefs()
            // Remembered per license reference, so the location text's end stays linked to the
            // current license start without rebuilding the lambda each run.
            val locationConstraints = remember(licenseID) { LocationTextConstraints(licenseID) }
            Text(
                text = homePageViewModel.locationText.value,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(locationID, locationConstraints)
                    .padding(start = dimensionResource(R.dimen.dp_8)),
                color = EarthComposeTheme.colors.loginFont,
                fontSize = TextUnit(dimensionResource(R.dimen.dp_10).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )

            // The click handler is rebuilt only when the view model instance changes.
            val showLicenseAction = remember(homePageViewModel) { ShowLicenseAction(homePageViewModel) }
            Text(
                text = homePageViewModel.licenseText.value,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_60))
                    .wrapContentHeight()
                    .padding(end = dimensionResource(R.dimen.dp_8))
                    .constrainAs(licenseID, LicenseTextConstraints)
                    .clickable(onClick = showLicenseAction),
                color = EarthComposeTheme.colors.loginFont,
                fontSize = TextUnit(dimensionResource(R.dimen.dp_10).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )
        }
        // After composition, hand the freshly built constraint set to the layout
        SideEffect(remember(constraintScope, channel) {
            {
                // Cloning snapshots the container, so the next reset of the shared scope cannot
                // alter a set already handed out.
                val newEndSet = RawConstraintSet(constraintScope.containerObject.clone())
                // Once both states exist, each new set is offered to the channel without
                // suspending. Its receiver then moves the layout to that set.
                if (start.value != null && end.value != null) {
                    channel.trySend(newEndSet)
                } else {
                    // On the first pass there is nothing to move from, so start and end both hold
                    // the same set.
                    start.value = newEndSet
                    end.value = start.value
                }
            }
        })
    }
}
