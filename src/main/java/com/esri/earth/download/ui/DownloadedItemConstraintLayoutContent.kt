/*
 * Draws one downloaded item inside a caller-supplied ConstraintLayoutScope: a thumbnail, the item
 * name, the file type and owner, a folder icon and the size. Each child is tied to a reference
 * from createRefs and placed by a constraint block anchored on earlier siblings. The scope's
 * helpers hash is read before the scope is reset and compared after all children are declared. If
 * the hash differs, onHelpersChanged is called so the hosting layout can react.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import java.io.File

/**
 * Holds everything one item needs, so the hosting ConstraintLayout content can call an instance
 * directly.
 */
class DownloadedItemConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val viewModel: DownloadViewModel,
    private val bean: DownloadBean,
    private val margin8: Dp,
    private val margin4: Dp
) {
    /**
     * As an operator, an instance is called like a composable function, e.g. content().
     */
    @Composable
    operator fun invoke() {
        // This is captured before reset because reset and the constraints declared below can
        // change the hash, and the final comparison needs the old value.
        val helpersHashCode = scope.helpersHashCode
        // Clears references left from the previous composition, so createRefs hands out a fresh
        // set on each recomposition.
        scope.reset()
        // Destructuring takes exactly five references, one for each child declared below.
        val (thumbnailImageImageRef, itemNameTextRef, itemPortalOwnerTextRef, folderImageRef, sizeTextRefRow) = scope.createRefs()

        with(scope) {
            //下载的缩略图
            Image(
                modifier = Modifier
                    .padding(margin8)
                    .width(dimensionResource(R.dimen.dp_80))
                    .height(dimensionResource(R.dimen.dp_60))
                    .constrainAs(thumbnailImageImageRef, thumbnailBlock()),
                bitmap = viewModel.getThumbnailBitmap(bean.thumbnailPath).asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )

            //条目的名称
            Row(modifier = Modifier
                .height(dimensionResource(R.dimen.dp_20))
                .constrainAs(
                    itemNameTextRef,
                    remember(thumbnailImageImageRef, margin8) { nameBlock(anchor = thumbnailImageImageRef, margin8) }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The name is the last path segment, e.g. "/data/Parks" gives "Parks". With no
                // separator, lastIndexOf returns -1 and the whole path is shown. A trailing
                // separator leaves an empty name.
                Text(
                    modifier = Modifier.fillMaxSize(),
                    fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    color = EarthComposeTheme.colors.contentText,
                    text = bean.fileDirPath.substring(bean.fileDirPath.lastIndexOf(File.separator) + 1),
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

            //item的所有者
            Row(modifier = Modifier.height(dimensionResource(R.dimen.dp_18)).constrainAs(
                itemPortalOwnerTextRef,
                remember(thumbnailImageImageRef, itemNameTextRef, margin4) {
                    // Each constraint block is remembered, keyed on the references and margin it
                    // uses, so it is rebuilt only when one of them changes.
                    ownerBlock(anchor = thumbnailImageImageRef, anchor1 = itemNameTextRef, margin4)
                }
            ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.file_owner, bean.fileType, bean.portalItemOwner),
                    color = colorResource(R.color.no_select_font),
                    fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                    style = EarthComposeTheme.typography.avenir_regular,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Sits beside the thumbnail and is anchored under the owner row, giving the size row
            // below something to attach to.
            Image(modifier = Modifier.width(dimensionResource(R.dimen.dp_15))
                .height(dimensionResource(R.dimen.dp_12))
                .constrainAs(folderImageRef, remember(thumbnailImageImageRef, itemPortalOwnerTextRef, margin4) {
                    iconBlock(anchor = thumbnailImageImageRef, anchor1 = itemPortalOwnerTextRef, margin4)
                }),
                painter = painterResource(id = R.drawable.ic_folder),
                contentDescription = null,
                contentScale = ContentScale.FillBounds)

            // The bottom padding of margin8 matches the thumbnail's padding, so the row does not
            // touch the item's lower edge.
            Row (modifier = Modifier
                .padding(bottom = margin8)
                .height(dimensionResource(R.dimen.dp_14))
                .constrainAs(sizeTextRefRow, remember(folderImageRef, margin4, itemPortalOwnerTextRef) {
                    sizeBlock(anchor = folderImageRef, margin4, anchor1 = itemPortalOwnerTextRef)
                }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // totalFileSize is divided by 1024 twice, turning bytes into mebibytes before
                // PackTools formats the value. For example, 5,242,880 bytes becomes 5.0.
                Text(
                    text = stringResource(R.string.file_size, PackTools.DecimalFormatFormat((bean.totalFileSize / 1024.0f / 1024.0f).toDouble(), 1)),
                    color = colorResource(R.color.no_select_font),
                    fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                    style = EarthComposeTheme.typography.avenir_regular,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // The callback runs only when the helper set actually changed during this composition, not
        // on every recomposition.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
