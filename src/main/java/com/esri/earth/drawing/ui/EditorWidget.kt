/*
 * Compose widgets for editing a drawing's details: a one-line title field, a description panel
 * with picture slots and a preview button, a row of colour swatches, a size slider that wraps an
 * Android view, and a three-slot picture picker. The title, description, colour and picture
 * composables each get a DrawingsViewModel from the current ViewModelStoreOwner through
 * BaseViewModel.createViewModelWithParameter, then read and write its state holders. Each edit
 * writes editNameString or infoDescrptionString and then calls updateTitle or updateDescription.
 * Focus changes swap colour resource ids kept in remembered state. DescriptionField contains
 * PictureSelector, which builds one PictureSelectorItem per slot with a status worked out from the
 * size of attachedPictureList.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.androidview.SeekBarView
import com.esri.earth.components.dashedBorder
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.widget.EarthOutlinedTextField
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Single-line title editor bound to viewModel.editNameString, with a placeholder when the title is
 * empty and a clear icon while editing is allowed; each keystroke and the Done key both save the
 * title through updateTitle.
 */
@Composable
fun TitleTextField(
    modifier: Modifier,
    controller: SoftwareKeyboardController?
) {
    val context = LocalContext.current
    // Needs a ViewModelStoreOwner in the composition; without one, the let yields null and the
    // cast to DrawingsViewModel throws.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // Rebuilt from the view model on every composition
    var textFieldValue = TextFieldValue(
        text = viewModel.editNameString.value,
        TextRange(viewModel.editNameString.value.length)
    )
    // Used by the Done action to drop focus, which also sends the text colour back to
    // R.color.content through onFocusChanged.
    val focusManager = LocalFocusManager.current
    // pointEditEnable decides whether the field accepts input and whether text uses the
    // focus-driven colour or the dimmed login_font_50.
    val enable = viewModel.pointEditEnable.value

    // Remembered, so the colour chosen by focus survives recomposition; onFocusChanged switches it
    // between login_font (focused) and content (unfocused).
    val inputStringColorId = remember {
        mutableStateOf(R.color.content)
    }
    // Text colour follows inputStringColorId only while point editing is enabled; otherwise it is
    // fixed at login_font_50, whatever the focus.
    val textStyle = EarthComposeTheme.typography.avenir_regular.copy(
        color =
        if (viewModel.pointEditEnable.value) {
            colorResource(inputStringColorId.value)
        } else {
            colorResource(R.color.login_font_50)
        }
    )

    // Both gradient stops use the same colour, so the cursor is drawn as one solid contentSelected
    // colour.
    val cursorBrush =
        Brush.verticalGradient(
            arrayListOf(
                EarthComposeTheme.colors.contentSelected,
                EarthComposeTheme.colors.contentSelected
            )
        )
    // ImeAction.Done makes the keyboard show a Done key, which triggers onDone in keyboardActions
    // below.
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done,
    )

    // On Done the title is saved, focus is cleared and the keyboard is hidden; if controller is
    // null, the keyboard is left to the focus change.
    val keyboardActions = KeyboardActions(
        onDone = {
            viewModel.updateTitle()
            focusManager.clearFocus()
            controller?.hide()
        }
    )
    // onValueChange writes the text into editNameString, and the resulting recomposition builds
    // textFieldValue again from that state. Reassigning the local only affects this composition,
    // and the selection is always rebuilt at the end of the text.
    BasicTextField(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .background(EarthComposeTheme.colors.contentBackground)
            .onFocusChanged {
                // A focused field shows login_font; losing focus returns to content.
                if (it.isFocused) {
                    inputStringColorId.value = R.color.login_font
                } else {
                    inputStringColorId.value = R.color.content
                }
            },
        value = textFieldValue,
        onValueChange = {
            textFieldValue = TextFieldValue(it.text, TextRange(it.text.length))
            viewModel.editNameString.value = (it.text)
            viewModel.updateTitle()
        },
        enabled = enable,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = cursorBrush,
        decorationBox = @Composable { innerTextField ->
            val visualTransformation = VisualTransformation.None
            // Remembered within the decoration box and given only to DecorationBox.
            val interactionSource = remember { MutableInteractionSource() }

            // Same rule as textStyle: focus-driven colour while editing is enabled, login_font_50
            // otherwise; used as the focused text colour of the decoration.
            val color = colorResource(
                if (viewModel.pointEditEnable.value) {
                    inputStringColorId.value
                } else {
                    R.color.login_font_50
                }
            )
            // Adds the placeholder, the trailing clear icon, container colours and a start padding
            // of dp_16 around the inner BasicTextField.
            TextFieldDefaults.DecorationBox(
                value = textFieldValue.text,
                visualTransformation = visualTransformation,
                innerTextField = innerTextField,
                singleLine = true,
                enabled = true,
                interactionSource = interactionSource,
                placeholder = @Composable {
                    // The hint shows only for an empty title, based on the text built from
                    // editNameString in this composition.
                    if (textFieldValue.text.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.enter_title),
                            color = colorResource(R.color.login_font_50),
                            style = EarthComposeTheme.typography.avenir_regular
                        )
                    }
                },
                trailingIcon = @Composable {
                    // The clear icon needs both editing enabled and a non-empty title, so an empty
                    // or read-only title shows no icon.
                    if (viewModel.pointEditEnable.value && viewModel.editNameString.value.isNotEmpty()) {
                        Image(
                            painter = painterResource(R.drawable.ic_close_icon_n),
                            contentDescription = null,
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_16))
                                .clickable {
                                    // Clearing stores an empty string and saves it at once; after
                                    // recomposition the icon goes away and the placeholder
                                    // appears.
                                    viewModel.editNameString.value = ""
                                    viewModel.updateTitle()
                                }
                        )
                    }
                },
                colors = TextFieldDefaults.colors(
                    focusedTextColor = color,
                    unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                    focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                    cursorColor = EarthComposeTheme.colors.contentSelected
                ),
                contentPadding = PaddingValues(start = dimensionResource(R.dimen.dp_16))
            )
        }
    )
}

