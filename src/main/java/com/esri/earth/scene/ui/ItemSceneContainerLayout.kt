/*
 * Draws one scene row inside a ConstraintLayoutScope supplied by the caller, with a selection icon
 * at the start and the scene's title filling the remaining width. The icon's drawable follows the
 * shared checked state, which ItemSceneContainerClickAction sets to true, so the next
 * recomposition shows the selected version. Each constraint lambda is wrapped in remember, so the
 * same instance is reused while its inputs stay equal.
 */
package com.esri.earth.scene.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sytenix.mapping.ArcGISScene
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class ItemSceneContainerLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val checked: MutableState<Boolean>,
    private val scene: ArcGISScene
) {
    @Composable
    operator fun invoke() {
        // Captures the helper hash before reset, so changes made during this pass can be compared
        // afterwards.
        val helperHashCode = scope.helpersHashCode
        // Clears the state left from the previous pass, so the references that createRefs makes
        // below start fresh on every composition.
        scope.reset()
        with(scope) {
            val (imgID, titleID) = createRefs()
            val margin16 = dimensionResource(id = R.dimen.dp_16)
            val margin8 = dimensionResource(id = R.dimen.dp_8)
            Image(
                painter = painterResource(
                    id = if (checked.value) R.drawable.ic_scene_selected_icon else R.drawable.ic_select_icon
                ),
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(imgID, remember(margin16) { ItemImageConstraints(margin16) }),
                contentScale = ContentScale.Fit,
                contentDescription = null
            )
            Text(
                text = scene.item?.name ?: stringResource(R.string.default_scene),
                modifier = Modifier
                    .constrainAs(
                        titleID,
                        remember(imgID, margin8, margin16) { ItemTitleConstraints(imgID, margin8, margin16) }
                    ),
                style = EarthComposeTheme.typography.avenir_regular,
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Calls back only when this pass changed the helpers, so the owner is not notified on
        // every recomposition.
        if (scope.helpersHashCode != helperHashCode) onHelpersChanged.invoke()
    }
}
