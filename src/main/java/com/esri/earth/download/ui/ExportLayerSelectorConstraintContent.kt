/*
 * Draws one selectable row of a layer list: an icon, the layer's name and a check toggle, placed
 * with a ConstraintLayout. The row compares its own index with the shared seletedIndex state to
 * choose its selected or plain styling. Tapping the toggle writes that index back, so every row
 * that reads the same state recomposes, and rows show as selected only where their index matches
 * the state.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * Callers pass the same MutableState to each row. For example, with seletedIndex at 2, only the
 * row built with index 2 gets the selected icon, label colour and checked toggle.
 */
@Composable
fun ExportLayerSelectorConstraintContent(
    item: EarthLayerEntity,
    index: Int,
    seletedIndex: MutableState<Int>
) {
    androidx.constraintlayout.compose.ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The three references let the label be pinned between the icon and the toggle.
        val (icon: ConstrainedLayoutReference,
            label: ConstrainedLayoutReference,
            isChecked: ConstrainedLayoutReference) = createRefs()

        // endMargin spaces the label from its neighbours, and startMargin insets the icon and the
        // toggle from the row edges.
        val endMargin = dimensionResource(R.dimen.dp_5)
        val startMargin = dimensionResource(R.dimen.dp_16)
        // The icon resource is chosen from the item and from whether this row is the selected one.
        Image(
            painter = painterResource(
                id = getLayerIconId(item, index == seletedIndex.value)
            ),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = startMargin)
                }
        )

        Text(
            text = item.name,
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(label) {
                    centerVerticallyTo(parent)
                    start.linkTo(icon.end, margin = endMargin)
                    end.linkTo(isChecked.start, margin = endMargin)
                    // fillToConstraints limits the label to the space between the icon and the
                    // toggle, so a long name is cut to one line with an ellipsis instead of
                    // running under the toggle.
                    width = Dimension.fillToConstraints
                },
            color = if (index == seletedIndex.value) colorResource(R.color.content_stroke_selected) else colorResource(
                R.color.content
            ),
            textAlign = TextAlign.Start,
            fontSize = dpToSp(dimensionResource(R.dimen.dp_13)),
            style = EarthComposeTheme.typography.avenir_regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // onCheckedChange ignores the new checked value and always stores this row's index, so
        // tapping an already selected row keeps it selected.
        IconToggleButton(
            checked = index == seletedIndex.value,
            onCheckedChange = { seletedIndex.value = index },
            modifier = Modifier
                .constrainAs(isChecked) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, margin = startMargin)
                }
        ) {
            Image(
                painter = painterResource(
                    id = getLayerCheckMarkIconId(index == seletedIndex.value)
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_17))
                    .height(dimensionResource(R.dimen.dp_17))
            )
        }
    }
}
