/*
 * Builds the drawing screen's overlay layer as a composable function object that runs inside a
 * ConstraintLayoutScope. Each run marks contentTracker, sets the composition source to Content if
 * it is still Unknown, resets the scope, creates twelve references and then emits each overlay
 * only while its flag on DrawingsViewModel (or HomePageViewModel for location and coordinates) is
 * set. Every child is placed through constrainAs with a constraint block from a drawings2_*
 * helper, and the click handlers come from the same helper family. Constraint blocks and handlers
 * that take arguments are wrapped in remember keyed on those arguments, so the same instances are
 * reused across recompositions until a key changes. After composition, a SideEffect runs the
 * callback built by drawingsConstraintLayout1_1 from the scope, the start and end constraint-set
 * states and the channel.
 */
package com.esri.earth.drawing.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import coil3.compose.AsyncImage
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.resources.getStringAddPoint
import com.esri.resources.getStringDeletePoint
import com.esri.resources.getStringDrawPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType
import com.esri.toolkit.widget.OptionTextPopup
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import java.io.File
import kotlinx.coroutines.channels.Channel

// Content of the ConstraintLayout that hosts the drawing screen's overlays.
internal class DrawingsConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val viewModel: DrawingsViewModel,
    private val context: Context,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val homePageViewModel: HomePageViewModel
) : @Composable (() -> Unit) {
    /**
     * Runs on every recomposition of the layout's content. The statements before the with block
     * must come first, because the scope has to be marked and reset before new references are
     * created from it.
     */
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source that was already set to some other value
        // is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's reference bookkeeping before createRefs is called again for this
        // pass, so repeated invocations do not keep adding references on top of those from earlier
        // passes.
        scope.reset()
        with(scope) {
            // Destructures exactly twelve references, and each one is used by one of the
            // conditional children below. A child that is not emitted in a pass leaves its
            // reference unused for that pass.
            val (titleBarRef, pickCenterRef, addToolBarRef, drawUndoToolbarRef, floatRef, aimingToolbarRef,
                pointStyleMenuRef, polylineStyleMenuRef, polygonStyleMenuRef, editorDrawerRef,
                previewDescriptionRef, paletteMenuRef) = scope.createRefs()

            // Reads the shared spacing dimensions once per pass. paddingLarge also serves as a
            // remember key for the draw and undo toolbar's constraints, so a change in that
            // dimension rebuilds them.
            val paddingSmall = dimensionResource(id = R.dimen.dp_8)
            val paddingMedium = dimensionResource(id = R.dimen.dp_12)
            val paddingLarge = dimensionResource(id = R.dimen.dp_16)
            val popupPadding = dimensionResource(id = R.dimen.dp_93)

            // The title bar is emitted regardless of mode. Its click and delete handlers are
            // remembered on viewModel, so a new view model instance produces new handlers, while a
            // recomposition with the same one does not.
            TitleSettingsBar(
                modifier = Modifier.constrainAs(titleBarRef, drawings2_1_1()),
                title = viewModel.titleString.value,
                backgroundColor = EarthComposeTheme.colors.transparent,
                onItemClick = remember(viewModel) {
                    drawings2_2_1(viewModel)
                },
                deleteIcon = R.mipmap.trash_icon_point,
                deleteText = getStringDeletePoint(),
                showDeleteButton = viewModel.showDeleteButton.value,
                onDeleteClick = remember(viewModel) { drawings2_3_1(viewModel) }
            )

            // The centre marker is drawn only in adding mode, at a fixed 38 by 38 size. It is
            // stretched with FillBounds, so the drawable is scaled to exactly that box.
            if (viewModel.isAddingMode.value) {
                Image(
                    painter = painterResource(R.drawable.ic_location_icon_center),
                    contentDescription = getStringDrawPoint(),
                    modifier = Modifier.size(
                        dimensionResource(R.dimen.dp_38),
                        dimensionResource(R.dimen.dp_38)
                    ).constrainAs(pickCenterRef, drawings2_4_1()),
                    contentScale = ContentScale.FillBounds
                )
            }

            // The floating icon's file path is built on every recomposition by joining the icons
            // path, the placemark icon id for pointIconName, an underscore, pointColorString and
            // ".png". For example, "/icons/", "p1" and "red" give "/icons/p1_red.png". That string
            // then goes through getLocalFileUriString before being wrapped in a File.
            if (viewModel.dropImgVisible.value) {
                AsyncImage(
                    model = File(
                        FileHelper.getLocalFileUriString(
                            EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
                                viewModel.pointIconName.value
                            ) + "_" + viewModel.pointColorString.value + ".png"
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .constrainAs(floatRef, remember(viewModel) { drawings2_5_1(viewModel) })
                )
            }

            // The add toolbar needs isAddPoint to be exactly true and every style menu flag to be
            // anything other than true. A style flag that is false or null therefore counts as
            // closed, and opening any one of the three menus hides the toolbar.
            if (viewModel.isAddPoint.value == true &&
                viewModel.showPointStyleMenu.value != true &&
                viewModel.showPolylineStyleMenu.value != true &&
                viewModel.showPolygonStyleMenu.value != true
            ) {
                // The row's item content is remembered against viewModel and context, so it is
                // only rebuilt when one of those changes.
                LazyRow(
                    modifier = Modifier
                        .background(EarthComposeTheme.colors.mainBackground)
                        .padding(start = paddingSmall, end = paddingSmall)
                        .constrainAs(addToolBarRef, drawings2_6_1()),
                    content = remember(viewModel, context) { drawings2_7_1(viewModel, context) }
                )
            }

            // The coordinate strip shows only in adding mode. Its constraint block depends on
            // addToolBarRef, which is also a remember key, so a different toolbar reference
            // produces a new block.
            if (viewModel.isAddingMode.value) {
                Row(
                    modifier = Modifier.height(
                        dimensionResource(R.dimen.dp_24)
                    ).background(colorResource(R.color.black_35))
                        .padding(start = dimensionResource(R.dimen.dp_12))
                        .constrainAs(
                            aimingToolbarRef,
                            remember(viewModel, addToolBarRef) { drawings2_8_1(viewModel, addToolBarRef) }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The font size reuses the numeric value of the dp_10 dimension as an sp
                    // value. The text therefore follows the font scale rather than the screen
                    // density.
                    Text(
                        text = homePageViewModel.coordinateText.value,
                        modifier = Modifier.wrapContentSize(),
                        color = EarthComposeTheme.colors.loginFont,
                        fontSize = TextUnit(dimensionResource(id = R.dimen.dp_10).value, TextUnitType.Sp),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }

            // The right-hand button column shows only in adding mode, and its children are stacked
            // from the bottom. Its constraint block is keyed on paddingLarge, viewModel and the
            // add toolbar reference.
            if (viewModel.isAddingMode.value) {
                Column(
                    modifier = Modifier.wrapContentSize()
                        .constrainAs(
                            drawUndoToolbarRef,
                            remember(paddingLarge, viewModel, addToolBarRef) {
                                drawings2_10_1(paddingLarge, viewModel, addToolBarRef)
                            }
                        ), verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The location button picks its selected or normal icon from
                    // myLocationSelected on HomePageViewModel. Its handler is remembered on that
                    // view model rather than on the drawings one.
                    Image(
                        painterResource(if (homePageViewModel.myLocationSelected.value) R.mipmap.location_icon_s else R.mipmap.location_icon_n),
                        contentDescription = null,
                        Modifier
                            .padding(bottom = dimensionResource(R.dimen.dp_16))
                            .size(
                                dimensionResource(R.dimen.dp_38),
                                dimensionResource(R.dimen.dp_38)
                            )
                            .clickableNoRippleLimit(
                                onClick =
                                    remember(homePageViewModel) {
                                        drawings2_11_1_1(homePageViewModel)
                                    }
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                    // The finish and undo buttons exist only for polyline and polygon drawings.
                    // For any other geometry type, the column holds just the location and add/done
                    // buttons.
                    if (viewModel.drawingType.value == EarthSketchGeometryType.Polyline ||
                        viewModel.drawingType.value == EarthSketchGeometryType.Polygon
                    ) {
                        // The finish button appears only while canFinish is set. It is clipped to
                        // a circle before padding and sizing are applied.
                        if (viewModel.canFinish.value) {
                            Image(
                                painterResource(R.mipmap.finish_icon_n),
                                contentDescription = "",
                                Modifier
                                    .clip(shape = CircleShape.copy())
                                    .padding(bottom = dimensionResource(R.dimen.dp_16))
                                    .size(
                                        dimensionResource(R.dimen.dp_30),
                                        dimensionResource(R.dimen.dp_26)
                                    ).clickable(
                                        onClick =
                                            remember(viewModel) { drawings2_11_2_1(viewModel) }
                                    ),
                                contentScale = ContentScale.FillBounds
                            )
                        }

                        // The undo button appears only while canUndo is set, so a drawing with
                        // nothing to undo shows no undo control.
                        if (viewModel.canUndo.value) {
                            Image(
                                painterResource(R.mipmap.ic_measure_revoke_icon),
                                contentDescription = "",
                                Modifier
                                    .clip(CircleShape.copy())
                                    .padding(bottom = dimensionResource(R.dimen.dp_16))
                                    .size(
                                        dimensionResource(R.dimen.dp_30),
                                        dimensionResource(R.dimen.dp_27)
                                    ).clickable(
                                        onClick =
                                            remember(viewModel) { drawings2_11_3_1(viewModel) }
                                    ),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }

                    // The main button shows the add icon while isAddPoint is true and the done
                    // icon otherwise. This is the only clickableNoRippleLimit call in this layout
                    // that passes an explicit 200L; the other calls rely on the function's default
                    // for that parameter.
                    Image(
                        painterResource(if (viewModel.isAddPoint.value) R.mipmap.draw_add_icon else R.mipmap.done_icon),
                        contentDescription = getStringAddPoint(),
                        Modifier
                            .clip(shape = CircleShape.copy())
                            .padding(bottom = dimensionResource(R.dimen.dp_16))
                            .size(
                                dimensionResource(R.dimen.dp_60),
                                dimensionResource(R.dimen.dp_60)
                            )
                            .clickableNoRippleLimit(
                                200L,
                                onClick =
                                    remember(viewModel) {
                                        drawings2_11_4_1(viewModel)
                                    }
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            // The window dim call runs during composition, so it repeats on every recomposition
            // while the popup flag stays set. Casting context to Activity throws
            // ClassCastException if the context is not an Activity.
            if (viewModel.showDeletePointPopup.value) {
                PackTools.setWindowDim(context as Activity, 0.5f)
                // The title is formatted from the whether_delete string with editNameString. The
                // yes and cancel handlers are remembered on viewModel and context, so they are
                // rebuilt only when one of those changes.
                OptionTextPopup(
                    title = stringResource(R.string.whether_delete, viewModel.editNameString.value),
                    yesOptionTitle = stringResource(R.string.yes),
                    onYesOptionClick = remember(viewModel, context) {
                        drawings2_12_1(viewModel, context)
                    },
                    cancelOptionTitle = stringResource(R.string.cancel),
                    onCancelOptionClick = remember(viewModel, context) {
                        drawings2_13_1(viewModel, context)
                    }
                )
            }

            // The editor sheet receives the scaffold state passed into this class, so it shares
            // its expanded or collapsed state with whatever owns that scaffold.
            if (viewModel.showEditorDrawer.value) {
                EditorBottomSheet(Modifier.constrainAs(editorDrawerRef, drawings2_14_1()), bottomSheetScaffoldState)
            }

            // The preview panel stacks three children from the top: a close row, the information
            // header, and a list that takes the rest of the panel.
            if (viewModel.showPreviewDescription.value) {
                Column(
                    modifier = Modifier
                        .constrainAs(previewDescriptionRef, drawings2_15_1())
                        .background(colorResource(R.color.title_background_60)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The top padding comes before the white background, so a gap of popupPadding
                    // above the 36-high white row shows the panel's translucent background. The
                    // inner padding after the background pushes the close icon 16 away from the
                    // row's top and end edges.
                    Row(
                        modifier = Modifier
                            .padding(top = popupPadding)
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_36))
                            .clip(
                                shape = RoundedCornerShape(
                                    dimensionResource(R.dimen.dp_2),
                                    dimensionResource(R.dimen.dp_2)
                                )
                            )
                            .background(EarthComposeTheme.colors.white)
                            .padding(top = paddingLarge, end = paddingLarge)
                            .clickableNoRippleLimit(onClick = remember(viewModel) {
                                drawings2_16_1_1(viewModel)
                            }),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painterResource(R.drawable.ic_close_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .width(dimensionResource(R.dimen.dp_12))
                                .height(dimensionResource(R.dimen.dp_12)),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    // The header sits on a white background with a larger start padding than end
                    // padding. Its font size converts the dp_16 dimension with dpToSp.
                    Text(
                        text = stringResource(R.string.information),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(EarthComposeTheme.colors.white)
                            .padding(
                                start = paddingLarge,
                                end = paddingSmall
                            ),
                        color = EarthComposeTheme.colors.black,
                        fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
                        style = EarthComposeTheme.typography.avenir_demibold
                    )

                    // fillMaxSize lets the list take whatever height is left in the panel after
                    // the close row and the header. Its items are remembered on viewModel.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                            .background(EarthComposeTheme.colors.white),
                        content = remember(viewModel) { drawings2_16_3_1(viewModel) })
                }
            }

            // The point style menu has a fixed dp_115 height. While it is open, the add toolbar
            // condition above is false, so the two are never shown together.
            if (viewModel.showPointStyleMenu.value) {
                PointStyleMenu(Modifier.height(dimensionResource(R.dimen.dp_115)).constrainAs(pointStyleMenuRef, drawings2_17_1()))
            }

            // The polyline style menu follows the same pattern: a fixed dp_115 height and its own
            // reference. It also suppresses the add toolbar while open.
            if (viewModel.showPolylineStyleMenu.value) {
                PolylineStyleMenu(Modifier.height(dimensionResource(R.dimen.dp_115)).constrainAs(polylineStyleMenuRef, drawings2_18_1()))
            }

            // The polygon style menu matches the other two style menus in height and placement
            // rule, and it hides the add toolbar in the same way.
            if (viewModel.showPolygonStyleMenu.value) {
                PolygonStyleMenu(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_115))
                        .constrainAs(polygonStyleMenuRef, drawings2_19_1()),
                )
            }

            // Unlike the style menus, the palette menu wraps its content height. Its flag is not
            // part of the add toolbar condition, so the palette can appear while the toolbar is
            // showing.
            if (viewModel.paletteVisible.value) {
                PaletteMenu(
                    modifier = Modifier.wrapContentHeight()
                        .constrainAs(paletteMenuRef, drawings2_20_1()),
                )
            }
        }
        // Hands the rebuilt constraints back to the layout after composition is applied.
        SideEffect(remember(scope, channel) { drawingsConstraintLayout1_1(scope, start, end, channel) })
    }
}
