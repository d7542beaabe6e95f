/*
 * Composes one row of the accuracy radio group inside a constraint layout scope: a toggle button
 * on the left and the option label to its right. Each pass writes the content tracker, records the
 * helpers hash, resets the scope, creates fresh references and rebuilds both constraints. The
 * button is checked when index equals the shared seletedIndex state. Tapping it goes through
 * AccuracyRadioGroupSelect, which updates that state and notifies the listener.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.tracks.viewmodel.TrackSettingsItemViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class AccuracyRadioGroupConstraintLayout5(

    private val contentTracker: MutableState<Unit>,

    private val scope: ConstraintLayoutScope,

    private val onHelpersChanged: () -> Unit,

    private val index: Int,

    private val seletedIndex: MutableState<Int>,

    private val listener: TrackSettingsItemViewModel.OnRadioButtonCheckedListener,

    private val item: TrackSettingsItemViewModel.AccuracyRadioButtonItem

) {

    @Composable
    operator fun invoke() {

        // Writing this state on every pass lets whatever reads it see that the content was
        // recomposed.
        contentTracker.value = Unit

        // The hash is captured before reset so the check at the end can tell whether this pass
        // changed the helpers.
        val helpersHashCode = scope.helpersHashCode

        // Reset clears the references from the previous pass, so createRefs hands out a consistent
        // pair each time.
        scope.reset()

        val (textRef, buttonRef) = scope.createRefs()

        val dp8 = dimensionResource(R.dimen.dp_8)

        val dp4 = dimensionResource(R.dimen.dp_4)

        IconToggleButton(

            checked = index == seletedIndex.value,

            onCheckedChange = remember(index, listener, item) {

                // The callback is remembered per index, listener and item, so the same instance is
                // reused until one of these changes.
                AccuracyRadioGroupSelect(
                    seletedIndex,
                    index,
                    listener,
                    item
                )

            },

            modifier = with(scope) {

                Modifier.constrainAs(

                    buttonRef,

                    remember(dp8) { AccuracyRadioGroupStartConstraint(dp8) }

                )

            }

        ) {

            // The icon reads seletedIndex itself, so selecting another row recomposes it.
            AccuracyRadioGroupIconContent(index, seletedIndex, item)()

        }

        Text(

            text = item.option,

            modifier = with(scope) {

                Modifier.constrainAs(

                    textRef,

                    remember(

                        buttonRef,

                        dp4

                    ) {

                        // The label starts at the button's end plus the dp_4 margin and stretches
                        // to the parent's end.
                        AccuracyRadioGroupTextConstraint(
                            buttonRef,
                            dp4
                        )

                    }

                )

            }.wrapContentHeight(),

            color = EarthComposeTheme.colors.contentText,

            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,

            style = EarthComposeTheme.typography.avenir_regular,

            textAlign = TextAlign.Center

        )

        // Helpers added or removed during this pass require the layout to be refreshed.
        if (scope.helpersHashCode != helpersHashCode) {

            // SideEffect calls onHelpersChanged only after this composition is applied, not while
            // it is running.
            SideEffect(onHelpersChanged)

        }

    }

}
