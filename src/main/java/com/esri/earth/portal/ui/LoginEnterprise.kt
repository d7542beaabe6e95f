/*
 * Builds the Compose screen where a user types an enterprise portal URL, picks one from a history
 * list, or connects to the portal. LoginEnterprise keeps all screen state in remembered mutable
 * states. The URL field's IME action checks and parses the text and either shows an error line or
 * shows the connect buttons, which start CheckPortalUrlAction, an anonymous connect or a signed-in
 * connect. History rows come from PortalViewModel.enterprisePortalURLList; a long press opens the
 * urlPopInfo overlay, whose share and delete act on the URL saved in currentPortalURL. Two back
 * handlers with opposite conditions decide whether back closes the overlay or leaves the screen.
 */
package com.esri.earth.portal.ui

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import com.esri.earth.app.EarthScreen
import com.esri.earth.components.TitleBar
import com.esri.earth.main.sharePortalUrl
import com.esri.earth.portal.oAuthViewModelThreadLocal
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.search.EditPortalURL
import com.esri.earth.search.EditPortalURLState
import com.esri.earth.search.TextFieldState
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.pxToDp
import java.net.MalformedURLException
import java.net.URL

@Composable
fun LoginEnterprise(
    navController: NavController? = null,
    param: String? = ""
) {
    // Holds the text form of the last URL that parsed, or "" after any failed check; it is the
    // error line's notice and is passed to every connect action.
    val portalInfo = remember { mutableStateOf("") }
    // The sign-in view model is read from a thread-local and cast, so the cast throws if nothing
    // or another type is stored there for the composing thread.
    val viewModel =
        oAuthViewModelThreadLocal.get() as OAuthUserSignInViewModel
    val Dp16 = dimensionResource(id = R.dimen.dp_16)
    val Dp24 = dimensionResource(id = R.dimen.dp_24)
    val Dp8 = dimensionResource(id = R.dimen.dp_8)
    val Dp56 = dimensionResource(id = R.dimen.dp_56)
    val Dp168 = dimensionResource(id = R.dimen.dp_168)
    val focusRequester = remember { FocusRequester() }
    // With no ViewModelStoreOwner in scope, let yields null and the cast to PortalViewModel
    // throws.
    val portalViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, PortalViewModel::class.java)
    } as PortalViewModel
    // This call sits in the composable body, not in an effect, so it runs again on every
    // recomposition of LoginEnterprise.
    portalViewModel.getPortalURLHistoryList()
    // signInState shows the connect buttons, errorURL shows the error line, and listItemHisState
    // shows the history list, which starts visible.
    val signInState = remember { mutableStateOf(false) }
    val errorURL = remember { mutableStateOf(false) }
    val listItemHisState = remember { mutableStateOf(true) }
    // The field is seeded once from param, with null becoming ""; because of remember, a later
    // change to param does not reset the text.
    val state: TextFieldState = remember { EditPortalURLState().apply { text = param ?: "" } }
    val showDelPopInfo = remember { mutableStateOf(false) }
    // offsetX and offsetY hold the long-press position in pixels; urlPopInfo converts them to dp
    // to place its menu.
    val offsetX = remember { mutableStateOf(0) }
    val offsetY = remember { mutableStateOf(0) }
    // The history URL the popup acts on; it is set on long press and cleared whenever the popup is
    // closed.
    val currentPortalURL =
        remember { mutableStateOf("") }
    // The context must be a ComponentActivity, or this cast throws; it is used for toasts, sharing
    // and the connect actions.
    val currentActivity = LocalContext.current as ComponentActivity

    // While the popup is showing, back only closes it and forgets the selected URL.
    BackHandler(showDelPopInfo.value) {
        showDelPopInfo.value = false
        currentPortalURL.value = ""
    }

    // The enabled flags are opposites, so exactly one handler is active at a time. With no popup,
    // back pops to the LoginEntrance route and keeps it (inclusive = false); a null navController
    // makes this a no-op.
    BackHandler(!showDelPopInfo.value) {
        navController?.popBackStack(
            route = EarthScreen.LoginEntrance.route,
            inclusive = false
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_background))
    ) {
        // The title bar's return arrow follows the same two-way rule as the back handlers: first
        // it closes the popup, then it leaves the screen.
        TitleBar(
            title = stringResource(id = R.string.add_portal),
            onReturnBackClick = {
                if (showDelPopInfo.value) {
                    showDelPopInfo.value = false
                    currentPortalURL.value = ""
                } else {
                    navController?.popBackStack(
                        route = EarthScreen.LoginEntrance.route, inclusive = false
                    )
                }
            }
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize()
            ) {
                // Five references place the prompt, the URL field, the connect buttons, the error
                // line and the history list against the parent and each other.
                val (enterURLText, editPortalURl, signInList, errorURLText, historyList) = createRefs()
                Text(
                    text = stringResource(id = R.string.enter_portal_url_string),
                    textAlign = TextAlign.Start,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    color = colorResource(id = R.color.title_text),
                    style = EarthComposeTheme.typography.avenir_demibold,
                    maxLines = 1,
                    modifier = Modifier.constrainAs(ref = enterURLText) {
                        top.linkTo(parent.top, margin = Dp16)
                        start.linkTo(parent.start, margin = Dp24)
                    }
                )
                // The IME action runs three steps in order: a blank check, a syntax parse with
                // java.net.URL, then the portal check only if neither step set errorURL. Example:
                // text with no scheme passes the blank check, then URL() throws
                // MalformedURLException, so a toast appears, errorURL is true, history is hidden,
                // and CheckPortalUrlAction is skipped.
                EditPortalURL(
                    editPortalURLState = state,
                    onImeAction = {
                        val url = state.text
                        if (url.isNullOrBlank()) {
                            // Blank input shows the error, hides history and hides the connect
                            // buttons.
                            errorURL.value = true
                            portalInfo.value = ""
                            listItemHisState.value = !errorURL.value
                            signInState.value = false
                        } else {
                            // Non-blank text shows the connect buttons for now; the parse below
                            // can still take them away.
                            errorURL.value = false
                            signInState.value = true
                            listItemHisState.value = !errorURL.value
                        }
                        if (null != url) {
                            // URL() only checks syntax and needs a known scheme. Blank text is
                            // non-null too and reaches this parse; it fails here as well, so blank
                            // input also gets the toast.
                            try {
                                portalInfo.value = URL(url).toString()
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                                Toast.makeText(
                                    currentActivity, R.string.toast_url_invalid_new_version_02,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // A failed parse gives the same state as blank input: error shown,
                                // portalInfo cleared, history hidden, connect buttons hidden.
                                errorURL.value = true
                                portalInfo.value = ""
                                listItemHisState.value = !errorURL.value
                                signInState.value = false
                            }
                        }
                        if (errorURL.value.not() && null != url) {
                            // Only text that passed both checks gets here. The raw text goes to
                            // removePortalURLToLocal, then the action object is built and invoked
                            // at once. The !! makes this path need a non-null navController.
                            portalViewModel.removePortalURLToLocal(url)
                            // The portal behind the URL is checked before connecting.
                            CheckPortalUrlAction(
                                errorURL, signInState, state, currentActivity, portalInfo, viewModel,
                                listItemHisState, portalViewModel, navController!!
                            )()
                        }
                    },
                    onEditing = {
                        errorURL.value = false
                        listItemHisState.value = true
                    },
                    onClear = {
                        errorURL.value = false
                        listItemHisState.value = true
                        signInState.value = false
                        portalInfo.value = ""
                    },
                    modifier = Modifier
                        .background(colorResource(id = R.color.main_background))
                        .fillMaxWidth()
                        .constrainAs(ref = editPortalURl) {
                            top.linkTo(enterURLText.bottom, margin = Dp24)
                            start.linkTo(parent.start, margin = Dp16)
                            end.linkTo(parent.end, margin = Dp16)
                            width = Dimension.fillToConstraints
                        },
                )
                // The error line sits 8dp under the field and is shown only while errorURL is set.
                if (errorURL.value) {
                    // Both error branches in onImeAction clear portalInfo, so after them the
                    // notice is "" and errorPortalURL shows its default edit_url_empty text.
                    val errorString = if (state.text.isNullOrEmpty().not()) {
                        portalInfo.value
                    } else ""
                    errorPortalURL(
                        notice = errorString,
                        modifier = Modifier
                            .constrainAs(ref = errorURLText) {
                                top.linkTo(editPortalURl.bottom, margin = Dp8)
                                start.linkTo(parent.start, margin = Dp16)
                                end.linkTo(parent.end, margin = Dp16)
                                width = Dimension.fillToConstraints
                            },

                        )
                }
                // The history list stays shown while editing and after a clear, and is hidden by
                // either error branch.
                if (listItemHisState.value) {
                    // When the error line is visible, the list starts 56dp under the field instead
                    // of 8dp, to leave room for that line.
                    val topConstraint =
                        if (errorURL.value) {
                            Dp56
                        } else Dp8
                    // A tap only copies the URL into the field; the user must still submit it to
                    // run the checks.
                    HistoryPortalURLContainers(
                        vm = portalViewModel,
                        onItemClick = { portalURL ->
                            state.text = portalURL
                        },
                        onlongTouchEvent = { x, y, portalURL ->
                            // Remember where the item was pressed so the popup opens there
                            offsetX.value = x.toInt() / 3
                            offsetY.value = y.toInt()
                            showDelPopInfo.value = true
                            currentPortalURL.value = portalURL
                        },
                        modifier = Modifier
                            .constrainAs(ref = historyList) {
                                // Only the top edge is constrained, so the list keeps
                                // ConstraintLayout's default horizontal placement.
                                top.linkTo(editPortalURl.bottom, margin = topConstraint)
                            }
                    )
                }
                // The connect buttons sit a fixed 168dp under the field; they receive the current
                // field state and a nullable navController.
                if (signInState.value) {
                    // Each button builds its connect action with the screen's shared states and
                    // invokes it at once, so the action can update errorURL and portalInfo on this
                    // screen.
                    ConnectionEnterpriseEntrancePortalContainers(
                        onPublicConnect = {
                            LoginEnterpriseAnonymousConnect(
                                state, viewModel, errorURL, portalInfo, currentActivity,
                                portalViewModel, navController
                            )()
                        },
                        onPrivateConnect = {
                            LoginEnterpriseAuthConnect(
                                state, viewModel, errorURL, portalInfo, currentActivity,
                                portalViewModel, navController
                            )()
                        },
                        modifier = Modifier
                            .constrainAs(ref = signInList) {
                                // The top margin is fixed whether or not the error line or history
                                // list is shown.
                                top.linkTo(editPortalURl.bottom, margin = Dp168)
                            }
                    )
                }
            }
            // The overlay is the Box's last child, so it is drawn above the whole ConstraintLayout
            // and receives touches first.
            if (showDelPopInfo.value) {
                urlPopInfo(
                    x = offsetX.value,
                    y = offsetY.value,
                    onClose = {
                        showDelPopInfo.value = false
                        currentPortalURL.value = ""
                    },
                    onShare = {
                        sharePortalUrl(
                            content = currentPortalURL.value,
                            activity = currentActivity
                        )
                    },
                    onDelete = {
                        showDelPopInfo.value = false
                        portalViewModel.removePortalURLToLocal(
                            currentPortalURL.value
                        )
                    }
                )
            }
        }
    }
}

