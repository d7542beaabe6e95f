/*
 * Renders a vertical list of settings rows in Compose. SettingsBar walks the SettingsItem list,
 * hands each item's prop, value, intentType and onOptionClick to SettingOption, and places a thin
 * inset divider between rows but not after the last one. SettingOption lays out one clickable row
 * of fixed height: a label on the left, a chevron on the right, and the value text filling the gap
 * between them. Tapping a row calls that item's callback with its type number.
 */
package com.esri.earth.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.bean.SettingsItem
import com.esri.resources.R
import com.esri.resources.stringLocationUnits
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme

/**
 * To customise different settings
 */
@Composable
fun SettingsBar(
    settingsItemList: List<SettingsItem>,
) {
    // Full width but wrapped height, so the list is only as tall as its rows and dividers; the
    // background matches the row background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(EarthComposeTheme.colors.contentBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An indexed loop lets the divider check know whether another row follows; an empty list
        // draws nothing.
        for (i in settingsItemList.indices) {
            val settingsItem = settingsItemList[i]
            SettingOption(
                prop = settingsItem.prop,
                value = settingsItem.value,
                type = settingsItem.intentType,
                onOptionClick = settingsItem.onOptionClick
            )
            //dash line
            if (i < settingsItemList.size - 1) {
                // Inset 16dp on each side and 1dp tall; with three items, indices 0 and 1 each get
                // one, so two dividers are drawn.
                Spacer(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(
                                id = R.dimen.dp_16
                            ), end = dimensionResource(
                                id = R.dimen.dp_16
                            )
                        )
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .background(EarthComposeTheme.colors.dashLine)
                )
            }
        }
    }
}

/**
 * The type Int reaches onOptionClick typed as Any, so the callback has to cast it to tell rows
 * apart.
 */
@Composable
fun SettingOption(
    prop: String,
    value: String,
    type: Int,
    onOptionClick: (Any) -> Unit
) {
    // Scopes the custom ripple to this row only, so the clickable feedback below uses
    // RippleCustomTheme.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        val modifierStateButton = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_51))
            .background(EarthComposeTheme.colors.contentBackground)
            .clickable { onOptionClick.invoke(type) }
        ConstraintLayout(
            modifier = modifierStateButton
        ) {
            // The value text's constraints refer to both the label and the chevron, so all three
            // references are created up front.
            val (txtProp, txtValue, img) = createRefs()
            val marginSix = dimensionResource(id = R.dimen.dp_8)
            val marginLeft = dimensionResource(id = R.dimen.dp_16)
            // Capped at 140dp, one line, ellipsized, so a long label cannot squeeze the value out.
            Text(
                text = prop,
                modifier = Modifier
                    .constrainAs(txtProp) {
                        // Linking both top and bottom to the parent centres the label vertically
                        // in the row.
                        start.linkTo(parent.start, margin = marginLeft)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .widthIn(
                        max = dimensionResource(R.dimen.dp_140)
                    )
                    .wrapContentHeight(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )
            // FillBounds stretches the drawable to exactly the fixed 9 by 16dp box.
            Image(
                painter = painterResource(id = R.drawable.ic_settings_chevronright_icon),
                contentDescription = stringLocationUnits,
                modifier = Modifier
                    .constrainAs(img) {
                        // Uses the same 16dp margin as the label, so the row is padded
                        // symmetrically.
                        end.linkTo(parent.end, margin = marginLeft)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .width(width = dimensionResource(id = R.dimen.dp_9))
                    .height(height = dimensionResource(id = R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
            // Declared after the chevron, but placed between label and chevron by its constraints.
            Text(
                text = value,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(txtValue) {
                        // Width becomes the space left between the label and the chevron, less 8dp
                        // on each side; on a 360dp row with a 100dp label: 360 - 16 - 100 - 8 - 8
                        // - 9 - 16 = 203dp.
                        width = Dimension.fillToConstraints
                        start.linkTo(txtProp.end, margin = marginSix)
                        top.linkTo(parent.top)
                        end.linkTo(img.start, margin = marginSix)
                        bottom.linkTo(parent.bottom)
                    },
                color = EarthComposeTheme.colors.settingItem,
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                textAlign = TextAlign.End,
                style = EarthComposeTheme.typography.avenir_regular,
            )
        }
    }
}
