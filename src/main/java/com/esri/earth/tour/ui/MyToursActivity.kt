/*
 * Shows the user's saved tours as a scrolling list of cards, or an empty-state box that returns to
 * the main screen to start a tour, with overlays for exporting, uploading and editing the upload
 * title. MyToursActivity takes its MyToursViewModel from the object held by
 * mainViewModelThreadLocal in preLoad. Every composable here reads its list data and visibility
 * flags from that one shared instance, so changing a flag there shows or hides the matching
 * overlay on the next recomposition. Each card hands its GraphicBean, and for deletion its list
 * index, to callback builders. RemoveTourDialog provides the confirm dialog those builders can
 * use.
 */
package com.esri.earth.tour.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.esri.earth.app.BaseActivity
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.LoadingDialog
import com.esri.toolkit.widget.EditPopup
import com.esri.toolkit.widget.UploadPopup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.components.dashedBorder
import com.esri.earth.main.viewmodel.MainViewModel

class MyToursActivity : BaseActivity() {
	/**
	 * Not created per activity but taken from the shared main view model, so it outlives this
	 * screen and keeps its state between visits; reading it before preLoad runs throws
	 * UninitializedPropertyAccessException.
	 */
	internal lateinit var viewModel: MyToursViewModel
	
	/**
	 * Throws NullPointerException through !! if the main view model has no MyToursViewModel. The
	 * editing flag is reset and the list reloaded on every open because the shared instance may
	 * still hold values from an earlier visit.
	 */
	override fun preLoad() {
		super.preLoad()
		viewModel = mainViewModelThreadLocal.get().myToursViewModel!!
		viewModel.tourEditingCurrentState = false
		viewModel.getToursList()
	}
	
	/**
	 * Resets the editing flag and clears the graphics overlays on the shared view model before
	 * closing, so that state does not carry into the next visit.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		viewModel.tourEditingCurrentState = false
		viewModel.clearAllGraphicsOverlay()
		finish()
	}
	
	override fun initData(savedInstanceState: Bundle?) {
	}
	
	/**
	 * Surface lays its children in a box, so the overlays after the Column draw above the list in
	 * order: loading dialog, export menu, upload popup and, topmost, the title editor.
	 */
	@Composable
	override fun EarthComposeContent() {
		val context = LocalContext.current
		Surface(modifier = Modifier.fillMaxSize(),
			color = EarthComposeTheme.colors.mainBackground) {
			Column(
				modifier = Modifier.fillMaxSize(),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				TitleSettingsBar(
					title = stringResource(id = R.string.my_tours),
					settingsIconId = R.drawable.add_icon,
					onSettingsClick = EarthComposeContentFinish(this@MyToursActivity),
					onReturnBackClick = EarthComposeContentOnBack(this@MyToursActivity))
				// Tours emits into this Column, so the list's spacer and LazyColumn stack under
				// the title bar and the LazyColumn takes the remaining height.
				Tours()
			}
			LoadingDialog(visible = viewModel.loadingDialogVisible)
			AnimatedVisibility(visible = viewModel.exportMenuVisible.value) {
				ExportMenu()
			}
			// A plain if, not AnimatedVisibility, so the popup leaves composition entirely when
			// hidden and anything remembered inside it is dropped each time it closes.
			if(viewModel.uploadPopupVisible.value){
				UploadPopup(thumbnail = viewModel.uploadThumbnail,
					fileTitle = viewModel.uploadFileTitle,
					summaryInput = viewModel.uploadSummary ,
					descriptionInput = viewModel.uploadDescription,
					isHighlightTitle = viewModel.isHighlightTitle,
					isUploading = viewModel.isUploading,
					onCancelClick = EarthComposeContentHideUploadPopup(this@MyToursActivity),
					onUploadClick = EarthComposeContentUpload(this@MyToursActivity, context),
					onEditTitleClick = EarthComposeContentShowTitlePopup(this@MyToursActivity))
			}
			// Drawn after UploadPopup, so when both flags are true the title editor sits over the
			// upload form it edits.
			if(viewModel.editUploadFileTitlePopupVisible.value){
				EditPopup(inputString= viewModel.uploadFileTitle,
						popupAlignment = Alignment.BottomCenter,
						onEditDone = EarthComposeContentTitleConfirm(this@MyToursActivity))
			}
		}
	}
	