/**
 * Draws a report icon with a text to its right. An empty or null notice falls back to the
 * edit_url_empty string, so the caller can pass "" to get the default message.
 */
@Composable
fun errorPortalURL(
    modifier: Modifier = Modifier,
    notice: String? = null
) {
    val Dp8 = dimensionResource(id = R.dimen.dp_8)
    val Dp16 = dimensionResource(id = R.dimen.dp_16)
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The text's start is tied to the icon's end and its width fills to the parent's end, so
        // long messages wrap in the space left after the icon.
        val (error, text) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.ic_report_icon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_12))
                .constrainAs(ref = error) {
                    top.linkTo(parent.top, margin = Dp8)
                    start.linkTo(parent.start, margin = Dp16)
                },
            contentScale = ContentScale.Fit
        )
        // The notice is shown as given, with no maxLines limit, unlike the history rows, which are
        // cut to one line.
        Text(
            text = if (notice.isNullOrEmpty()) stringResource(id = R.string.edit_url_empty) else notice,
            textAlign = TextAlign.Start,
            fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
            color = colorResource(id = R.color.error_text),
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = Modifier
                .constrainAs(ref = text) {
                    top.linkTo(parent.top, margin = Dp8)
                    start.linkTo(error.end, margin = Dp16)
                    end.linkTo(parent.end, margin = Dp16)
                    width = Dimension.fillToConstraints
                }
        )
    }
}

