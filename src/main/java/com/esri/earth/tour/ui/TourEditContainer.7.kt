package com.esri.earth.tour.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.widget.EarthOutlinedTextField
import kotlinx.coroutines.launch

/**
 * Modal panel for editing the current tour's name and description. Edits live in local state and
 * reach currentGraphicBean only when Done is pressed. Cancel just hides the panel, so typed text
 * is dropped.
 */
@Composable
fun EditTourDescriptionContainer(modifier: Modifier = Modifier) {
    val containerMarginStart = dimensionResource(id = R.dimen.dp_16)
    val padding = dimensionResource(id = R.dimen.dp_8)
    val mContext = LocalContext.current
    val mainViewModel = mainViewModelThreadLocal.get()
    val myToursViewModel = mainViewModel.myToursViewModel
    // If the view model, the bean or its tourName is null, toString() on the null value makes the
    // starting text the four-letter string "null", not an empty string. The same holds for the
    // description below.
    val tourNameTemp = myToursViewModel?.currentGraphicBean?.tourName?.value.toString()
    val descTemp = myToursViewModel?.currentGraphicBean?.description?.value.toString()
    // remember has no key, so the start values are read only on first composition. Later changes
    // to the bean while the panel stays shown do not reset what the user is typing.
    val tourName = remember { mutableStateOf(tourNameTemp) }
    val tourDesc = remember { mutableStateOf(descTemp) }
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val defaultTourName = stringResource(id = R.string.new_tour)
    // The full-screen scrim is clickable so that taps on it are consumed and do not reach the
    // screen behind the panel.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.main_background_85))
        .clickable {
            //dummy handler for click event.
        }, contentAlignment = Alignment.Center) {
        // The caller's modifier is applied to the inner card, not to the full-screen scrim around
        // it.
        Column(modifier = modifier
            .width(dimensionResource(R.dimen.dp_325))
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.main_background),
                shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_15))
            )
            .clip(RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_15))), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            //Margin from top
            Text(text = stringResource(id = R.string.title),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = containerMarginStart, top = dimensionResource(R.dimen.dp_24), end = containerMarginStart),
                color = EarthComposeTheme.colors.titleText,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_demibold)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // The numeric value of dp_14 is reused as an sp size, so a 14dp dimension gives 14sp
            // and the text follows the user's font scale. The two titles are sized the same way.
            val tourNameTextStyle = TextStyle(
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
            )
            // Uses BasicTextField with a DecorationBox, not a ready-made text field, so height,
            // padding and colors can be set exactly. The same tourName state drives both the field
            // and the trailing TourNameActions.
            BasicTextField(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_38))
                    .fillMaxWidth()
                    .padding(start = containerMarginStart, end = containerMarginStart)
                    .background(
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2)),
                        color = EarthComposeTheme.colors.contentBackground
                    )
                    .onFocusEvent {
                        if (it.hasFocus || it.isFocused) {
                            coroutineScope.launch {
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    }
                    .onFocusChanged {
                    },
                value = tourName.value,
                onValueChange = {
                    tourName.value = it
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(onDone = {
                }),
                //Use cursor color from resource file
                cursorBrush = SolidColor(colorResource(id = R.color.text_light_blue)),
                textStyle = tourNameTextStyle,
            ) { innerTextField ->
                TextFieldDefaults.DecorationBox(value = tourName.value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = remember { MutableInteractionSource() },
                    placeholder = { Text(text = stringResource(id = R.string.tour_name)) },
                    trailingIcon = {
                        TourNameActions(
                            this,
                            myToursViewModel,
                            padding,
                            defaultTourName,
                            tourName
                        )
                    },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = colorResource(id = R.color.content),
                        unfocusedTextColor = colorResource(id = R.color.subtitle_text),
                        focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                        unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                        disabledContainerColor = EarthComposeTheme.colors.contentBackground,
                        cursorColor = EarthComposeTheme.colors.contentBackground,
                        focusedLabelColor = EarthComposeTheme.colors.white
                    ),
                    isError = false,
                    contentPadding = PaddingValues(
                        horizontal = dimensionResource(id = R.dimen.dp_8)
                    )
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
            Text(text = stringResource(id = R.string.symbol_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16)
                    ),
                color = EarthComposeTheme.colors.titleText,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_demibold)
            EarthOutlinedTextField(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_101))
                .padding(dimensionResource(R.dimen.dp_16)),
                value = tourDesc.value,
                label = stringResource(R.string.enter_description_string),
                onValueChange = {
                    tourDesc.value = it
                }
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.dp_24)),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel leaves currentGraphicBean untouched and only hides the panel.
                Box(modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        color = colorResource(R.color.content_background),
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2))
                    )
                    .clickable {
                        myToursViewModel?.setEditTitleVisibility(false)
                    }, contentAlignment = Alignment.Center) {
                    Text(text = stringResource(id = R.string.cancel),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                // Done copies the local edits into currentGraphicBean before hiding the panel.
                Box(modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        color = colorResource(R.color.content_selected),
                        shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.dp_2))
                    )
                    .clickable {
                        // An empty name falls back to the localized new_tour string, so a saved
                        // tour never has a blank name. A name made only of spaces is not empty and
                        // is kept as typed.
                        if (tourName.value.isNotEmpty()) {
                            myToursViewModel?.currentGraphicBean?.tourName?.value =
                                tourName.value
                        } else {
                            myToursViewModel?.currentGraphicBean?.tourName?.value =
                                defaultTourName
                        }
                        // Unlike the name, an empty description has no fallback and is stored as
                        // an empty string.
                        if (tourDesc.value.isNotEmpty()) {
                            myToursViewModel?.currentGraphicBean?.description?.value =
                                tourDesc.value
                        } else {
                            myToursViewModel?.currentGraphicBean?.description?.value = ""
                        }
                        // The panel is hidden only after both values are written, so the bean
                        // already holds the new name and description when the panel closes.
                        myToursViewModel?.setEditTitleVisibility(false)
                    }, contentAlignment = Alignment.Center) {
                    Text(text = stringResource(id = R.string.done),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
        }
    }
}
