/*
 * Builds the content of a ConstraintLayout that holds a single-line text field and a done icon,
 * split by a guideline 50dp from the end. Each composition clears the constraint scope, creates
 * two refs and attaches remembered constraint, text-change, done-action and click objects. The
 * typed text lives in the shared textFieldValue ref and inputString, which are handed to both the
 * change handler and the decoration box. After laying out the children it registers a remembered
 * side effect that holds the scope, the start and end constraint-set states and the channel.
 * contentTracker is the same state the measure policy reads while measuring.
 */
package com.esri.toolkit.widget

import android.app.Activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet

import com.esri.resources.R
import com.esri.resources.stringEditInputDone
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

/**
 * content lambda function of ConstraintLayout()
 */
class EditPopupConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val constraintScope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val textFieldValue: kotlin.jvm.internal.Ref.ObjectRef<TextFieldValue>,
    private val keyboard: SoftwareKeyboardController?,
    private val isChangeWindowAlpha: Boolean,
    private val activity: Activity?,
    private val onEditDone: () -> Unit,
    private val requester: FocusRequester,
    private val inputString: MutableState<String>,
) : Function2<Composer, Int, Unit> {
    /**
     * The body runs unless the low two bits of difficulty equal 2 and the composer is skipping;
     * for example difficulty 6 gives 6 and 3 = 2, so a skipping composer jumps to skipToGroupEnd.
     */
    override fun invoke(composer: Composer, difficulty: Int) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        if (difficulty and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    difficulty,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes the state that EditPopupMeasurePolicy reads in measure, so the content pass
            // and the measure pass share it.
            contentTracker.value = Unit
            // Only the first pass moves the source from Unknown to Content; any other value
            // already set is left alone.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clearing the scope before createRefs means the refs and guideline below come from an
            // emptied scope on every pass.
            constraintScope.reset()
            val scope = constraintScope
            // Must stay paired with endReplaceGroup after the Image, or the composer's group
            // structure breaks.
            composer.startReplaceGroup(-1015279955)
            val refs = scope.createRefs()
            val fieldRef = refs.component1()
            val iconRef = refs.component2()
            // Uses the same dp_50 as the icon's width, so the guideline leaves exactly the icon's
            // width at the end.
            val guideline = scope.createGuidelineFromEnd(dimensionResource(R.dimen.dp_50, composer, 0))
            val fieldStart = dimensionResource(R.dimen.dp_16, composer, 0)
            val fieldVOffset = dimensionResource(R.dimen.dp_4, composer, 0)
            // Read once per composition; EditPopupTextChange gets the ref itself, not this
            // snapshot.
            val textValue = textFieldValue.element
            val textStyle = EarthComposeTheme.typography.avenir_regular.copy(
                color = EarthComposeTheme.colors.white
            )
            // Both stops are the same color, so the cursor is one solid color given as a Brush.
            val cursorBrush = Brush.verticalGradient(
                arrayListOf(
                    EarthComposeTheme.colors.contentSelected,
                    EarthComposeTheme.colors.contentSelected
                )
            )
            val keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
            val keyboardActions = KeyboardActions(
                onDone = remember(keyboard, isChangeWindowAlpha, activity, onEditDone) {
                    EditPopupDoneAction(
                        requester,
                        keyboard,
                        isChangeWindowAlpha,
                        activity,
                        onEditDone
                    )
                }
            )
            // constrainAs is an extension inside the layout scope, which is why the modifier is
            // built within with(scope).
            val textFieldModifier = with(scope) {
                Modifier
                    .height(dimensionResource(R.dimen.dp_40, composer, 0))
                    .background(
                        color = EarthComposeTheme.colors.contentBackground,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2, composer, 0))
                    )
                    .focusRequester(requester)
                    .constrainAs(
                        fieldRef,
                        remember(fieldStart, guideline, fieldVOffset) {
                            EditPopupFieldConstraints(fieldStart, guideline, fieldVOffset)
                        }
                    )
            }
            // singleLine together with ImeAction.Done makes the keyboard show Done, which fires
            // keyboardActions.onDone.
            BasicTextField(
                value = textValue,
                onValueChange = EditPopupTextChange(textFieldValue, inputString),
                modifier = textFieldModifier,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                cursorBrush = cursorBrush,
                decorationBox = rememberComposableLambda(
                    1755430487,
                    true,
                    EditPopupFieldContent(textFieldValue, inputString),
                    composer,
                    54
                )
            )
            val relayoutIcon = with(scope) {
                Modifier
                    .width(dimensionResource(R.dimen.dp_50, composer, 0))
                    .fillMaxHeight()
                    .constrainAs(
                        iconRef,
                        remember(guideline) {
                            EditPopupIconConstraints(guideline)
                        }
                    )
            }
            // The click handler uses the same four keys as the done action but is not given the
            // focus requester.
            Image(
                painter = painterResource(R.drawable.ic_done_icon, composer, 0),
                contentDescription = stringEditInputDone,
                modifier = relayoutIcon.clickable(
                    onClick = remember(keyboard, isChangeWindowAlpha, activity, onEditDone) {
                        EditPopupIconClick(keyboard, isChangeWindowAlpha, activity, onEditDone)
                    }
                ),
                contentScale = ContentScale.Inside
            )
            composer.endReplaceGroup()
            // Hand-written remember: the stored effect is replaced when the constraintScope or
            // channel instance changes, or when nothing is stored yet (Composer.Empty); start and
            // end are not keys.
            sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
            val invalid = composer.changedInstance(constraintScope) or
                    composer.changedInstance(channel)
            var effect = composer.rememberedValue()
            if (invalid || effect === Composer.Empty) {
                effect = EditPopupSideEffect(this@EditPopupConstraintContent.constraintScope, start, end, channel)
                composer.updateRememberedValue(effect)
            }
            sourceInformationMarkerEnd(composer)
            @Suppress("UNCHECKED_CAST")
            SideEffect(effect as () -> Unit, composer, 0)
            // Ends the trace section only when one was started above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed and the composer allows skipping, so the whole content group is
            // reused.
            composer.skipToGroupEnd()
        }
    }
}
