/*
 * Composes one drawing-feature tile as the content block of a constraint layout: an optional image
 * stacked above a rounded title badge. Each call marks the content as recomposed through
 * contentTracker, which the matching measure policy reads. It then clears the
 * ConstraintLayoutScope and refills it with each child's constraints. After the composition is
 * applied, it snapshots those constraints through SetConstraintSetAction. The scope is reset
 * before any constrainAs call, so each pass starts from an empty set of references.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

internal class ConstraintLayoutContent(private val contentTracker: MutableState<Unit>,
                              private val compositionSource: Ref<CompositionSource>,
                              private val scope: ConstraintLayoutScope,
                              private val channel: Channel<RawConstraintSet>,
                              private val start: MutableState<RawConstraintSet?>,
                              private val end: MutableState<RawConstraintSet?>,
                              private val isDesc: Boolean,
                              private val item: DrawingFeatureItem,
                              private val bottomMargin: Dp,
                              private val margin10: Dp) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing this state invalidates any measurement that read it, so the layout is measured
        // again after each recomposition of this content.
        contentTracker.value = Unit
        // Only the first source is recorded; once it is set to Content, later passes leave it
        // unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        scope.reset()

        with(scope) {
            // Both references are created on every pass, even when isDesc is false and the image
            // reference constrains nothing.
            val (title, img) = createRefs()

            if (isDesc) {
                // The constraint lambdas are remembered by their inputs, so constrainAs receives
                // the same object across recompositions unless the title reference or the margin
                // changes.
                val imageConstraints = remember(title, bottomMargin) { ImageConstraints(title, bottomMargin) }
                Image(painter = painterResource(id = item.img),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_88))
                        .height(dimensionResource(id = R.dimen.dp_55))
                        .constrainAs(img, imageConstraints),
                    contentScale = ContentScale.Fit)
            }

            val titleConstraints = remember(margin10) { TitleConstraints(margin10) }
            Box(modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_88))
                .height(dimensionResource(id = R.dimen.dp_40))
                .background(
                    colorResource(id = R.color.content_selected), RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .constrainAs(title, titleConstraints),
                contentAlignment = Alignment.Center) {
                // The font size reuses a dimension resource's numeric value as sp, so a 14dp
                // dimension becomes 14.sp. Long titles are cut to one line and end with an
                // ellipsis.
                Text(text = stringResource(id = item.title), modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_4),
                        end = dimensionResource(id = R.dimen.dp_4)
                ),
                    color = colorResource(id = R.color.white_color),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold)
            }
        }

        // The action is rebuilt only when scope or channel changes. SideEffect runs it after every
        // successful composition, once the constraints above have been recorded.
        val setConstraintSet = remember(scope, channel) { SetConstraintSetAction(scope, start, end, channel) }
        SideEffect(setConstraintSet)
    }
}
