package com.esri.earth.tour.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Caption editing field: reads the selected action's caption, edits it, and writes it back on Done.
@Composable
fun EditCaptioContainer(
    vm: MyToursViewModel,
    index: Int,
    onDone: () -> Unit
) {
    val requesterCation = remember { BringIntoViewRequester() }
    // With no selected bean or a negative index the field starts empty.
    val cation=if(vm.currentGraphicBean!=null&&index>=0){
        // An index past the end also starts empty; with 3 actions, index 3 gives "".
        if (index<vm.currentGraphicBean?.tourActionEntityList!!.size){
            vm.currentGraphicBean?.tourActionEntityList?.get(index)!!.captio.value.toString()
        }else{
            ""
        }
    }else{
        ""
    }
    // remember keeps this first value, so later recompositions with another index or a changed
    // caption do not reset the text being edited.
    var captioText by remember { mutableStateOf(cation) }
    val scope = rememberCoroutineScope()
    val paddingLocation = dimensionResource(id = com.esri.resources.R.dimen.dp_8)
    val requester = remember { FocusRequester() }
    val focusManager = LocalSoftwareKeyboardController.current
    // Give the field focus and open the keyboard shortly after it is first shown
    LaunchedEffect(Unit) {
        // Waits 100 ms so the field is composed and its focusRequester attached before focus is
        // requested; LaunchedEffect(Unit) runs this once per entry into composition.
        delay(100)
        requester.requestFocus()
        // The keyboard controller may be null, in which case only focus is moved.
        focusManager?.show()

    }
    // Edits stay local in captioText until the Done action, which alone writes them back to the
    // view model; leaving the field any other way keeps the stored caption.
    BasicTextField(
        value = captioText,
        onValueChange = {
            captioText=it
        },
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .sizeIn(minHeight = dimensionResource(id = com.esri.resources.R.dimen.dp_36))
            .padding(
                start = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                end = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                bottom = dimensionResource(id = com.esri.resources.R.dimen.dp_36)
            )
            .background(
                colorResource(id = com.esri.resources.R.color.transparent),
                shape = RoundedCornerShape(4.dp)
            ).focusRequester(requester)
            .onFocusEvent { focusState ->
                if (focusState.hasFocus || focusState.isFocused) {
                    // bringIntoView is a suspend call and onFocusEvent is not a coroutine, so it
                    // runs in the composable's scope, which is cancelled when the field leaves
                    // composition.
                    scope.launch {
                        requesterCation.bringIntoView()
                    }
                }
            }
            .onFocusChanged {
            },

        readOnly = false,
        textStyle = TextStyle(
            colorResource(id = com.esri.resources.R.color.white_color),
            dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
            fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
        ),
        keyboardOptions = KeyboardOptions.Default.copy(
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            vm.currentGraphicBean?.tourActionEntityList?.get(index)!!.captio.value=captioText.toString()
            onDone()


        }),
        singleLine = false,
        maxLines = 2,
        minLines = 1,
        cursorBrush = SolidColor(colorResource(id = com.esri.resources.R.color.text_light_blue)),

        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = captioText,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = false,
                visualTransformation = VisualTransformation.None,
                interactionSource = remember {
                    // Remembered so the decoration box keeps the same interaction source across
                    // recompositions instead of getting a fresh one each time.
                    MutableInteractionSource()
                },
                placeholder = { Text(text = "") },
                colors = TextFieldDefaults.colors(
                    focusedLabelColor = EarthComposeTheme.colors.white,
                    cursorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    focusedTextColor = colorResource(id = com.esri.resources.R.color.white_color),
                    focusedContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    unfocusedContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    disabledContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorContainerColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorCursorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    disabledIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    errorIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    focusedIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                    unfocusedIndicatorColor = colorResource(id = com.esri.resources.R.color.black_35),
                ),

                )

        })

}
