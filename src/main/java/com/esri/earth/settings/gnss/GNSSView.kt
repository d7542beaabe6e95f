/*
 * Renders the GNSS settings screens in Compose: a list of provider devices with selection and
 * connection states and a long-press option popup, a list of scanned Bluetooth devices, a tab of
 * location fields, and a satellite tab with a polar sky plot and signal bars. Every screen reads
 * its state from GNSSViewModel and sends taps back to it through getScannedDevice and select.
 * Satellite data in model.satelliteInfoList feeds two things: SatellitesView, which draws through
 * drawSatelliteChart and getOffset, and a list of SatelliteItem rows. getGnssSystemColorId gives
 * both the same per-system color. Missing values are shown as "--" or "NaN" placeholders.
 */
package com.esri.earth.settings.gnss

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.utils.extend.clickableLimit
import androidx.compose.ui.unit.dp
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.NativePaint
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.sytenix.location.NmeaSatelliteInfo
import com.esri.toolkit.utils.dpToPx
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import androidx.compose.material3.LinearProgressIndicator
import com.sytenix.location.NmeaGnssSystem

// Provider group: a list of bonded devices followed by an "add" button that starts a device scan.
@Composable
fun ProviderGroup(modifier: Modifier = Modifier, viewModel: GNSSViewModel) {
    // Read here in composable scope because composition locals cannot be read inside the click
    // lambda, which later passes it to getScannedDevice.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Wraps its height so the add button below follows the last device row, not the bottom of
        // the screen.
        LazyColumn(modifier = Modifier
            .padding(top = dimensionResource(R.dimen.dp_8))
            .wrapContentHeight()) {
            // One row per bonded device; only the count comes from bondedDeviceList, and each row
            // reads its device from viewModel's list by the index.
            items(viewModel.bondedDeviceList.size) { index ->
                ProviderGroupItemContent(viewModel).invoke(this, index)
            }
        }
        // Add button with 40dp side margins and a fixed 40dp height; a click asks the view model
        // to scan for devices, using the context captured above.
        Row(modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_40),
                top = dimensionResource(R.dimen.dp_24),
                end = dimensionResource(R.dimen.dp_40)
            )
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .background(colorResource(R.color.content_selected))

            .clickableNoRippleLimit {
                viewModel.getScannedDevice(context)
            }
            , horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.add_icon_white),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(R.string.add),
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_8))
                    .wrapContentSize(), color = colorResource(R.color.login_font),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }

    }
}

/**
 * One card per provider device. isSelectedProvider is true only when the device equals
 * selectedProvider and that provider is either the system provider or already CONNECTED, so an
 * external device that is still connecting keeps unselected styling but gets a status icon. A tap
 * calls viewModel.select; a long press dims the window and opens the option popup, whose dismiss
 * undoes the dim.
 */
