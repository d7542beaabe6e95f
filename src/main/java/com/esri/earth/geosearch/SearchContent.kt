/*
 * Builds the geo-search bottom panel in Jetpack Compose: a header with a drag bar and a close
 * icon, a search bar, and below it either search results, search history or an empty placeholder.
 * Every composable here looks up a GeoSearchViewModel from the current ViewModelStoreOwner in the
 * same way and reads its state (searchPlace, searchEnabled, searchList, historyList,
 * currentHeight), so changes to that state recompose the panel. User input is handed to action
 * builders such as SearchSubmitAction, SearchTextChangeAction and SearchBarTouchHandler. Tapping a
 * result or history row writes the row's place into searchPlace and then calls viewModel.search
 * with the row index.
 */
package com.esri.earth.geosearch

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.geosearch.bean.GeoSearchRecordBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.widget.EarthOutlinedTextField
import kotlinx.coroutines.launch

/**
 * Entry composable for the panel; its height is derived from viewModel.MAX_HEIGHT, and what shows
 * below the search bar depends on which of the view model's lists has entries.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchContent() {
    val context = LocalContext.current
    // If there is no ViewModelStoreOwner, let yields null and the cast to GeoSearchViewModel
    // throws, so this composable must be hosted under an owner.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel

    // The scope is tied to this composition; the close action, touch handler and submit action all
    // receive it, so work they launch in it is cancelled when the panel leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one FocusRequester across recompositions; the same instance is attached to
    // the text field and passed to the touch and submit handlers, so all of them act on that
    // field.
    val requester = remember {
        FocusRequester()
    }
    // May be null when no keyboard controller is available, which is why every use below goes
    // through ?.
    val softInputManager = LocalSoftwareKeyboardController.current
    // Focus the search field and open the keyboard once on first composition
    LaunchedEffect(Unit) {
        requester.requestFocus()
        softInputManager?.show()
    }

    // MAX_HEIGHT is passed through PackTools.px2dip and wrapped in Dp, so the panel height follows
    // that view-model value. Only the top two corners are rounded because RoundedCornerShape takes
    // its first two arguments as top-start and top-end.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dp(PackTools.px2dip(context, viewModel.MAX_HEIGHT).toFloat()))
            .clip(
                RoundedCornerShape(
                    dimensionResource(id = R.dimen.dp_8),
                    dimensionResource(id = R.dimen.dp_8)
                )
            )
            .background(EarthComposeTheme.colors.mainBackground)
            .focusable(true),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header row of fixed height that holds the drag bar and the close icon.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_44))
        ) {
            val (dragBar, deleteIcon) = createRefs()
            val dragBarEndMargin = dimensionResource(id = R.dimen.dp_8)
            val deleteIconEndMargin = dimensionResource(id = R.dimen.dp_16)
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_6))
                    .clip(
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_4))
                    )
                    .background(colorResource(id = R.color.drag_bar))
                    .constrainAs(dragBar) {
                        // Both horizontal edges are linked so that horizontalBias applies. A bias
                        // of 0 pushes the bar toward the start edge, and the end anchor is linked
                        // again with a margin.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        horizontalBias = 0f
                        end.linkTo(parent.end, dragBarEndMargin)
                    }
            )
            // The 20dp box is larger than the 12dp icon, so the icon sits centred in a bigger
            // area.
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20))
                    .constrainAs(deleteIcon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Only the end side is linked horizontally, which places the icon
                        // deleteIconEndMargin from the end of the header.
                        end.linkTo(parent.end, deleteIconEndMargin)
                        horizontalBias = 1f
                    },
                contentAlignment = Alignment.Center
            ) {
                // Clicking uses the lambda returned by SearchHideKeyboardAndClose. It receives the
                // keyboard controller, the view model and the coroutine scope.
                Image(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_12))
                        .height(dimensionResource(id = R.dimen.dp_12))
                        .clickable(onClick = SearchHideKeyboardAndClose(softInputManager, viewModel, coroutineScope)),
                    contentScale = ContentScale.FillBounds,
                    painter = painterResource(id = R.mipmap.delete_icon),
                    contentDescription = null
                )
            }
        }
        // Search bar row. The locator and divider appear only when locatorIconVisible is set. The
        // clear icon appears only when there is text and search is enabled.
        ConstraintLayout(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_40))
                .clip(
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .background(colorResource(id = R.color.content_background))
                .focusable(true)
        ) {
            // The four refs are created on every composition, but locator, divider and close are
            // bound only when their if-branches run.
            val (locator, divider, field, close) = createRefs()
            val closeMarginEnd = dimensionResource(id = R.dimen.dp_16)
            if (viewModel.locatorIconVisible.value) {
                Text(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_40))
                        .wrapContentHeight()
                        .clickable {
                            // Taps on the locator do nothing while search is disabled. Otherwise
                            // the keyboard is hidden and the locator list opens.
                            if (viewModel.searchEnabled.value) {
                                softInputManager?.hide()
                                // The lambda returned by SearchShowLocatorOnClick is built and
                                // invoked at once, after the keyboard is hidden.
                                SearchShowLocatorOnClick(viewModel)()
                            }
                        }
                        .constrainAs(locator) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    text = "L",
                    color = EarthComposeTheme.colors.contentText,
                    textAlign = TextAlign.Center,
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    style = EarthComposeTheme.typography.avenir_demibold
                )
                // Thin vertical divider placed right after the locator. The text field's start is
                // linked to its end.
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_1))
                        .height(dimensionResource(id = R.dimen.dp_24))
                        .background(colorResource(id = R.color.subtitle_text_50))
                        .constrainAs(divider) {
                            start.linkTo(locator.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                            horizontalBias = 0f
                        }
                )
            }

            // The clear icon shows only while search is enabled and searchPlace is non-empty. For
            // example, an empty query or a disabled search hides it. The field's end-link
            // condition below repeats this exact check.
            if (viewModel.searchEnabled.value && StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
                Image(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .constrainAs(close) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, closeMarginEnd)
                            horizontalBias = 1f
                        }
                        .clickable {
                            // The lambda from SearchClearOnClick is built and run on each tap.
                            SearchClearOnClick(viewModel)()
                        },
                    contentScale = ContentScale.FillBounds,
                    painter = painterResource(id = R.drawable.ic_close_search_icon),
                    contentDescription = null
                )
            }
            // The field fills the space between the divider and either the clear icon or the
            // parent end.
            EarthOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(field) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        start.linkTo(divider.end)
                        // This must match the condition that composes the clear icon; otherwise
                        // the field would link to a ref that was never placed.
                        if (viewModel.searchEnabled.value && StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
                            end.linkTo(close.start)
                        }
                    }
                    .focusRequester(requester)
                    .pointerInteropFilter(onTouchEvent = SearchBarTouchHandler(viewModel, coroutineScope, requester, softInputManager)),
                enabled = viewModel.searchEnabled.value,
                inputString = viewModel.searchPlace.value,
                hintString = stringResource(id = R.string.find_place_address),
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = SearchSubmitAction(viewModel, requester, softInputManager, coroutineScope)),
                onValueChange = SearchTextChangeAction(viewModel),
                outlinedColor = EarthComposeTheme.colors.contentBackground,
                containerColor = EarthComposeTheme.colors.contentBackground,
                contentPadding = PaddingValues(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_0),
                    end = dimensionResource(id = R.dimen.dp_16),
                    bottom = dimensionResource(id = R.dimen.dp_0)
                )
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_14)))
        // The lists are checked in priority order. Non-empty search results win over history, and
        // the empty placeholder shows only when both lists are empty.
        if (viewModel.searchList.isNotEmpty()) {
            SearchList()
        } else if (viewModel.historyList.isNotEmpty()) {
            SearchHistory()
        } else {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_93)))
            // The placeholder image and text are drawn only when the panel is at least half its
            // maximum height. For example, with MAX_HEIGHT 1000, a currentHeight of 500 shows them
            // and 499 leaves just the spacer.
            if (viewModel.currentHeight.value >= viewModel.MAX_HEIGHT * 0.5) {
                Image(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_84))
                        .height(dimensionResource(id = R.dimen.dp_74)),
                    contentScale = ContentScale.FillBounds,
                    painter = painterResource(id = R.mipmap.search_empty),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = stringResource(id = R.string.search_place),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
        }
    }
}

/**
 * Lazily lists the current search results, one ListItem per entry.
 */