/**
 * Description panel: a header, a multi-line description field bound to infoDescrptionString, the
 * picture slots and a preview button, all inside one rounded container.
 */
@Composable
fun DescriptionField(
    modifier: Modifier,
    controller: SoftwareKeyboardController?
) {
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // Runs on every composition of this panel, before the picture slots below read the view model.
    viewModel.initMediaSelectorViewModel()
    // Passed as a MutableState to EarthOutlinedTextField, which reads the colour id; the focus
    // handler below writes it.
    val inputStringColorId = remember {
        mutableStateOf(R.color.content)
    }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    Column(
        modifier = modifier,
    ) {
        // The numeric value of dp_14 is reused as an sp size, so the header keeps that number but
        // scales with the user's font size setting.
        Text(
            text = stringResource(id = R.string.information),
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_16))
                .wrapContentSize(),
            color = colorResource(R.color.content),
            fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
            style = EarthComposeTheme.typography.avenir_demibold
        )

        Column(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_8))
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .background(EarthComposeTheme.colors.contentBackground)
        ) {
            // heightIn lets the multi-line field grow with its text from dp_53 up to dp_137.
            EarthOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(
                        min = dimensionResource(R.dimen.dp_53),
                        max = dimensionResource(R.dimen.dp_137)
                    )
                    .onFocusChanged {
                        // Same focus colour switch as the title field: login_font when focused,
                        // content otherwise.
                        if (it.isFocused) {
                            inputStringColorId.value = R.color.login_font
                        } else {
                            inputStringColorId.value = R.color.content
                        }
                    },
                enabled = true,
                inputString = viewModel.infoDescrptionString.value,
                onValueChange = {
                    // The filtered text is not applied; the input is stored as typed
                    it.filter { text -> text.isLetterOrDigit() }
                    viewModel.infoDescrptionString.value = it
                    viewModel.updateDescription()
                },
                inputStringColorId = inputStringColorId,
                hintString = stringResource(id = R.string.enter_description),
                contentPadding = PaddingValues(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_13),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_16)
                ),
                singleLine = false,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        viewModel.updateDescription()
                        focusManager.clearFocus()
                        controller?.hide()
                    }
                ),
                containerColor = EarthComposeTheme.colors.contentBackground
            )

            // The picture slots sit below the text inside the same rounded background, with dp_16
            // side insets that line up with the field's padding.
            PictureSelector(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_16))
                    .fillMaxWidth()
                    .wrapContentHeight()
            )

            // The preview button's ripple comes from RippleCustomTheme instead of the default
            // configuration.
            CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
                // Each click invokes, right away, the result of ShowPreviewClick(viewModel).
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen.dp_16))
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_40))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .background(colorResource(R.color.dialog_pressed))
                        .clickable(
                            onClick = {
                                ShowPreviewClick(viewModel)()
                            }
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_preview_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_16)),
                        contentScale = ContentScale.FillBounds
                    )

                    // Here the size comes from dpToSp on dp_14, unlike the header, which builds a
                    // TextUnit from the raw dp value.
                    Text(
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.dp_8)
                        ),
                        text = stringResource(id = R.string.preview),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                        textAlign = TextAlign.Center,
                        style = EarthComposeTheme.typography.avenir_medium
                    )
                }
            }
        }
    }
}