@Composable
internal fun ProviderGroupItem(
    device: GNSSProviderDevice,
    viewModel: GNSSViewModel
) {
    // Cast to Activity for PackTools.setWindowDim in both the long press and the dismiss, so this
    // composable must be hosted with an Activity context or the cast throws.
    val context = LocalContext.current
    // 是否为当前选中的设备
    val isSelectedProvider =
        device == viewModel.selectedProvider.value &&
                (viewModel.isSystemProvider(viewModel.selectedProvider.value) ||
                        viewModel.selectedProviderStatus.value == GNSSViewModel.ConnectStatus.CONNECTED)
    // 是否显示选项弹窗
    val showOptionPopup = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card's look switches as a whole on isSelectedProvider: when selected it has no
        // shadow, a 1dp border in the selected stroke color and the selected background; when
        // unselected it has a 4dp shadow, a transparent border and the 80 background.
        Box(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_8),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_64))
                .shadow(
                    elevation = if (isSelectedProvider) { dimensionResource(id = R.dimen.dp_0) } else {dimensionResource(id = R.dimen.dp_4)},
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                )
                .border(
                    width = dimensionResource(id = R.dimen.dp_1),
                    color = if (isSelectedProvider) {
                        colorResource(id = R.color.content_stroke_selected)
                    } else {
                        colorResource(id = R.color.transparent)
                    },
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                )
                .background(
                    color = if (isSelectedProvider) {
                        colorResource(R.color.content_background_selected)
                    } else {
                        colorResource(R.color.content_background_80)
                    }
                )
                .pointerInput(Unit) {
                    // Long press and tap are told apart by detectTapGestures; the long press sets
                    // the window dim to 0.5 before it shows the popup, and onDismiss below
                    // restores it to 1.
                    detectTapGestures(onLongPress = {
                        PackTools.setWindowDim(context as Activity, 0.5f)
                        showOptionPopup.value = true
                    }, onTap = {
                        viewModel.select(context, device)
                    })
                },
            contentAlignment = Alignment.TopStart
        ) {
            // 设备名字
            Text(
                text = if (StringHelper.isNotNullOrEmpty(device.name)) {
                    // A null or empty name falls back to the "integrated" string and also switches
                    // the style to demibold, so the unnamed entry stands out; a named device such
                    // as "Rover" uses the regular style.
                    device.name
                } else {
                    stringResource(id = R.string.integrated)
                },
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.Center),
                color = if (isSelectedProvider) {
                    colorResource(R.color.content_stroke_selected)
                } else {
                    colorResource(id = R.color.content)
                },
                fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                textAlign = TextAlign.Start,
                style = if (StringHelper.isNotNullOrEmpty(device.name)) {
                    EarthComposeTheme.typography.avenir_regular
                } else {
                    EarthComposeTheme.typography.avenir_demibold
                }
            )
            // 选中状态显示
            if (device == viewModel.selectedProvider.value) {
                // Trailing icon for the selected device only: an external provider that is not
                // CONNECTED shows a spinner while CONNECTING and a notice icon for any other
                // status; a system provider or a connected one shows the done icon.
                if (!viewModel.isSystemProvider(viewModel.selectedProvider.value) &&
                    viewModel.selectedProviderStatus.value != GNSSViewModel.ConnectStatus.CONNECTED) {
                    // Spinner at the card's right edge, 20dp square with a 16dp end margin, like
                    // the other two icons.
                    if (viewModel.selectedProviderStatus.value == GNSSViewModel.ConnectStatus.CONNECTING) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(id = R.dimen.dp_16)
                                )
                                .width(dimensionResource(id = R.dimen.dp_20))
                                .height(dimensionResource(id = R.dimen.dp_20))
                                .align(Alignment.CenterEnd),
                            color = colorResource(id = R.color.no_select_font),
                            strokeWidth = dimensionResource(id = R.dimen.dp_4)
                        )
                    } else {
                        // Any status other than CONNECTED or CONNECTING lands here and shows the
                        // notice icon.
                        Image(
                            painter = painterResource(id = R.drawable.ic_notice_icon),
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(id = R.dimen.dp_16)
                                )
                                .width(dimensionResource(id = R.dimen.dp_20))
                                .height(dimensionResource(id = R.dimen.dp_20))
                                .align(Alignment.CenterEnd),
                            contentDescription = null
                        )
                    }
                } else {
                    // 完成图标
                    Image(
                        painter = painterResource(id = R.drawable.ic_done_icon),
                        modifier = Modifier
                            .padding(
                                end = dimensionResource(id = R.dimen.dp_16)
                            )
                            .width(dimensionResource(id = R.dimen.dp_20))
                            .height(dimensionResource(id = R.dimen.dp_20))
                            .align(Alignment.CenterEnd),
                        contentDescription = null
                    )
                }
            }
        }

        // 长按之后显示选项弹窗
        if (showOptionPopup.value) {
            // remember keyed on context keeps one dismiss lambda across recompositions; it hides
            // the popup and resets the window dim to 1, which undoes the 0.5 set on long press.
            val onDismiss = remember(context) {
                {
                    showOptionPopup.value = false
                    PackTools.setWindowDim(context as Activity, 1f)
                }
            }

            // The popup gets the card's device and the view model, so its options act on this
            // device; it closes only through onDismiss.
            ProviderOptionPopup(
                modifier = Modifier,
                model = viewModel,
                device = device,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * One clickable option row, at least 110dp wide and 40dp high, with its text held to one line; the
 * ripple settings come from RippleCustomTheme through LocalRippleConfiguration, and clickableLimit
 * calls onClick.
 */
@Composable
internal fun OptionItem(
    text: String,
    onClick: () -> Unit
) {
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(min = dimensionResource(id = R.dimen.dp_110))
                .height(dimensionResource(id = R.dimen.dp_40))
                .clickableLimit { onClick() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
                    .wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                style = EarthComposeTheme.typography.avenir_demibold,
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                maxLines = 1
            )
        }
    }
}

