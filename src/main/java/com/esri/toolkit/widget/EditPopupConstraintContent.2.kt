/*
 * Builds the children of a constraint layout: a single-line text field and a done icon to its
 * right, split by a guideline 50dp from the end. Each pass writes contentTracker, records the
 * scope's helpers hash, resets the scope and creates fresh refs before placing the children.
 * Typing goes through EditInputTextChange with textFieldValue and inputString. The Done key and
 * the icon click both get the keyboard, the alpha flag, the activity and onEditDone. If the
 * helpers hash changed during the pass, onHelpersChanged is scheduled after composition.
 */
package com.esri.toolkit.widget

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.getStringEditInputDone
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * Used as the layout's content lambda, so every recomposition of the layout calls invoke, and the
 * scope's refs and helpers are rebuilt each time.
 */
internal class EditPopupConstraintContent(
  private val contentTracker: MutableState<Unit>,
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val textFieldValue: Ref.ObjectRef<TextFieldValue>,
  private val keyboard: SoftwareKeyboardController?,
  private val isChangeWindowAlpha: Boolean,
  private val activity: Activity?,
  private val onEditDone: () -> Unit,
  private val requester: FocusRequester,
  private val inputString: MutableState<String>,
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    // Mark the content as (re)composed for the constraint layout measurer
    contentTracker.value = Unit
    // Read before reset so the check at the end can tell whether this pass produced different
    // guidelines or other helpers than the last one.
    val helperLocalHash = scope.helpersHashCode
    // Reset clears the previous pass's refs and helpers, so createRefs and the guideline below
    // start from a clean scope each time.
    scope.reset()
    val (editRef, doneRef) = scope.createRefs()
    // Both the field's constraints and the icon's constraints get this guideline, and it is 50dp
    // from the end, matching the icon's 50dp width.
    val doneStartGuideLine = scope.createGuidelineFromEnd(dimensionResource(R.dimen.dp_50))
    val dp16Dim = dimensionResource(R.dimen.dp_16)
    val dp4Dim = dimensionResource(R.dimen.dp_4)

    EarthComposeTheme.let { theme ->
      BasicTextField(
        value = textFieldValue.element,
        onValueChange = EditInputTextChange(textFieldValue, inputString),
        textStyle = theme.typography.avenir_regular.copy(
          color = theme.colors.white
        ),
        cursorBrush = Brush.verticalGradient(
          listOf(
            theme.colors.contentSelected,
            theme.colors.contentSelected
          )
        ),
        keyboardOptions = KeyboardOptions(
          keyboardType = KeyboardType.Text, imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
          onDone = remember(
            keyboard, isChangeWindowAlpha, activity, onEditDone){
            // Remembered on keyboard, alpha flag, activity and onEditDone, so one action object is
            // reused until one of them changes. The requester is not a key, so a new requester
            // alone does not rebuild it.
            EditInputDoneAction(
              requester, keyboard  , isChangeWindowAlpha, activity, onEditDone)
          }
        ),
        singleLine = true,
        modifier = scope.constrainAs(
          Modifier
            .height(dimensionResource(R.dimen.dp_40))
            .background(
              theme.colors.contentBackground,
              RoundedCornerShape(dimensionResource(R.dimen.dp_2)),
            )
            .focusRequester(requester),
          editRef,
          remember(dp16Dim, doneStartGuideLine, dp4Dim){
            // Rebuilt only when a dimension or the guideline changes, for example after a density
            // change alters the dp values.
            ConstrainEditField(dp16Dim, doneStartGuideLine, dp4Dim )
          }
        ),
        decorationBox = remember(textFieldValue, inputString ){ EditInputDecoration(textFieldValue, inputString) }
      )
    }
    // Clickable is chained after constrainAs, so the click area is the icon's full 50dp wide,
    // full-height box.
    Image(
      painter = painterResource(R.drawable.ic_done_icon),
      contentDescription = getStringEditInputDone(),
      contentScale = ContentScale.Inside,
      modifier = scope.constrainAs(
        Modifier
          .width(dimensionResource(R.dimen.dp_50))
          .fillMaxHeight(),
        doneRef,
        remember(doneStartGuideLine){ContrainIcon(doneStartGuideLine)})
        .clickable(
          onClick = remember(keyboard, isChangeWindowAlpha, activity, onEditDone) {
            IconClickAction(keyboard, isChangeWindowAlpha, activity, onEditDone)
          }
        )
    )
    // Helpers changed during composition: let the layout rebuild its constraints
    if (scope.helpersHashCode != helperLocalHash) {
      // SideEffect runs only after this composition is applied, so the layout rebuilds its
      // constraints once the new helpers exist.
      SideEffect(onHelpersChanged)
    }
  }
}
