/*
 * Supplies the body of a constraint layout for one KML placemark's identify card, as a composable
 * lambda object. Each run resets the shared layout scope and creates refs. It then places a title,
 * an optional navigation icon, a two-line description, a divider and edit and share controls, each
 * positioned by its own constraint-block object. Click handlers are action objects built from the
 * view models, the context and the placemark. The scope's helper hash is read before the reset and
 * again after the children are declared, and a change is reported through onHelpersChanged.
 */
package com.esri.earth.identify.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * Holds everything one composition needs. The three margin floats feed the constraint blocks,
 * isNonDescription switches the description's constraints, the divider height and the edit and
 * share placement, and the two view models go only to the edit and share actions.
 */
internal class IdentifyItemContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val kmlPlacemark: KmlPlacemark,
    private val margin16: Float,
    private val margin15: Float,
    private val context: Context,
    private val margin8: Float,
    private val isNonDescription: Boolean,
    private val drawingsViewModel: DrawingsViewModel,
    private val vm: IdentifyViewModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes the shared tracker on every run of this content. The value is always Unit, so
        // whether observers see a change depends on that state's equality policy.
        contentTracker.value = Unit

        // Captured before the reset so the check at the end can tell whether this pass left a
        // different set of helpers. The property is deprecated, hence the suppression.
        @Suppress("DEPRECATION") val helpers_hashCode = scope.helpersHashCode

        // Drops refs and helpers from the previous pass so that createRefs below starts from a
        // clean scope on every recomposition.
        scope.reset()

        // The children are declared inside the scope so that each constrainAs binds its modifier
        // to a ref from this pass's createRefs.
        with(scope) {
            // The fifth reference is created but not used by any child
            val (title, navigation, divider, description, _, editing, sharing) = createRefs()

            // Title text
            Text(
                text = kmlPlacemark.name.toString(),
                modifier = Modifier.constrainAs(
                    ref = title, constrainBlock = PlacemarkRouteConstraints(margin16, margin15, kmlPlacemark, navigation)
                ),
                color = colorResource(id = com.esri.resources.R.color.black_color),
                style = EarthComposeTheme.typography.avenir_demibold,
                fontSize = TextUnit(dimensionResource(id = com.esri.resources.R.dimen.dp_16).value, TextUnitType.Sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // Navigation icon/button
            if (kmlPlacemark.geometry is Point) {
                // Composed only for Point geometry, so other geometry types get no navigation
                // icon. Tapping it runs NavigateToPlacemarkAction with the context and the
                // placemark.
                Image(
                    painter = painterResource(id = com.esri.resources.R.drawable.ic_navigation_route_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(
                            ref = navigation,
                            constrainBlock = PlacemarkMarginConstraints(margin16, margin15)
                        )
                        .clickable(onClick = NavigateToPlacemarkAction(context, kmlPlacemark)),
                    contentScale = ContentScale.Fit
                )
            }

            // Description
            Text(
                text = MyDrawingsRepository.getDescriptionInformation(kmlPlacemark),
                modifier = Modifier
                    .height(dimensionResource(id = com.esri.resources.R.dimen.dp_55))
                    .constrainAs(
                        ref = description,
                        constrainBlock = ItemVisibilityConstraints(margin15, title, margin8, isNonDescription)
                    ),
                color = colorResource(id = com.esri.resources.R.color.track_share_text),
                style = EarthComposeTheme.typography.avenir_medium,
                maxLines = 2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                lineHeight = dimensionResource(id = com.esri.resources.R.dimen.dp_21).dpToSp(),
                fontSize = TextUnit(dimensionResource(id = com.esri.resources.R.dimen.dp_14).value, TextUnitType.Sp)
            )

            // Divider
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(id = com.esri.resources.R.dimen.dp_1))
                    .height(
                        dimensionResource(
                            id = if (isNonDescription) com.esri.resources.R.dimen.dp_103
                            else com.esri.resources.R.dimen.dp_40
                        )
                    )
                    .background(color = colorResource(id = com.esri.resources.R.color.base_line))
                    .constrainAs(
                        ref = divider,
                        constrainBlock = TitleOrDescriptionConstraints(isNonDescription, title, description, margin8.dp)
                    )
            )

            // Editing and Sharing icons
            DrawingItemContainer(
                modifier = Modifier
                    .constrainAs(
                        ref = editing,
                        constrainBlock = BaseLineStartConstraints(isNonDescription, title, description, margin8, divider)
                    )
                    .clickable(onClick = EditIdentifyPointAction(drawingsViewModel, kmlPlacemark, vm)),
                isDesc = isNonDescription,
                item = DrawingFeatureItem.Editing
            )

            // Mirrors the editing container but uses the end-side constraint block. Both controls
            // take the same title, description, divider and isNonDescription inputs, so they move
            // together when the description mode changes.
            DrawingItemContainer(
                modifier = Modifier
                    .constrainAs(
                        ref = sharing,
                        constrainBlock = BaseLineEndConstraints(isNonDescription, title, description, margin8, divider)
                    )
                    .clickable(onClick = SharePlacemarkAction(vm, context, kmlPlacemark)),
                isDesc = isNonDescription,
                item = DrawingFeatureItem.Sharing
            )
        }

        // A mismatch means the children declared in this pass left the scope with a different
        // helper set than it had before the reset.
        @Suppress("DEPRECATION") if (helpers_hashCode != scope.helpersHashCode) {
            // SideEffect defers the callback until the composition is applied, so onHelpersChanged
            // does not run in the middle of composing or for a pass that is discarded.
            SideEffect(onHelpersChanged)
        }
    }
}
