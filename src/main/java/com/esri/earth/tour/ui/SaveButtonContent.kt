package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit

/**
 * SaveButton
 */
class SaveButtonContent(
    private val vm: MyToursViewModel,
    private val context: ComponentActivity,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>
) {

    // Set up all UI components
    @Composable
    internal fun AnimatedVisibilityScope.Content() {



        //Rectangle
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_44))
                .wrapContentWidth()
                .sizeIn(minWidth = dimensionResource(R.dimen.dp_80))
                .paint(
                    painter = painterResource(R.mipmap.rectangle),
                    contentScale = ContentScale.FillBounds
                )
                .clickableLimit (onClick = TourEditCloseAction(vm, context, captioVisitable, titleBarVisitable, currentSelectIndex))
        ) {
            //Save label
            Text(
                text = stringResource(id = R.string.save),
                color = colorResource(id = R.color.white_color),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.dp_4),
                    end = dimensionResource(R.dimen.dp_4)
                ),
                textAlign =TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
            )

        }
    }
}