/**
 * A row of colour swatches taken from MyDrawingsRepository.symbolColorList. selectedIndex holds
 * the position in that list, or -1 for a colour picked in the palette.
 */
@Composable
fun ColorSelector(
    modifier: Modifier,
    selectedIndex: MutableState<Int>,
    onItemClick: ((Int) -> Unit),
    polygonTypeIndex: Int = -1
) {
    // Same lookup and cast as the other composables here; the view model is only passed on to the
    // palette item.
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    LazyRow(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The palette button comes first (it opens the palette menu, and shows as selected while
        // selectedIndex is -1), then one swatch per entry of symbolColorList.
        item(content = ColorSelectorItem(polygonTypeIndex, viewModel, selectedIndex))
        // One item per entry of symbolColorList, so an empty list leaves only the palette button.
        items(MyDrawingsRepository.symbolColorList.size, itemContent = ColorSelectorItems(onItemClick, selectedIndex))
    }
}

/**
 * Hosts a SeekBarView set up from minValue, maxValue and defaultProgress, and reports progress
 * through onChanged via SizeSeekbarProgressListener.
 */
@Composable
fun SizeSeekbar(modifier: Modifier, minValue: Int, maxValue: Int, defaultProgress: Int, onChanged: (Int) -> Unit) {
    val context = LocalContext.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // A new SeekBarView object is built on each recomposition, but AndroidView runs its
        // factory only when the view is first created, so only the first instance is shown.
        val mySeekBarView = SeekBarView(context, null)
        // There is no update block, so later changes to minValue, maxValue, defaultProgress or
        // onChanged do not reach a view that already exists.
        AndroidView(modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_30)), factory = {
            mySeekBarView.apply {
                min = minValue
                mMax = maxValue
                progress = defaultProgress
                // The listener receives minValue and defaultProgress as well as the callback.
                setOnProgressChangedListener(SizeSeekbarProgressListener(minValue, onChanged, defaultProgress))
            }
        })
    }
}

/**
 * Three fixed picture slots. Slot i is Added when the list holds more than i pictures, Adding when
 * it holds exactly i, and None otherwise. With two pictures, slots 0 and 1 are Added and slot 2 is
 * Adding; with three, all are Added and no add slot shows.
 */
