/*
 * Builds the body of the "add data" sheet inside a caller-supplied ConstraintLayout scope: a
 * horizontal list with one clickable entry per MenuItemType value, above a full-width bar labelled
 * Cancel. Each call to invoke writes the shared tracker, clears and rebuilds the scope's
 * references, lays out the two children, and then compares the scope's helper hash with its value
 * from before the rebuild. The private constraint lambdas below wire the row to the parent and to
 * the cancel bar, and pin the bar to the parent's bottom.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.Dp

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Содержимое [ConstraintLayout] листа «Добавить данные»:
 *  - горизонтальный ряд элементов,
 *  - полоса с надписью «Cancel» под ним.
 */
class AddDataMenuListContent(
  private val contentTracker: MutableState<Unit>,
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val modifier: Modifier,
  private val onItemClick: (Any?) -> Unit,
) {

  /**
   * Рисует ряд элементов и полосу Cancel.
   *
   *  1. Горизонтальный [LazyRow] с элементами, которые получают [modifier] и [onItemClick].
   *  2. Полоса высотой dp_52 с центрированной надписью «Cancel».
   */
  @Composable
  operator fun invoke() {
    // Writes the shared tracker on each composition, so its observers can see that this content
    // was rebuilt.
    contentTracker.value = Unit
    // The old hash must be read before reset; otherwise there is nothing to compare against at the
    // end.
    val previousHelperHashCode = scope.helpersHashCode
    // Clearing first means that references and helpers from an earlier composition do not carry
    // over into this layout.
    scope.reset()
    with(scope) {
      // The first reference goes to the cancel bar and the second to the row.
      val (cancelControlReference, lazyRowConstraint) = scope.createRefs()
      val dimen16 = dimensionResource(id = R.dimen.dp_16)
      val dimen20 = dimensionResource(id = R.dimen.dp_20)

      // The row can link to the cancel bar's reference before the Box is declared, because both
      // references already exist.
      LazyRow(
        modifier = Modifier
          .wrapContentHeight()
          .fillMaxWidth()
          .constrainAs(lazyRowConstraint, rowConstraints(margin16 = dimen16, cancelControlReference)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
        content = itemsContent(modifier = modifier, onItemClick = onItemClick)
      )
      // Because the bar is pinned to the parent's bottom, the row sits between the parent's top
      // and the bar.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(dimensionResource(id = R.dimen.dp_52))
          .background(color = colorResource(id = R.color.main_background))
          .constrainAs(cancelControlReference, backgroundConstraints),
        contentAlignment = Alignment.Center
      ) {
        // The number held by dp_14 is reused as an sp value, so 14 dp would become 14 sp and would
        // scale with the user's font setting.
        Text(
          text = stringResource(id = R.string.cancel),
          modifier = Modifier.wrapContentSize(),
          color = colorResource(id = R.color.content),
          fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
          style = EarthComposeTheme.typography.avenir_demibold
        )
      }
    }
    // The callback runs only when the rebuild changed the helpers. An identical hash skips it.
    if (scope.helpersHashCode != previousHelperHashCode) {
      // SideEffect runs the callback after this composition is applied, not while it is still in
      // progress.
      SideEffect(onHelpersChanged)
    }
  }
}

// The row of entries sits above the cancel bar, margin16 in from the parent's edges.
private fun rowConstraints(margin16: Dp, cancel: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
  top.linkTo(parent.top, margin16)
  bottom.linkTo(cancel.top, margin16)
  start.linkTo(parent.start, margin16)
  end.linkTo(parent.end, margin16)
  width = Dimension.fillToConstraints
}

// The cancel bar spans the bottom of the sheet.
private val backgroundConstraints: ConstrainScope.() -> Unit = {
  bottom.linkTo(parent.bottom)
  start.linkTo(parent.start)
  end.linkTo(parent.end)
}

// One entry per add-data menu type; a tap hands the type to onItemClick.
private fun itemsContent(modifier: Modifier, onItemClick: (Any?) -> Unit): LazyListScope.() -> Unit = {
  items(MenuItemType.values().toList()) { type ->
    MeunItemContent(modifier = modifier.clickable { onItemClick(type) }, menuItemType = type)
  }
}
