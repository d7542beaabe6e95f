/*
 * Builds the content of a search-result popup inside a ConstraintLayout scope, where each piece is
 * attached to one of seven refs through `constrainAs` with a dedicated constraint object, and each
 * click is handed to a handler object built from the view model. The pieces are a background, a
 * close icon, a clickable title row, a column of location and optional attribute text, a copy
 * icon, a favourite button and a navigation row. Each invocation first marks the content tracker
 * and composition source, then resets the scope before creating refs. It ends by scheduling a side
 * effect that receives the scope, the `start` and `end` states and the channel.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

internal class ResultPopupConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Dp>,
    private val end: MutableState<Dp>,
    private val viewModel: GeoSearchViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Signals the enclosing ConstraintLayout that its content has recomposed
        contentTracker.value = Unit
        // Only promotes the source from Unknown to Content; any other value already recorded is
        // left untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resets the scope before `createRefs` runs, so refs and constraints from the previous
        // composition pass are not carried into this one.
        scope.reset()
        with(scope) {
            // Destructuring yields seven refs in declaration order. The names do not all match the
            // views that use them: `favourImage` is attached to the copy icon further down. All
            // refs exist before any view attaches to them, which lets a constraint point at a ref
            // whose view is declared later.
            val (bg, infoText, close, infoLayout, favourImage, navigation, favourButton) = createRefs()
            // Dimensions are resolved once per composition and reused across several views and
            // constraint objects below.
            val dp_3 = dimensionResource(id = R.dimen.dp_3)
            val dp_12 = dimensionResource(id = R.dimen.dp_12)
            val dp_14 = dimensionResource(id = R.dimen.dp_14)
            val dp_16 = dimensionResource(id = R.dimen.dp_16)
            val dp_22 = dimensionResource(id = R.dimen.dp_22)
            val dp_8 = dimensionResource(id = R.dimen.dp_8)
            val dp_32 = dimensionResource(id = R.dimen.dp_32)
            // `FillBounds` stretches the background bitmap to whatever box
            // `ResultPopupBgConstraints` gives it, ignoring its aspect ratio.
            Image(
                painter = painterResource(id = R.mipmap.search_popup_bg),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(bg, ResultPopupBgConstraints()),
                contentScale = ContentScale.FillBounds
            )
            // Fixed 32-by-32 touch target. `Inside` draws the icon at its own size and scales it
            // down only if it would not fit.
            Image(
                painter = painterResource(id = R.drawable.ic_close_icon_black),
                contentDescription = null,
                modifier = Modifier.width(dp_32).height(dp_32).clickable(
                    onClick = ResultPopupCloseClick(viewModel)
                ).constrainAs(close, ResultPopupCloseConstraints(dp_14, dp_12)),
                contentScale = ContentScale.Inside
            )

            // The title row is positioned relative to the `close` ref, using the 12, 22 and 8
            // dimensions. Taps anywhere on the row, chevron included, go to
            // `ResultPopupTextClick`.
            Row (
                modifier = Modifier
                    .wrapContentHeight()
                    .clickable(
                        onClick = ResultPopupTextClick(viewModel)
                    ).constrainAs(infoText, ResultPopupTextConstraints(dp_12, dp_22, close, dp_8)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_left_black),
                    contentDescription = null,
                    modifier = Modifier.width(dimensionResource(id = R.dimen.dp_24))
                        .height(dimensionResource(id = R.dimen.dp_16)),
                    contentScale = ContentScale.FillHeight
                )
                // `dp_14.value.sp` reuses the dimension's number as a font size in sp. A dimension
                // resolving to 14 dp gives 14 sp, which then also follows the user's font scale.
                // The same conversion is used for every text below.
                Text(
                    text = viewModel.resultPlaceTitle.value,
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    color = EarthComposeTheme.colors.black,
                    fontSize = dp_14.value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
            // The column's constraints take both `infoText` above and `favourImage` (the copy
            // icon), so its placement depends on the title row and the copy icon.
            Column (
                modifier = Modifier
                    .constrainAs(infoLayout, ResultPopupColumnConstraints(dp_32, infoText, dp_16, favourImage)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.location_with),
                    modifier = Modifier
                        .wrapContentSize(),
                    color = EarthComposeTheme.colors.black,
                    fontSize = dp_14.value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_medium
                )
                // The coordinate is clipped rather than ellipsized, so an overlong value is cut
                // off without a trailing ellipsis. The 2 dp top padding separates it from the
                // label.
                Text(
                    text = viewModel.resultPlaceCoordinate.value,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = dimensionResource(id = R.dimen.dp_2)),
                    color = EarthComposeTheme.colors.black,
                    fontSize = dp_14.value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_medium
                )
                // The spacer sits inside the branch, so when the attribute is hidden the column
                // ends at the coordinate with no trailing gap.
                if (viewModel.resultAttributeVisible.value) {
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_6)))
                    Row(
                        modifier = Modifier.wrapContentSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.attribute_with),
                            modifier = Modifier
                                .wrapContentSize(),
                            color = EarthComposeTheme.colors.black,
                            fontSize = dp_14.value.sp,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = EarthComposeTheme.typography.avenir_demibold
                        )
                        // No `maxLines` is set here, unlike the other texts, so a long attribute
                        // value can wrap onto further lines.
                        Text(
                            text = viewModel.resultPlaceAttribute.value,
                            modifier = Modifier
                                .wrapContentSize(),
                            color = EarthComposeTheme.colors.black,
                            fontSize = dp_14.value.sp,
                            textAlign = TextAlign.Start,
                            style = EarthComposeTheme.typography.avenir_regular
                        )
                    }
                }
            }
            // `indication = null` turns off the pressed ripple for the copy icon, while the click
            // still reaches `ResultPopupCopyClick`. It is constrained against `favourButton` and
            // `infoLayout`, and `favourButton` is itself constrained against `infoLayout`.
            Image(
                painter = painterResource(id = R.drawable.ic_copy_icon),
                contentDescription = null,
                modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)).clickable(
                    indication = null,
                    interactionSource = MutableInteractionSource(),
                    onClick = ResultPopupCopyClick(viewModel)
                ).constrainAs(favourImage, ResultPopupCopyConstraints(favourButton, infoLayout, dp_3)),
                contentScale = ContentScale.Inside
            )
            // The fill colour is chosen on every composition from `isFavour`: the selected-item
            // colour when it is true, transparent otherwise. Zero content padding hands the full
            // 50-by-40 box to `ResultPopupButtonContent`.
            OutlinedButton(
                onClick = ResultPopupFavourClick(viewModel),
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_50))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .constrainAs(favourButton, ResultPopupFavourConstraints(infoLayout, dp_12, dp_22)),
                shape = RoundedCornerShape(dp_3),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = if (viewModel.isFavour.value) colorResource(id = R.color.choose_item_background) else EarthComposeTheme.colors.transparent
                ),
                border = BorderStroke(dimensionResource(id = R.dimen.dp_1), colorResource(id = R.color.text_card_black)),
                contentPadding = PaddingValues(0.dp),
                content = ResultPopupButtonContent(viewModel)
            )
            // `clip` comes before `background` and `clickable`, so the rounded 3 dp shape bounds
            // both the fill and the press ripple. With `clip` after them, the corners would stay
            // square.
            Row (
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .clip(RoundedCornerShape(dp_3))
                    .background(colorResource(id = R.color.content_selected))
                    .clickable(
                        onClick = ResultPopupNavigateClick(viewModel)
                    )
                    .constrainAs(navigation, ResultPopupNavigateConstraints(dp_22, infoLayout, dp_12, favourButton, dp_16)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon, a 14 dp gap and the label are centred as a group within the row's 40
                // dp height.
                Image(
                    painter = painterResource(id = R.drawable.ic_navigation_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_18))
                        .height(dimensionResource(id = R.dimen.dp_20)),
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_14)))
                Text(
                    text = stringResource(id = R.string.navigation),
                    modifier = Modifier
                        .wrapContentSize(),
                    color = colorResource(id = R.color.login_font),
                    fontSize = dp_14.value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
            // `SideEffect` runs only after this composition has been applied, so the effect
            // receives the scope once every `constrainAs` above has registered its constraints for
            // this pass.
            SideEffect(ResultPopupLayoutEffect(scope, start, end, channel))
        }
    }
}
