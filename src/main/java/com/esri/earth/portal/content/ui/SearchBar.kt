/*
 * Builds the Compose UI for searching portal content: a compact title bar that shows the current
 * search text, and a full search page with a text input and a history list. SearchActionBar reads
 * the search text from viewModel.searchContentFlow and picks its download icon from
 * DownloadViewModel.downloadingItemList. Tapping the text only calls onSearchEvent, so the caller
 * decides when to show SearchContentPage. On that page, both the keyboard's Search action and a
 * tap on a history entry save the string through savePortalContentSearchToLocal before handing it
 * to onConfirm. HistoryPortalURLContainers draws portalSearchHistoryList through
 * HistoryItemContainer rows and routes removals and clear-all to the view model.
 */
package com.esri.earth.portal.content.ui

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * Lays out back, search text, download, sort and filter in a 48dp ConstraintLayout bar. The back,
 * sort, filter and search-text taps go straight to the matching callbacks; the bar itself holds no
 * navigation state.
 */
@Composable
fun SearchActionBar(
    modifier: Modifier = Modifier,
    viewModel: PortalContentViewModel,
    onSortEvent: () -> Unit,
    onFilterEvent: () -> Unit,
    onSearchEvent: () -> Unit,
    onClosePortalContent: () -> Unit
) {
    val context = LocalContext.current
    // The initial value of "" means the first frame shows an empty search label until
    // searchContentFlow emits.
    val searchContentStr by viewModel.searchContentFlow.collectAsState(initial = "")
    // A LocalViewModelStoreOwner must be present; without one, the let yields null and the cast to
    // DownloadViewModel throws.
    val downloadViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
    } as DownloadViewModel
    // The empty clickable makes the whole bar absorb taps, so they do not reach composables drawn
    // beneath it.
    ConstraintLayout(
        modifier = modifier
            .background(colorResource(id = R.color.title_background))
            .height(dimensionResource(id = R.dimen.dp_48))
            .fillMaxWidth()
            .clickable { },
    ) {
        val margin8 = dimensionResource(id = R.dimen.dp_8)
        val margin16 = dimensionResource(id = R.dimen.dp_16)
        // The icons chain from the right edge: filter is pinned to the parent end, sort to
        // filter's start and download to sort's start. The centre field stretches from the back
        // button to download, so adding or removing an icon means relinking its neighbours.
        val (backItem, itemCenter, downloadItem, sortItem, filterItem) = createRefs()
        Box(modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_41))
            .fillMaxHeight()
            .constrainAs(backItem) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
            }
            .clickable {
                onClosePortalContent()
            }, contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(id = R.drawable.ic_back_portal_content_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_9))
                    .height(dimensionResource(id = R.dimen.dp_16))
            )
        }
        // Dimension.fillToConstraints overrides fillMaxWidth, so the field's width is whatever
        // remains between backItem.end and 16dp before downloadItem.
        Row(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.content_background),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_4))
                )
                .height(dimensionResource(id = R.dimen.dp_40))
                .fillMaxWidth()
                .constrainAs(itemCenter) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(backItem.end)
                    end.linkTo(downloadItem.start, margin16)
                    width = Dimension.fillToConstraints
                }
            ,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                val searchRef = createRef()
                // This is a read-only label, not an input field; it shows one ellipsized line and
                // its tap calls onSearchEvent.
                Text(
                    text = searchContentStr,
                    modifier = Modifier
                        .clickable {
                            onSearchEvent()
                        }
                        .constrainAs(searchRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start, margin8)
                            end.linkTo(parent.end, margin8)
                            width = Dimension.fillToConstraints
                        },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Image(
            painter = painterResource(id = R.drawable.ic_filter_icon_s),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(filterItem) {
                    // The equal 8dp top and bottom margins keep the 16dp icon vertically centred,
                    // like the other icons, which link top and bottom without margins.
                    top.linkTo(parent.top, margin8)
                    bottom.linkTo(parent.bottom, margin8)
                    end.linkTo(parent.end, margin16)
                }
                .clickable {
                    onFilterEvent()
                }
        )
        Image(
            painter = painterResource(id = R.drawable.ic_sort_icon_n),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(sortItem) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(filterItem.start, margin16)
                }
                .clickable {
                    onSortEvent()
                }
        )
        // Animated images need a GIF-capable decoder
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // On API 28 (P) and above the ImageDecoder-based decoder is used; older releases
                // fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        AsyncImage(
            model = if (downloadViewModel.downloadingItemList.size == 0) {
                R.drawable.ic_download_icon_n
            }else {
                R.mipmap.downloading
            },
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(downloadItem) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(sortItem.start, margin16)
                }
                .clickable {
                }
        )
    }
}

