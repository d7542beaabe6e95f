/*
 * Draws a scene header inside a ConstraintLayout scope: a one-line title taken from the scene
 * type, an exit icon, a bookmark icon for web scenes and web maps only, and a description of up to
 * two lines. Each call as a composable clears the scope and declares four references and their
 * constraints. After composition it turns the scope into a constraint set. The first set is stored
 * as both the start and end state, and later sets go through the channel. Both icons ignore clicks
 * while the drawing editor is shown or a layer is being opened for editing.
 */
package com.esri.earth.main.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.bookmark.BookmarkViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * The tracker, composition source, start and end states and the channel are shared state that this
 * class writes. The margins are plain numbers that are turned into dp each time they are used.
 */
class TOCSceneContainersConstraintLayout1 (
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val startState: MutableState<ConstraintSet?>,
    private val endState: MutableState<ConstraintSet?>,
    private val vm: SceneViewModel,
    private val margin16: Float,
    private val margin42: Float,
    private val margin60: Float,
    private val margin44: Float,
    private val myDrawingsViewModel: MyDrawingsViewModel,
    private val tocLayerViewModel: TOCLayerViewModel,
    private val exitClick: () -> Unit,
    private val bookmarkViewModel: BookmarkViewModel,
    private val context: Context,
    private val title: String?,
    private val margin8: Float

) {

    @Composable
    operator fun invoke() {
        // Reassigning the tracker makes its readers recompose together with the content.
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content, so a source that is already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting first drops the references and constraints from the previous pass, so the set
        // built in SideEffect holds only what this composition declares.
        scope.reset()
        with(scope) {
            // All four references are created on every pass, even when the bookmark image below is
            // not composed.
            val (txt_scene_name, txt_scene_description, img_bookmark, img_dismiss) = scope.createRefs()

            Text(
                modifier = Modifier.constrainAs(txt_scene_name) {
                    start.linkTo(parent.start, margin16.dp)
                    top.linkTo(parent.top, margin42.dp)
                    end.linkTo(parent.end, margin60.dp)

                    // fillToConstraints makes the width the span between 16 from the start and 60
                    // from the end. This keeps the right-hand strip free for the icons, and a long
                    // name is cut with an ellipsis on its single line.
                    width = Dimension.fillToConstraints
                },
                text = stringResource(vm.currentSceneTypeSource.value.res),
                style = EarthComposeTheme.typography.avenir_demibold,
                fontSize = dimensionResource(id = R.dimen.dp_18).value.sp,
                color = colorResource(id = R.color.content),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Image(
                modifier = Modifier.constrainAs(img_dismiss) {
                    top.linkTo(parent.top, margin44.dp)
                    end.linkTo(parent.end, margin16.dp)
                }.clickable(
                    enabled = !myDrawingsViewModel.showMyDrawingsEditor.value && !tocLayerViewModel.isOpeningEditingLayer.value
                ) {
                    exitClick()
                    // The bookmark data is cleared after the exit callback has run.
                    bookmarkViewModel.removeData()
                },
                painter = painterResource(id = R.drawable.ic_exit_to_app),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            // This check reads the scene type from the SceneManager singleton, while the title
            // reads it from the view model.
            if  (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebScene
                || SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebMap){
                Image(
                    modifier = Modifier.constrainAs(img_bookmark) {
                        top.linkTo(parent.top, margin44.dp)
                        // Anchoring to the start of the dismiss icon puts the bookmark 16dp to its
                        // left, on the same top margin of 44.
                        end.linkTo(img_dismiss.start, margin16.dp)
                    }.clickable(
                        enabled = !myDrawingsViewModel.showMyDrawingsEditor.value && !tocLayerViewModel.isOpeningEditingLayer.value
                    ) {
                        // The type is read again at click time. A web scene takes its item id from
                        // the view model's scene, and a web map takes it from the SceneManager
                        // entity.
                        if (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebScene) {
                            val itemId = vm.scene?.item?.itemId
                            bookmarkViewModel.request(context, "$itemId")
                        }

                        if (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebMap) {
                            val itemId = SceneManager.instance.earthSceneEntity?.ageSceneItem?.id
                            bookmarkViewModel.request(context, "$itemId")
                        }
                    },
                    painter = painterResource(id = R.drawable.ic_bookmark_icon),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
            Text(
                modifier = Modifier.constrainAs(txt_scene_description) {
                    start.linkTo(parent.start, margin16.dp)
                    // Linking to the bottom of the title keeps the description 8dp under it,
                    // whatever height the title has.
                    top.linkTo(txt_scene_name.bottom, margin8.dp)
                    end.linkTo(parent.end, margin60.dp)

                    width = Dimension.fillToConstraints
                },
                text = title ?: "",
                style = EarthComposeTheme.typography.avenir_regular,
                fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                color = colorResource(id = R.color.subtitle_text),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

        }

        // SideEffect runs only after a composition succeeds, so the set reflects the constraints
        // that were just applied.
        SideEffect {
            val constraintSet = ConstraintSetForInlineDsl(scope)
            // On the first pass both states get the same set, so start and end are equal. trySend
            // does not suspend, and a set the channel cannot take at once is not delivered.
            if (startState.value == null || endState.value == null) {
                startState.value = constraintSet
                endState.value = constraintSet
            } else {
                channel.trySend(constraintSet)
            }
        }

    }
}
