/*
 * Compose UI for a geographic search screen. GeoSearch gets a GeoSearchViewModel, starts it, and
 * shows a bottom sheet, a result popup, a locator dialog and a navigation popup, each only while
 * its visibility flag in the view model is true. ResultPopup lays out one search result as a card
 * with a title, a coordinate, an optional attribute, and copy, favourite and navigation controls.
 * Both composables request the view model with the current LocalViewModelStoreOwner and read all
 * displayed state from it. Each click builds an action object around the view model and invokes it
 * at once, and neither composable keeps state of its own.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModelWithParameter

/**
 * Geo Search UI
 * Declares the UI layout of GeoSearch.
 */
@Composable
fun GeoSearch() {
    val ctx = LocalContext.current
    // Builds a new GeoSearchViewModel from the context and hands it, with the current store owner,
    // to the helper. The !! throws if no ViewModelStoreOwner is provided, and the cast throws
    // ClassCastException if the result is not a GeoSearchViewModel.
    val viewModel = createViewModelWithParameter(LocalViewModelStoreOwner.current!!,
        GeoSearchViewModel(ctx)
    ) as GeoSearchViewModel
    // init and load are called in the composable body, so they run on the first composition and
    // again on every recomposition of GeoSearch.
    viewModel.init()
    viewModel.load()
    // The full-screen backdrop uses title_background_80 while navigationVisible is true and is
    // transparent otherwise. That flag drives both this colour and the NavigationPopup call below.
    val modifier = Modifier
        .fillMaxSize()
        .background(color = colorResource(if(viewModel.navigationVisible.value) {R.color.title_background_80} else {R.color.transparent}))
    ConstraintLayout(modifier = modifier) {
        val (bottomSheet, popup, dialog) = createRefs()
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp22 = dimensionResource(id = R.dimen.dp_22)
        // The bottom sheet is pinned only by its bottom edge to the parent's bottom, so it sits at
        // the foot of the layout at its own height.
        if (viewModel.drawerVisible.value) {
            GeoSearchBottomSheet(
                Modifier.constrainAs(bottomSheet) {
                    bottom.linkTo(parent.bottom)
                }
            )
        }
        // The result popup has the fixed dp_168 height and sits dp_22 above the parent's bottom.
        // drawerVisible and popupVisible are checked separately, so both can be composed at the
        // same time.
        if (viewModel.popupVisible.value) {
            ResultPopup(
                Modifier
                    .height(dimensionResource(id = R.dimen.dp_168))
                    .constrainAs(popup) {
                        bottom.linkTo(parent.bottom, dp22)
                    })
        }
    }
    // The locator dialog and navigation popup are emitted after the ConstraintLayout, not inside
    // it, so none of its constraints apply to them.
    if (viewModel.locatorVisible.value) LocatorDialog()
    if (viewModel.navigationVisible.value) NavigationPopup()
}

/**
 * The result popup of the address search result.
 */