/**
 * Shows an empty-state image and message while scannedDeviceList is empty; otherwise it lists each
 * scanned device lazily through BtDeviceItemContent.
 */
@Composable
fun BtDeviceGroup(
    modifier: Modifier = Modifier,
    viewModel: GNSSViewModel
) {
    // Captured in composable scope and handed to each BtDeviceItemContent row.
    val context = LocalContext.current
    if (viewModel.scannedDeviceList.isEmpty()) {
        // Empty state shown while no Bluetooth device has been scanned
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.no_device_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_70))
                    .height(dimensionResource(id = R.dimen.dp_73)),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(R.string.no_device_available),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = dimensionResource(R.dimen.dp_10)),
                color = colorResource(R.color.no_info_text),
                fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
                style = EarthComposeTheme.typography.avenir_regular
            )
        }
    } else {
        LazyColumn(
            modifier = modifier
                .padding(top = dimensionResource(R.dimen.dp_12))
                .fillMaxSize(),
        ) {
            // key = null makes the lazy items keyed by position, and the item argument is ignored;
            // each row looks up its device by index in the list passed to BtDeviceItemContent.
            itemsIndexed(
                items = viewModel.scannedDeviceList,
                key = null
            ) { index, _ ->
                BtDeviceItemContent(viewModel.scannedDeviceList, viewModel, context).invoke(this, index)
            }
        }
    }
}

/**
 * Part of the GNSS view's composables: the location tab that lays out the
 * GNSS metadata items, and the single labelled metadata item used by it.
 */

@Composable
internal fun LocationTab(modifier: Modifier = Modifier, model: GNSSViewModel) {
    // Fields are stacked top to bottom with 16dp padding on three sides and none at the bottom;
    // each MetaDataItem adds its own 16dp bottom gap.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = 0.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Missing latitude, longitude and fix type show "--" through replaceEmptyWithLine, with no
        // suffix.
        MetaDataItem(label = stringResource(R.string.latitude_string), value = replaceEmptyWithLine(model.latitudeValue.value))
        MetaDataItem(label = stringResource(R.string.Longitude_string), value = replaceEmptyWithLine(model.longitudeValue.value))
        // Altitude and both accuracies get an "m" suffix only when a value is present: "12.3"
        // becomes "12.3m", while null or empty becomes "--" with no unit.
        MetaDataItem(label = stringResource(R.string.altitude), value = replaceEmptyWithLine(model.altitudeValue.value, "m"))
        MetaDataItem(label = stringResource(R.string.horizontal_accuracy), value = replaceEmptyWithLine(model.horizontalAccuracy.value, "m"))
        MetaDataItem(label = stringResource(R.string.vertical_accuracy), value = replaceEmptyWithLine(model.verticalAccuracy.value, "m"))
        MetaDataItem(label = stringResource(R.string.fix_type), value = replaceEmptyWithLine(model.fixType.value))
        // The count comes from the size of satelliteInfoList, not from a view-model string, and
        // zero shows "--".
        MetaDataItem(label = stringResource(R.string.satellite_count), value = if (model.satelliteInfoList.size == 0) "--" else model.satelliteInfoList.size.toString())
        // The DOP fields fall back to "NaN" rather than "--" when empty.
        MetaDataItem(label = stringResource(R.string.hdop), value = replaceEmptyWithNaN(model.hdop.value))
        MetaDataItem(label = stringResource(R.string.vdop), value = replaceEmptyWithNaN(model.vdop.value))
        MetaDataItem(label = stringResource(R.string.pdop), value = replaceEmptyWithNaN(model.pdop.value))
    }
}

/**
 * Label in 12sp regular type above the value in 18sp demibold with a 4dp gap; 16dp of bottom
 * padding separates items.
 */