@Composable
fun PictureSelector(
    modifier: Modifier
) {
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With an empty list, slot 0 is Adding and slots 1 and 2 are None.
        item {
            val pictures = viewModel.attachedPictureList
            PictureSelectorItem(
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.dp_8))
                    .size(dimensionResource(R.dimen.dp_53)),
                viewModel = viewModel,
                index = 0,
                filename = pictures.getOrElse(0) { "" },
                status = when {
                    // Any attached picture fills slot 0, and its filename is the first entry.
                    pictures.size > 0 -> PictureStatus.Added
                    pictures.size == 0 -> PictureStatus.Adding
                    else -> PictureStatus.None
                }
            )
        }
        // The add box appears here only when exactly one picture is attached.
        item {
            val pictures = viewModel.attachedPictureList
            PictureSelectorItem(
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.dp_8))
                    .size(dimensionResource(R.dimen.dp_53)),
                viewModel = viewModel,
                index = 1,
                filename = pictures.getOrElse(1) { "" },
                status = when {
                    // getOrElse gives an empty filename when the list is too short, but that name
                    // is only used when status is Added.
                    pictures.size > 1 -> PictureStatus.Added
                    pictures.size == 1 -> PictureStatus.Adding
                    else -> PictureStatus.None
                }
            )
        }
        // The last slot; once three pictures are attached no Adding status is left, so no further
        // picture can be added from here.
        item {
            val pictures = viewModel.attachedPictureList
            PictureSelectorItem(
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.dp_8))
                    .size(dimensionResource(R.dimen.dp_53)),
                viewModel = viewModel,
                index = 2,
                filename = pictures.getOrElse(2) { "" },
                status = when {
                    pictures.size > 2 -> PictureStatus.Added
                    pictures.size == 2 -> PictureStatus.Adding
                    else -> PictureStatus.None
                }
            )
        }
    }
}

/**
 * Draws one slot by status: the image with a remove icon, a dashed add box that opens the picture
 * selection, or an empty placeholder.
 */
@Composable
internal fun PictureSelectorItem(
    modifier: Modifier,
    viewModel: DrawingsViewModel,
    index: Int,
    filename: String = "",
    status: PictureStatus = PictureStatus.None
) {
    // Shared by the remove icon and the add box; only one of them is drawn for a given status, so
    // each press state belongs to the visible control.
    val interactionSource = remember { MutableInteractionSource() }
    // Press state swaps drawables and border colours, since both clickables turn off the default
    // indication.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Added: the cropped image fills the slot, with a dp_20 remove icon in the top-end corner.
    if (status == PictureStatus.Added) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // filename is relative; the full path is EarthEnvironment.getMediaPath() followed by it.
            AsyncImage(
                model = EarthEnvironment.getMediaPath() + filename,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2))),
                contentScale = ContentScale.Crop
            )
            // ic_close_icon_s is shown while pressed and ic_close_icon_n at rest.
            Image(
                painter = painterResource(
                    if (isPressed) {
                        R.drawable.ic_close_icon_s
                    } else {
                        R.drawable.ic_close_icon_n
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_4)
                    )
                    .width(dimensionResource(R.dimen.dp_20))
                    .height(dimensionResource(R.dimen.dp_20))
                    .align(Alignment.TopEnd)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Removes the picture at this slot's index; the shorter list then shifts
                        // later pictures down a slot and sets the statuses again.
                        viewModel.removePicture(index)
                    },
                contentScale = ContentScale.FillBounds,
            )
        }
    }

    // Adding: a dashed dp_1 border with dp_2 corners, dimmed to no_select_font_50 while pressed.
    if (status == PictureStatus.Adding) {
        Box(
            modifier = modifier
                .dashedBorder(
                    dimensionResource(R.dimen.dp_1),
                    colorResource(
                        if (isPressed) {
                            R.color.no_select_font_50
                        } else {
                            R.color.no_select_font
                        }
                    ), dimensionResource(R.dimen.dp_2)
                )
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Starts picture selection; a picture that is added grows attachedPictureList,
                    // which moves the add box to the next slot.
                    viewModel.selectPicture()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(
                    if (isPressed) {
                        // Unlike the remove icon, the unsuffixed drawable is the pressed one and
                        // the _s drawable is shown at rest.
                        R.drawable.ic_add_image_icon
                    } else {
                        R.drawable.ic_add_image_icon_s
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_24))
                    .height(dimensionResource(R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds
            )
        }
    }

    // None: an empty box of the slot's size and padding, so the row layout stays the same width.
    if (status == PictureStatus.None) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
        }
    }
}
