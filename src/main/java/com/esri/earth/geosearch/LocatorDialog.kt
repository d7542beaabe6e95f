/*
 * Shows a modal dialog that lists every entry of the view model's locatorList. Each entry whose
 * isCheck flag is true is highlighted and marked with a check icon. Tapping an entry passes that
 * entry's index to chooseLocator, and the OK button clears locatorVisible and then calls
 * selectedLocator. The composable keeps no state of its own, so what each row shows depends only
 * on the GeoSearchViewModel taken from the current ViewModelStoreOwner.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * Dialog listing the available locators, with an OK button to apply the selection
 */
@Composable
fun LocatorDialog() {
    // The context is used only to construct the view model below.
    val context = LocalContext.current
    val owner = LocalViewModelStoreOwner.current
    // A ViewModelStoreOwner must be present in the composition: without one, let yields null and
    // the cast to GeoSearchViewModel throws instead of returning a view model.
    val viewModel: GeoSearchViewModel =
        owner?.let {
            BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
        } as GeoSearchViewModel
    // Back presses and outside taps are disabled and the dismiss callback is empty, so within this
    // composable only the OK button acts on closing. Setting usePlatformDefaultWidth to false lets
    // the fixed column width below replace the platform dialog width.
    Dialog(
        onDismissRequest = {
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The shadow is applied before the background so the elevation is drawn around the rounded
        // card, and the vertical padding keeps the title and OK button off the card's edges.
        Column(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dpp_328))
                .wrapContentHeight()
                .shadow(
                    elevation = dimensionResource(id = R.dimen.dp_4),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .background(EarthComposeTheme.colors.mainBackground)
                .padding(
                    top = dimensionResource(
                        id = R.dimen.dp_16
                    ), bottom = dimensionResource(
                        id = R.dimen.dp_16
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The dimension's numeric value is reused as sp, so the title follows the user's font
            // scale rather than staying a fixed dp size.
            Text(
                text = stringResource(id = R.string.locator),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = dimensionResource(id = R.dimen.dp_16)),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_16).value.sp,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // Rows are built by position, so the index used for lookups here and the index passed
            // to chooseLocator both refer to the element at that position of locatorList.
            LazyColumn {
                items(
                    viewModel.locatorList.size
                ) { index ->
                    val back =
                        if (viewModel.locatorList[index].isCheck.value) colorResource(id = R.color.filter_selected_background)
                        else
                            EarthComposeTheme.colors.transparent
                    // Padding comes before background and clickable, so both the highlight and the
                    // tap area are inset by the horizontal padding instead of spanning the full
                    // width.
                    Row(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.dp_4),
                                end = dimensionResource(id = R.dimen.dp_4)
                            )
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen.dp_40))
                            .background(back)
                            .clickable {
                                // Only the row position is passed on, and this composable does not
                                // clear other rows' flags itself, so which rows end up checked
                                // depends entirely on chooseLocator.
                                viewModel.chooseLocator(index)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // A fixed width, a single line and an ellipsis keep long locator names
                        // from wrapping or pushing the check image out of place.
                        Text(
                            text = viewModel.locatorList[index].name,
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen.dpp_288))
                                .wrapContentHeight()
                                .padding(start = dimensionResource(id = R.dimen.dp_16)),
                            color = EarthComposeTheme.colors.contentText,
                            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = EarthComposeTheme.typography.avenir_regular
                        )
                        // The image is added only for checked rows, so unchecked rows have no
                        // trailing element at all.
                        if (viewModel.locatorList[index].isCheck.value) {
                            // ContentScale.Inside draws the icon at its own size or smaller within
                            // the 40 width, never enlarging it.
                            Image(

                                painter = painterResource(id = R.drawable.ic_selected_icon_nocircle),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(dimensionResource(id = R.dimen.dpp_40))
                                    .wrapContentHeight(),
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                }
            }

            // This gap separates the list from the confirm button.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
            // The whole fixed-size row is the tap target, not just the OK text inside it.
            Row(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_128))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .background(EarthComposeTheme.colors.contentBackground)
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .clickable {
                        // locatorVisible is cleared first, so it already reads false by the time
                        // selectedLocator runs.
                        viewModel.locatorVisible.value = false
                        viewModel.selectedLocator()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(id = R.string.ok),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
    }
}
