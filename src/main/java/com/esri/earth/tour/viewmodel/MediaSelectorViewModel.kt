/*
 * Holds the media picker configuration as Compose state, turns it into a MediaSetting for the
 * picker, and sends each picker result to one of two shared flows chosen by the current
 * destination. UI edits reach the state only through the callbacks stored in MainPageViewState,
 * and each edit replaces the whole state object. The picker launcher is registered when the owner
 * reaches ON_CREATE. So onAny must see that event before launchSelectorPictures is called. Results
 * land in mediaPickerResult, which stores the picked list, which later settings can use to ignore
 * or attach those items.
 */
package com.esri.earth.tour.viewmodel

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.esri.earth.tour.entity.CoilImageEngine
import com.esri.earth.tour.entity.MainPageViewState
import com.esri.earth.tour.entity.MediaCaptureStrategy
import com.esri.earth.tour.entity.MediaDestination
import com.esri.earth.tour.entity.MediaFilterStrategy
import com.esri.earth.tour.entity.MediaImageEngine
import com.esri.earth.tour.entity.MediaType
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.widget.mediapicker.CaptureStrategy
import com.esri.toolkit.widget.mediapicker.MediaContract
import com.esri.toolkit.widget.mediapicker.MediaResource
import com.esri.toolkit.widget.mediapicker.MediaSetting
import com.esri.toolkit.widget.mediapicker.MediaSettingCapture
import com.esri.toolkit.widget.mediapicker.MimeType
import com.esri.toolkit.widget.mediapicker.SmartCaptureStrategy
import com.esri.toolkit.widget.mediapicker.entity.DefaultMediaFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Registry key under which the picker launcher is registered, tying delivered results to this view
 * model's callback.
 */
private const val KEY_ACTIVITY_RESULT_SELECTOR_PICTURES = "KEY_ACTIVITY_RESULT_SELECTOR_PICTURES"

/**
 * The registry is fetched through the lambda only at registration time, so the view model keeps no
 * registry reference from construction.
 */
