/*
 * Draws one menu action as an icon above a single-line title inside a ConstraintLayout scope, then
 * reports the resulting constraint set for animation. Each invocation writes contentTracker and
 * marks compositionSource as content-driven. It then resets the scope, creates fresh references
 * and declares the image and title constraints. After the composition is applied, a side effect
 * wraps the scope's current constraints. The first set fills both start and end, and later sets
 * are offered to the channel once both are present.
 */
package com.esri.earth.tour.ui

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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class MeunTourActionContentConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val menuItemType: AddNewActionEntity,
    private val margin4: Dp
) {
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit

        // Only an Unknown source is changed; a source that is already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The reset comes before createRefs so that this composition's references and constraints
        // replace the ones recorded by the previous pass.
        scope.reset()

        // The references are taken by position: the first is the icon and the second is the title.
        val tempPair = scope.createRefs()
        val img = tempPair.component1()
        val title = tempPair.component2()
        Image(
            painter = painterResource(id = menuItemType.img),
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(img,
                        constrainBlock = object : (ConstrainScope) -> Unit {
                            override fun invoke(constrainAs: ConstrainScope) {
                                with(constrainAs) {
                                    // Linking both start and end to the parent centers the 16dp
                                    // icon horizontally, and the single top link keeps it at the
                                    // top.
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    top.linkTo(parent.top)
                                }
                            }
                        }
                    )
            },
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = stringResource(id = menuItemType.title),
            color = colorResource(id = R.color.white_color),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
            overflow = TextOverflow.Ellipsis,  //显示省略号
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = with(scope) {
                Modifier.constrainAs(
                    title,
                    constrainBlock = object : (ConstrainScope) -> Unit {
                        override fun invoke(constrainAs: ConstrainScope) {
                            with(constrainAs) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // The same start/end pair centers the title, and this link hangs
                                // it margin4 below the icon rather than below the parent's top.
                                top.linkTo(img.bottom, margin4)
                            }
                        }
                    })
            },
        )

        // After each composition, the first constraint set seeds start/end; later ones are sent for animation
        val list = remember<() -> Unit>(scope, channel) {
            {
                // The constraints declared above for this composition are read from the scope's
                // container and wrapped as a raw set.
                val params = scope.containerObject.clone()
                val currentConstraintSet = RawConstraintSet(params)

                // trySend does not suspend, so if the channel cannot take the set, that set is
                // dropped instead of blocking the side effect.
                if (start.value != null && end.value != null) {
                    channel.trySend(currentConstraintSet)
                } else {
                    // On the first run start and end hold the same set, so there is no transition
                    // to animate until a later set arrives.
                    start.value = currentConstraintSet
                    end.value = start.value
                }
            }
        }

        // SideEffect runs the remembered lambda after every successful composition, so each
        // snapshot matches constraints that were actually committed.
        SideEffect(list)
    }

}
