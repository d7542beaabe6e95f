/*
 * Shows the device's images in a four-column grid, filtered by bucket, and returns the chosen ones
 * to the caller. onCreate takes the MediaSetting, asks for the read permission and, whatever the
 * answer, loadMedia fills the buckets and the preselection. The grid, the checkboxes, the preview
 * page and the bottom bar all read and change the one `selected` list, so its order sets the
 * numbers on the checkboxes. A photo from the camera goes through captureUri and the capture
 * strategy, and once it loads it ends the activity at once.
 */
package com.esri.toolkit.widget.mediapicker

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.lifecycleScope
import com.esri.resources.R
import com.esri.toolkit.widget.mediapicker.entity.MediaBottomBarViewState
import com.esri.toolkit.widget.mediapicker.entity.MediaBucket
import com.esri.toolkit.widget.mediapicker.entity.MediaPageViewState
import com.esri.toolkit.widget.mediapicker.entity.MediaPreviewPageViewState
import com.esri.toolkit.widget.mediapicker.entity.MediaTakePictureContractParams
import com.esri.toolkit.widget.mediapicker.entity.MediaTopBarViewState
import com.esri.toolkit.widget.mediapicker.ui.MediaBottomBar
import com.esri.toolkit.widget.mediapicker.ui.MediaCheckbox
import com.esri.toolkit.widget.mediapicker.ui.MediaPreviewPage
import com.esri.toolkit.widget.mediapicker.ui.MediaTopBar
import kotlinx.coroutines.launch

/**
 * The media picker that [MediaContract] opens: a grid of the device's images by bucket, a camera cell when the
 * capture strategy allows it, a preview pager, and "Done", which returns up to maxSelectable picked images.
 */
class MediaPickerActivity : ComponentActivity() {
    /**
     * Set in onCreate before anything reads it; when neither the saved state nor the intent holds
     * one, the activity finishes.
     */
    private lateinit var setting: MediaSetting
    private val buckets = ArrayList<MediaBucket>()
    /**
     * Compose state, so picking another bucket in the top bar recomposes the grid; the empty
     * bucket shows until loadMedia replaces it.
     */
    private var bucket by mutableStateOf(MediaBucket("", "", ArrayList()))
    private val selected = mutableStateListOf<MediaResource>()
    /**
     * Null hides the preview page; any list shows it, and its back action sets this to null again.
     */
    private var previewList by mutableStateOf<List<MediaResource>?>(null)
    /**
     * Plain field, not state: it is always set in the same handler as previewList, whose change
     * brings the recomposition that reads it.
     */
    private var previewIndex = 0
    /**
     * Restored in onCreate, so a result that arrives after the activity was recreated still finds
     * its uri.
     */
    private var captureUri: Uri? = null

    /**
     * The grant is ignored, so the grid loads even when it is refused.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { loadMedia() }
    /**
     * A cancelled camera (ok false), a missing uri or a strategy that returns null leaves the
     * picker open; otherwise the photo is added to the picks and everything is returned.
     */
    private val takePicture = registerForActivityResult(MediaTakePictureContract()) { ok ->
        val resource = captureUri?.takeIf { ok }?.let { setting.captureStrategy.loadResource(it) } ?: return@registerForActivityResult
        selected.add(resource)
        finishWith(selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved setting wins over the intent's, so a strategy restored from its parcel still
        // knows the files it created.
        @Suppress("DEPRECATION")
        setting = savedInstanceState?.getParcelable(KEY_MEDIA_SETTING) ?: intent.getParcelableExtra(KEY_MEDIA_SETTING) ?: return finish()
        @Suppress("DEPRECATION")
        captureUri = savedInstanceState?.getParcelable(KEY_CAPTURE_URI)
        // Runs on every onCreate, so after recreation loadMedia runs again and rebuilds the
        // buckets and the selection.
        permission.launch(
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        )
        setContent { Content() }
    }

    /** The camera may outlive this activity: the uri it writes to and the strategy that knows its file are kept. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_MEDIA_SETTING, setting)
        outState.putParcelable(KEY_CAPTURE_URI, captureUri)
    }

    /**
     * The first bucket, with id "", holds everything; groupBy keeps the order of first appearance,
     * so ids a, b, a give All(3), a(2), b(1).
     */
    private fun loadMedia() = lifecycleScope.launch {
        val all = MediaProvider.loadResources(this@MediaPickerActivity, setting.mediaFilter)
        buckets.clear()
        buckets.add(MediaBucket("", getString(R.string.all), ArrayList(all)))
        all.groupBy { it.bucketId }.forEach { (id, list) -> buckets.add(MediaBucket(id, list[0].bucketName, ArrayList(list))) }
        selected.clear()
        // Only resources the filter preselects, capped at maxSelectable: with five matches and a
        // cap of 3, the first three are chosen.
        selected.addAll(all.filter { setting.mediaFilter.selectMedia(it) }.take(setting.maxSelectable))
        // Assigned last, so the grid recomposes once the buckets are complete.
        bucket = buckets[0]
    }

    private fun onMediaCheckChanged(resource: MediaResource) {
        // A tap on a picked item unpicks it; a tap on any other is ignored when the cap is
        // reached, e.g. with two picked and a cap of 2.
        if (!selected.remove(resource) && selected.size < setting.maxSelectable) selected.add(resource)
    }

    private fun capture() {
        // When no uri can be made, the return happens before the assignment, so captureUri keeps
        // its old value and no camera starts.
        captureUri = setting.captureStrategy.createImageUri(this) ?: return
        takePicture.launch(MediaTakePictureContractParams(captureUri!!, setting.captureStrategy.getCaptureExtra()))
    }

    private fun finishWith(list: List<MediaResource>) {
        // The list is copied into an ArrayList, the type this extra takes.
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(KEY_MEDIA_RESOURCES, ArrayList(list)))
        finish()
    }

