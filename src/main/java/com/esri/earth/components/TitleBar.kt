/*
 * Builds the 48dp-high top bars for screens: each TitleBar variant places a back button at the
 * start and a row that centers a one-line title, and TitleSettingsBar lays a settings icon over
 * the end of a TitleBar. The variants differ only in whether clicks can be disabled, whether the
 * back button is shown, or whether caller content sits at the end. TitleText and ReturnBackButton
 * are shared by every variant, so changing either changes all bars.
 */
package com.esri.earth.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.stringReturnBack
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

/**
 * One clickEnabled flag governs both the back button and the settings icon. Passing false leaves
 * both visible but ignores taps.
 */
@Composable
fun TitleSettingsBar(
    modifier: Modifier = Modifier,
    title: String,
    backgroundColor: Color = EarthComposeTheme.colors.black,
    onReturnBackClick: () -> Unit,
    settingsIconId: Int,
    settingsDescription: String? = null,
    settingsIconVisible: Boolean = true,
    onSettingsClick: () -> Unit,
    clickEnabled: Boolean = true,
) {
    // The caller's modifier goes to the inner TitleBar, not to this Box, so it styles the bar but
    // not the overlay. The TopEnd alignment puts the icon at the end edge, and because it is drawn
    // after the bar it sits on top of it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48)),
        contentAlignment = Alignment.TopEnd
    ) {
        // Naming clickEnabled here selects the TitleBar overload that takes it, which is the only
        // one that forwards the flag to the back button.
        TitleBar(
            modifier = modifier,
            backgroundColor = backgroundColor,
            title = title,
            onReturnBackClick = onReturnBackClick,
            clickEnabled = clickEnabled
        )

        // When hidden, the icon is not composed and painterResource(settingsIconId) is never
        // called, so no tap area remains at the end.
        if (settingsIconVisible) {
            // The 48dp width and full height match the back button's hit area. ContentScale.Inside
            // shrinks the icon only if it is larger than that area and never enlarges it.
            Image(
                painter = painterResource(settingsIconId),
                contentDescription = settingsDescription,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .fillMaxHeight()
                    .clickable(
                        enabled = clickEnabled,
                        onClick = onSettingsClick
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * 标题栏
 */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = EarthComposeTheme.colors.black,
    title: String,
    onReturnBackClick: () -> Unit,
) {
    // The Box overlays the back button on the title row instead of placing them side by side.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮
        ReturnBackButton(
            onClick = onReturnBackClick
        )
        // 文字
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_50),
                    end = dimensionResource(id = R.dimen.dp_50)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 50dp padding on both sides is wider than the 48dp back button, so the title
            // never runs under it. Putting the same padding on the end keeps the text centered on
            // the full bar width.
            TitleText(
                title = title
            )
        }
    }
}

@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = EarthComposeTheme.colors.black,
    title: String,
    onReturnBackClick: () -> Unit,
    clickEnabled: Boolean = true,
) {
    // The layout is the same as the plain overload; only the enabled state of the back button
    // differs.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮
        ReturnBackButton(
            onClick = onReturnBackClick,
            enabled = clickEnabled
        )
        // 文字
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_50),
                    end = dimensionResource(id = R.dimen.dp_50)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleText(
                title = title
            )
        }
    }
}

/**
 * A call giving only title and onReturnBackClick matches several TitleBar overloads. Kotlin
 * prefers the candidate that needs no default arguments, which is the plain one, so
 * returnButtonVisible must be named to reach this overload.
 */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = EarthComposeTheme.colors.black,
    title: String,
    returnButtonVisible: Boolean = true,
    onReturnBackClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮
        if (returnButtonVisible) {
            // When the button is hidden, the title padding stays, so the title remains centered
            // with an empty start gap.
            ReturnBackButton(
                onClick = onReturnBackClick
            )
        }
        // 文字
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_50),
                    end = dimensionResource(id = R.dimen.dp_50)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleText(
                title = title
            )
        }
    }
}

/**
 * 标题栏
 * userContent 用户可以自定义右侧的按钮
 */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = EarthComposeTheme.colors.black,
    title: String,
    userContent: @Composable () -> Unit = {},
    onReturnBackClick: () -> Unit,
) {
    // A Row is used here instead of a Box. The back button and userContent keep their own widths,
    // and the title gets what is left through weight(1f). For example, on a 360dp bar with 96dp of
    // user content, the title gets 216dp and is centered there, which sits left of the bar's
    // center.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48))
            .background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 返回按钮
        ReturnBackButton(
            onClick = onReturnBackClick
        )
        // 文字
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With the default empty lambda nothing is placed here, so the title centers in the
            // width to the right of the back button.
            TitleText(
                title = title
            )
        }
        // 自定义的按钮
        userContent()
    }
}

/**
 * 中间居中的标题文字
 */
@Composable
fun TitleText(title: String, modifier: Modifier = Modifier) {
    // The context is only needed for the PackTools.dimen2px calls in the shadow.
    val context = LocalContext.current
    // The font size reuses dp_18's Dp number as sp: if the resource resolves to 18dp, the text is
    // 18sp and follows the user's font scale. Long titles are cut with an ellipsis rather than
    // wrapped. Shadow offset and blur are pixel values, so the dimen2px results are passed as
    // floats.
    Text(
        text = title,
        modifier = modifier,
        color = EarthComposeTheme.colors.white,
        fontSize = dimensionResource(id = R.dimen.dp_18).value.sp,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = EarthComposeTheme.typography.avenir_demibold.copy(
            shadow = Shadow(
                color = colorResource(id = R.color.black_color),
                offset = Offset(
                    x = 0f,
                    y = PackTools.dimen2px(context, R.dimen.dp_1).toFloat()
                ),
                blurRadius = PackTools.dimen2px(context, R.dimen.dp_4).toFloat(),
            )
        )
    )
}

/**
 * 返回按钮
 */
@Composable
fun ReturnBackButton(modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean = true) {
    // The fixed 48x48 size gives the same hit area whatever the chevron's size, and Inside centers
    // the chevron without enlarging it.
    Image(
        painter = painterResource(id = R.mipmap.chevron_left),
        contentDescription = stringReturnBack,
        modifier = modifier
            .size(
                width = dimensionResource(id = R.dimen.dp_48),
                height = dimensionResource(id = R.dimen.dp_48)
            )
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        alignment = Alignment.Center,
        contentScale = ContentScale.Inside
    )
}
