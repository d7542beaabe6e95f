/*
 * Renders an "or" label framed by a thin full-width rule above and below inside a ConstraintLayout
 * scope, as the content lambda the layout invokes. Each composition records that the content ran,
 * clears the scope and declares constraints again through the remembered refs and constraint
 * objects. The constraint blocks and the side effect share the same scope, and the side effect
 * also receives the start and end states and the channel. The side effect is registered last, so
 * it runs after every constraint of the pass has been declared.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any?>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This write happens on every composition, so readers of this state can react when the
        // content recomposes.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source set elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Must run before any constrainAs call, so constraints from the previous pass are dropped
        // before this pass declares new ones.
        scope.reset()

        // The three refs are remembered, so the same references back the constraints across
        // recompositions.
        val (text, top, bottom) = remember {
            scope.createRefs()
        }

        val leftText = stringResource(R.string.or_string)

        val textConstraint = remember { LoginEntranceTextConstraint }

        // The font size reuses the dp_12 dimension's number as sp: a dimension of 12 becomes 12.sp
        // and so follows the user's font scale.
        Text(
            text = leftText,
            modifier = with(scope) {
                Modifier.constrainAs(
                    text,
                    textConstraint
                )
            },

            color = EarthComposeTheme.colors.textNotice,

            fontSize = TextUnit(
                value = dimensionResource(R.dimen.dp_12).value,
                type = TextUnitType.Sp
            ),
            style = EarthComposeTheme.typography.avenir_regular
        )

        val spacerMargin = dimensionResource(R.dimen.dp_10)

        // The constraint is rebuilt only when the text ref or the resolved margin changes, for
        // example after a configuration change.
        val topSpacerConstraint = remember(text, spacerMargin) {
            TopSpacerConstraint(
                text = text,
                topSpacerMargin = spacerMargin
            )
        }

        // height and background are chained after the scoped modifier, so they apply outside the
        // constraint block.
        Spacer(
            modifier = with(scope) {
                Modifier.fillMaxWidth()
                    .constrainAs(
                        top,
                        topSpacerConstraint
                    )
            }.
                height(
                    dimensionResource(R.dimen.dp_1)
                ).
                background(
                    colorResource(R.color.content_background),
                    shape = RectangleShape
                )

        )

        val bottomSpacerConstraint = remember(text, spacerMargin) {
            BottomSpacerConstraint(
                text = text,
                bottomSpacerMargin = spacerMargin
            )
        }

        Spacer(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth().
                    constrainAs(
                        bottom,
                        bottomSpacerConstraint
                    )
            }.
                height(
                    dimensionResource(R.dimen.dp_1)
                ).
                background(
                    colorResource(R.color.content_background),
                    shape = RectangleShape
                )
        )

        // Keyed on scope and channel only, so the start and end states are captured once per key
        // and are not keys themselves.
        val layoutInformationReceiver = remember(
            scope,
            channel
        ) {
            ConstraintLayoutSideEffect(
                constraintLayoutScope = scope,
                start = start,
                end = end,
                channel = channel
            )
        }

        // SideEffect runs after each successful composition, once all constrainAs calls above have
        // registered their constraints.
        SideEffect(
            effect = layoutInformationReceiver
        )
    }
}
