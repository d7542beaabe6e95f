/*
 * Shows one of two track-recording settings screens, picked by the "type" intent extra: an editor
 * for the streaming distance or a picker for accuracy. preLoad sets the screen type, its title and
 * the view model before the Compose content is built, and EarthComposeContent then draws a title
 * bar and branches to one screen. Both screens seed their Compose state from TrackSettingManager.
 * The streaming field writes each accepted number straight back to it, while radio picks go to
 * listener objects that receive the relevant state holders and this activity. Unit choices (meters
 * or other) live in MutableState, so labels, option lists and default selections that read them
 * recompose when a listener changes them.
 */
package com.esri.earth.tracks

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.app.BaseActivity
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.earth.components.EarthRadioGroup
import com.esri.earth.components.TitleBar
import com.esri.earth.tracks.viewmodel.TrackSettingsItemViewModel
import com.esri.resources.R
import com.esri.resources.stringAccuracyUnitSettings
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import kotlin.jvm.internal.Ref

/**
 * Hosts both settings screens. The screen shown is fixed per launch by settingsType, so showing
 * the other screen means starting the activity again with a different extra.
 */
class TrackSettingsItemActivity : BaseActivity() {

    /**
     * Only assigned in preLoad, so preLoad must run before any composable here reads it. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TrackSettingsItemViewModel
    /**
     * Copied from the "type" extra. A value of 1 selects the streaming screen, and every other
     * value, including 0 when the extra is absent, selects accuracy.
     */
    private var settingsType = 0
    private var settingsTitle = ""
    /**
     * Holds -1 until AccuracySettingsContent composes. After that, every composition of that
     * screen overwrites it with the default index for the current unit group. It is public, so
     * code outside this class can read or change it.
     */
    var accuracyRadioCurrentIndex = -1

    override fun preLoad() {
        super.preLoad()
        // getIntExtra returns the fallback 0 when the extra is missing, which falls into the
        // accuracy branch below.
        settingsType = intent.getIntExtra("type", 0)
        // The title is resolved once here with getString, so it does not change while the activity
        // lives.
        settingsTitle = if (settingsType == 1) {
            getString(R.string.streaming)
        } else {
            getString(R.string.accuracy)
        }
        // Constructed directly with the activity rather than through a ViewModelProvider, so each
        // preLoad call creates a new plain instance tied to this activity.
        viewModel = TrackSettingsItemViewModel(this)
    }

    /**
     * Intentionally empty: initial values come from preLoad and from TrackSettingManager reads
     * inside the composables.
     */
    override fun initData(savedInstanceState: Bundle?) { }

