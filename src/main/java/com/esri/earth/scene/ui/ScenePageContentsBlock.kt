/*
 * Composes the scene page inside a ConstraintLayout scope: a title, a rounded list, an optional
 * locator line and a subtitle naming the open package file. Each call resets the scope and makes
 * four fresh references, and the constraint blocks chain these top to bottom. The locator text
 * sits in an ObjectRef so the subtitle constraints can test whether it is empty. After every
 * composition a side effect snapshots the scope's constraints into start and end or onto the
 * channel.
 */
package com.esri.earth.scene.ui

import android.text.Html
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref.ObjectRef

internal class ScenePageContentsBlock constructor(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val activity: SceneActivity,
    private val scope1: CoroutineScope,
    private val typeDelegate: MutableState<SceneBaseMapType?>
) {
    @Composable
    operator fun invoke() {
        // Writes the same state the measure policy reads during measure, linking content
        // composition to measurement.
        contentTracker.value = Unit
        // Records Content only when no source is known yet, so an existing source is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears earlier references and constraints so that this composition starts from an empty
        // scope.
        scope.reset()
        // In order, the references are for the title, the list, the locator line and the subtitle.
        val (
            refSceneListID,
            refOpenSceneID,
            refLocator,
            refSubTitle
        ) = scope.createRefs()
        val margin16 = dimensionResource(id = R.dimen.dp_16)
        val margin8 = dimensionResource(id = R.dimen.dp_8)

        //scene title style
        Text(
            text = stringResource(
                id = if (typeDelegate.value != null) {
                    R.string.select_scene
                } else {
                    R.string.select_map
                }
            ),
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = refSceneListID,
                    constrainBlock = remember(margin16) {
                        // Remembered on margin16, so the same constraint object is reused until
                        // the margin changes.
                        ScenePageContainersTitleConstraints(margin16)
                    }
                )
            },
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            style = EarthComposeTheme.typography.avenir_demibold,
            textAlign = TextAlign.Start
        )
        LazyColumn(
            modifier = with(scope) {
                // Background and clip share one dp_2 rounded shape, so the fill and the clipped
                // content have the same corners. animateContentSize comes after the constraints,
                // so list size changes animate.
                Modifier
                    .background(
                        color = colorResource(
                            id = R.color.content_background
                        ),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .constrainAs(
                        ref = refOpenSceneID,
                        constrainBlock = remember(margin16, refSceneListID, margin8) {
                            ScenePageContainersContentConstraints(margin16, refSceneListID, margin8)
                        }
                    )
            }
                .animateContentSize(), content = remember(activity, scope1) {
                // Remembered per activity and coroutine scope, and given the base map state holder
                // itself rather than its current value.
                ScenePageContainersListConstraints(activity, typeDelegate, scope1)
            })
        val locatorInfo: ObjectRef<String> = ObjectRef<String>()
        locatorInfo.element = ""
        // The text is set only when mpk, locatorTask and locatorInfo are all non-null and the name
        // is non-empty. For example, a null locatorTask leaves the text as "".
        if (activity.sceneViewModel.mpk?.locatorTask?.locatorInfo != null) {
            if (activity.sceneViewModel.mpk!!.locatorTask!!.locatorInfo!!.name.isNotEmpty()) {
                locatorInfo.element = stringResource(
                    id = R.string.locator_string,
                    activity.sceneViewModel.mpk!!.locatorTask!!.locatorInfo!!.name
                )
            }
        }
        //locator style
        Text(
            text = locatorInfo.element,
            modifier = with(scope) {
                // Built fresh on each composition rather than remembered, so it receives this
                // composition's locatorInfo.
                Modifier.constrainAs(
                    ref = refLocator,
                    constrainBlock = ScenePageContainersLocatorConstraints(margin16, refOpenSceneID, locatorInfo)
                )
            },
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            style = EarthComposeTheme.typography.avenir_medium
        )

        //basemap subtitle style
        val itemTitle: String =
            "<font color='#ffffff' size='20'><b>" + activity.sceneViewModel.mpk?.path?.let { path ->
                path.substring(path.lastIndexOf("/") + 1)
            } + "</b></font>"
        // The title is the part of the path after the last slash, so /maps/city.mmpk gives
        // city.mmpk. A path with no slash is used whole, because lastIndexOf returns -1. The title
        // is wrapped in font markup, formatted into the dialog string, parsed as HTML, and reduced
        // to its characters by toString.
        val subTitle: String =
            Html.fromHtml(stringResource(id = R.string.open_webmap_dialog, itemTitle))
                .toString()
        Text(
            text = subTitle,
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = refSubTitle,
                    constrainBlock = ScenePageContainersSubtitleConstraints(
                        margin16,
                        locatorInfo,
                        refOpenSceneID,
                        refLocator
                    )
                )
            },
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            style = EarthComposeTheme.typography.avenir_regular
        )
        val channel1 = remember(scope, channel) {
            ConstraintSetSnapshotAction(scope, start, end, channel)
        }
        // The action runs after each successful composition, once the references and constraints
        // above are recorded.
        SideEffect(channel1)
    }
}