	@Composable
	private fun Tours() {
		// A list size is never negative, so this branch means an empty list and shows the
		// empty-state box instead of an empty LazyColumn.
		if (viewModel.toursList.size <= 0) {
			EmptyContent()
		} else {
			ToursList()
		}
	}
	
	@Composable
	private fun ToursList() {
		// Together with the LazyColumn's own dp_8 top padding this leaves dp_8 + dp_8 of space
		// above the first card.
		Spacer(
			modifier = Modifier
				.fillMaxWidth()
				.height(dimensionResource(id = R.dimen.dp_8))
		)
		LazyColumn(
			modifier = Modifier
				.fillMaxSize()
				.padding(
					start = dimensionResource(id = R.dimen.dp_16),
					top = dimensionResource(id = R.dimen.dp_8),
					end = dimensionResource(id = R.dimen.dp_16)
				),
			verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_24))
		) {
			// Items are addressed by position only, with no key, so after a removal every later
			// card is recomposed with its new index; that index is the one the delete path
			// receives.
			items(viewModel.toursList.size) {
				with(ToursListItem(this@MyToursActivity)) { invoke(it) }
			}
		}
	}
	
	/**
	 * Draws one tour card: a dp_180 image box with share, play and a bottom bar of edit,
	 * ic_share_icon and trash buttons, followed by the tour name and an optional description. It
	 * takes the view model as a parameter instead of reading the activity field.
	 */
	@Composable
	fun TourItemContainer(
		model: MyToursViewModel,
		modifier: Modifier = Modifier,
		bean: GraphicBean,
		index:Int
	) {
		// The cast throws ClassCastException if the composition's context is not a
		// ComponentActivity; the result is only passed to the delete handler.
		val context = LocalContext.current as ComponentActivity
		Column(
			modifier = modifier
				.fillMaxSize()
				.background(colorResource(id = R.color.transparent)),
			horizontalAlignment = Alignment.Start
		) {
			// The rounded gray background shows while the image loads, and clip keeps the image
			// and the bottom bar inside the same rounded corners.
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.height(dimensionResource(id = R.dimen.dp_180))
					.background(
						color = colorResource(id = R.color.tv_light_gray),
						shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
					)
					.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_10)))
			) {
				// Placeholder and error use the same my_tour_item_map_bg image, so a card still
				// loading and one whose image failed look alike; Crop fills the box and trims the
				// overflow.
				AsyncImage(
					ImageRequest.Builder(LocalContext.current)
						.transformations()
						.data(model.getImageUri(bean))
						.crossfade(true)
						.error(R.mipmap.my_tour_item_map_bg)
						.build(),
					contentDescription = bean.tourName.value,
					modifier = Modifier
						.fillMaxSize()
						.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))),
					placeholder = painterResource(id = R.mipmap.my_tour_item_map_bg),
					contentScale = ContentScale.Crop,
				)
				
				// The share, play, edit and ic_share_icon handlers are built during composition
				// from this card's model and bean, so each recomposition builds them again.
				Image(
					painter = painterResource(id = R.mipmap.tour_share_icon),
					contentDescription = null,
					modifier = Modifier
						.align(Alignment.TopEnd)
						.padding(top = dimensionResource(id = R.dimen.dp_4), end = dimensionResource(id = R.dimen.dp_4))
						.width(dimensionResource(id = R.dimen.dp_40))
						.height(dimensionResource(id = R.dimen.dp_40))
						.clickableNoRippleLimit(onClick = TourItemContainerShowExportMenu(model, bean)),
					contentScale = ContentScale.Inside,
				)
				
				Image(
					painter = painterResource(id = R.drawable.ic_player_icon_tour),
					contentDescription = null,
					modifier = Modifier
						.align(Alignment.Center)
						.clickable(onClick = TourItemContainerPlayTour(model, bean, this@MyToursActivity)),
					contentScale = ContentScale.FillBounds,
				)
				
				// Aligned to the bottom of the Box and drawn over the image on a black_40 strip;
				// SpaceBetween puts edit at the start, trash at the end and the third button
				// between them.
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.height(dimensionResource(id = R.dimen.dp_32))
						.background(color = colorResource(id = R.color.black_40))
						.align(Alignment.BottomCenter),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.SpaceBetween
				) {
					Image(
						painter = painterResource(id = R.drawable.tour_edit_icon),
						contentDescription = null,
						modifier = Modifier
							.padding(start = dimensionResource(id = R.dimen.dp_16))
							.clickable(onClick = TourItemContainerEdit(model, bean, this@MyToursActivity)),
						contentScale = ContentScale.FillBounds,
					)
					Image(
						painter = painterResource(id = R.drawable.ic_share_icon),
						contentDescription = null,
						modifier = Modifier
							.clickable(onClick = TourItemContainerRecordVideo(model, this@MyToursActivity, bean)),
						contentScale = ContentScale.FillBounds,
					)
					// The removal handler is built inside the click lambda, so
					// TourItemContainerRemoveDialog runs once per tap with the activity, this bean
					// and the index this card was composed with.
					Image(
						painter = painterResource(id = R.drawable.ic_trash_icon),
						contentDescription = null,
						modifier = Modifier
							.padding(end = dimensionResource(id = R.dimen.dp_16))
							.clickable(onClick = {
								TourItemContainerRemoveDialog(context, bean, model, index)()
							}),
						contentScale = ContentScale.FillBounds,
					)
				}
				
			}
			// Limited to one line with an ellipsis, so a long name does not change the card
			// height.
			Text(
				text = bean.tourName.value,
				modifier = Modifier.padding(
					start = dimensionResource(id = R.dimen.dp_8),
					top = dimensionResource(id = R.dimen.dp_8),
					end = dimensionResource(id = R.dimen.dp_8)
				),
				color = colorResource(id = R.color.white_color),
				fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
				textAlign = TextAlign.Start,
				overflow = TextOverflow.Ellipsis,
				maxLines = 1,
				style = EarthComposeTheme.typography.avenir_demibold
			)
			// The description row animates in when bean.description.value becomes non-empty and
			// out when it is emptied.
			AnimatedVisibility(visible = bean.description.value.isNotEmpty()) {
				with(TourItemContainerDescriptionText(bean)) { invoke() }
			}
		
		}
	}
	
	/**
	 * A dim layer that fills the screen with a centered two-action card. Each row has its own
	 * clickableLimit handler, so tapping a row runs its action rather than the layer's close
	 * handler. Neither row action changes exportMenuVisible here.
	 */
	@Composable
	fun ExportMenu() {
		// Tapping the dimmed area around the menu closes it.
		Box(modifier = Modifier
			.fillMaxSize()
			.background(
				color = colorResource(id = R.color.title_background_85),
				shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
			)
			.padding(
				start = dimensionResource(id = R.dimen.dp_16),
				end = dimensionResource(id = R.dimen.dp_16)
			)
			.clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
			.clickableNoRippleLimit(onClick = { viewModel.exportMenuVisible.value = false })
		) {
			// If each dp_N dimen is N dp, the rows use 24 + 40 + 16 + 40 = 120 of this 144-high
			// card, which leaves 24 below the second row to match the top gap.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.align(Alignment.Center)
					.height(dimensionResource(id = R.dimen.dp_144))
					.background(
						color = colorResource(id = R.color.main_background),
						shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
					),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// wrapContentWidth with widthIn(min) keeps a short label's row at least dp_183
				// wide and lets a longer label widen it.
				Row(
					modifier = Modifier
						.padding(top = dimensionResource(id = R.dimen.dp_24))
						.background(
							color = colorResource(id = R.color.content_background),
							shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
						)
						.wrapContentWidth()
						.widthIn(min = dimensionResource(id = R.dimen.dp_183))
						.height(dimensionResource(id = R.dimen.dp_40))
						.clickableLimit(onClick = { viewModel.shareKmzFile()}),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.Start
				) {
					Image(
						painter = painterResource(id = R.drawable.ic_sharekmz_icon),
						contentDescription = null,
						modifier = Modifier
							.padding(start = dimensionResource(id = R.dimen.dp_16))
							.width(dimensionResource(id = R.dimen.dp_20))
							.height(dimensionResource(id = R.dimen.dp_20)),
						contentScale = ContentScale.FillBounds,
					)
					Text(
						text = stringResource(id = R.string.share_as_kmz),
						modifier = Modifier
							.padding(
								start = dimensionResource(id = R.dimen.dp_8),
								end = dimensionResource(id = R.dimen.dp_16)
							)
							.wrapContentSize(),
						color = colorResource(id = R.color.content),
						fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
						lineHeight = dimensionResource(id = R.dimen.dp_22).dpToSp(),
						maxLines = 1,
						style = EarthComposeTheme.typography.avenir_demibold
					)
				}
				// Only calls showUploadPopup; the popup itself appears through EarthComposeContent
				// when uploadPopupVisible is true.
				Row(
					modifier = Modifier
						.padding(top = dimensionResource(id = R.dimen.dp_16))
						.background(
							color = colorResource(id = R.color.content_background),
							shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
						)
						.wrapContentWidth()
						.widthIn(min = dimensionResource(id = R.dimen.dp_183))
						.height(dimensionResource(id = R.dimen.dp_40))
						.clickableLimit( onClick = {viewModel.showUploadPopup()}),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.Start
				) {
					Image(
						painter = painterResource(id = R.drawable.ic_upload_icon),
						contentDescription = null,
						modifier = Modifier
							.padding(start = dimensionResource(id = R.dimen.dp_16))
							.width(dimensionResource(id = R.dimen.dp_20))
							.height(dimensionResource(id = R.dimen.dp_20)),
						contentScale = ContentScale.FillBounds,
					)
					Text(
						text = stringResource(id = R.string.upload_title),
						modifier = Modifier
							.padding(
								start = dimensionResource(id = R.dimen.dp_8),
								end = dimensionResource(id = R.dimen.dp_16)
							)
							.wrapContentSize(),
						color = colorResource(id = R.color.content),
						fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
						lineHeight = dimensionResource(id = R.dimen.dp_22).dpToSp(),
						maxLines = 1,
						style = EarthComposeTheme.typography.avenir_demibold
					)
				}
			}
		}
	}
}