@Composable
private fun MetaDataItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    Column(
        modifier =
            modifier
                .wrapContentSize()
                .padding(bottom = dimensionResource(id = R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular,
        )
        Text(
            text = value,
            modifier =
                Modifier.padding(top = dimensionResource(id = R.dimen.dp_4)),
            color = colorResource(id = R.color.login_font),
            fontSize = dimensionResource(id = R.dimen.dp_18).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold,
        )
    }
}

/**
 * Returns "--" for null or empty input and drops the suffix in that case; otherwise it joins value
 * and suffix, so ("5", "m") gives "5m".
 */
private fun replaceEmptyWithLine(
    value: String?,
    suffix: String = "",
): String {
    if (StringHelper.isNullOrEmpty(value)) {
        return "--"
    }
    return "$value$suffix"
}

/**
 * The non-null assertion depends on StringHelper.isNullOrEmpty having returned false for null;
 * with that check removed, a null value would throw here.
 */
private fun replaceEmptyWithNaN(value: String?): String {
    if (StringHelper.isNullOrEmpty(value)) {
        return "NaN"
    }
    return value!!
}

// Satellite tab: lays out the satellite view, and when no satellites are known it
// shows a placeholder, otherwise a signal-to-noise label above a list of satellite entries.
@Composable
internal fun SatelliteTab(
    modifier: Modifier = Modifier,
    model: GNSSViewModel,
) {
    // The sky plot always shows; below it is either the placeholder or the SNR list, chosen by
    // whether satelliteInfoList is empty.
    Column(
        modifier = modifier
            .padding(start = dimensionResource(R.dimen.dp_20), end = dimensionResource(R.dimen.dp_20))
            .fillMaxSize(1f)
    ) {
        // Fixed 350dp square, centered. drawSatelliteChart takes its center from the same dp_350
        // dimension instead of from the canvas size, so the two must stay equal or the plot shifts
        // off center.
        SatellitesView(
            Modifier
                .width(dimensionResource(R.dimen.dp_350))
                .height(dimensionResource(R.dimen.dp_350))
                .align(Alignment.CenterHorizontally), model.satelliteInfoList
        )
        // Empty list: a bordered box fills the rest of the space and centers a no-satellite image
        // over the "no signal" text.
        if (model.satelliteInfoList.size == 0) {
            Box(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.dp_16))
                    .fillMaxSize(1f)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        colorResource(R.color.dash_line),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.no_satellite_info),
                        contentDescription = null,
                        modifier = Modifier.wrapContentSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                    Text(
                        text = stringResource(R.string.no_signal),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.dp_10))
                            .wrapContentSize(),
                        color = colorResource(id = R.color.no_info_text),
                        fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
                        textAlign = TextAlign.Center,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }
        } else {
            // Non-empty list: a "signal to noise" heading and below it a bordered lazy list with
            // one SatelliteItem per satellite.
            Text(
                text = stringResource(R.string.signal_to_noise),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_16))
                    .wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            LazyColumn(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_8))
                    .fillMaxSize(1f)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        colorResource(R.color.dash_line),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
                    .padding(bottom = dimensionResource(R.dimen.dp_5))
            ) {
                // The list is read once into a local, and rows are made by index over its size.
                val list = model.satelliteInfoList
                items(list.size) { index ->
                    SatelliteItem(list[index])
                }
            }
        }
    }
}

/**
 * Builds everything the sky plot needs in composable scope: a text measurer and style for the
 * compass letters, chart colors, two framework paints for satellite id labels and pixel sizes. It
 * then hands them all to drawSatelliteChart inside a Canvas. Colors and fonts come from the
 * context here, since they cannot be resolved from inside the draw lambda.
 */