/**
 * Full-screen search page with a focused text input above the search history. onCancel leaves the
 * page without saving; every confirmed string is first persisted through the view model.
 */
@Composable
fun SearchContentPage(
    modifier: Modifier = Modifier,
    viewModel: PortalContentViewModel,
    onConfirm: (content: String) -> Unit,
    onCancel: () -> Unit
) {
    val searchContentStr by viewModel.searchContentFlow.collectAsState(initial = "")
    val contentLists: List<String> = viewModel.portalSearchHistoryList
    // The input starts empty rather than prefilled with searchContentStr. remember keeps it across
    // recompositions only while the page stays in composition.
    var inputPortalURL by remember { mutableStateOf("")}
    val focusRequester = remember { FocusRequester() }
    val softkeyboard = LocalSoftwareKeyboardController.current
    // Focus the input and show the keyboard shortly after the page opens
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the page enters composition. The pause lets the
        // BasicTextField that owns focusRequester be composed before requestFocus is called.
        // softkeyboard can be null, hence the safe call.
        kotlinx.coroutines.delay(300)
        focusRequester.requestFocus()
        softkeyboard?.show()
    }
    // The empty clickable stops taps on blank areas of the page from falling through to the screen
    // behind it.
    Column(modifier = modifier
        .background(colorResource(id = R.color.main_background))
        .clickable { }
        .fillMaxSize()
                ,verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_48)), contentAlignment = Alignment.TopStart) {
            //title
            ConstraintLayout(modifier = modifier
                .background(colorResource(id = R.color.title_background))
                .fillMaxSize()
            ) {
                val margin8 = dimensionResource(id = R.dimen.dp_8)
                val margin16 = dimensionResource(id = R.dimen.dp_16)
                // Only two refs here: the input box spans from the back button's end to 8dp before
                // the parent end.
                val (backItem, itemCenter) = createRefs()
                Box(modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_41))
                    .fillMaxHeight()
                    .constrainAs(backItem) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        onCancel()
                    }, contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_back_portal_content_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_9))
                            .height(dimensionResource(id = R.dimen.dp_16))
                    )
                }
                // The rounded background is drawn first and then clip applies the same 4dp shape,
                // so the text field's content is also cut to the rounded corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_32))
                        .background(
                            colorResource(id = R.color.content_background),
                            RoundedCornerShape(dimensionResource(id = R.dimen.dp_4))
                        )
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                        .constrainAs(itemCenter) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(backItem.end)
                            end.linkTo(parent.end, margin8)
                            width = Dimension.fillToConstraints
                        }
                    ,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen.dp_32))
                    ) {
                        val inputRef = createRef()
                        // The input is single-line and the keyboard shows a Search key. Pressing
                        // it saves the current text and then passes the same string to onConfirm.
                        // An empty input is saved and confirmed as is, because no check runs
                        // before either call.
                        BasicTextField(
                            value = inputPortalURL,
                            onValueChange = { inputPortalURL = it },
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .constrainAs(inputRef) {
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start, margin8)
                                    end.linkTo(parent.end, margin16)
                                    width = Dimension.fillToConstraints
                                },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = {
                                viewModel.savePortalContentSearchToLocal(inputPortalURL)
                                onConfirm(inputPortalURL)
                            })
                        )
                    }
                }
            }
        }
        // Tapping a history entry follows the same save-then-confirm order as the keyboard Search
        // action, so a reused entry is persisted again through savePortalContentSearchToLocal.
        HistoryPortalURLContainers(modifier = Modifier
            .fillMaxSize(), viewModel, onItemClick = {
                // Save List When Url Actiond
                viewModel.savePortalContentSearchToLocal(it)
                onConfirm(it)
        })
    }
}
/**
 * Emits nothing when portalSearchHistoryList is empty. Otherwise it shows a "history" title, one
 * row per stored entry and a clear-all control below the list.
 */
