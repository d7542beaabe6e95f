package com.esri.earth.settings.gnss

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp

@Composable
private fun ProviderGroupItem(
    device: GNSSProviderDevice,
    viewModel: GNSSViewModel
) {
    // The long-press and dismiss handlers cast this context to Activity, so this item has to be
    // composed inside an Activity or the cast throws.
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
        // Padding comes before shadow, border and background, so the card is inset 16dp and the
        // tap area covers only the card.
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
                    // A long press dims the window to half and opens the option popup. The popup's
                    // dismiss handler sets the dim back to 1, so the two calls must stay paired.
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
                    // A null or empty name falls back to the "integrated" label, which is set in
                    // demibold to stand apart from device names.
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
                if (!viewModel.isSystemProvider(viewModel.selectedProvider.value) &&
                    viewModel.selectedProviderStatus.value != GNSSViewModel.ConnectStatus.CONNECTED) {
                    // Only CONNECTING shows the spinner. Every other status that is not connected
                    // shows the notice icon.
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
            // Keyed on context so the same dismiss lambda is reused across recompositions while
            // the context is unchanged.
            val onDismiss = remember(context) {
                {
                    showOptionPopup.value = false
                    // This restores the full window brightness set at half by the long press.
                    PackTools.setWindowDim(context as Activity, 1f)
                }
            }

            ProviderOptionPopup(
                modifier = Modifier,
                model = viewModel,
                device = device,
                function = onDismiss
            )
        }
    }
}
