package com.esri.toolkit.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * @Description EarthOutlinedTextField
 * @Param inputString 输入框要显示的文字
 * @Param hintString 输入框的默认提示文字
 * @Param outlinedColor 输入框描边色
 * @Param containerColor 输入框背景色
 * @Param onValueChange 输入监听
 * @Param singleLine 是否单行显示输入
 * @Param keyboardOptions 键盘选项控制
 * @Param keyboardActions 键盘事件监听
 * @Param contentPadding 输入框内部文字等相对于输入框的间距
 */

@Composable
fun EarthOutlinedTextField(
    modifier: Modifier,
    enabled: Boolean = true,
    inputString: String,
    inputStringColorId: MutableState<Int> = mutableStateOf(R.color.content),
    hintString: String,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit,
    outlinedColor: Color = colorResource(R.color.no_select_font),
    containerColor: Color = EarthComposeTheme.colors.mainBackground,
    contentPadding: PaddingValues = PaddingValues(
        top = dimensionResource(R.dimen.dp_8),
        bottom = dimensionResource(R.dimen.dp_8),
        start = dimensionResource(R.dimen.dp_8),
        end = dimensionResource(R.dimen.dp_8),
    )
) {

    // The text always comes from inputString, while the selection is remembered across
    // recompositions and starts collapsed at the end; a text the caller sets by itself puts the
    // caret at its end. The shown text only updates if the caller passes the new string back as
    // inputString from onValueChange.
    val textFieldValueState = remember {
        mutableStateOf(
            TextFieldValue(
                text = inputString,
                selection = TextRange(
                    start = inputString.length,
                    end = inputString.length
                )
            )
        )
    }
    var textFieldValue = textFieldValueState.value.takeIf { it.text == inputString }
        ?: TextFieldValue(text = inputString, selection = TextRange(inputString.length))

    // Each edit is reported as plain text, and the caret position and selection the user makes
    // are kept. The dimension numbers are reused as sp, so a 14 dp resource gives 14 sp
    // text that also follows the user's font scale. The border is applied before the background,
    // so it draws over the filled background, and the clip shares its corner radius so the fill
    // does not show past the rounded border. The gradient uses two identical colors, so the cursor
    // is one solid color. The placeholder is decided from textFieldValue.text, so it shows only
    // while inputString is empty.
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValueState.value = it
            onValueChange(it.text)
        },
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = outlinedColor,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
            )
            .background(containerColor),
        enabled = enabled,
        textStyle = EarthComposeTheme.typography.avenir_regular.copy(
            color = Color(colorResource(inputStringColorId.value).value),
            fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
            lineHeight = TextUnit(dimensionResource(R.dimen.dp_21).value, TextUnitType.Sp)
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        cursorBrush = Brush.verticalGradient(
            listOf(
                EarthComposeTheme.colors.contentSelected,
                EarthComposeTheme.colors.contentSelected,
            )
        ),
        decorationBox = {
            TextFieldDefaults.DecorationBox(
                value = textFieldValue.text,
                innerTextField = it,
                enabled = true,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = remember { MutableInteractionSource() },
                isError = false,
                placeholder = {
                    Text(
                        text = hintString,
                        modifier = Modifier
                            .wrapContentWidth()
                            .background(
                                color = colorResource(R.color.transparent),
                                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                            ),
                        color = EarthComposeTheme.colors.subtitleText,
                        fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                        textAlign = TextAlign.Start,
                        lineHeight = TextUnit(dimensionResource(R.dimen.dp_21).value, TextUnitType.Sp),
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                },
                colors = TextFieldDefaults.colors(
                    focusedTextColor = colorResource(inputStringColorId.value),
                    focusedContainerColor = containerColor,
                    unfocusedContainerColor = containerColor,
                    cursorColor = EarthComposeTheme.colors.contentSelected
                ),
                contentPadding = contentPadding
            )
        }
    )
}