/**
 * Lists saved portal URLs under a History heading and draws nothing when
 * vm.enterprisePortalURLList is empty. Each URL adds two lazy items, a row and a 1dp divider.
 * Their keys are the Int index and the String "dis" + index, which can never be equal; for index 2
 * they are 2 and "dis2".
 */
@Composable
fun HistoryPortalURLContainers(
    modifier: Modifier = Modifier,
    vm: PortalViewModel,
    onItemClick: (String) -> Unit,
    onlongTouchEvent: (Float, Float, String) -> Unit
) {
    val Dp8 = dimensionResource(id = R.dimen.dp_8)
    val Dp16 = dimensionResource(id = R.dimen.dp_16)
    // The list is read during composition, so a change to it here or in the header only shows once
    // this composable recomposes.
    if (vm.enterprisePortalURLList.isNotEmpty()) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize()
            ) {
                val (historyText, url) = createRefs()
                Text(
                    text = stringResource(id = R.string.history_string),
                    textAlign = TextAlign.Start,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    color = colorResource(id = R.color.no_select_font),
                    style = EarthComposeTheme.typography.avenir_regular,
                    modifier = Modifier.constrainAs(ref = historyText) {
                        top.linkTo(parent.top, margin = Dp16)
                        start.linkTo(parent.start, margin = Dp16)
                    }
                )
                // The LazyColumn is tied only to the heading's bottom, 16dp down, and fills its
                // parent for its size.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .constrainAs(ref = url) {
                            top.linkTo(historyText.bottom, margin = Dp16)
                        },
                ) {
                    vm.enterprisePortalURLList.forEachIndexed { index, url ->
                        item(
                            key = index
                        ) {
                            // Row callbacks are passed through: tap goes to the caller, the remove
                            // icon goes straight to vm.removePortalURLToLocal, and a long press
                            // sends the press position to the caller with the URL.
                            HistoryItemContainer(
                                url = url,
                                onItemClick = { url ->
                                    onItemClick(url)
                                },
                                onRemove = { url ->
                                    vm.removePortalURLToLocal(url)
                                },
                                longEvent = { offset, url ->
                                    onlongTouchEvent(offset.x, offset.y, url)
                                }
                            )
                        }
                        // Divider items share the row's index, so both keys of an entry move
                        // together when entries before them are removed.
                        item(
                            key = "dis" + index
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .padding(top = Dp8)
                                    .fillMaxWidth()
                                    .height(dimensionResource(id = R.dimen.dp_1))
                                    .background(colorResource(id = R.color.content_background))
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One 51dp history row with a link icon, the URL text and a close icon. Tap and long-press
 * detection is keyed on url, so the gesture detector restarts with a new URL when the row is
 * reused. The long-press Offset is in pixels, relative to this row.
 */
@Composable
private fun HistoryItemContainer(
    url: String,
    onItemClick: (String) -> Unit,
    onRemove: (String) -> Unit,
    longEvent: (Offset, String) -> Unit
) {
    val Dp16 = dimensionResource(id = R.dimen.dp_16)
    val Dp8 = dimensionResource(id = R.dimen.dp_8)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_51))
            .pointerInput(url) {
                detectTapGestures(
                    onLongPress = {
                        longEvent(it, url)
                    },
                    onTap = {
                        onItemClick(url)
                    }
                )
            }
    ) {
        // endRef is a 1dp divider placed 8dp under the link icon.
        val (urlIcon, urlText, removeIcon, endRef) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.ic_link_icon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(ref = urlIcon) {
                    top.linkTo(parent.top, margin = Dp16)
                    start.linkTo(parent.start, margin = Dp16)
                },
            contentScale = ContentScale.Fit
        )

        // The close icon has its own clickable, which calls onRemove, separate from the row's tap
        // handler.
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(ref = removeIcon) {
                    top.linkTo(parent.top, margin = Dp16)
                    end.linkTo(parent.end, margin = Dp16)
                }
                .clickable(
                    onClick = {
                        onRemove(url)
                    }
                ),
            contentScale = ContentScale.Inside
        )

        // The URL text is tied between the link icon's end and the remove icon's start and fills
        // that width; it stays on one line and ends with an ellipsis when too long.
        Text(
            text = url,
            textAlign = TextAlign.Start,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            color = colorResource(id = R.color.login_font),
            style = EarthComposeTheme.typography.avenir_regular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .constrainAs(ref = urlText) {
                    top.linkTo(urlIcon.top)
                    start.linkTo(urlIcon.end, margin = Dp8)
                    end.linkTo(removeIcon.start)
                    width = Dimension.fillToConstraints
                }
        )
        // The divider is centered on the parent and fills to its constraints.
        Spacer(
            modifier = Modifier
                .background(colorResource(id = R.color.content_background))
                .height(dimensionResource(id = R.dimen.dp_1))
                .constrainAs(ref = endRef) {
                    top.linkTo(urlIcon.bottom, margin = Dp8)
                    centerHorizontallyTo(parent)
                    width = Dimension.fillToConstraints
                }
        )
    }
}

