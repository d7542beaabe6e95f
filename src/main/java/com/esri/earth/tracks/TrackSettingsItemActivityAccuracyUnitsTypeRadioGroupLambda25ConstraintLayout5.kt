/*
 * Composes the same radio option row as Layout1: a fixed-width title and a toggle icon to its
 * right whose image follows the shared seletedIndex. Unlike Layout1 it keeps no constraint sets.
 * Instead it records scope.helpersHashCode before rebuilding the references, and after composing
 * it schedules onHelpersChanged only when that hash differs. Taps that move the selection update
 * seletedIndex and the listener, which recomposes every row that reads it.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import kotlin.jvm.internal.Ref

class TrackSettingsItemActivityAccuracyUnitsTypeRadioGroupLambda25ConstraintLayout5(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val item: EarthRadioButtonItem,
    private val context: Context,
    private val maxTextWidth: Ref.FloatRef,
    private val index: Int,
    private val seletedIndex: MutableState<Int>,
    private val listener: OnRadioButtonCheckedListener?,
    private val groupItem: EarthRadioGroupItem,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Layout2 reads this state while measuring, so writing it here ties a recomposition of
        // this content to a new measure whenever the write counts as a change.
        contentTracker.value = Unit
        // Read before reset so it holds the hash left by the previous pass, which is the value
        // compared at the end.
        val previousHelperHashCode = scope.helpersHashCode
        // Starts the scope over so createRefs returns fresh title and icon references for this
        // pass.
        scope.reset()
        val (title, icon) = scope.createRefs()

        val dimen16 = dimensionResource(id = R.dimen.dp_16)
        val dimen8 = dimensionResource(id = R.dimen.dp_8)
        val title1 = item.option
        //title style
        val title1Color = EarthComposeTheme.colors.contentText
        val title1Style = EarthComposeTheme.typography.avenir_demibold
        // The dp_14 number is reused as sp; a value of 14 becomes a 14 sp font.
        val title1Size = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp)
        Text(
            text = title1,
            modifier = with(scope) {
                // Title width is maxTextWidth.element run through PackTools.px2dip, so titles
                // sharing one FloatRef end at the same x and the icons beside them align.
                Modifier
                    .width(PackTools.px2dip(context, maxTextWidth.element).dp)
                    .wrapContentHeight()
                    .constrainAs(title) {
                        // Title sits dimen16 in from the parent's start and is centered vertically
                        // between the parent's top and bottom.
                        start.linkTo(parent.start, margin = dimen16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            },
            color = title1Color,
            fontSize = title1Size,
            textAlign = TextAlign.Start,
            style = title1Style
        )
        val isChecked = index == seletedIndex.value
        // The guard blocks deselecting the current row: tapping it requests false and nothing
        // changes. Tapping another row stores its index and passes groupItem, item and the
        // requested value to the listener, if any.
        val onCheckedChange: (Boolean) -> Unit = {
            if (index != seletedIndex.value) {
                seletedIndex.value = index
                listener?.onCheckedChanged(groupItem, item, it)
            }
        }
        IconToggleButton(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = with(scope) {
                Modifier
                    .constrainAs(icon) {
                        // Icon is placed dimen8 after the title's end and is centered vertically
                        // like the title.
                        start.linkTo(title.end, margin = dimen8)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            },
            content = {
                if (index == seletedIndex.value) {
                    // A selected item's image is drawn as a bitmap unless it is an ImageVector,
                    // which is tinted metalOrange1; any other type fails the Bitmap cast.
                    if (item.selected !is ImageVector) {
                        val bitmap = item.selected as Bitmap
                        val imageBitmap = bitmap.asImageBitmap()
                        Image(
                            bitmap = imageBitmap,
                            contentDescription = "",
                            modifier = Modifier,
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        val imageVector = item.selected as ImageVector
                        Icon(
                            imageVector = imageVector,
                            contentDescription = "",
                            tint = EarthComposeTheme.colors.metalOrange1,
                            modifier = Modifier
                        )
                    }
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.ic_primary_lite),
                        contentDescription = "",
                        modifier = Modifier,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        )
        // SideEffect is registered only in passes where the hash changed, so onHelpersChanged runs
        // once that composition commits. For example, a hash of 7 before and 9 after triggers it,
        // but 7 and 7 don't.
        if (scope.helpersHashCode != previousHelperHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
