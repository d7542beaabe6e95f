/*
 * Builds the body of a ConstraintLayout for editing a list of drawings, written as a composable
 * function object so that the layout's bookkeeping state arrives through the constructor. Each
 * call marks the tracker and composition source, resets the scope and creates six references. It
 * then lays out a back chevron, a select-all toggle, an optional item list and, once something is
 * selected, either share and upload buttons or a delete row. What appears depends on view model
 * state read during composition, and the pass ends by registering a side effect built from the
 * scope, the start and end states and the channel.
 */
package com.esri.earth.main.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/**
 * Content slot for a ConstraintLayout
 */
class MyDrawingsEditorConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val viewModel: MyDrawingsViewModel,
    private val context: Context,
) : @Composable () -> Unit {

    /**
     * Order matters here: the tracker and source are set and the scope is reset before any
     * reference is created, and the side effect is registered last, after every child has been
     * constrained.
     */
    @Composable
    override fun invoke() {
        // The value written is always Unit, so this only marks that the content ran; whether
        // readers of contentTracker treat it as a change depends on how that state was created.
        contentTracker.value = Unit

        // Only an Unknown source is replaced, so a source already recorded elsewhere is left
        // unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the references made in the previous pass, so createRefs below starts from the
        // same state and each recomposition gets a matching set of references instead of a growing
        // one.
        scope.reset()

        // All six references are created on every pass, even when the list, share, upload or
        // delete children are skipped; unused ones are simply left unconstrained.
        val (backButtonRef, selectAll, drawItemListRef, shareButtonRef,
            uploadButtonRef, deleteRowRef) = scope.createRefs()

        // These sizes serve both as inputs to the constraint factories and as remember keys, so a
        // different resource value rebuilds the matching constraint block.
        val small: Dp = dimensionResource(id = R.dimen.dp_8)
        val large: Dp = dimensionResource(id = R.dimen.dp_24)
        val larger: Dp = dimensionResource(id = R.dimen.dp_48)

        val backButtonPainter = painterResource(R.drawable.ic_chevron_left)
        val contentScale = ContentScale.FillHeight

        // constrainAs is only available inside ConstraintLayoutScope, which is why this child and
        // every constrained child below are built inside with(scope).
        val backButtonModifier = with(scope) {
            Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .constrainAs(
                    ref = backButtonRef,
                    constrainBlock = chevronConstraints
                )
        }

        // Keying on viewModel keeps the same lambda instance across recompositions, so the click
        // handler only changes when the view model does.
        val onBackClick = remember(viewModel) { chevronBackClick(viewModel) }

        val backButtonClickable = backButtonModifier.clickable(onClick = onBackClick)

        Image(
            painter = backButtonPainter,
            contentDescription = null,
            modifier = backButtonClickable,
            contentScale = contentScale,
        )

        // The block is built from backButtonRef and small, so both are keys; if either differs in
        // a later pass, a new block is made.
        val selectAllModifier = with(scope) {
            Modifier
                .wrapContentHeight()
                .constrainAs(
                    ref = selectAll,
                    constrainBlock = remember(backButtonRef, small) { selectAllConstraints(backButtonRef, small) }
                )
        }

        val onSelectAllClick = remember(viewModel) { selectAllClick(viewModel) }

        val selectAllClickable = selectAllModifier.clickableNoRippleLimit(
            onClick = onSelectAllClick
        )

        // The label comes first and the icon second, both pushed to the end of the row; a click
        // anywhere on the row runs onSelectAllClick.
        Row(
            modifier = selectAllClickable,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            val selectAllText = stringResource(id = R.string.select_all)

            Text(
                text = selectAllText,
                modifier = Modifier.padding(end = small),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                style = EarthComposeTheme.typography.avenir_demibold,
            )

            // True gives the selected drawable and false the plain one, so the icon is chosen
            // again from isSelectAll on each composition.
            val selectAllId = if (viewModel.isSelectAll.value) {
                R.drawable.ic_selected_icon
            } else {
                R.drawable.ic_select_icon
            }

            val selectAllPainter = painterResource(id = selectAllId)

            Image(
                painter = selectAllPainter,
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
            )
        }

        // When showItemList is false, no LazyColumn is emitted and drawItemListRef stays
        // unconstrained for this pass.
        if (viewModel.showItemList.value) {
            val listModifier = with(scope) {
                Modifier.constrainAs(
                    ref = drawItemListRef,
                    constrainBlock = remember(backButtonRef, large, larger) {
                        listConstraints(backButtonRef, large, larger)
                    }
                )
            }

            // The list body comes from listContent and is remembered per view model, so LazyColumn
            // receives the same content lambda across recompositions.
            LazyColumn(
                modifier = listModifier,
                content = remember(viewModel) { listContent(viewModel) },
            )
        }

        // With an empty selectedIndexList, none of the share, upload or delete children are
        // composed.
        if (viewModel.selectedIndexList.size != 0) {
            // SHARE shows both the share and upload buttons; every other editType shows only the
            // delete row.
            if (viewModel.editType == MyDrawingsViewModel.EditType.SHARE) {
                val shareButtonPainter = painterResource(R.drawable.ic_sharekmz_icon)
                val contentInside = ContentScale.Inside

                // Share and upload use the same width, height, background and corner resources,
                // and differ only in reference, constraints, icon and handler.
                val shareButtonModifier = with(scope) {
                    Modifier
                        .width(dimensionResource(R.dimen.dp_108))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .constrainAs(
                            ref = shareButtonRef,
                            constrainBlock = shareConstraints
                        )
                }

                // The handler is built from both viewModel and context, so it is keyed on both; a
                // new context yields a new handler.
                val onShareClick = remember(viewModel, context) {
                    shareClick(viewModel, context)
                }

                val shareButtonClickable = shareButtonModifier.clickableLimit(
                    onClick = onShareClick
                )

                Image(
                    painter = shareButtonPainter,
                    contentDescription = null,
                    contentScale = contentInside,
                    modifier = shareButtonClickable,
                )

                val uploadButtonPainter = painterResource(R.drawable.ic_upload_icon)

                val uploadButtonModifier = with(scope) {
                    Modifier
                        .width(dimensionResource(R.dimen.dp_108))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .constrainAs(
                            ref = uploadButtonRef,
                            constrainBlock = uploadConstraints
                        )
                }

                val onUploadClick = remember(viewModel, context) {
                    uploadClick(viewModel, context)
                }

                val uploadButtonClickable = uploadButtonModifier.clickableLimit(
                    onClick = onUploadClick
                )

                Image(
                    painter = uploadButtonPainter,
                    contentDescription = null,
                    contentScale = contentInside,
                    modifier = uploadButtonClickable,
                )
            } else {
                // The delete row sets a height but no width, so its width comes from its content
                // and from deleteConstraints.
                val deleteRowModifier = with(scope) {
                    Modifier
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .constrainAs(
                            ref = deleteRowRef,
                            constrainBlock = deleteConstraints
                        )
                }

                val onDeleteClick = remember(viewModel) { deleteClick(viewModel) }

                val deleteRowClickable = deleteRowModifier.clickable(
                    onClick = onDeleteClick
                )

                // Holds the trash icon, a fixed gap and a single-line label, centred both
                // horizontally and vertically in the row.
                Row(
                    modifier = deleteRowClickable,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val trashIconPainter = painterResource(R.drawable.ic_toc_trash_icon)

                    Image(
                        painter = trashIconPainter,
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                    )

                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))

                    val deleteText = stringResource(id = R.string.delete)

                    Text(
                        text = deleteText,
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold,
                    )
                }
            }
        }

        // The object is created once per pair of scope and channel. start and end are passed in
        // when it is built but are not keys, so replacing only those state objects does not
        // rebuild it.
        remember(scope, channel) {
            ConstraintLayoutSideEffect(scope, start, end, channel)
        }.also {
            // SideEffect runs the remembered object after each composition of this content has
            // been applied.
            SideEffect(it)
        }
    }
}
