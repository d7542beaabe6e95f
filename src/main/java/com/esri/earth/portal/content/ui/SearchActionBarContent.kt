/*
 * Builds a search bar inside a ConstraintLayout: a single-line text showing the query or a search
 * hint, a search icon at the start, and a clear icon at the end. The clear icon is visible only
 * while the query is non-empty. Each pass that is not skipped resets the shared
 * ConstraintLayoutScope, creates three references and attaches constraint blocks cached in the
 * composer's slots. Each cached block lives in its own replace group and is rebuilt only when its
 * captured inputs change or its slot is still Composer.Empty. Clicking the text calls
 * onSearchEvent, and clicking the clear icon empties the query in the view model.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * The scope is shared with the surrounding layout and is reset on every pass that is not skipped;
 * changedInlined and outerComposer decide only whether the search callback is treated as changed.
 */
private class SearchActionBarContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val margin8: Dp,
    private val margin32: Dp,
    private val changedInlined: Int,
    private val outerComposer: Composer,
    private val onSearchEvent: () -> Unit,
    private val margin16: Dp,
    private val searchContentQuery: State<String>,
    private val viewModel: PortalContentViewModel,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changedInner: Int) {
        // Holds the scope's helper hash from before the reset, to be compared after all children
        // are constrained.
        val helpersHashCode: Int
        // Skip only when the parameters are unchanged and the composer allows skipping
        if (changedInner and 0xB xor 0x2 != 0 || !composer.skipping) {
            helpersHashCode = scope.helpersHashCode
            scope.reset()
            // This outer group encloses all three children and is closed just before the helper
            // hash check.
            composer.startReplaceGroup(1616926206)
            val (text, searchIcon, closeIcon) = scope.createRefs()
            composer.startReplaceGroup(-779125048)
            // Example: a query of "" shows the R.string.search text, while "map" shows "map".
            val searchText = if (searchContentQuery.value.isEmpty()) {
                stringResource(id = R.string.search)
            } else {
                searchContentQuery.value
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-779106195)
            // The block captures searchIcon and both margins, so a change in any of them rebuilds
            // it; the margins are compared by their float values.
            val textConstraintsChanged = composer.changed(searchIcon) or composer.changed(margin8.value) or
                composer.changed(margin32.value)
            var textConstraints = composer.rememberedValue()
            // Composer.Empty marks a slot never written, so the first composition always builds
            // and stores the block.
            if (textConstraintsChanged || textConstraints === Composer.Empty) {
                textConstraints = { constrainAs: ConstrainScope ->
                    with(constrainAs) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The text depends on the searchIcon reference created above, even though
                        // the icon is emitted after it.
                        start.linkTo(searchIcon.end, margin = margin8)
                        end.linkTo(parent.end, margin = margin32)
                    }
                }
                composer.updateRememberedValue(textConstraints)
            }
            @Suppress("UNCHECKED_CAST")
            val textConstrainBlock = textConstraints as (ConstrainScope) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-779093986)
            // The search callback is re-remembered only when the caller reports it as changed
            val searchEventChanged =
                (changedInlined and 0xE000 xor 0x6000) > 16384 && outerComposer.changed(onSearchEvent) ||
                    changedInlined and 0x6000 == 16384
            var searchClick = composer.rememberedValue()
            if (searchEventChanged || searchClick === Composer.Empty) {
                // The stored lambda captures this pass's onSearchEvent, so it must be replaced
                // when the callback changes, or clicks would reach the old one.
                searchClick = { onSearchEvent() }
                composer.updateRememberedValue(searchClick)
            }
            @Suppress("UNCHECKED_CAST")
            val searchClickAction = searchClick as () -> Unit
            composer.endReplaceGroup()

            Text(
                text = searchText,
                color = colorResource(id = R.color.tv_hint_gray),
                overflow = TextOverflow.Ellipsis,
                fontSize = TextUnit(
                    dimensionResource(id = R.dimen.dp_14).value,
                    TextUnitType.Sp
                ),
                style = EarthComposeTheme.typography.avenir_regular,
                maxLines = 1,
                modifier = with(scope) {
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(text, textConstrainBlock)
                }
                    .clickable(onClick = searchClickAction)
            )

            composer.startReplaceGroup(-779075480)
            // Only margin16 is captured by this block, so it is the only key.
            val searchIconConstraintsChanged = composer.changed(margin16.value)
            var searchIconConstraints = composer.rememberedValue()
            if (searchIconConstraintsChanged || searchIconConstraints === Composer.Empty) {
                searchIconConstraints = { constrainAs: ConstrainScope ->
                    with(constrainAs) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start, margin = margin16)
                    }
                }
                composer.updateRememberedValue(searchIconConstraints)
            }
            @Suppress("UNCHECKED_CAST")
            val searchIconConstrainBlock = searchIconConstraints as (ConstrainScope) -> Unit
            composer.endReplaceGroup()

            Image(
                painter = painterResource(id = R.drawable.ic_search_iconsss),
                contentScale = ContentScale.FillBounds,
                contentDescription = null,
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .constrainAs(searchIcon, searchIconConstrainBlock)
                }
            )

            // The clear icon is sized by R.dimen.dp_16 in both directions, like the search icon.
            composer.startReplaceGroup(-779052185)
            // The State object, not its value, is compared, so typing does not rebuild the block;
            // ClearIconConstraints reads the value whenever it is applied.
            val closeIconConstraintsChanged = composer.changed(margin16.value) or
                composer.changed(searchContentQuery)
            var closeIconConstraints = composer.rememberedValue()
            if (closeIconConstraintsChanged || closeIconConstraints === Composer.Empty) {
                // The two-argument call resolves to the class constructor, not the one-argument
                // function, so visibility handling is included.
                closeIconConstraints = ClearIconConstraints(margin16, searchContentQuery)
                composer.updateRememberedValue(closeIconConstraints)
            }
            val closeIconConstrainBlock = closeIconConstraints as ClearIconConstraints
            composer.endReplaceGroup()

            Image(
                painter = painterResource(id = R.drawable.ic_close_search_icon),
                contentScale = ContentScale.FillBounds,
                contentDescription = null,
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .constrainAs(closeIcon, closeIconConstrainBlock)
                }
                    .clickable(onClick = ClearSearchQueryAction(viewModel))
            )
            composer.endReplaceGroup()
            // Only a difference between the hash taken before the reset and the one after all
            // three children calls onHelpersChanged.
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        } else {
            // When skipped, the children and slots from the previous pass are kept as they are.
            composer.skipToGroupEnd()
        }
    }
}