@Composable
private fun SatellitesView(modifier: Modifier = Modifier, list: List<NmeaSatelliteInfo>) {
    // Despite its name this holds the Context; it serves getColor, getFont and PackTools.dimen2px
    // here and in drawSatelliteChart.
    val resources = LocalContext.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = TextStyle(
        color = colorResource(R.color.no_select_font),
        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
        fontStyle = EarthComposeTheme.typography.avenir_demibold.fontStyle,
        lineHeight = dimensionResource(R.dimen.dp_15).value.sp)
    val bgColor = colorResource(R.color.satellite_chart_bg)
    val strokeColor = colorResource(R.color.satellite_chart_line)
    val density = LocalDensity.current
    // Fill paint for the satellite id numbers; centered alignment places each label's middle at
    // the given x.
    val textPaintFill = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.FILL
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = dpToPx(
            dimensionResource(R.dimen.dp_12))
        color = resources.getColor(R.color.login_font)
        typeface = ResourcesCompat.getFont(resources, R.font.avenir_regular)
    }
    // Outline paint drawn before the fill paint at the same spot, giving each id a 1dp border in
    // text_border_color with round joins.
    val textPaintStroke = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.STROKE
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = dpToPx(
            dimensionResource(R.dimen.dp_12))
        strokeWidth = dpToPx(
            dimensionResource(R.dimen.dp_1))
        color = resources.getColor(R.color.text_border_color)
        typeface = ResourcesCompat.getFont(resources, R.font.avenir_regular)
        strokeMiter = 10F
        strokeJoin = android.graphics.Paint.Join.ROUND
    }
    val textPadding = PackTools.dimen2px(resources, R.dimen.dp_5).toFloat()
    val textPaddingBottom = PackTools.dimen2px(resources, R.dimen.dp_20).toFloat()
    // A 140dp radius inside the 350dp chart leaves 35dp on each side of the circle for the compass
    // letters.
    val radius = PackTools.dimen2px(resources, R.dimen.dp_140).toFloat()
    Canvas(modifier = modifier,
        onDraw = {
            drawSatelliteChart(
                resources,
                textMeasurer,
                textPadding,
                radius,
                textPaddingBottom,
                textStyle,
                bgColor,
                strokeColor,
                list,
                textPaintStroke,
                textPaintFill
            )
        })
}

