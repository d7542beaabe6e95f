/*
 * Builds the content of a ConstraintLayout row that shows an entity's image followed by its title
 * text. On each composition it resets the shared scope, creates two references, and constrains the
 * image at the start and the text over the remaining width, both centred vertically. It also
 * updates state shared with the caller, namely the content tracker and the composition source.
 * After composition, a remembered side effect receives the scope, the start and end constraint-set
 * states and the channel.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

internal class EnterpriseEntranceItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val startState: MutableState<RawConstraintSet?>,
    private val endState: MutableState<RawConstraintSet?>,
    private val enterpriseEntranceEntity: EnterpriseEntranceEntity,
    private val margin16: Dp
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This state is written on every composition, so whatever reads it can see that the
        // content ran again.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source recorded earlier is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The reset must come before createRefs so the two references are recreated in the same
        // order on each recomposition, rather than added after the previous ones.
        scope.reset()
        val (imgEnterpriseEntranc, textEnterpriseEntrance) = scope.createRefs()
        val painter = painterResource(id = enterpriseEntranceEntity.img)
        // A null description marks the image as decorative for accessibility.
        val contentDescription: String? = null
        val contentScale = ContentScale.Fit
        val size =
            dimensionResource(id = com.esri.resources.R.dimen.dp_16)
        val size1 = Modifier.size(size)
        // The image sits margin16 from the parent's start, and linking both its top and bottom to
        // the parent centres it vertically.
        val modifier = with(scope) {
            size1.constrainAs(imgEnterpriseEntranc) {
                start.linkTo(parent.start, margin = margin16)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        }
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
        val text = stringResource(enterpriseEntranceEntity.title)
        val style = EarthComposeTheme.typography.avenir_demibold
        // The dimension's numeric value is reused as an sp size, so a dimension of 14 dp would
        // give 14 sp text.
        val fontSize = TextUnit(
            dimensionResource(id = com.esri.resources.R.dimen.dp_14).value,
            TextUnitType.Sp
        )
        val color = colorResource(id = com.esri.resources.R.color.content)
        val textAlign = TextAlign.Start
        val modifier1 = Modifier
        val modifier2 = with(scope) {
            modifier1.constrainAs(textEnterpriseEntrance) {
                start.linkTo(imgEnterpriseEntranc.end, margin = margin16)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end, margin = margin16)
                // The width fills the gap between the image's end and the parent's end, each side
                // inset by margin16, so a long title wraps instead of overlapping the image.
                width = Dimension.fillToConstraints
            }
        }
        Text(
            text,
            modifier = modifier2,
            style = style,
            color = color,
            fontSize = fontSize,
            textAlign = textAlign,
        )
        SideEffect(
            effect = remember(scope, channel) {
                EnterpriseEntranceItemConstraintLayoutSideEffect(
                    scope,
                    startState,
                    endState,
                    channel
                )
            }
        )
    }

}
