/*
 * Places two icon buttons in a ConstraintLayout scope: an OK icon pinned to the parent's end and a
 * close icon chained just before it. Clicking close overwrites the view model's
 * editURLContentState. Clicking OK calls pendingEditURLLayer. Each composition resets the scope
 * and rebuilds these constraints. If the helper hash differs afterwards, onHelpersChanged lets the
 * caller re-measure.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R

class ConstraintLayoutContent(
	private val scope: ConstraintLayoutScope,
	private val onHelpersChanged: () -> Unit,
	private val margin8: Dp,
	private val qrcodeViewModel: QRCodeURLViewModel,
) : @Composable () -> Unit{

	@Composable
	override fun invoke() {

		// Read before reset so the value can be compared once the constraints are rebuilt.
		val helpersHashCode = scope.helpersHashCode
		scope.reset()
		// Remembering the refs keeps the same references across recompositions, so constraints
		// stay attached to the same items.
		val (closeButton, okButton) = remember { scope.createRefs() }

		with(scope) {

			Image(
				modifier = Modifier
					.width(dimensionResource(R.dimen.dp_12))
					.height(dimensionResource(R.dimen.dp_12))
					.constrainAs(closeButton) {
						// The close icon sits margin8 to the start of the OK icon and is centred
						// vertically between the parent's top and bottom.
						end.linkTo(okButton.start, margin8)
						top.linkTo(parent.top)
						bottom.linkTo(parent.bottom)
					}
					.clickable {
						qrcodeViewModel.editURLContentState.value = ""
					},
				painter = painterResource(R.drawable.ic_close_icon),
				contentScale = ContentScale.FillBounds,
				contentDescription = ""
			)

			Image(
				modifier = Modifier
					.width(dimensionResource(R.dimen.dp_16))
					.height(dimensionResource(R.dimen.dp_16))
					.constrainAs(okButton) {
						end.linkTo(parent.end)
						top.linkTo(parent.top)
						bottom.linkTo(parent.bottom)
					}
					.clickable {
						// An empty lambda is passed, so nothing runs as a follow-up callback.
						qrcodeViewModel.pendingEditURLLayer({})
					},
				painter = painterResource(R.drawable.ic_ok_icon),
				contentDescription = ""
			)

		}

		// Helpers changed during composition, so the layout has to be re-measured
		if (scope.helpersHashCode != helpersHashCode) {
			onHelpersChanged()
		}

	}

}
