/*
 * Composes the palette menu's children inside a constraint layout scope. The children are a 24dp
 * strip filled with the picked color across the top, a panel below it, and a row holding the
 * editable color text next to a copy icon. invoke runs Content, which resets the scope, creates
 * refs, constrains each child and emits it. Colors and text are read from the view model, and
 * edits, Done and copy taps are sent back to it. If the helper constraints change, the supplied
 * callback runs after composition.
 */
package com.esri.earth.drawing.ui

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.EarthOutlinedTextField

/**
 * margin8 and margin24 are plain numbers turned into dp inside the constraints, so passing 8f
 * gives an 8dp gap.
 */
class PaletteMenuConstraintLayout5(
	private val contentTracker: MutableState<Unit>,
	private val scope: ConstraintLayoutScope,
	private val onHelpersChanged: () -> Unit,
	private val viewModel: DrawingsViewModel,
	private val margin8: Float,
	private val margin24: Float,
) : Function2<Composer, Int, Unit> {

	/**
	 * Kept in a field so the same composable lambda instance is reused on every invoke.
	 */
	private val content: @Composable () -> Unit = { Content() }

	override fun invoke(composer: Composer, changed: Int) {
		// A composable lambda is compiled to a (Composer, Int) function, so the composer can be handed on directly.
		@Suppress("UNCHECKED_CAST")
		(content as (Composer, Int) -> Unit).invoke(composer, changed)
	}

	@Composable
	private fun Content() {
		contentTracker.value = Unit
		// Read before reset so the check at the end can tell whether this pass changed the
		// helpers.
		val helpersHashCode = scope.helpersHashCode
		// Clears the scope's state from the previous pass before the refs below are created.
		scope.reset()
		with(scope) {
			val (paletteBackground, pickedColor, pickedColorBottom,
				contentBackground, colorRow, copyIc) = createRefs()
			Image(
				painter = painterResource(R.drawable.palette_color_bg),
				contentDescription = null,
				modifier = Modifier
					.height(dimensionResource(R.dimen.dp_24))
					.clip(
						shape = RoundedCornerShape(
							topStart = dimensionResource(R.dimen.dp_2),
							topEnd = dimensionResource(R.dimen.dp_2)
						)
					)
					.constrainAs(paletteBackground) {
						// Wrap-content width with both edges linked centers the image horizontally
						// at its natural width, unlike the full-width color strip.
						width = Dimension.wrapContent
						height = Dimension.value(24.dp)
						start.linkTo(parent.start)
						end.linkTo(parent.end)
						top.linkTo(parent.top)
					},
				contentScale = ContentScale.FillBounds
			)
			// Declared after the image with the same top edge and 24dp height, so it draws over
			// the image. Because clip comes before background, the fill is cut to rounded top
			// corners. Color.parseColor throws on a string it cannot parse, so pickedARGBString
			// must hold a valid color.
			Spacer(
				modifier = Modifier
					.height(dimensionResource(R.dimen.dp_24))
					.constrainAs(pickedColor) {
						width = Dimension.fillToConstraints
						height = Dimension.value(24.dp)
						start.linkTo(parent.start)
						end.linkTo(parent.end)
						top.linkTo(parent.top)
					}
					.clip(
						shape = RoundedCornerShape(
							topStart = dimensionResource(R.dimen.dp_2),
							topEnd = dimensionResource(R.dimen.dp_2)
						)
					)
					.background(
						color = ComposeColor(Color.parseColor(viewModel.pickedARGBString.value))
					)
			)
			Spacer(
				modifier = Modifier
					.constrainAs(pickedColorBottom) {
						width = Dimension.fillToConstraints
						height = Dimension.fillToConstraints
						start.linkTo(parent.start)
						end.linkTo(parent.end)
						// Fills from the strip's bottom to the parent's bottom, so its height is
						// the parent height minus 24dp.
						top.linkTo(pickedColor.bottom)
						bottom.linkTo(parent.bottom)
					}
					.clip(
						shape = RoundedCornerShape(
							bottomStart = dimensionResource(R.dimen.dp_2),
							bottomEnd = dimensionResource(R.dimen.dp_2)
						)
					)
					.background(
						color = colorResource(R.color.main_background)
					)
			)
			Spacer(
				modifier = Modifier
					.constrainAs(contentBackground) {
						width = Dimension.fillToConstraints
						height = Dimension.fillToConstraints
						// Inset by margin8 on both sides, at the bottom and below the strip. With
						// margin8 = 8f the panel starts 32dp from the top, which is 8dp under the
						// 24dp strip.
						start.linkTo(parent.start, margin8.dp)
						end.linkTo(parent.end, margin8.dp)
						top.linkTo(pickedColor.bottom, margin8.dp)
						bottom.linkTo(parent.bottom, margin8.dp)
					}
					.clip(
						shape = RoundedCornerShape(
							size = dimensionResource(R.dimen.dp_2)
						)
					)
					.background(
						color = colorResource(R.color.content_background)
					)
			)
			Image(
				painter = painterResource(R.mipmap.copy_icon),
				contentDescription = null,
				modifier = Modifier
					.width(dimensionResource(R.dimen.dp_14))
					.height(dimensionResource(R.dimen.dp_16))
					.constrainAs(copyIc) {
						// With top and bottom linked and no size constraint, the icon is centered
						// vertically under the strip, margin24 in from the end.
						end.linkTo(parent.end, margin24.dp)
						top.linkTo(pickedColor.bottom)
						bottom.linkTo(parent.bottom)
					}
					.clickableNoRippleLimit { viewModel.onCopyClick() },
				contentScale = ContentScale.FillBounds
			)
			Row(
				modifier = Modifier.constrainAs(colorRow) {
					width = Dimension.fillToConstraints
					start.linkTo(parent.start, margin24.dp)
					// Stretches from margin24 after the start to margin8 before the icon, so the
					// text field narrows if the icon moves.
					end.linkTo(copyIc.start, margin8.dp)
					top.linkTo(pickedColor.bottom)
					bottom.linkTo(parent.bottom)
				},
				verticalAlignment = Alignment.CenterVertically
			) {
				// Value and placeholder both read paletteColorString. Each keystroke goes to
				// onValueChange and the IME Done action calls onDone, so the view model owns the
				// text.
				EarthOutlinedTextField(
					modifier = Modifier,
					value = viewModel.paletteColorString.value,
					placeholder = viewModel.paletteColorString.value,
					textColor = ComposeColor.Unspecified,
					backgroundColor = colorResource(R.color.content_background),
					contentPadding = PaddingValues(
						start = dimensionResource(R.dimen.dp_0),
						top = dimensionResource(R.dimen.dp_8),
						end = dimensionResource(R.dimen.dp_0),
						bottom = dimensionResource(R.dimen.dp_8)
					),
					singleLine = true,
					keyboardOptions = KeyboardOptions(
						keyboardType = KeyboardType.Text,
						imeAction = ImeAction.Done
					),
					keyboardActions = KeyboardActions(
						onDone = { viewModel.onDone() }
					),
					onValueChange = { viewModel.onValueChange(it) }
				)
			}
		}
		// Helper constraints changed during this composition, so the constraint set has to be rebuilt.
		if (scope.helpersHashCode != helpersHashCode) {
			// SideEffect holds the callback until this composition is applied, so the rebuild is
			// not requested in the middle of composing.
			SideEffect(onHelpersChanged)
		}
	}
}