/**
 * Full-screen dimmed overlay holding a small 76 by 84dp menu. A click anywhere on the overlay
 * calls onClose. The menu is moved by the given pixel offsets, converted with pxToDp, plus 48dp
 * down, and holds share and delete buttons that each use RippleCustomTheme for their ripple.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun urlPopInfo(
    x: Int,
    y: Int,
    onClose: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colorResource(id = R.color.bgColor_overlay),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
            )
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
            .clickable {
                onClose()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The offset moves the drawn menu without changing its layout slot in the TopStart-aligned
        // Box.
        ConstraintLayout(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_76))
                .height(dimensionResource(id = R.dimen.dp_84))
                .offset(
                    x = x.pxToDp(),
                    y = y.pxToDp() + dimensionResource(id = R.dimen.dp_48)
                )
                .background(color = colorResource(id = R.color.main_background))
        ) {
            val (share, del) = createRefs()
            // Each button gets its own provider scope, so only these two buttons use
            // RippleCustomTheme and not the rest of the overlay.
            CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
                UrlPopShareButton(this, share, onShare)
            }
            CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
                // The delete button gets the share reference as well as its own; its action is
                // wrapped to call onDelete.
                UrlPopDeleteButton(this, del, share) {
                    onDelete()
                }
            }
        }
    }
}

/**
 * Two stacked 40dp buttons, a public connect and a sign-in, placed under a centered 1dp divider
 * inside 40dp padding. Each button only calls its callback; the caller supplies the connect logic.
 */
