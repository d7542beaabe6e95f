/*
 * Shows a bottom sheet scaffold whose sheet holds EditorDrawer and whose body is a padded column
 * with placeholder text. The drawings view model comes from
 * BaseViewModel.createViewModelWithParameter on the current view model store owner and gives the
 * peek and middle heights, which are turned from pixels into dp with the current context. The
 * sheet gets square corners and transparent colors throughout.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffold
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState

@Composable
fun EditorBottomSheet(
  modifier: Modifier,
  bottomSheetScaffoldState: BottomSheetScaffoldState,
) {

  val context = LocalContext.current
  // If there is no view model store owner, let yields null and the cast to DrawingsViewModel
  // throws, so this composable needs an owner in scope.
  val drawingsViewModel = LocalViewModelStoreOwner.current?.let { viewModelStoreOwner ->
    BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, DrawingsViewModel(context))
  } as DrawingsViewModel

  // This may be null, and the hide callback below uses a safe call, so with no keyboard controller
  // the hide is skipped.
  val softwareKeyboardController = LocalSoftwareKeyboardController.current

  BottomSheetScaffold(
    sheetContent = { EditorDrawer() },
    modifier = modifier,
    scaffoldState = bottomSheetScaffoldState,
    onHideSoftKeyboard = { softwareKeyboardController?.hide() },
    sheetShape = ShapeDefaults.Large.copy(CornerSize(0f)),
    sheetBackgroundColor = colorResource(R.color.transparent),
    sheetContentColor = colorResource(R.color.transparent),
    // Sheet heights are kept in pixels by the view model
    sheetPeekHeight = PackTools.px2dip(context, drawingsViewModel.MIN_HEIGHT).dp,
    sheetMiddleHeight = PackTools.px2dip(context, drawingsViewModel.MIDDLE_HEIGHT).dp,
    backgroundColor = colorResource(R.color.transparent),
    contentColor = colorResource(R.color.transparent),
  ) {

    Column(
      modifier = Modifier.padding(8.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      Text(text = "The BottomSheet content goes here...")
    }
  }
}