    @Composable
    override fun EarthComposeContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The back arrow shares returnBack with the system back key, so both exits
                // navigate the same way.
                TitleBar(
                    title = settingsTitle,
                    onReturnBackClick = { returnBack() }
                )
                // settingsType is a plain field, not Compose state, so a later change would not
                // trigger a recomposition that swaps the screen.
                if (settingsType == 1) {
                    StreamingSettingsContent()
                } else {
                    AccuracySettingsContent()
                }
            }
        }
    }

    @Composable
    private fun StreamingSettingsContent() {
        // Seeded once from TrackSettingManager, and remember keeps it across recompositions.
        // Changes made to the manager elsewhere are therefore not picked up while this screen is
        // shown.
        val streamingUnitsState = remember { mutableStateOf(TrackSettingManager.streamingUnits) }
        // The field text is kept apart from TrackSettingManager.streaming. This lets the field
        // show an empty string after a rejected edit while the manager keeps its last accepted
        // number.
        val streamingFiledText = remember {
            mutableStateOf(
                TrackSettingManager.streaming.toString()
            )
        }
        val focusRequester = remember { FocusRequester() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    dimensionResource(id = R.dimen.dp_16),
                    dimensionResource(id = R.dimen.dp_24),
                    dimensionResource(id = R.dimen.dp_16),
                )
                .background(color = EarthComposeTheme.colors.mainBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = viewModel.streamingDistanceTitle.value,
                modifier = Modifier.wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_16))
            )
            // A new TextFieldValue is built on every recomposition with the selection collapsed at
            // the end of the text, so the cursor always sits at the end. For example, the text
            // "150" puts the cursor at offset 3.
            OutlinedTextField(
                value = TextFieldValue(
                    text = streamingFiledText.value,
                    selection = TextRange(streamingFiledText.value.length)
                ),
                onValueChange = {
                    val isLegal = viewModel.checkStreamingTextValid(it.text.toIntOrNull())
                    if (isLegal) {
                        // toIntOrNull returns null for empty text, for non-digits, and for a
                        // number outside Int range. The view model decides whether that parsed
                        // value is legal, and only a legal edit is echoed into the field.
                        streamingFiledText.value = it.text
                        // Writes straight to TrackSettingManager on every accepted keystroke, so
                        // typing "25" first stores 2 and then 25.
                        TrackSettingManager.streaming = it.text.toInt()
                    } else {
                        // A rejected edit clears the field instead of restoring the previous text.
                        // TrackSettingManager.streaming keeps its last accepted value, so the
                        // field and the stored value can differ until the next legal edit.
                        streamingFiledText.value = ""
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(min = dimensionResource(id = R.dimen.dp_40))
                    .focusRequester(focusRequester),
                singleLine = true,
                maxLines = 1,
                textStyle = EarthComposeTheme.typography.avenir_demibold,
                placeholder = {
                    Text(
                        text = if (streamingUnitsState.value == LinearUnitId.Meters) {
                            // The placeholder names the current streaming unit and is visible only
                            // while the field is empty, such as right after a rejected edit.
                            // Because it reads streamingUnitsState, it follows a unit change.
                            getString(R.string.meters)
                        } else {
                            getString(R.string.feet)
                        },
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = EarthComposeTheme.colors.titleText,
                    unfocusedTextColor = EarthComposeTheme.colors.titleText,
                    focusedContainerColor = EarthComposeTheme.colors.mainBackground,
                    unfocusedContainerColor = EarthComposeTheme.colors.mainBackground,
                    focusedBorderColor = colorResource(id = R.color.no_select_font),
                    unfocusedBorderColor = colorResource(id = R.color.no_select_font),
                )
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_8))
            )
            Text(
                text = stringResource(id = R.string.how_often_collected_point),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = EarthComposeTheme.colors.subtitleText,
                fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_regular
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_24))
            )
            Text(
                text = stringResource(id = R.string.units),
                modifier = Modifier.wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_16))
            )
            // Index into viewModel.unitsTypeGroup: 0 for meters and 1 for any other unit. This
            // mapping relies on meters being listed first, and the accuracy unit popup uses the
            // same mapping.
            val defaultStreamingType =
                if (streamingUnitsState.value == LinearUnitId.Meters) {
                    0
                } else {
                    1
                }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = EarthComposeTheme.colors.contentBackground)
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_6))
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                )
                // The listener receives the unit state, this activity and the field text state.
                // Anything it changes in those holders recomposes the placeholder and the field
                // here.
                EarthRadioGroup(
                    viewModel.unitsTypeGroup,
                    defaultStreamingType,
                    StreamingUnitCheckedListener(streamingUnitsState, this@TrackSettingsItemActivity, streamingFiledText),
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_6))
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                )
            }
        }
    }

    @Composable
    private fun AccuracySettingsContent() {
        // Same seeding rule as the streaming screen. This state is passed to the unit dropdown,
        // and a change to it recomposes this whole column, which swaps the option list below.
        val accuracyUnitsState = remember { mutableStateOf(TrackSettingManager.accuracyUnits) }
        // End alignment keeps the unit label and its dropdown against the trailing edge, on the
        // same side as the popup's TopEnd anchor.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    dimensionResource(id = R.dimen.dp_16),
                    dimensionResource(id = R.dimen.dp_24),
                    dimensionResource(id = R.dimen.dp_16),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            AccuracyUnitsSettingDialog(accuracyUnitsState)
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_16))
            )
            // A thin bar in the content colour caps the top of the option list, and the 6dp bar
            // after the group closes it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_3))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .background(color = EarthComposeTheme.colors.contentBackground)
            )
            // Meters selects the meter option list and any other unit selects the feet list. A
            // unit switch therefore changes both the options and the default selection.
            val defaultAccuracyItem = if (accuracyUnitsState.value == LinearUnitId.Meters) {
                viewModel.accuracyMetersGroup
            } else {
                viewModel.accuracyFeetGroup
            }
            // Recomputed from the view model on every composition of this screen, not carried over
            // from the previous on-screen pick.
            var defaultAccuracyValue = viewModel.getDefaultAccuracyValueIndex(defaultAccuracyItem)
            // Mirrors the freshly computed default into the activity field each time this block
            // runs.
            accuracyRadioCurrentIndex = defaultAccuracyValue
            // AccuracyRadioGroup keys its remembered index on the first two arguments, so a new
            // group or a new default resets the highlighted row. Each composition also builds a
            // new listener, with an IntRef starting at the default index and a reference to this
            // activity.
            AccuracyRadioGroup(
                defaultAccuracyItem,
                defaultAccuracyValue,
                AccuracySettingsContentListener(Ref.IntRef().apply { element = defaultAccuracyValue }, this@TrackSettingsItemActivity)
            )
            Spacer(
                modifier = Modifier.fillMaxWidth().height(dimensionResource(id = R.dimen.dp_6)).clip(RoundedCornerShape(
                    dimensionResource(id = R.dimen.dp_2)
                )).background(color = EarthComposeTheme.colors.contentBackground)
            )
        }
    }

    @Composable
    private fun AccuracyUnitsSettingDialog(state: MutableState<LinearUnitId>) {
        // Popup visibility lives only inside this composable. The row click opens the popup and
        // the popup's listener or its dismissal closes it.
        val showAccuracyUnits = remember { mutableStateOf(false) }
        val context = LocalContext.current
        Row(
            modifier = Modifier
                .wrapContentSize()
                .clickable {
                    // Tapping anywhere on the label row, text or arrow, opens the popup.
                    showAccuracyUnits.value = true
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label reads state, so it recomposes with the new unit name as soon as a listener
            // changes the unit.
            val unitsTitle = if (state.value == LinearUnitId.Meters) {
                stringResource(id = R.string.meters)
            } else {
                stringResource(id = R.string.feet)
            }
            Text(
                text = unitsTitle,
                modifier = Modifier.wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_8))
                    .wrapContentHeight()
            )
            Image(
                painter = painterResource(id = R.drawable.ic_drop_down_icon),
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .height(dimensionResource(id = R.dimen.dp_10)),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds,
                contentDescription = stringAccuracyUnitSettings
            )
        }
        if (showAccuracyUnits.value) {
            val item = viewModel.unitsTypeGroup
            // Uses the same meters-first index mapping as the streaming screen, over the shared
            // unitsTypeGroup.
            val defaultIndex = if (state.value == LinearUnitId.Meters) {
                0
            } else {
                1
            }
            // IntOffset is in pixels, so dp_24 is converted with PackTools.dimen2px to move the
            // popup 24dp down from its TopEnd anchor. Focusable lets outside taps and the back key
            // reach onDismissRequest, which only hides the popup. With usePlatformDefaultWidth
            // off, the column's own minimum width applies.
            Popup(
                alignment = Alignment.TopEnd,
                offset = IntOffset(0, PackTools.dimen2px(context, R.dimen.dp_24)),
                onDismissRequest = {
                    showAccuracyUnits.value = false
                },
                properties = PopupProperties(
                    focusable = true,
                    usePlatformDefaultWidth = false,
                )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .widthIn(min = dimensionResource(id = R.dimen.dp_102))
                        .wrapContentWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The listener holds both the unit state and the visibility flag, so one pick
                    // can change the unit and close the popup.
                    AccuracyUnitsTypeRadioGroup(
                        groupItem = item,
                        defaultSelectedIndex = defaultIndex,
                        listener = AccuracyUnitsSettingDialogListener(state, showAccuracyUnits, this@TrackSettingsItemActivity),
                    )
                }
            }
        }
    }

    @Composable
    private fun AccuracyUnitsTypeRadioGroup(
        groupItem: EarthRadioGroupItem,
        defaultSelectedIndex: Int,
        listener: OnRadioButtonCheckedListener,
    ) {
        val context = LocalContext.current
        // Unlike AccuracyRadioGroup, remember has no keys here, so defaultSelectedIndex is read
        // only on first composition. The popup content leaves composition when it closes, so each
        // reopening starts again from the current default.
        val currentId = remember { mutableStateOf(defaultSelectedIndex) }
        // Option titles are collected only to measure the widest one.
        val titleList = ArrayList<String>()
        for (item in groupItem.itemList) {
            titleList.add(item.option)
        }
        // Widest option text plus some room, so every row gets the same text width
        var textLength = PackTools.getMaxStringLength(context, titleList, R.dimen.sp_14) * 1.2f
        // Each option becomes one row. Both the highlighted background and the radio dot follow
        // currentId.
        groupItem.itemList.forEachIndexed { index, item ->
            ConstraintLayout(
                modifier = Modifier
                    .wrapContentWidth()
                    .heightIn(min = dimensionResource(id = R.dimen.dp_40))
                    .background(
                        if (index == currentId.value) {
                            EarthComposeTheme.colors.sceneSelected
                        } else {
                            EarthComposeTheme.colors.contentBackground
                        }
                    )
                    .clickable {
                        // The local selection is updated before the listener runs, so the row
                        // highlights whatever the listener does. Tapping the row and tapping the
                        // radio button do the same two steps.
                        currentId.value = index
                        // Reports the row index, the group's type and the option's value.
                        listener.onChecked(index, groupItem.type, item.value)
                    }
            ) {
                val (radioRef, textRef) = createRefs()
                RadioButton(
                    selected = index == currentId.value,
                    onClick = {
                        currentId.value = index
                        listener.onChecked(index, groupItem.type, item.value)
                    },
                    modifier = Modifier.constrainAs(radioRef) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                )
                // textLength is treated as pixels and converted to dp with the current density.
                // For example, a widest title of 100 px becomes 120 px, which is 40 dp at density
                // 3.
                Text(
                    text = item.option,
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textLength.toDp() })
                        .constrainAs(textRef) {
                            start.linkTo(radioRef.end)
                            centerVerticallyTo(parent)
                        },
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
        }
    }

    @Composable
    private fun AccuracyRadioGroup(
        groupItem: TrackSettingsItemViewModel.AccuracyRadioGroupItem,
        defaultSelectedIndex: Int,
        listener: TrackSettingsItemViewModel.OnRadioButtonCheckedListener,
    ) {
        // remember is keyed on groupItem and defaultSelectedIndex, so the index starts again from
        // the new default when either changes on a later recomposition.
        val currentId = remember(groupItem, defaultSelectedIndex) { mutableStateOf(defaultSelectedIndex) }
        // Rows fill the width, so the whole line of each option can be tapped.
        groupItem.itemList.forEachIndexed { index, item ->
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = dimensionResource(id = R.dimen.dp_40))
                    .background(
                        if (index == currentId.value) {
                            EarthComposeTheme.colors.sceneSelected
                        } else {
                            EarthComposeTheme.colors.contentBackground
                        }
                    )
                    .clickable {
                        // Same order as the unit popup: local highlight first, then the view
                        // model's listener with the index and option value. No group type is
                        // passed here.
                        currentId.value = index
                        listener.onChecked(index, item.value)
                    }
            ) {
                val (radioRef, textRef) = createRefs()
                RadioButton(
                    selected = index == currentId.value,
                    onClick = {
                        currentId.value = index
                        listener.onChecked(index, item.value)
                    },
                    modifier = Modifier.constrainAs(radioRef) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                )
                // No fixed width here, unlike the unit popup, so each label takes its own text
                // width.
                Text(
                    text = item.option,
                    modifier = Modifier.constrainAs(textRef) {
                        start.linkTo(radioRef.end)
                        centerVerticallyTo(parent)
                    },
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
        }
    }

    /**
     * Opens TrackSettingsActivity through PackTools. The lambda sets activity_in_left as the enter
     * animation and 0, meaning no animation, for the exit.
     */
    private fun returnBack() {
        PackTools.openActivity(this, TrackSettingsActivity::class.java, true) {
            overridePendingTransition(R.anim.activity_in_left, 0)
        }
    }

    /**
     * super runs first, so the platform's default back handling happens before returnBack opens
     * the settings list. The system back key and the title bar arrow therefore end in the same
     * navigation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        returnBack()
    }
}