@Composable
private fun SearchList() {
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel
    LazyColumn(
        content = {
            items(viewModel.searchList.size) {
                ListItem(viewModel.searchList[it], it)
            }
        }
    )
}

/**
 * Shows a history heading, the history rows, and a trailing footer row built by
 * SearchHistoryItemContent.
 */
@Composable
private fun SearchHistory() {
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel
    // Alignment.End right-aligns children that are narrower than the column. The heading is not
    // affected because it fills the width.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = dimensionResource(id = R.dimen.dp_4)),
        horizontalAlignment = Alignment.End
    ) {
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .fillMaxWidth(),
            text = stringResource(id = R.string.history_string),
            color = colorResource(id = R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            style = EarthComposeTheme.typography.avenir_demibold
        )
        LazyColumn(
            horizontalAlignment = Alignment.End
        ) {
            // History rows reuse ListItem, so tapping one behaves the same as tapping a search
            // result.
            items(viewModel.historyList.size) {
                ListItem(viewModel.historyList[it], it)
            }
            // A single extra item after all history rows; it is composed even when the loop above
            // yields none.
            item {
                SearchHistoryItemContent(viewModel)
            }
        }
    }
}

/**
 * One tappable 48dp row for a GeoSearchRecordBean. Its index is forwarded to viewModel.search when
 * the row is clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ListItem(bean: GeoSearchRecordBean, index: Int) {
    val context = LocalContext.current
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel
    val softInputManager = LocalSoftwareKeyboardController.current
    // The scope belongs to this row's composition and is what viewModel.search receives.
    val coroutineScope = rememberCoroutineScope()
    // Overrides the ripple for the clickable row by providing RippleCustomTheme through
    // LocalRippleConfiguration.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleCustomTheme
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_48))
                .background(colorResource(id = R.color.transparent))
                .clickable {
                    val placeString = bean.place
                    // searchPlace is written before search runs, so the search field shows the
                    // chosen place while the search is in progress.
                    viewModel.searchPlace.value = placeString
                    softInputManager?.hide()
                    // The bean's place, not the field's current text, is passed along with the row
                    // index.
                    viewModel.search(coroutineScope, placeString, index)
                }
        ) {
            // ListItemConstraintLayoutContent receives a remembered Unit state, this
            // ConstraintLayout scope, an empty lambda, the bean, the view model and the index. The
            // function it returns is invoked at once to emit the row's content.
            ListItemConstraintLayoutContent(remember { mutableStateOf(Unit) }, this, {}, bean, viewModel, index)()
        }
    }
}