    @androidx.compose.runtime.Composable
    private fun Content() {
        // With 2 picked and a cap of 9 the label gets "(2/9)"; with none it is the bare string.
        val sureText = getString(R.string.done) + if (selected.isEmpty()) "" else "(${selected.size}/${setting.maxSelectable})"
        // A tap on a cell previews the whole bucket, opened at that cell's index.
        val page = MediaPageViewState(rememberLazyGridState(), bucket, { previewList = bucket.resources; previewIndex = bucket.resources.indexOf(it) }, ::onMediaCheckChanged)
        Box(Modifier.fillMaxSize().background(colorResource(R.color.main_background))) {
            Column(Modifier.fillMaxSize()) {
                MediaTopBar(setting, MediaTopBarViewState(bucket.name, buckets) { bucket = it })
                LazyVerticalGrid(GridCells.Fixed(4), Modifier.weight(1f), page.lazyGridState) {
                    // When shown, the camera cell comes first, so every image cell sits one place
                    // further on.
                    if (setting.captureStrategy.isEnabled()) item {
                        Box(Modifier.aspectRatio(1f).clickable { capture() }, contentAlignment = Alignment.Center) {
                            Image(painterResource(R.drawable.ic_camera), null)
                        }
                    }
                    items(page.selectedBucket.resources.size) { i ->
                        val resource = page.selectedBucket.resources[i]
                        // The position in `selected`, -1 when not picked; the badge shows it plus
                        // one.
                        val order = selected.indexOf(resource)
                        Box(Modifier.aspectRatio(1f).padding(dimensionResource(R.dimen.dp_2)).clickable { page.onClickMedia(resource) }) {
                            setting.imageEngine.Thumbnail(resource)
                            // Enabled while the item is picked or there is still room below the
                            // cap.
                            MediaCheckbox(
                                Modifier.align(Alignment.TopEnd), if (order < 0) "" else "${order + 1}",
                                order >= 0 || selected.size < setting.maxSelectable, order >= 0
                            ) { page.onMediaCheckChanged(resource) }
                        }
                    }
                }
                MediaBottomBar(
                    MediaBottomBarViewState(getString(R.string.preview), selected.isNotEmpty(), {
                        // A copy, so unchecking an item in the preview doesn't shrink the pages
                        // being viewed.
                        previewList = selected.toList(); previewIndex = 0
                    }, sureText, selected.isNotEmpty())
                ) { finishWith(selected) }
            }
            // Drawn after the column in the same Box, so when visible it covers the grid.
            MediaPreviewPage(
                setting,
                MediaPreviewPageViewState(
                    previewList != null, previewIndex, previewList ?: emptyList(), selected.toList(), sureText,
                    selected.isNotEmpty(), { previewList = null }, ::onMediaCheckChanged
                )
            ) { finishWith(selected) }
        }
    }

    /**
     * The two public keys are shared with callers; the capture key is used only for this
     * activity's own saved state.
     */
    companion object {
        const val KEY_MEDIA_SETTING = "media_setting"
        const val KEY_MEDIA_RESOURCES = "media_resources"
        private const val KEY_CAPTURE_URI = "capture_uri"
    }
}