@Composable
fun ConnectionEnterpriseEntrancePortalContainers(
    modifier: Modifier = Modifier,
    onPublicConnect: () -> Unit,
    onPrivateConnect: () -> Unit
) {
    val Dp16 = dimensionResource(id = R.dimen.dp_16)
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(all = dimensionResource(id = R.dimen.dp_40))
    ) {
        // center is the divider; public sits 16dp below it and enterprise 16dp below public, so
        // the column's height comes from this chain.
        val (public, enterprise, center) = createRefs()
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_1))
                .background(colorResource(id = R.color.content_background))
                .constrainAs(ref = center) {
                    centerTo(parent)
                }
        )
        // zIndex(1f) draws both buttons above the divider where they overlap.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.content_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .height(dimensionResource(id = R.dimen.dp_40))
                .fillMaxWidth()
                .zIndex(1f)
                .constrainAs(ref = public) {
                    top.linkTo(center.bottom, margin = Dp16)
                    centerHorizontallyTo(parent)
                }
                .clickable(
                    onClick = onPublicConnect,
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.public_connect_string),
                textAlign = TextAlign.Center,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                color = colorResource(id = R.color.login_font),
                style = EarthComposeTheme.typography.avenir_medium,
            )
        }
        // The sign-in button uses content_selected as its background, unlike the public button,
        // which uses content_background.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.content_selected),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .height(dimensionResource(id = R.dimen.dp_40))
                .fillMaxWidth()
                .zIndex(1f)
                .constrainAs(ref = enterprise) {
                    top.linkTo(public.bottom, margin = Dp16)
                    centerHorizontallyTo(parent)
                }
                .clickable(
                    onClick = onPrivateConnect,
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.sign_in),
                textAlign = TextAlign.Center,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                color = colorResource(id = R.color.login_font),
                style = EarthComposeTheme.typography.avenir_medium,
            )
        }

    }
}
