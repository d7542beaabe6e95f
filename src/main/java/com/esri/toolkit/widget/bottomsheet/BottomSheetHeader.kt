/*
 * Lays out a bottom sheet header as one full-width row: a 16dp leading gap, a weighted column
 * holding the title and an optional subtitle, and a trailing box holding an optional close button
 * and an optional caption. Whether a caption is present decides whether that trailing box is
 * centred vertically or pinned to the top. CloseButton is the icon button that the header places
 * in the box, and it can also be used alone.
 */
package com.esri.toolkit.widget.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.esri.resources.R

/**
 * The title is always shown, and both the title and subtitle are cut to two lines with an
 * ellipsis. A null or empty subtitle or caption is left out, and a null closeAction shows no
 * button.
 */
@Composable
fun BottomSheetHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    caption: String? = null,
    closeAction: (() -> Unit)? = null
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text column whatever width remains after the spacer and the
        // trailing box, so a long title wraps or ellipsizes instead of pushing the close button
        // out of the row.
        Column(
            modifier = Modifier
                .padding(top = 12.dp, bottom = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2
            )
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2
                )
            }
        }
        // With a caption, the box is pinned to the top so the button and caption stack from the
        // top. Without one, the lone button stays centred against the text column.
        val verticalAlignment =
            if (caption.isNullOrEmpty()) Alignment.CenterVertically else Alignment.Top

        Box(
            modifier = Modifier
                .align(verticalAlignment)
                .padding(start = 8.dp),
            contentAlignment = Alignment.TopEnd
        ) {
            if (closeAction != null) {
                CloseButton(closeAction)
            }
            if (!caption.isNullOrEmpty()) {
                // Both children share the box's TopEnd corner, so the 40dp top padding moves the
                // caption below the button. The caption keeps that offset even when no button is
                // shown.
                Text(
                    modifier = Modifier.padding(top = 40.dp, end = 12.dp),
                    text = caption,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1
                )
            }
        }
    }
}


@Composable
fun CloseButton(closeAction: () -> Unit, modifier: Modifier = Modifier) {
    // The localized description is set on the IconButton's semantics, and the inner Icon's
    // description is left empty.
    val closeButtonDescription = stringResource(R.string.description)
    IconButton(
        modifier = modifier.semantics { this.contentDescription = closeButtonDescription },
        onClick = closeAction
    ) {
        Icon(
            modifier = Modifier.size(24.dp),
            imageVector = Icons.Default.Close,
            contentDescription = "", // Already have content description on IconButton
        )
    }
}