// Polar chart: compass labels, rings and one marker per satellite above the horizon.
private fun DrawScope.drawSatelliteChart(
    resources: Context,
    textMeasurer: TextMeasurer,
    textPadding: Float,
    radius: Float,
    textPaddingBottom: Float,
    textStyle: TextStyle,
    bgColor: Color,
    strokeColor: Color,
    list: List<NmeaSatelliteInfo>,
    textPaintStroke: NativePaint,
    textPaintFill: NativePaint
) {
    // The center is half of the dp_350 size in pixels, not half of DrawScope.size.
    val chartSize = PackTools.dimen2px(resources, R.dimen.dp_350)
    val pointCenter = chartSize / 2f
    // Worked example at 1px per dp: pointCenter 175, rectLeft 170, rectTop 175-140-20 = 15 and
    // rectBottom 175+140+5 = 320. The circle spans 35 to 315, so N sits above it and S below it. N
    // gets the larger 20px gap because text grows downward from its top-left origin.
    val rectLeft = (pointCenter - textPadding)
    val rectTop = (pointCenter - radius - textPaddingBottom)
    val rectBottom = (pointCenter + radius + textPadding)
    drawText(textMeasurer, "N", Offset(rectLeft, rectTop), textStyle)
    // W and E swap the coordinates: W at (15, 170) lies left of the circle and E at (320, 170)
    // lies right of it, reusing the same padding values sideways.
    drawText(textMeasurer, "W", Offset(rectTop, rectLeft), textStyle)
    drawText(textMeasurer, "S", Offset(rectLeft, rectBottom), textStyle)
    drawText(textMeasurer, "E", Offset(rectBottom, rectLeft), textStyle)
    // Filled background disc first, then the north-south and west-east axes in 1px lines on top of
    // it.
    drawCircle(bgColor, center = Offset(pointCenter, pointCenter),
        radius = radius, style = Fill)
    drawLine(strokeColor, Offset(pointCenter, pointCenter - radius),
        Offset(pointCenter, pointCenter + radius), 1F)
    drawLine(strokeColor, Offset(pointCenter - radius, pointCenter),
        Offset(pointCenter + radius, pointCenter), 1F)
    // Diagonal endpoints lie on the circle at 45 degrees: cos and sin of PI/4 are both about
    // 0.7071, so with radius 140 each endpoint is about 99px from the center on both axes.
    val centerLeft45 =
        Offset(pointCenter - radius * cos(PI / 4).toFloat(), pointCenter - radius * sin(PI / 4).toFloat())
    val offset45Right =
        Offset(pointCenter + radius * cos(PI / 4).toFloat(), pointCenter + radius * sin(PI / 4).toFloat())
    drawLine(strokeColor, centerLeft45, offset45Right, 1F)
    val centerRight45 =
        Offset(pointCenter + radius * cos(PI / 4).toFloat(), pointCenter - radius * sin(PI / 4).toFloat())
    val offset45Left =
        Offset(pointCenter - radius * cos(PI / 4).toFloat(), pointCenter + radius * sin(PI / 4).toFloat())
    drawLine(strokeColor, centerRight45, offset45Left, 1F)
    // Rings at one third, two thirds and the full radius. With getOffset's linear elevation scale
    // they mark 60, 30 and 0 degrees elevation.
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius / 3, style = Stroke(width = 2F)
    )
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius * 2 / 3, style = Stroke(width = 2F)
    )
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius, style = Stroke(width = 2F)
    )
    // Decoded from the mipmap on every draw pass; it is drawn 2dp right of rectLeft and 5dp above
    // the top of the circle, near the N label.
    val bitmapRes = BitmapFactory.decodeResource(
        resources.resources,
        R.mipmap.satellite_polygon
    )
    val image = bitmapRes.asImageBitmap()
    drawImage(
        image = image, Offset(
            rectLeft + PackTools.dimen2px(resources, R.dimen.dp_2),
            pointCenter - radius - PackTools.dimen2px(resources, R.dimen.dp_5)
        )
    )
    // Satellites below the horizon (negative elevation) are skipped; all others get a marker and
    // an id label.
    list.forEach { satellite ->
        if (satellite.elevation >= 0.0) {
            val offset = getOffset(
                resources,
                satellite,
                pointCenter,
                radius
            )
            // A 20px round point in the system's color, with alpha set to snr/100, so an SNR of 45
            // draws at 0.45 opacity and weak signals look faint.
            drawPoints(
                listOf(offset), PointMode.Points,
                Color(resources.getColor(getGnssSystemColorId(satellite))),
                20F, StrokeCap.Round, alpha = satellite.snr / 100F
            )
            // A 10px-radius 1px ring in the same color drawn at full opacity, so even a faint
            // point keeps a visible outline.
            drawCircle(
                Color(resources.getColor(getGnssSystemColorId(satellite))),
                radius = 10F,
                offset, style = Stroke(width = 1F)
            )
            // The id is drawn twice at the same spot, 5dp right of and 10dp above the marker:
            // first with the outline paint, then with the fill paint on top.
            drawContext.canvas.nativeCanvas.drawText(
                satellite.id.toString(),
                offset.x + PackTools.dimen2px(resources, R.dimen.dp_5),
                offset.y - PackTools.dimen2px(resources, R.dimen.dp_10),
                textPaintStroke
            )
            drawContext.canvas.nativeCanvas.drawText(
                satellite.id.toString(),
                offset.x + PackTools.dimen2px(resources, R.dimen.dp_5),
                offset.y - PackTools.dimen2px(resources, R.dimen.dp_10),
                textPaintFill
            )
        }
    }
}

/**
 * One list row: the system name and id, then a 10dp bar whose fill is snr/100, so an SNR of 30
 * fills 30%. The bar uses the system color from getGnssSystemColorId over a transparent track, and
 * the empty drawStopIndicator lambda draws no end marker.
 */
@Composable
private fun SatelliteItem(satelliteInfo: NmeaSatelliteInfo) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_10)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Joins the localized system name, three spaces and the satellite id.
        val satelliteName = getGnssSystem(context, satelliteInfo) + "   " + satelliteInfo.id

        Text(
            text = satelliteName,
            color = colorResource(R.color.layer_text),
            fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
            style = EarthComposeTheme.typography.avenir_regular,
        )

        LinearProgressIndicator(
            progress = { ((satelliteInfo.snr).toFloat() / 100f) },
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_5))
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_10)),
            color = colorResource(getGnssSystemColorId(satelliteInfo)),
            trackColor = colorResource(R.color.transparent),
            strokeCap = StrokeCap.Round,
            drawStopIndicator = {})
    }
}

