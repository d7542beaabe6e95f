/*
 * Draws one basemap tile inside a ConstraintLayout scope: a clickable thumbnail box, an optional
 * 3D tag in its top-right corner, and a title of up to two lines beneath it. The thumbnail is a
 * bundled image when the entity has no portal item, and otherwise an image loaded asynchronously
 * from currentIcon. Each call first marks contentTracker and the composition source, then resets
 * the scope and creates fresh references before any child is constrained. After the frame is
 * committed, a SideEffect stores the scope in start and end on the first pass, and on later passes
 * sends the scope into channel.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.transformations
import coil3.transform.RoundedCornersTransformation

import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

import kotlinx.coroutines.channels.Channel

/**
 * Holds everything the tile needs as constructor state, so invoke() takes no parameters. The
 * MutableState fields and channel are shared with the code that owns the ConstraintLayout.
 */
class TOCBasemapContainersKtBasemapItemContainersInlinedConstraintLayout1(private val contentTracker: MutableState<Unit>, private val compositionSource: Ref<CompositionSource>, private val scope: ConstraintLayoutScope, private val channel: Channel<Any?>, private val start: MutableState<Any?>, private val end: MutableState<Any?>, private val onItemClick: (BasemapItemEntity) -> Unit, private val basemapItemEntity: BasemapItemEntity, private val margin14: Float, private val margin8: Float, private val isSelect: Boolean, private val margin4: Float, private val currentIcon: MutableState<Any?>) {
  @Composable
  operator fun invoke() {
  with(scope) {
      // Writing the state value signals to anything reading contentTracker that the content lambda
      // has run again.
      contentTracker.value = Unit
      // Only an Unknown source is promoted to Content, so a source that was already set is left
      // unchanged.
      if (compositionSource.value == CompositionSource.Unknown) {
          compositionSource.value = CompositionSource.Content
      }
      // Clearing the scope before createRefs keeps references from an earlier composition from
      // mixing with this pass.
      scope.reset()
      // The three references are taken by position: the box, the title and the 3D tag.
      val lconstraintLayoutScope1 = scope.createRefs()
      val lconstraintLayoutScope1refblackItemId = lconstraintLayoutScope1.component1()
      val lconstraintLayoutScope1refblackIdTextView = lconstraintLayoutScope1.component2()
      val lconstraintLayoutScope1bakemapIsNew = lconstraintLayoutScope1.component3()

      // Box Modifier
      val mod2 = Modifier.width(dimensionResource(id = R.dimen.dp_110)).height(dimensionResource(id = R.dimen.dp_71)).background(colorResource(id = R.color.main_background), RoundedCornerShape(dimensionResource(id = R.dimen.dp_3)))

      val mod3 = mod2.constrainAs(lconstraintLayoutScope1refblackItemId) {
          top.linkTo(parent.top)
          start.linkTo(parent.start)
          end.linkTo(parent.end)
      }
      // The click lambda is rebuilt only when the callback or the entity changes, so clickable
      // receives the same instance across recompositions.
      val remember4 = remember(onItemClick, basemapItemEntity, ) { 
        val run5: () -> Unit = { onItemClick(basemapItemEntity) }
        run5
      }
      val mod6 = mod3.clickable(onClick = remember4)
      Box(mod6, contentAlignment = Alignment.Center){
        // A null portal item selects the bundled-image branch, and any other item selects the
        // network branch.
        if (basemapItemEntity.basemap.item == null) {
          // Without a portal item the thumbnail comes from bundled resources
          val lref8 = if (basemapItemEntity.basemapId == "86de95d4e0244cba80f0fa2c9403a7b2") {
            R.mipmap.default_world_imagery_basemap
          } else {
            val lbasemapName9 = stringResource(id = R.string.string_no_basemap)
            if ((basemapItemEntity.basemap.name == lbasemapName9)) {
              R.drawable.ic_no_basemap_icon
            } else {
              R.mipmap.default_basemap_holder
            }
          }
          // Crop scaling fills the padded, rounded area without stretching the bundled image.
          Image(painterResource(lref8), null, Modifier.matchParentSize().padding(dimensionResource(id=R.dimen.dp_4)).background(colorResource(id=R.color.main_background), RoundedCornerShape(dimensionResource(id=R.dimen.dp_3))).clip(RoundedCornerShape(dimensionResource(id=R.dimen.dp_3))), contentScale = ContentScale.Crop)
        } else {
          val lcontext10 = LocalContext.current
          val ldp611 = dimensionResource(id = R.dimen.dp_6)
          val lref12 = currentIcon.value
          val lref13 = R.mipmap.default_basemap_holder
          // The same default holder serves as both placeholder and error image. The dp_6 number is
          // passed to the corner transformation without conversion to pixels.
          AsyncImage(ImageRequest.Builder(lcontext10).transformations(RoundedCornersTransformation(ldp611.value)).data(lref12).error(lref13).crossfade(true).build(), null, Modifier.matchParentSize().padding(dimensionResource(id=R.dimen.dp_4)).background(colorResource(id=R.color.main_background), RoundedCornerShape(dimensionResource(id=R.dimen.dp_3))).clip(RoundedCornerShape(dimensionResource(id=R.dimen.dp_3))), placeholder = painterResource(lref13), contentScale = ContentScale.FillBounds)
        }
        // The selection overlay fades in while isSelect is true and is removed when it is false.
        AnimatedVisibility(isSelect, enter = fadeIn(), content = TOCBasemapContainersKtLambda1.lambda1)
        
      }
      // The tag is composed only for 3D basemaps, so lconstraintLayoutScope1bakemapIsNew stays
      // unconstrained otherwise.
      if (basemapItemEntity.is3D()) {
        // Box Modifier
        val mod14 = Modifier.height(dimensionResource(id = R.dimen.dp_16)).width(dimensionResource(id = R.dimen.dp_24)).background(colorResource(id = R.color.track_share_text), RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))).wrapContentHeight(align = Alignment.CenterVertically).clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))

        val mod15 = mod14.constrainAs(lconstraintLayoutScope1bakemapIsNew) {
            // margin8 and margin14 are read as dp values from the top and end of the parent.
            top.linkTo(parent.top, margin8.dp)
            end.linkTo(parent.end, margin14.dp)
        }
        Box(mod15, contentAlignment = Alignment.Center){
          Text(stringResource(id = R.string.three_d_basemap_tag), Modifier.padding(top=dimensionResource(id=R.dimen.dp_1), ), colorResource(id=R.color.white_color), dimensionResource(id = R.dimen.dp_12).dpToSp(), fontWeight = FontWeight(600), textAlign = TextAlign.Center, style = EarthComposeTheme.typography.avenir_demibold.copy(baselineShift = BaselineShift.None))
        }
      }
      // An empty or null name falls back to the item title. If the item is also null, toString on
      // the null title yields the text "null".
      val mod21 = if (basemapItemEntity.basemap.name.isNullOrEmpty()) {
        val b = basemapItemEntity.basemap.item?.title
        b.toString()
      } else {
        basemapItemEntity.basemap.name
      }
      val ltextSize23 = dimensionResource(id = R.dimen.dp_12)
      val lvalue23 = ltextSize23.value
      val lsp23 = lvalue23
      val dpvalue24 = TextUnitType.Sp
      // The dimension's numeric value is reused as the sp size, so a dimension of N dp gives an N
      // sp font with no density conversion.
      val ldpsp25 = TextUnit(lsp23, dpvalue24)
      // A selected tile shows its title in blue_389, and an unselected tile uses the content
      // color.
      val lselectTextColor26 = if (isSelect) R.color.blue_389 else R.color.content
      val createAlmostColor = colorResource(lselectTextColor26)
      val lstyle28 = EarthComposeTheme.typography.avenir_regular
      // The title sits margin4 dp below the box and is centered between the box's start and end,
      // so its width follows the box.
      Text(mod21, Modifier.constrainAs(lconstraintLayoutScope1refblackIdTextView) {
        top.linkTo(lconstraintLayoutScope1refblackItemId.bottom, margin4.dp)
        start.linkTo(lconstraintLayoutScope1refblackItemId.start)
        end.linkTo(lconstraintLayoutScope1refblackItemId.end)
      }, createAlmostColor, fontSize = ldpsp25, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2, style = lstyle28)

      // When either start or end is still null, both take this scope. Once both are set, the scope
      // is offered to the channel without suspending, and the result of trySend is ignored.
      val updatedLastSuggestionInfoLambda: () -> Unit = { 
          if (start.value == null || end.value == null) {
              start.value = scope
              end.value = scope
          } else {
              channel.trySend(scope)
          }
      }
      val sideEffectTarget = updatedLastSuggestionInfoLambda
      // SideEffect runs the lambda after every successful composition, so the state writes and the
      // send happen only for frames that are committed.
      SideEffect(sideEffectTarget)
    }
  }
}
