/*
 * Builds one row of the drawings list inside a ConstraintLayout scope: an icon loaded from a file,
 * a visibility toggle image and a single-line title that ellipsizes. Each child gets its position
 * from a remembered constraints function object. Writing contentTracker at the start connects
 * composition to the measure policy that reads it. After each composition, a SideEffect takes a
 * snapshot of the scope's constraint container as a RawConstraintSet. The first snapshot fills
 * both start and end, and later snapshots go out through the channel.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil3.compose.AsyncImage
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import java.io.File
import kotlinx.coroutines.channels.Channel

@Composable
fun ConstraintLayoutScope.TOCDrawingsListItemContent(
        contentTracker: MutableState<Any>,
        compositionSource: Ref<CompositionSource>,
        channel: Channel<RawConstraintSet>,
        start: MutableState<RawConstraintSet?>,
        end: MutableState<RawConstraintSet?>,
        item: TOCDrawingsItem,
        model: MyDrawingsViewModel,
        index: Int
    ) {
        // The measure policy reads this state, so writes made here are how this content's
        // composition reaches measurement.
        contentTracker.value = Unit
        // Only the first source is recorded; once it is set to Content, later passes leave it
        // alone.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's recorded constraints and ref state before createRefs runs below, so
        // each recomposition builds the same refs again and they do not pile up.
        reset()

        val (iconRef,
                titleRef,
                visibilityRef) = createRefs()
        // These dimensions act as remember keys below, so each constraints object is rebuilt only
        // when its dimension resource value changes.
        val dp_24dp = dimensionResource(R.dimen.dp_24)
        val dp_16dp = dimensionResource(R.dimen.dp_16)
        val dp_8dp = dimensionResource(R.dimen.dp_8)

        // item.iconUri is used as a filesystem path, and the File itself is the model that
        // AsyncImage loads.
        val file = File(item.iconUri)
        AsyncImage(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(
                        iconRef, remember(dp_24dp) { TOCDrawingsListItemIconConstraints(dp_24dp) }),
            model = file,
            contentDescription = null,
            contentScale = ContentScale.FillHeight,
        )
        // The explicit == true comparison sends every value that is not true, including null if
        // the type allows it, to the hidden icon.
        val painter =
                (if ((item.visible.value) == true) {
                              painterResource(id = R.drawable.ic_visiable_icon)
                            } else {
                              painterResource(id = R.drawable.ic_nottosee_icon)
                            })
        Image(
            painter,
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_10))
                .background(color = EarthComposeTheme.colors.transparent)
                .constrainAs(
                        visibilityRef,
                        remember(dp_16dp) { TOCDrawingsListItemVisibilityConstraints(dp_16dp) }
                        )
                .clickable(
                        onClick = remember(item, model, index) {
                            // Keyed on item, model and index, the same click handler is kept
                            // across recompositions until one of them changes, so the clickable
                            // modifier is not replaced on each pass.
                            TOCDrawingsListItemClick(item, model, index)
                        }),
            contentScale = ContentScale.FillBounds,
        )
        val title = item.title

        androidx.compose.material3.Text(
            text = title,
            modifier = Modifier.constrainAs(
                    titleRef,
                    remember(iconRef, dp_8dp, visibilityRef) {
                        // The title is constrained against both the icon and visibility refs with
                        // the dp_8 margin, so those refs must come from the same createRefs call;
                        // the constraints are rebuilt only when a ref or the margin changes.
                        TOCDrawingsListItemTitleConstraints(
                            iconRef,
                            dp_8dp,
                            visibilityRef
                        )
                    }
                    ),
            color = EarthComposeTheme.colors.contentText,
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
        // SideEffect runs after every successful composition, so the snapshot holds the
        // constraints just declared above; clone() keeps later changes to the container out of it.
        SideEffect {
            val data =
                    RawConstraintSet(this.containerObject.clone() )
                // On the first pass, when either state is null, the snapshot seeds the states.
                // After that, every new snapshot goes through trySend, which never suspends, so a
                // snapshot the channel cannot accept is dropped.
                if (start.value != null && end.value != null) {
                channel.trySend(data)
            } else {
                start.value = data
                // end receives the same object as start, so the two start out identical.
                end.value = start.value
            }
        }
    }