@Composable
fun HistoryPortalURLContainers(
    modifier: Modifier = Modifier,
    vm: PortalContentViewModel,
    onItemClick: (content: String) -> Unit
    ) {
    val margin16 = dimensionResource(id = R.dimen.dp_16)
    val margin8 = dimensionResource(id = R.dimen.dp_8)

    if (vm.portalSearchHistoryList.size > 0) {
        ConstraintLayout(modifier = modifier.fillMaxWidth()) {
            val (titleRef, listRef, clearRef) = createRefs()
            // The dp dimension's number is reused as an sp font size; for example, a resource of
            // 12dp gives 12.sp, which then scales with the user's font setting.
            Text(text = stringResource(id = R.string.history_string), modifier = Modifier.constrainAs(
                titleRef){
                top.linkTo(parent.top, margin16)
                start.linkTo(parent.start, margin8)
            }, color = colorResource(id = R.color.no_select_font), fontSize = ((dimensionResource(id = R.dimen.dp_12)).value).sp, textAlign = TextAlign.Start, style = EarthComposeTheme.typography.avenir_demibold)
            // The list is linked only at its top, 8dp below the title. The clear-all row is linked
            // to the list's bottom, so it moves down as entries are added.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(listRef) {
                        top.linkTo(titleRef.bottom, margin8)
                    }
            ) {
                // Rows are identified by position. A row's close tap asks the view model to remove
                // that exact url string, while a row tap is forwarded unchanged to onItemClick.
                items(items = vm.portalSearchHistoryList) { historyUrl ->
                    HistoryItemContainer(url = historyUrl, onItemClick = { onItemClick(it) },
                        onRemoveItem = {
                            vm.removePortalSearchHistory(it)
                        }
                    )
                }
            }
            ConstraintLayout(modifier = Modifier
                .wrapContentWidth()
                .height(dimensionResource(id = R.dimen.dp_51))
                .constrainAs(clearRef) {
                    top.linkTo(listRef.bottom, margin8)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // ClearHistoryAction(vm) is evaluated and its result invoked at once, inside
                    // the click handler rather than during composition.
                    ClearHistoryAction(vm)()
                }){
                // The "clear all" text is pinned 16dp from the row's end and the trash icon sits
                // 8dp to its left. The wrap-content container is centred by its start and end
                // links to the parent.
                val (clearTrash, clearAll) = createRefs()
                Text(text = stringResource(id = R.string.clear_all), modifier = Modifier.constrainAs(clearAll) {
                    end.linkTo(parent.end, margin16)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }, color = colorResource(id = R.color.no_select_font), fontSize = dimensionResource(id = R.dimen.dp_12).value.sp, style = EarthComposeTheme.typography.avenir_regular)
                Image(painterResource(id = R.drawable.ic_clear_trash_icon), null, modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(clearTrash) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(clearAll.start, margin8)
                    }, contentScale = ContentScale.Fit)
            }
        }

    }
}

/**
 * A single 40dp history row: a clock icon, the entry text and a close icon. Tapping anywhere on
 * the row reports the url through onItemClick. The close icon has its own clickable, which
 * consumes its taps, so removing an entry does not also select it.
 */
@Composable
internal fun HistoryItemContainer(
    url: String,
    onItemClick: (content: String) -> Unit,
    onRemoveItem: (url: String) -> Unit
    ) {
    val margin16 = dimensionResource(id = R.dimen.dp_16)
    val margin8 = dimensionResource(id = R.dimen.dp_8)
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.dp_40))
        .clickable { onItemClick(url) }) {
        val (iconRef, textRef, closeRef, lineRef) = createRefs()
        Image(painterResource(id = R.drawable.ic_time_icon_n),
            null, modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(iconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin16)
                }
            , contentScale = ContentScale.Fit)
        // The close image is 19dp, larger than the 16dp clock icon. ContentScale.Inside draws the
        // drawable no larger than its own size within that touch area.
        Image(painterResource(id = R.drawable.ic_close_icon),
            null, modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(closeRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin16)
                }
                .clickable { onRemoveItem(url) }
            , contentScale = ContentScale.Inside)
        // The text fills the gap between the clock icon and the close icon, with 8dp on each side.
        // Long urls are cut to one ellipsized line, so the icons keep their places.
        Text(modifier = Modifier.constrainAs(textRef) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(iconRef.end, margin8)
            end.linkTo(closeRef.start, margin8)
            width = Dimension.fillToConstraints
        }, text = url, color = colorResource(id = R.color.login_font), fontSize = (dimensionResource(id = R.dimen.dp_14).value).sp, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1, style = EarthComposeTheme.typography.avenir_regular)
    }
}

/**
 * The preview renders SearchContentPage, not the action bar, using a directly constructed
 * PortalContentViewModel and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun previewSearchActionBar() {
    SearchContentPage(modifier = Modifier, viewModel = PortalContentViewModel(), onConfirm = {}, onCancel = {})
}