// Maps azimuth and elevation to a point on the sky plot; satellites below the
// horizon or with an azimuth outside 0..360 get (-1, -1).
private fun getOffset(context: Context, satelliteInfo: NmeaSatelliteInfo, center: Float, radius: Float): Offset {
    // Same below-horizon check as the caller, returning (-1, -1) so this function also holds on
    // its own.
    if (satelliteInfo.elevation < 0.0) {
        return Offset(-1f, -1f)
    }
    val azimuth = satelliteInfo.azimuth
    val elevation = satelliteInfo.elevation
    // Distance shrinks linearly as elevation rises: 90 degrees maps to the center and 0 to the
    // rim, so elevation 45 with radius 140 gives 70.
    val distance = radius * (90 - elevation) / 90f
    val sateX: Float
    val sateY: Float
    // Azimuth runs clockwise from north, which points up; screen y grows downward, so north is
    // center minus distance. Both ends of every range are closed and the first match wins, so 90
    // goes to the first branch. The shared boundary values give the same point in either branch.
    when {
        // North to east, upper right: azimuth 30 with distance 70 gives x = center + 35 and y =
        // center - 60.6.
        azimuth in 0.0..90.0 -> {
            val radians = azimuth * PI / 180
            sateX = center + (sin(radians) * distance).toFloat()
            sateY = center - (distance * cos(radians)).toFloat()
        }

        // East to south, lower right, measured from east: azimuth 120 gives 30 degrees, so x =
        // center + 60.6 and y = center + 35 at distance 70.
        azimuth in 90.0..180.0 -> {
            val radians = (azimuth - 90) * PI / 180
            sateX = center + (cos(radians) * distance).toFloat()
            sateY = center + (distance * sin(radians)).toFloat()
        }

        // South to west, lower left, measured from south: x moves left by sin and y moves down by
        // cos.
        azimuth in 180.0..270.0 -> {
            val radians = (azimuth - 180) * PI / 180
            sateX = center - (sin(radians) * distance).toFloat()
            sateY = center + (distance * cos(radians)).toFloat()
        }

        // West to north, upper left, measured from west: x moves left by cos and y moves up by
        // sin.
        azimuth in 270.0..360.0 -> {
            val radians = (azimuth - 270) * PI / 180
            sateX = center - (cos(radians) * distance).toFloat()
            sateY = center - (distance * sin(radians)).toFloat()
        }

        else -> return Offset(-1f, -1f)
    }

    return Offset(sateX, sateY)
}

/**
 * Maps the satellite's system to a localized name for the list rows; any system not listed gets
 * the "unknown" string.
 */
private fun getGnssSystem(context: Context, satelliteInfo: NmeaSatelliteInfo): String {
    return when (satelliteInfo.system) {
        NmeaGnssSystem.Gps -> context.getString(R.string.gps)
        NmeaGnssSystem.Glonass -> context.getString(R.string.glonass)
        NmeaGnssSystem.Bds -> context.getString(R.string.beidou)
        NmeaGnssSystem.Galileo -> context.getString(R.string.galileo)
        NmeaGnssSystem.Qzss -> context.getString(R.string.qzss)
        NmeaGnssSystem.NavIc -> context.getString(R.string.navic)
        else -> context.getString(R.string.unknown)
    }
}

/**
 * Returns a color resource id, not a color; the sky plot resolves it with getColor and the list
 * rows with colorResource, so a system has the same color in both places, and any system not
 * listed uses unknown_color.
 */
private fun getGnssSystemColorId(satelliteInfo: NmeaSatelliteInfo): Int {
    return when (satelliteInfo.system) {
        NmeaGnssSystem.Gps -> R.color.gps_color
        NmeaGnssSystem.Glonass -> R.color.glonass_color
        NmeaGnssSystem.Bds -> R.color.bds_color
        NmeaGnssSystem.Galileo -> R.color.galileo_color
        NmeaGnssSystem.Qzss -> R.color.qzss_color
        NmeaGnssSystem.NavIc -> R.color.navic_color
        else -> R.color.unknown_color
    }
}