/**
 * A top-level function, so it reads the main view model from the thread-local holder rather than
 * through the activity.
 */
@Composable
internal fun EmptyContent() {

    // The same interaction source is passed to clickable, so isPressed follows touches on this
    // box. With indication null there is no ripple, and the pressed look comes from swapping to
    // the _50 and _n resources.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    val isPressed by interactionSource.collectIsPressedAsState()

    // The click casts the holder's value to MainViewModel, which throws ClassCastException for any
    // other type. It then sets the create-tour entrance flag before finishing, so the main screen
    // can show that entrance once it is back in front.
    Column(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.dp_128))
            .width(dimensionResource(id = R.dimen.dp_200))
            .height(dimensionResource(id = R.dimen.dp_179))
            .dashedBorder(
                width = dimensionResource(id = R.dimen.dp_2),
                color = colorResource(id = if (isPressed) R.color.dash_line_50 else R.color.dash_line),
                cornerRadius = dimensionResource(id = R.dimen.dp_2)
            )
            .clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                // Show the create-tour entrance on the main screen and close this screen
                (mainViewModelThreadLocal.get() as MainViewModel).createTourEntranceVisitable.value = true
                (context as ComponentActivity).finish()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = if (isPressed) R.drawable.ic_addtour_icon_n else R.drawable.ic_addtour_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_43))
                .width(dimensionResource(id = R.dimen.dp_48))
                .height(dimensionResource(id = R.dimen.dp_39)),
            contentScale = ContentScale.FillBounds
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = dimensionResource(id = R.dimen.dp_16))
        )

        // The dimen's numeric value is used directly as sp, so a 14dp dimen gives 14.sp; the
        // activity's own texts convert through dpToSp() instead.
        Text(
            text = stringResource(R.string.select_placemarks_or_photo),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dimensionResource(id = R.dimen.dp_12), end = dimensionResource(id = R.dimen.dp_12)),
            color = colorResource(id = if (isPressed) R.color.no_select_font_50 else R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
    }
}

/**
 * Shows a cancelable confirm dialog whose text is the whether_delete string formatted with
 * titleContent. It runs onSure only when the left button is pressed.
 */
fun RemoveTourDialog(context: ComponentActivity, titleContent: String? = null, onSure: () -> Unit) {
    // Skips the dialog entirely when the activity is finishing, because a window attached to a
    // finishing activity can fail with a bad-token error.
    if (!context.isFinishing) {
        val dialog = CommonDialog(context)
        dialog.show()
        // titleContent.toString() on a null value yields the text "null", so calling with the
        // default argument puts that word in the message.
        dialog.setConfirmText(String.format(context.getString(R.string.whether_delete), titleContent.toString()))
        // Lets the back key cancel the dialog without calling either option.
        dialog.setCancelable(true)
        dialog.setOnButtonListener(object : CommonDialog.DialogClickListener {
            // The left button runs onSure and does not call dismiss here, while the right button
            // only dismisses, so closing after confirming depends on what onSure does.
            override fun leftOption() {
                onSure()
            }

            override fun rightOption() {
                dialog.dismiss()
            }
        })
    }
}
