/*
 * Draws the ArcGIS Online sign-in screen as a ConstraintLayout content lambda: a logo, a title, a
 * text box, a divider, and sign-in and register buttons. Each part is placed through a constraint
 * reference made by the shared scope. The constraint blocks are remembered with the values they
 * read as keys. After each composition, a side effect hands the scope to both layout states and
 * sends a signal on the channel. The two buttons send their clicks to the companion's promptSignIn
 * and promptRegister with the activity, view model and NavController.
 */
package com.esri.earth.portal

import android.view.Gravity
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.shapes
import kotlinx.coroutines.channels.Channel

// Content of the ArcGIS Online login screen, laid out inside a ConstraintLayout.
private class LoginOnlineConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val activity: ComponentActivity,
    private val viewModel: OAuthUserSignInViewModel,
    private val navController: NavController
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Writing the tracker on every composition notifies any reader of this state that the
        // content has run again.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content, so any other value already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes each composition create its references again in the
        // same order, rather than adding to those from the previous pass.
        scope.reset()
        with(scope) {
            // Destructuring gives six references in a fixed order, and each constraint block below
            // uses them by name.
            val (logoView, titleView, buttonRowView, loginView, registerView, dividerView) = scope.createRefs()
            // Sizes come from dimension resources, so they follow the device density and
            // configuration.
            val iconSize = dimensionResource(id = R.dimen.dp_64)
            val titleMarginTop = dimensionResource(id = R.dimen.dp_16)
            val loginButtonMarginTop = dimensionResource(id = R.dimen.dp_16)
            val buttonRowWidth = dimensionResource(id = R.dimen.dp_280)
            val buttonHeight = dimensionResource(id = R.dimen.dp_40)
            val buttonRowHeight = dimensionResource(id = R.dimen.dp_88)
            val registerButtonHeight = dimensionResource(id = R.dimen.dp_72)
            val dividerHeight = dimensionResource(id = R.dimen.dp_110)

            // Puts the logo iconSize below the parent's top, centred horizontally and fixed at 40
            // by 40.
            Image(
                painter = painterResource(id = R.mipmap.online_logo),
                contentDescription = stringAppName,
                modifier = Modifier
                    .constrainAs(
                        logoView,
                        remember(iconSize) {
                            {
                                top.linkTo(parent.top, margin = iconSize)
                                centerHorizontallyTo(
                                    parent,
                                )
                            }
                        },
                    )
                    .width(dimensionResource(id = R.dimen.dp_40))
                    .height(dimensionResource(id = R.dimen.dp_40)),
            )
            Text(
                text = stringResource(id = R.string.arcgis_online_string),
                modifier = Modifier.constrainAs(
                    titleView,
                    remember(logoView, titleMarginTop) {
                        {
                            // The title hangs titleMarginTop below the logo's bottom, so moving
                            // the logo moves the title too.
                            top.linkTo(logoView.bottom, margin = titleMarginTop)
                            centerHorizontallyTo(
                                parent,
                            )
                        }
                    },
                ),
                color = EarthComposeTheme.colors.titleText,
                fontSize = dimensionResource(id = R.dimen.dp_24).value.sp,
                style = EarthComposeTheme.typography.avenir_medium,
            )
            // The row sits between the title's bottom plus loginButtonMarginTop and the divider's
            // top, at width buttonRowWidth, centred with the default bias.
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_280))
                    .constrainAs(
                        buttonRowView,
                        remember(dividerView, titleView, loginButtonMarginTop, buttonRowWidth) {
                            {
                                centerHorizontallyTo(parent)
                                top.linkTo(titleView.bottom, margin = loginButtonMarginTop)
                                bottom.linkTo(dividerView.top)
                                width = Dimension.value(buttonRowWidth)
                            }
                        },
                    ),
                content = {
                    AndroidView(factory = { context ->
                        TextView(context).apply {
                            setTextAppearance(R.style.OnlineTextButton)
                            gravity = Gravity.CENTER_VERTICAL
                            background = context.getDrawable(R.drawable.selection_item_background)
                            text = context.getString(R.string.arcgis_portal_users_online_string)
                        }
                    }, update = { textView ->
                            textView.text =
                                "Sign with your ArcGIS organizational account if you have one or sign in with your personal ArcGIS Online account."
                        },
                    )
                },
            )
            val interactionSource = remember {
                MutableInteractionSource()
            }
            val pressed = interactionSource.collectIsPressedAsState()
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_0_5))
                    .background(color = colorResource(id = R.color.content_background))
                    .constrainAs(
                        dividerView,
                        remember(loginView, buttonRowWidth, titleView, dividerHeight) {
                            {
                                centerHorizontallyTo(
                                    parent,
                                )
                                width = Dimension.value(buttonRowWidth)
                                // With bias 0 the divider is pinned to the top of its range (title
                                // bottom to login top), dividerHeight below the title. For
                                // example, a title ending at y gives a divider at y plus 110dp.
                                linkTo(top = titleView.bottom, bottom = loginView.top, topMargin = dividerHeight, bias = 0f)
                            }
                        },
                    ),
            )
            // A click calls the companion's promptSignIn with the activity, the view model and the
            // NavController.
            Button(
                onClick = { LoginOnlineConstraintLayout.Companion.promptSignIn(activity, viewModel, navController) },
                modifier = Modifier.constrainAs(
                    loginView,
                    remember(buttonRowWidth, buttonHeight, buttonRowView, buttonRowHeight) {
                        {
                            centerHorizontallyTo(
                                parent,
                            )
                            width = Dimension.value(buttonRowWidth)
                            height = Dimension.value(buttonHeight)
                            // With bias 0 the button's top is buttonRowHeight below the row's top.
                            // A row starting at T gives a 40dp button from T+88dp to T+128dp.
                            linkTo(
                                top = buttonRowView.top,
                                bottom = buttonRowView.bottom,
                                topMargin = buttonRowHeight,
                                bias = 0f,
                            )
                        }
                    },
                ),
                enabled = true,
                shape = shapes.small,
                colors = ButtonDefaults.buttonColors(containerColor = EarthComposeTheme.colors.contentBackground),
                content = {
                    Text(
                        text = stringResource(id = R.string.sign_in_users_button_label_string),
                        overflow = TextOverflow.Ellipsis,
                        color = EarthComposeTheme.colors.titleText,
                        fontSize = dimensionResource(id = R.dimen.dp_15).value.sp,
                        style = EarthComposeTheme.typography.textMedium,
                    )
                },
            )
            // A click calls the companion's promptRegister with the same three arguments as
            // sign-in.
            Button(
                onClick = { LoginOnlineConstraintLayout.Companion.promptRegister(activity, viewModel, navController) },
                modifier = Modifier.constrainAs(
                    registerView,
                    remember(buttonRowWidth, buttonHeight, loginView, titleMarginTop) {
                        {
                            centerHorizontallyTo(
                                parent,
                            )
                            width = Dimension.value(buttonRowWidth)
                            height = Dimension.value(buttonHeight)
                            // Reuses titleMarginTop to place the register button 16dp-resource
                            // below the sign-in button.
                            top.linkTo(loginView.bottom, margin = titleMarginTop)
                        }
                    },
                ),
                enabled = true,
                shape = shapes.small,
                colors = ButtonDefaults.buttonColors(containerColor = EarthComposeTheme.colors.contentSelected),
                content = {
                    Text(
                        text = stringResource(id = R.string.create_account_string),
                        overflow = TextOverflow.Ellipsis,
                        color = EarthComposeTheme.colors.titleText,
                        fontSize = dimensionResource(id = R.dimen.dp_15).value.sp,
                        style = EarthComposeTheme.typography.textMedium,
                    )
                },
            )
        }
        // SideEffect runs after every successful composition, so the states and the signal are
        // updated only once the constraints above are built.
        SideEffect(
            remember(scope, channel) {
                {
                    start.value = scope
                    end.value = scope
                    // trySend does not suspend. If the channel cannot take the value, the failure
                    // result is ignored.
                    channel.trySend(Unit)
                }
            },
        )
    }
}
