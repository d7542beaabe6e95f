/*
 * Builds the decoration for a single-line search text field as a composable function object that
 * the host field calls with its inner text field. invoke wraps that field in a Material 3
 * DecorationBox with a placeholder and uniform colors. The trailing slot holds SearchContent and
 * Clear in a ConstraintLayout, placed by the supplied layout references and margins. All three
 * read the shared displayContent state. The single onConfirm callback goes to both children.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

// Decorates the search text field; the search and clear actions are shown only while text is entered.
class SearchFieldContent (
   private val displayContent: MutableState<String>,
   private val searchGoID: ConstrainedLayoutReference,
   private val margin16: Float,
   private val searchClearID : ConstrainedLayoutReference,
   private val margin8: Float,
   viewModel: PortalContentViewModel,
   onConfirm: (String) -> Unit
): @Composable (@Composable () -> Unit) -> Unit {

   /**
    * Turns the constructor parameter into a public property so invoke can pass the same view model
    * to both trailing children.
    */
   val viewModel = viewModel

   /**
    * The same callback feeds both SearchContent's onConfirm and Clear's onClose, so confirming and
    * clearing reach one handler.
    */
   val onConfirm = onConfirm

   /**
    * Reading displayContent.value here subscribes this composition to that state, so every text
    * change recomposes the box and re-checks whether the trailing icons show.
    */
   @Composable
   override fun invoke(innerTextField: @Composable () -> Unit){
      // DecorationBox shows the placeholder only while value is empty. Every color slot is set to
      // main_background, so container, indicator and cursor all take that one color in every focus
      // and error state.
      TextFieldDefaults.DecorationBox(
      value = displayContent.value,
      innerTextField = innerTextField,
      enabled = true,
      singleLine = true,
      visualTransformation = VisualTransformation.None,
      interactionSource = remember { MutableInteractionSource() },
      colors = TextFieldDefaults.colors(
         focusedLabelColor = colorResource(R.color.main_background),
         cursorColor = colorResource(R.color.main_background),
         focusedTextColor = colorResource(R.color.main_background),
         focusedContainerColor = colorResource(R.color.main_background),
         unfocusedContainerColor = colorResource(R.color.main_background),
         disabledContainerColor = colorResource(R.color.main_background),
         errorContainerColor = colorResource(R.color.main_background),
         errorCursorColor = colorResource(R.color.main_background),
         disabledIndicatorColor = colorResource(R.color.main_background),
         errorIndicatorColor = colorResource(R.color.main_background),
         focusedIndicatorColor = colorResource(R.color.main_background),
         unfocusedIndicatorColor = colorResource(R.color.main_background)
      ),
      contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_8)),
      placeholder = {
         Text(text = stringResource(R.string.search))
      },
      trailingIcon = {
         AnimatedVisibility(visible = displayContent.value.isNotEmpty(),
            content = {
               Box(modifier = Modifier
                  .fillMaxHeight()
                  .width(dimensionResource(R.dimen.dp_50))) {
                  // The Box fixes the trailing area at 50dp wide and full height. The
                  // ConstraintLayout fills it so the children's references resolve inside that
                  // space.
                  ConstraintLayout(modifier = Modifier
                     .fillMaxSize()
                     .align(Alignment.Center)) {
                     // Constrained through searchGoID with the 16 margin.
                     SearchContent(
                        searchGoID = searchGoID,
                        margin16 = margin16,
                        viewModel = viewModel,
                        onConfirm = onConfirm,
                        displayContent = displayContent
                     )
                     // Receives displayContent as its visibility state, placed through
                     // searchClearID with the 8 margin.
                     Clear(
                        targetID = searchClearID,
                        marginWidth = margin8,
                        viewModel = viewModel,
                        onClose = onConfirm,
                        visibility = displayContent
                     )
                  }
               }
            }
         )
      }
   )
   }
}
