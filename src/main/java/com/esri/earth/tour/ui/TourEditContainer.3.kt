package com.esri.earth.tour.ui

import android.graphics.Typeface
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.dp
import com.sytenix.mapping.ViewpointType
import com.esri.resources.R
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.androidview.indicator.ComposeSlider
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import java.text.NumberFormat

/**
 * Edit panel for one tour action, the entry at index in the current graphic's action list. Slider
 * moves are held in local state and are only written to the entity when Done is tapped, and then
 * onDone runs.
 */
@Composable
fun EditViewContainer(
    modifier: Modifier = Modifier,
    vm: MyToursViewModel,
    index: Int,
    onDone: () -> Unit
) {
    // Requires currentGraphicBean and its action list to be non-null and index to be in range.
    // Otherwise this throws during composition.
    val entity: TourItemActionEntity =
        vm.currentGraphicBean?.tourActionEntityList?.get(index)!!
    // The remember has no key, so these start from the entity's values on first composition and
    // are not reset if index changes while the panel stays shown.
    val flyToNextTime = remember { mutableStateOf(entity.flyToNextTime) }
    val viewCurrentTime = remember { mutableStateOf(entity.viewCurrentTime) }
    val context = LocalContext.current
    val avenirLightTypeface = Typeface.createFromAsset(
        context.assets, "fonts/Avenir-Bold.otf"
    )
    val context1 = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colorResource(R.color.main_background_85),
                RoundedCornerShape(
                    dimensionResource(R.dimen.dp_6),
                    dimensionResource(R.dimen.dp_6),
                    0.dp,
                    0.dp
                )
            )
            .clip(
                RoundedCornerShape(
                    dimensionResource(R.dimen.dp_4),
                    dimensionResource(R.dimen.dp_4),
                    0.dp,
                    0.dp
                )
            )
            .padding(
                top = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_36)
            )
            .clickableNoRippleLimit { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.fly_to),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dimensionResource(R.dimen.dp_16)),
            color = colorResource(R.color.content),
            fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        // The seek bar views are kept in state so the Done handler can read the text typed into
        // each bar.
        var flySeekBar: IndicatorSeekBar? by remember { mutableStateOf<IndicatorSeekBar?>(null) }
        var staySeekBar: IndicatorSeekBar? by remember { mutableStateOf<IndicatorSeekBar?>(null) }

        // Fly time range is 1 to 10 seconds with no decimals, and the indicator shows values such
        // as "3s". The starting progress comes from the entity.
        ComposeSlider(
            view = { view: View ->
                flySeekBar = view.findViewById(com.esri.earth.R.id.inseekbar_viewshed)
                flySeekBar?.customTickTextsTypeface(avenirLightTypeface)
                flySeekBar?.setThumbAdjustAuto(true)
                flySeekBar?.indicator?.topContentBackgroundColor = context1.getColor(R.color.white_color_15)
                flySeekBar?.max = 10.0f
                flySeekBar?.min = 1.0f
                flySeekBar?.progress = entity.flyToNextTime.toFloat()
                flySeekBar?.setDecimalScale(0)
                flySeekBar?.setProgressFloat(false)
                flySeekBar?.setIndicatorTextFormat("\${PROGRESS}s")
                flySeekBar?.onSeekChangeListener = object : OnSeekChangeListener {
                    // Only the local state changes here. The entity keeps its old value until
                    // Done.
                    override fun onSeek(value: Float) {
                        flyToNextTime.value = value
                    }
                }
            }
        )

        Text(
            text = stringResource(R.string.stay_duration),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_16)
                ),
            color = colorResource(R.color.content),
            fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        ComposeSlider(
            view = { view: View ->
                staySeekBar = view.findViewById(com.esri.earth.R.id.inseekbar_viewshed)
                staySeekBar?.setThumbAdjustAuto(true)
                staySeekBar?.customTickTextsTypeface(avenirLightTypeface)
                staySeekBar?.indicator?.topContentBackgroundColor = context1.getColor(R.color.white_color_15)
                staySeekBar?.max = 10.0f
                staySeekBar?.min = 1.0f
                staySeekBar?.progress = entity.viewCurrentTime.toFloat()
                staySeekBar?.setDecimalScale(0)
                staySeekBar?.setProgressFloat(false)
                staySeekBar?.setIndicatorTextFormat("\${PROGRESS}s")
                staySeekBar?.onSeekChangeListener = object : OnSeekChangeListener {
                    override fun onSeek(value: Float) {
                        viewCurrentTime.value = value
                    }
                }
            }
        )


        //two button
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally)
                .wrapContentHeight()
                .padding(
                    top = dimensionResource(R.dimen.dp_16)
                ),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
        ) {
            //camera icon
            Row(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_200))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        colorResource(R.color.content_selected),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .clickable {
                        // The camera viewpoint is written to the entity as soon as this is tapped,
                        // separately from the Done button.
                        entity.viewpoint =
                            SceneViewManager.instance.sceneView.getCurrentViewpoint(ViewpointType.CenterAndScale)
                        PackTools.showAlert(vm.context, vm.context.getString(R.string.camera_view_has_been_saved), 1)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.action_camera_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_20))
                        .align(Alignment.CenterVertically)
                        .padding(
                            end = dimensionResource(R.dimen.dp_4)
                        ),
                    contentScale = ContentScale.Fit
                )
                Text(
                    text = stringResource(R.string.capture_this_view),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = dimensionResource(R.dimen.dp_4)
                        ),
                    color = colorResource(R.color.white_color),
                    fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

            //Done button
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_96))
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        colorResource(R.color.content_background),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .clickable {
                        // If the state still equals the entity, the slider was not moved, so a
                        // value typed into the bar's edit text is used instead. If the slider was
                        // moved, its value wins.
                        if (entity.flyToNextTime == flyToNextTime.value) {
                            try {
                                // The default-locale format is used, so a comma-decimal locale
                                // reads "2,5" as 2.5. Parsing starts at the beginning and stops at
                                // the first character it cannot use, so "3s" gives 3. Text with no
                                // leading number, including "null" when the bar is missing, throws
                                // and is caught below.
                                val numberFormat = NumberFormat.getNumberInstance()
                                val time =
                                    numberFormat.parse(flySeekBar?.editProgressText.toString())
                                // This keeps the same 1 to 10 range as the slider. A value outside
                                // it is ignored and the entity keeps its value.
                                if (time.toFloat() <= 10.0f && time.toFloat() >= 1.0f) {
                                    entity.flyToNextTime = time.toFloat()
                                    // State is kept equal to the entity, so a later Done again
                                    // takes the typed-text path.
                                    flyToNextTime.value = time.toFloat()
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Covers a slider move made after a typed value was committed, because
                            // the state then differs from the entity.
                            entity.flyToNextTime = flyToNextTime.value.toFloat()
                        }

                        // The stay duration follows the same rule as the fly time above.
                        if (entity.viewCurrentTime == viewCurrentTime.value) {
                            try {
                                val numberFormat = NumberFormat.getNumberInstance()
                                val time =
                                    numberFormat.parse(staySeekBar?.editProgressText.toString())
                                if (time.toFloat() <= 10.0f && time.toFloat() >= 1.0f) {
                                    entity.viewCurrentTime = time.toFloat()
                                    viewCurrentTime.value = time.toFloat()
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            entity.viewCurrentTime = viewCurrentTime.value.toFloat()
                        }
                        // Runs only after both fields have been written. A parse failure does not
                        // stop it.
                        onDone.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.done),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
    }
}

/**
 * Asks the user to confirm leaving the editor. onDiscard runs only when the discard option is
 * chosen.
 */
fun exitTourEditorDialog(context: ComponentActivity, onDiscard: () -> Unit){
    // Nothing is shown if the activity is already finishing.
    if (context.isFinishing) return
    CommonDialog(context).apply {
        show()
        setConfirmText(context.getString(R.string.are_you_sure_to_discard_changes))
        setRightBackground(R.drawable.select_blue_btn)
        setOptionText(context.getString(R.string.discard), context.getString(R.string.cancel))
        // Back and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false)
        this.setOnButtonListener(object : CommonDialog.DialogClickListener {
            // The left button is the discard option.
            override fun leftOption() {
                onDiscard.invoke()
            }

            // The right button is cancel. It only runs the default behaviour and does not call
            // onDiscard.
            override fun rightOption() {
                super.rightOption()
            }

        })
    }
}