class MediaSelectorViewModel(private val getRegistry: () -> ActivityResultRegistry) :
    BaseViewModel() {
    /**
     * Callbacks point at this view model's private handlers, so the UI can request changes but
     * cannot write the state directly.
     */
    var mainPageViewState: MainPageViewState by mutableStateOf(
        MainPageViewState(
            maxSelectable = 20,
            mediaType = MediaType.Image,
            mediaDestination = MediaDestination.Tour,
            imageEngine = MediaImageEngine.Coil,
            captureStrategy = MediaCaptureStrategy.Smart,
            filterStrategy = MediaFilterStrategy.Close,
            mediaList = emptyList(),
            onMaxSelectableChanged = ::onMaxSelectableChanged,
            onMediaDestinationChanged = ::onMediaDestinationChanged,
            onCaptureStrategyChanged = ::onCaptureStrategyChanged,
            onFilterStrategyChanged = ::onFilterStrategyChanged,
        )
    )
        private set

    /**
     * Default MutableSharedFlow has no replay or buffer: a count emitted while nothing collects is
     * dropped, and with collectors emit suspends until they take it.
     */
    val tourSharedFlow = MutableSharedFlow<Int>()

    val drawingSharedFlow = MutableSharedFlow<Int>()

    /**
     * Reading this before an ON_CREATE event has been handled throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<MediaSetting>

    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        super.onAny(owner, event)

        if (event == Lifecycle.Event.ON_CREATE) {
            mediaPickerLauncher = getRegistry().register(
                KEY_ACTIVITY_RESULT_SELECTOR_PICTURES,
                MediaContract()
            ) { result ->
                mediaPickerResult(result)
            }
        }
    }

    /**
     * maxNum and containLocation are passed positionally to copy, so they replace the first two
     * constructor parameters of MediaSetting.
     */
    fun launchSelectorPictures(maxNum: Int = 20, containLocation: Boolean) {
        mediaPickerLauncher.launch(buildMediaSetting().copy(maxNum, containLocation))
    }

    /**
     * The flow gets the item count, or -1 for a null or empty result. For example, three picked
     * images set mediaList to them and emit 3, while a cancelled pick leaves mediaList empty and
     * emits -1.
     */
    private fun mediaPickerResult(result: List<MediaResource>?) {
        // -1 signals that nothing was picked
        val resultEmitNum = if (!result.isNullOrEmpty()) result.size else -1
        // Cleared before the coroutine runs, so an empty result never leaves the previous
        // selection in place.
        mainPageViewState = mainPageViewState.copy(mediaList = emptyList())
        viewModelScope.launch {
            // Destination is read when the coroutine runs, not when the result arrived.
            if (mainPageViewState.mediaDestination == MediaDestination.Tour) {
                if (!result.isNullOrEmpty()) {
                    mainPageViewState = mainPageViewState.copy(mediaList = result)
                }
                tourSharedFlow.emit(resultEmitNum)
            } else if (mainPageViewState.mediaDestination == MediaDestination.Drawing) {
                if (!result.isNullOrEmpty()) {
                    mainPageViewState = mainPageViewState.copy(mediaList = result)
                }
                drawingSharedFlow.emit(resultEmitNum)
            }
        }
    }

    /**
     * The equality check skips building a new state object when the value is unchanged; the other
     * three handlers below follow the same pattern.
     */
    private fun onMaxSelectableChanged(maxSelectable: Int) {
        if (mainPageViewState.maxSelectable != maxSelectable) {
            this.mainPageViewState = mainPageViewState.copy(
                maxSelectable = maxSelectable
            )
        }
    }

    private fun onMediaDestinationChanged(mediaDestination: MediaDestination) {
        if (mainPageViewState.mediaDestination != mediaDestination) {
            this.mainPageViewState = mainPageViewState.copy(
                mediaDestination = mediaDestination
            )
        }
    }

    private fun onFilterStrategyChanged(filterStrategy: MediaFilterStrategy) {
        if (mainPageViewState.filterStrategy != filterStrategy) {
            this.mainPageViewState = mainPageViewState.copy(
                filterStrategy = filterStrategy
            )
        }
    }

    private fun onCaptureStrategyChanged(captureStrategy: MediaCaptureStrategy) {
        if (mainPageViewState.captureStrategy != captureStrategy) {
            this.mainPageViewState = mainPageViewState.copy(
                captureStrategy = captureStrategy
            )
        }
    }

    private fun getMediaCaptureStrategy(): CaptureStrategy {
        // Returns the smart strategy with an empty Bundle whatever captureStrategy currently
        // holds.
        return SmartCaptureStrategy("com.esri.earth.phone.provider", Bundle.EMPTY)
    }

    fun buildMediaCapture(): MediaSettingCapture {
        with(mainPageViewState) {
            return MediaSettingCapture(getMediaCaptureStrategy())
        }
    }

    /**
     * Each when covers its enum, so adding an enum constant breaks compilation here until it is
     * handled.
     */
    fun buildMediaSetting(): MediaSetting {
        with(mainPageViewState) {
            val mimeType = when (mediaType) {
                MediaType.Image -> MimeType.ofImage()
            }
            val localImageEngine = when (imageEngine) {
                MediaImageEngine.Coil, MediaImageEngine.CoilZoom -> CoilImageEngine()
            }
            val mediaFilterStrategy = when (filterStrategy) {
                MediaFilterStrategy.Close ->
                    DefaultMediaFilter(mimeType = mimeType)

                // URIs from the last result, deduplicated by toSet, are passed as ignoreSet; two
                // earlier picks give a set of two.
                MediaFilterStrategy.IgnoreSelected ->
                    DefaultMediaFilter(
                        mimeType = mimeType,
                        ignoreSet = mainPageViewState.mediaList.map { it.uri }.toSet()
                    )

                MediaFilterStrategy.AttachSelected ->
                    DefaultMediaFilter(
                        mimeType = mimeType,
                        attachedSet = mainPageViewState.mediaList.map { it.uri }.toSet()
                    )
            }
            return MediaSetting(
                maxSelectable = maxSelectable,
                mediaFilter = mediaFilterStrategy,
                imageEngine = localImageEngine,
                captureStrategy = getMediaCaptureStrategy()
            )
        }
    }
}
