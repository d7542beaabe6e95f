/*
 * Draws a one-tip panel as the content lambda of a constraint layout: a centered title from a
 * string resource and a rounded OK button below it. Each time it runs, it notes a write to
 * contentTracker, snapshots the scope's helper hash, resets the scope and rebuilds both
 * references. It then schedules onHelpersChanged if building the children changed that hash.
 */
package com.esri.toolkit.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Callers invoke this as a composable lambda; titleRes is a string resource id, and the two
 * margins are raw dp values that are wrapped into Dp below.
 */
private class SingleTipConstraintContent(
    private val contentTracker: MutableState<Any?>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val titleRes: Int,
    private val margin40: Float,
    private val margin24: Float,
    private val onConfirmEvent: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes contentTracker on every run of this content, so anything that reads that state
        // can observe that the content composed again.
        contentTracker.value = Unit
        // The hash is read before reset so it can be compared with the value left after the
        // children register their constraints.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        // createRefs is destructured into exactly two references, title and action, used by the
        // two children below.
        val (title, action) = scope.createRefs()
        Text(
            text = stringResource(id = titleRes),
            modifier = with(scope) {
                // remember keyed on margin40 keeps the same constraint object across
                // recompositions until the margin changes.
                Modifier
                    .wrapContentSize()
                    .constrainAs(title, remember(margin40) { SingleTipTopConstraint(androidx.compose.ui.unit.Dp(margin40)) })
            },
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            lineHeight = dimensionResource(id = R.dimen.dp_20).value.sp,
            style = EarthComposeTheme.typography.avenir_demibold,
        )

        // The background is drawn with the same 3dp rounded shape that clip then applies. The
        // clickable added after the clip therefore has its press indication cut to the rounded
        // corners.
        Box(modifier = with(scope) {
            Modifier
                .width(dimensionResource(id = R.dimen.dp_128))
                .height(dimensionResource(id = R.dimen.dp_40))
                .background(
                    colorResource(id = R.color.content_selected),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3)))
                .constrainAs(action, remember(margin24) { SingleTipBottomConstraint(androidx.compose.ui.unit.Dp(margin24)) })
        }
            .clickable(onClick = remember(onConfirmEvent) { SingleTipConfirmAction(onConfirmEvent) }),
            contentAlignment = Alignment.Center) {
            // The button label always uses the shared ok string resource, independent of titleRes.
            Text(
                text = stringResource(id = R.string.ok),
                modifier = Modifier.wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                lineHeight = dimensionResource(id = R.dimen.dp_20).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold,
            )
        }

        // A changed hash means this pass added or altered helpers. onHelpersChanged is then
        // deferred through SideEffect, so it runs only after this composition is applied.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