@Composable
internal fun ResultPopup(modifier: Modifier) {
    val ctx = LocalContext.current
    // Uses the same owner and the same construction call as GeoSearch. Every text, flag and click
    // action below goes through this instance.
    val viewModel =
        createViewModelWithParameter(LocalViewModelStoreOwner.current!!,
            GeoSearchViewModel(ctx)
        ) as GeoSearchViewModel
    ConstraintLayout(modifier = modifier) {
        // There is one reference per child: background, title row, close icon, coordinate column,
        // copy icon, navigation row and the OutlinedButton bound to boomIcon.
        val (bg, address, closeIcon, coordinate, copyIcon, navigationIcon, boomIcon) = createRefs(
        )
        val dp3 = dimensionResource(id = R.dimen.dp_3)
        val dp12 = dimensionResource(id = R.dimen.dp_12)
        val dp14 = dimensionResource(id = R.dimen.dp_14)
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp22 = dimensionResource(id = R.dimen.dp_22)
        val dp8 = dimensionResource(id = R.dimen.dp_8)
        val dp32 = dimensionResource(id = R.dimen.dp_32)
        // Linking all four edges to the parent centres the background image, and FillBounds
        // stretches it to whatever size it gets.
        Image(
            painter = painterResource(id = R.mipmap.search_popup_bg),
            contentDescription = null,
            modifier = Modifier.constrainAs(bg) {
                width = Dimension.wrapContent
                height = Dimension.wrapContent
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            contentScale = ContentScale.FillBounds
        )
        // The close icon is dp_32 square, inset dp_14 from the end and dp_12 from the top. A click
        // builds ResultPopupCloseAction and invokes it straight away.
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon_black),
            contentDescription = null,
            modifier = Modifier
                .width(dp32)
                .height(dp32)
                .clickable { ResultPopupCloseAction(viewModel)() }
                .constrainAs(closeIcon) {
                    end.linkTo(parent.end, dp14)
                    top.linkTo(parent.top, dp12)
                },
            contentScale = ContentScale.Inside
        )
        // The title row spans from dp_22 after the parent start to dp_8 before the close icon
        // (fillToConstraints). Tapping anywhere in it runs ResultPopupClosePopupAction, which is a
        // different action from the close icon's.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .clickable { ResultPopupClosePopupAction(viewModel)() }
                .constrainAs(address) {
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                    top.linkTo(parent.top, dp12)
                    start.linkTo(parent.start, dp22)
                    end.linkTo(closeIcon.start, dp8)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left_black),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_24))
                    .height(dp16),
                contentScale = ContentScale.FillHeight
            )
            // The title is kept to a single line with an ellipsis, so a long title stays inside
            // the row and clear of the close icon. The font size reuses the number of the dp_14
            // dimension as sp, as every Text here does, so the size follows the user's font scale.
            Text(
                text = viewModel.resultPlaceTitle.value,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                color = EarthComposeTheme.colors.black,
                fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }
        // The coordinate column starts dp_16 under the title and lines up with the title's start.
        // preferredWrapContent lets it grow to fit its text, but no wider than the space up to the
        // copy icon.
        Column(
            modifier = Modifier.constrainAs(coordinate) {
                width = Dimension.preferredWrapContent
                height = Dimension.wrapContent
                top.linkTo(address.bottom, dp16)
                start.linkTo(address.start)
                end.linkTo(copyIcon.start)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.location_with),
                modifier = Modifier.wrapContentSize(),
                color = EarthComposeTheme.colors.black,
                fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_medium
            )
            Text(
                text = viewModel.resultPlaceCoordinate.value,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = dimensionResource(id = R.dimen.dp_2)),
                color = EarthComposeTheme.colors.black,
                fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_medium
            )
            // The dp_6 spacer and attribute line are composed only while resultAttributeVisible is
            // true. That changes the column's height, and the navigation row, whose bottom is
            // linked to this column, moves with it.
            if(viewModel.resultAttributeVisible.value) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_6)))
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.attribute_with),
                        modifier = Modifier.wrapContentSize(),
                        color = EarthComposeTheme.colors.black,
                        fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                    Text(
                        text = viewModel.resultPlaceAttribute.value,
                        modifier = Modifier.wrapContentSize(),
                        color = EarthComposeTheme.colors.black,
                        fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                        textAlign = TextAlign.Start,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }
        }
        // indication = null removes the ripple on the copy icon. It sits dp_3 after the coordinate
        // column's end and before the boomIcon button, giving the horizontal order coordinate,
        // copy icon, boomIcon button.
        Image(
            painter = painterResource(id = R.drawable.ic_copy_icon),
            contentDescription = null,
            modifier = Modifier
                .height(dp16)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { ResultPopupCopyAction(viewModel)() }
                )
                .constrainAs(copyIcon) {
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    end.linkTo(boomIcon.start)
                    top.linkTo(coordinate.top)
                    start.linkTo(coordinate.end, dp3)
                },
            contentScale = ContentScale.Inside
        )
        // Both the fill colour and the star drawable follow isFavour: a choose_item_background
        // fill with a filled star when true, and a transparent fill with an outlined star when
        // false. The button is pinned dp_22 from the parent's end and bottom, with its top dp_12
        // below the coordinate column's top.
        OutlinedButton(onClick = { ResultPopupAddFavourAction(viewModel)() },
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_50))
                .height(dimensionResource(id = R.dimen.dp_40))
                .constrainAs(boomIcon) {
                    top.linkTo(coordinate.top, dp12)
                    end.linkTo(parent.end, dp22)
                    bottom.linkTo(parent.bottom, dp22)
                },
            shape = RoundedCornerShape(dp3),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = if(viewModel.isFavour.value){colorResource(id = R.color.choose_item_background)}
                else{ EarthComposeTheme.colors.transparent }),
            border = BorderStroke(
                dimensionResource(id = R.dimen.dp_1),
                colorResource(id = R.color.text_card_black)
            ),
            contentPadding = PaddingValues(0.dp),
            content = {
                Image(
                    painter = painterResource(id = if(viewModel.isFavour.value){R.drawable.ic_star_icon} else{ R.drawable.ic_star_border_icon }),
                    contentDescription = null,
                    modifier = Modifier.width(dimensionResource(id = R.dimen.dp_20))
                        .height(dimensionResource(id = R.dimen.dp_18)),
                    contentScale = ContentScale.FillBounds
                )
            }
        )
        // The row is clipped before the background is applied, so the content_selected fill gets
        // the dp_3 rounded corners. Horizontally it is linked from the coordinate column's start
        // to dp_12 before the boomIcon button. Vertically it is linked from dp_16 below the parent
        // top to the coordinate column's bottom.
        Row(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_40))
                .clip(shape = RoundedCornerShape(dp3))
                .background(colorResource(id = R.color.content_selected))
                .clickable { ResultPopupNavigationAction(viewModel)() }
                .constrainAs(navigationIcon) {
                    width = Dimension.wrapContent
                    height = Dimension.value(dp22)
                    start.linkTo(coordinate.start)
                    end.linkTo(boomIcon.start, dp12)
                    top.linkTo(parent.top, dp16)
                    bottom.linkTo(coordinate.bottom)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_navigation_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_18))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds
            )
            // Keeps the navigation icon and its label dp_14 apart inside the centred row.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_14)))
            // The label uses the login_font colour on the content_selected fill and is kept to one
            // line with an ellipsis.
            Text(
                text = stringResource(id = R.string.navigation),
                modifier = Modifier.wrapContentSize(),
                color = colorResource(id = R.color.login_font),
                fontSize = TextUnit(dp14.value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_medium
            )
        }
    }
}
