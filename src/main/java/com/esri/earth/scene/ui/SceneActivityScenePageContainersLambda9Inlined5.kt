/*
 * Composes the four children of a ConstraintLayout scope: a heading whose text depends on whether
 * typeState holds a value, a rounded list whose items come from ScenePageContainers3, a locator
 * label and a message naming the map package file. Each child is placed by constrainAs with a
 * constraint object built from shared spacing values and earlier references, so the later children
 * are laid out below the list. The scope's helper hash is captured before reset and compared at
 * the end, and onHelpersChanged is scheduled as a side effect only when that hash changed.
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
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

// Content of the scene page's ConstraintLayout: title, scene list, locator name and package message.
class SceneActivityScenePageContainersLambda9Inlined5 (
        val contentTracker: MutableState<Unit>,
        val scope: ConstraintLayoutScope,
        val onHelpersChanged: () -> Unit,
        val activity: SceneActivity,
        val coroutineScope: CoroutineScope,
        val typeState: MutableState<Any?>
) {

    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // The hash is read before reset so the check at the end can tell whether this composition
        // changed the layout's helpers.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        // The four references are created right after reset, and the order of the destructuring
        // decides which reference each child constrains against.
        val (titleRef, listRef, locatorRef, messageRef) = scope.createRefs()
        // Both spacing values are resolved once and passed into the constraint objects, so all
        // children share the same spacing.
        val topList = dimensionResource(id = R.dimen.dp_16)
        val startImageList = dimensionResource(id = R.dimen.dp_8)
        Text(
            text = stringResource(id = if (typeState.value != null) R.string.select_scene else R.string.select_map),

            modifier = with(scope) { Modifier.constrainAs(titleRef, ScenePageContainers1 (topList)) },
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )
        // The list is clipped to the same rounded shape as its background so its content cannot
        // draw past the corners, and animateContentSize animates changes in its measured size.
        LazyColumn(

            modifier = with(scope) {
                Modifier
                    .background(
                        color = colorResource(id = R.color.content_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .constrainAs(listRef, ScenePageContainers2 (topList, titleRef, startImageList))
            }.animateContentSize(),
            content = ScenePageContainers3 (activity, typeState, coroutineScope)
        )
        // The text stays empty unless mpk, its locatorTask and the locatorInfo are all non-null
        // and the name is non-empty. The same holder is passed to ScenePageContainers4 and
        // ScenePageContainers5.
        val text = Ref.ObjectRef<String>()
        text.element = ""
        if (activity.sceneViewModel.mpk?.locatorTask != null) {
            if (activity.sceneViewModel.mpk!!.locatorTask!!.locatorInfo != null) {
                if (activity.sceneViewModel.mpk!!.locatorTask!!.locatorInfo!!.name.isNotEmpty()) {
                    text.element =
                        stringResource(id = R.string.locator_string, activity.sceneViewModel.mpk!!.locatorTask!!.locatorInfo!!.name)
                }
            }
        }
        Text(
            text = text.element,

            modifier = with(scope) { Modifier.constrainAs(locatorRef, ScenePageContainers4 (topList, listRef, text)) },
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
        // Keeps only the part after the last slash, so a path a/b/city.mpk gives city.mpk. With no
        // slash, lastIndexOf returns -1 and the whole path is kept.
        var text1 = activity.sceneViewModel.mpk?.path?.let { it.substring(it.lastIndexOf("/") + 1) }
        // The name is wrapped in a font tag, put into open_webmap_dialog and parsed by
        // Html.fromHtml. toString then drops the styling spans, so only plain text reaches Text.
        Text(
            text = Html.fromHtml(stringResource(
                id = R.string.open_webmap_dialog, "<font color='#ffffff' size='20'><b>" + text1+ "</b></font>")).toString(),
            modifier = with(scope) { Modifier.constrainAs(messageRef, ScenePageContainers5 (topList, text, listRef, locatorRef)) },
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_regular
        )
        // SideEffect runs after the composition is applied, so the callback fires only when the
        // hash differs from the one captured before reset.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect (onHelpersChanged)
        }
    }
}
