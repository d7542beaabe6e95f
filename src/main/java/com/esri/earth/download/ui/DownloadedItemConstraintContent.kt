/*
 * Lays out one downloaded entry inside a ConstraintLayout scope that the caller supplies. A
 * fixed-size thumbnail sits on the left, and the folder name, a type label, a folder icon and a
 * size label are stacked to its right. The thumbnail bitmap comes from the view model, looked up
 * by the bean's thumbnail path, and every text is derived from the bean each time the content
 * recomposes. The constraints form a chain: the name row hangs off the thumbnail, the type row
 * sits below the name, and the icon and size row sit below the type, so all references must exist
 * before any constrainAs block links to them. A helper at the end turns tile-package extensions
 * into readable type labels and passes other values through unchanged.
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import java.io.File

/**
 * Content of a downloaded item's ConstraintLayout: thumbnail, file name,
 * file type, folder icon and file size.
 */
@Composable
internal fun ConstraintLayoutScope.DownloadedItemConstraintContent(
    viewModel: DownloadViewModel,
    bean: DownloadBean,
    margin8: Dp,
    margin4: Dp,
) {
    // Five references are taken from one createRefs holder, one for each child below. They are
    // nested so that every constrainAs block can link to any sibling, including siblings declared
    // later.
    createRefs().also { createRefs ->
        createRefs.component1().also { tbThumbnail ->
            createRefs.component2().also { tvFileName ->
                createRefs.component3().also { tvFileType ->
                    createRefs.component4().also { ivIcon ->
                        createRefs.component5().also { tvFileSize ->
                            Image(
                                bitmap = viewModel.getThumbnailBitmap(bean.thumbnailPath)
                                    .asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(margin8)
                                    .width(dimensionResource(R.dimen.dp_80))
                                    .height(dimensionResource(R.dimen.dp_60))
                                    .constrainAs(tbThumbnail) {
                                        // The thumbnail has no horizontal link, so it sits at the
                                        // parent's start. Its padding comes before constrainAs and
                                        // so counts toward its bounds: the 80x60 image plus
                                        // margin8 on every side is the box that the other rows
                                        // anchor to.
                                        top.linkTo(parent.top)
                                    },
                                contentScale = ContentScale.FillBounds,
                            )
                            Row(
                                modifier = Modifier
                                    .height(dimensionResource(R.dimen.dp_20))
                                    .constrainAs(tvFileName) {
                                        end.linkTo(parent.end)
                                        // The thumbnail's top includes its padding, so this row
                                        // starts at the parent's top edge rather than at the top
                                        // of the visible image.
                                        top.linkTo(tbThumbnail.top)
                                        // The name row starts margin8 after the padded thumbnail
                                        // box, which puts the text twice margin8 from the visible
                                        // image.
                                        start.linkTo(
                                            anchor = tbThumbnail.end,
                                            margin = margin8,
                                        )
                                        height = Dimension.wrapContent
                                        // With fillToConstraints the row spans exactly from the
                                        // thumbnail's end to the parent's end, which gives the
                                        // single-line text a bounded width so that ellipsis can
                                        // apply.
                                        width = Dimension.fillToConstraints
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Only the last path segment is shown. For "/sdcard/maps/Region"
                                // this gives "Region". With no separator, lastIndexOf returns -1,
                                // so the substring starts at 0 and the whole path is shown. A path
                                // ending in a separator shows an empty name. The font size reuses
                                // the numeric dp dimension as sp, so the text follows the user's
                                // font scale.
                                Text(
                                    text = bean.getFileDirPath()
                                        .substring(
                                            bean.getFileDirPath().lastIndexOf(
                                                File.separator
                                            ) + 1
                                        ),
                                    modifier = Modifier.fillMaxSize(),
                                    color = EarthComposeTheme.colors.contentText,
                                    fontSize = TextUnit(
                                        dimensionResource(R.dimen.dp_14).value,
                                        TextUnitType.Sp
                                    ),
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = EarthComposeTheme.typography.avenir_demibold,
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .height(dimensionResource(R.dimen.dp_18))
                                    .constrainAs(tvFileType) {
                                        // The type and icon rows start only margin4 after the
                                        // thumbnail box, closer than the name row's margin8.
                                        start.linkTo(
                                            anchor = tbThumbnail.end,
                                            margin = margin4,
                                        )
                                        top.linkTo(tvFileName.bottom)
                                        // Linking both top and bottom with wrapped height centers
                                        // the type row vertically between the name row and the
                                        // parent's bottom.
                                        bottom.linkTo(parent.bottom)
                                        width = Dimension.wrapContent
                                        height = Dimension.wrapContent
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The helper lowercases before matching, so "TPKX" becomes "Tile
                                // Package" and "vtpk" becomes "Vector Tile Package". Any other
                                // value, such as "Web Map", is returned in its original case.
                                Text(
                                    text = getExportTaskFileType(bean.fileType),
                                    modifier = Modifier.fillMaxSize(),
                                    color = colorResource(id = R.color.no_select_font),
                                    fontSize = TextUnit(
                                        dimensionResource(R.dimen.dp_12).value,
                                        TextUnitType.Sp
                                    ),
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = EarthComposeTheme.typography.avenir_regular,
                                )
                            }
                            // The folder icon has a fixed 15x12 size and is stretched to fill it.
                            // The size text is linked to this icon's end, so the icon fixes where
                            // that text starts.
                            Image(
                                painter = painterResource(id = R.drawable.ic_folder),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen.dp_15))
                                    .height(dimensionResource(R.dimen.dp_12))
                                    .constrainAs(ivIcon) {
                                        start.linkTo(
                                            anchor = tbThumbnail.end,
                                            margin = margin4,
                                        )
                                        // Linking below the type row and above the parent's bottom
                                        // (less the size row's padding) centers the folder icon
                                        // vertically on the size text.
                                        top.linkTo(tvFileType.bottom)
                                        bottom.linkTo(parent.bottom, margin = margin8)
                                    },
                                contentScale = ContentScale.FillBounds,
                            )
                            // The bottom padding of margin8 matches the icon's bottom margin, so
                            // the icon and the size text are centered in the same vertical band
                            // below the type row.
                            Row(
                                modifier = Modifier
                                    .padding(bottom = margin8)
                                    .height(dimensionResource(R.dimen.dp_14))
                                    .constrainAs(tvFileSize) {
                                        end.linkTo(parent.end)
                                        // Starting after the icon's end and filling to the
                                        // parent's end keeps the size text beside the icon and
                                        // lets it ellipsize on narrow rows.
                                        start.linkTo(
                                            anchor = ivIcon.end,
                                            margin = margin4,
                                        )
                                        bottom.linkTo(parent.bottom)
                                        // Top and bottom links work as they do for the type row:
                                        // the wrapped row is centered between the type row's
                                        // bottom and the parent's bottom, raised by its own
                                        // padding.
                                        top.linkTo(tvFileType.bottom)
                                        width = Dimension.fillToConstraints
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The total byte count is divided by 1024 twice in Float to get
                                // mebibytes; for example, 5767168 bytes gives 5.5. That value goes
                                // to PackTools.DecimalFormatFormat with the argument 1, and the
                                // result fills the file_size string resource.
                                Text(
                                    text = stringResource(
                                        id = R.string.file_size,
                                        PackTools.DecimalFormatFormat(
                                            (bean.totalFileSize / 1024f / 1024f).toDouble(),
                                            1
                                        )
                                    ),
                                    modifier = Modifier.fillMaxSize(),
                                    color = colorResource(id = R.color.no_select_font),
                                    fontSize = TextUnit(
                                        dimensionResource(R.dimen.dp_12).value,
                                        TextUnitType.Sp
                                    ),
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = EarthComposeTheme.typography.avenir_regular,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The type line of a downloaded row: the portal item's type, or the package kind of an exported cache. */
internal fun getExportTaskFileType(fileType: String): String = when (fileType.lowercase()) {
    "tpk", "tpkx" -> "Tile Package"
    "vtpk" -> "Vector Tile Package"
    else -> fileType
}
