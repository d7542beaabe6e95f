/*
 * Builds one history row in a ConstraintLayout: a leading icon, the URL text, and a close icon
 * that passes the URL to onRemoveItem. Each composition resets the scope, recreates references and
 * attaches constraint lambdas remembered on their inputs. After composition, a side effect
 * snapshots the resulting constraints.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

@Composable
internal fun HistoryItemContainerContent(
    contentTracker: MutableState<Unit?>,
    compositionSource: Ref<CompositionSource?>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    margin16: Float,
    onRemoveItem: (String) -> Unit,
    url: String,
    margin8: Float,
) {
    // Written on every composition, so this shared state records that the content has run.
    contentTracker.value = Unit
    // Only an Unknown source is switched to Content; any value set earlier is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears references from the previous pass, so createRefs starts from a clean state each time.
    scope.reset()
    // The fourth reference is created but never used.
    val (imgId, titleId, clearId, unusedId) = scope.createRefs()
    Image(
        painter = painterResource(id = R.drawable.ic_time_icon_n),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = with(scope) {
            Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(imgId, remember(margin16) {
                    // Remembered on margin16, so the same constraint object is reused until the
                    // margin changes.
                    HistoryItemContainerStartConstraints(margin16)
                })
        }
    )
    // The click handler is rebuilt only when onRemoveItem or url changes.
    Image(
        painter = painterResource(id = R.drawable.ic_close_icon),
        contentDescription = null,
        contentScale = ContentScale.Inside,
        modifier = with(scope) {
            Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(clearId, remember(margin16) {
                    HistoryItemContainerEndConstraints(margin16)
                })
                .clickable(onClick = remember(onRemoveItem, url) { HistoryItemRemoveClick(onRemoveItem, url) })
        }
    )
    // Spans the gap between the two icons and is cut to one line with an ellipsis.
    Text(
        text = url,
        modifier = with(scope) {
            Modifier
                .constrainAs(titleId, remember(imgId, margin8, clearId) {
                    HistoryItemTextConstraints(imgId, margin8, clearId)
                })
        },
        style = EarthComposeTheme.typography.avenir_regular,
        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
        textAlign = TextAlign.Start,
        color = colorResource(id = R.color.login_font),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    // Runs after each committed composition. The first snapshot seeds both start and end, and
    // later ones go to channel. The action keeps the start and end it was built with until scope
    // or channel changes.
    SideEffect(remember(scope, channel) { HistoryItemContainerConstraintSetAction(scope, start, end, channel) })
}
