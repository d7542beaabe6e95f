/*
 * Keeps the Compose state for a list of drawings whose data is
 * MyDrawingsRepository.myDrawingsDocument, with one TOCDrawingsItem row per placemark. Visibility,
 * fly-to, selection, delete, share and upload all address document children by position, so they
 * line up with the rows built by loadLocalData. Document edits run on Dispatchers.IO and finish
 * with MyDrawingsRepository.save(), while the UI flags are MutableState read by composables. Share
 * and upload first write the selected indices to a kmz through saveSelectedItems, then either
 * share that file or pass it to PortalViewModel for upload.
 */
package com.esri.earth.main.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.kml.KmlGraphicType
import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.arcgisearth.utils.flyto.EarthAltitudeMode
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.EarthViewpointType
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.drawing.repository.MyDrawingsRepository.onSaveStatusListener
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.portal.repository.PortalMangerRepository.UploadStatusCallback
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyDrawingsViewModel : BaseViewModel() {
  /**
   * This is a plain MutableList, not snapshot state, so changing it does not recompose anything by
   * itself; deleteItems calls refreshItemList after rebuilding it.
   */
  internal val myDrawingsItemList: MutableList<TOCDrawingsItem> = mutableListOf()
  /**
   * refreshItemList sets this false and then true one frame later, so the list UI is torn down and
   * built again.
   */
  internal val showItemList: MutableState<Boolean> = mutableStateOf(true)
  internal val showOptionPopup: MutableState<Boolean> = mutableStateOf(false)
  internal val showMyDrawingsEditor: MutableState<Boolean> = mutableStateOf(false)
  /**
   * Picks which action the editor popup performs; delete() sets DELETE and share() sets SHARE.
   */
  internal var editType: EditType = EditType.SHARE
  internal val isSelectAll: MutableState<Boolean> = mutableStateOf(false)
  /**
   * Row positions selected in the editor; the repository receives them as document child positions
   * for saving or deleting.
   */
  internal val selectedIndexList: SnapshotStateList<Int> = mutableStateListOf()
  internal val showUploadPopup: MutableState<Boolean> = mutableStateOf(false)
  internal val uploadFileTitle: MutableState<String> = mutableStateOf("")
  internal val uploadSummary: MutableState<String> = mutableStateOf("")
  internal val uploadDescription: MutableState<String> = mutableStateOf("")
  /**
   * Set to true only when an upload fails, and reset each time uploadKmz opens the form.
   */
  internal val isHighlightTitle: MutableState<Boolean> = mutableStateOf(false)
  /**
   * True from the start of uploadToPortal until either portal callback runs.
   */
  internal val isUploading: MutableState<Boolean> = mutableStateOf(false)
  internal val showEditUploadFileTitlePopup: MutableState<Boolean> = mutableStateOf(false)

  /**
   * Load the drawings from locale saved kmz and show them in the TOC container
   */
  internal fun loadLocalData(context: Context) {
    // Clears the rows first so that loading again does not duplicate them.
    myDrawingsItemList.clear()
    for (placemark in MyDrawingsRepository.myDrawingsDocument.childNodes) {
      // Throws ClassCastException if any child is not a KmlPlacemark.
      placemark as KmlPlacemark
      val drawingsItem = TOCDrawingsItem(
        iconUri = MyDrawingsRepository.getKmlPlacemarkIconUri(context, placemark),
        title = placemark.name,
        visible = mutableStateOf(placemark.isVisible),
        selected = mutableStateOf(false),
        nodeID = placemark.id.toString()
      )
      myDrawingsItemList.add(drawingsItem)
    }
  }

  /**
   * Load the drawing point type placemark from locale saved kmz and show them in the TOC container
   */
  internal fun loadLocalDrawingPlacemarkTypeData(context: Context) {
    myDrawingsItemList.clear()
    for (placemark in MyDrawingsRepository.myDrawingsDocument.childNodes) {
      placemark as KmlPlacemark
      // Only Point placemarks become rows, and each keeps its placemark reference. Row positions
      // here can therefore skip document child positions.
      if (placemark.graphicType == KmlGraphicType.Point) {
        val drawingsItem = TOCDrawingsItem(
          iconUri = MyDrawingsRepository.getKmlPlacemarkIconUri(context, placemark),
          title = placemark.name,
          visible = mutableStateOf(placemark.isVisible),
          selected = mutableStateOf(false),
          nodeID = placemark.id.toString(),
          placemark = placemark
        )
        myDrawingsItemList.add(drawingsItem)
      }
    }
  }

  /**
   * Find the KmlNode by index and set its visible
   */
  internal fun changeDrawingsItemVisible(index: Int, visible: Boolean) {
    // Changes only the document and saves it; the row's visible state is not touched here.
    viewModelScope.launch(Dispatchers.IO) {
      MyDrawingsRepository.myDrawingsDocument.childNodes[index].isVisible = visible
      MyDrawingsRepository.save()
    }
  }

  /**
   * Find the KmlPlacemark by index and flyto it
   */
  internal fun flyto(index: Int) {
    viewModelScope.launch {
      val kmlNode = MyDrawingsRepository.myDrawingsDocument.childNodes[index]
      // The node must be a GeoElement, otherwise the cast throws.
      val geometry = (kmlNode as GeoElement).geometry
      // If the node has geometry, the viewpoint is built from it directly. Otherwise it is built
      // from the node's extent as a LookAt with heading, pitch and roll of zero. The range comes
      // from the extent's width and height. A null extent throws at the !! operators.
      if (geometry != null) {

        val viewpoint = EarthViewpoint(
          Viewpoint(geometry),
          EarthAltitudeMode.ClampToGround
        )
        FlyToHelper.FlyToAsync(
          SceneViewManager.getInstance().sceneView,
          viewpoint, 4f, false
        )
      } else {
        val earthViewpoint = EarthViewpoint(
          kmlNode.extent,
          EarthViewpoint.CalculateRange(
            kmlNode.extent!!,
            0.0,
            kmlNode.extent!!.width,
            kmlNode.extent!!.height
          ), 0.0, 0.0, 0.0, EarthViewpointType.LookAt,
          EarthAltitudeMode.ClampToGround
        )
        FlyToHelper.FlyToAsync(
          SceneViewManager.getInstance().sceneView,
          earthViewpoint, 4f, false
        )
      }
    }
  }

  internal fun viewAll() = changeAllDrawingsItemVisible(true)

  internal fun hideAll() = changeAllDrawingsItemVisible(false)

  /**
   * Show the edit popup with delete function enable
   */
  internal fun delete() {
    // Clearing the selection opens the editor with nothing chosen; the rows' selected flags are
    // not reset here.
    editType = EditType.DELETE
    selectedIndexList.clear()
    showMyDrawingsEditor.value = true
  }

  /**
   * Show the edit popup with share function enable
   */
  internal fun share() {
    editType = EditType.SHARE
    selectedIndexList.clear()
    showMyDrawingsEditor.value = true
  }

  /**
   * Select all items
   */
  internal fun selectAll(selected: Boolean) {
    // The index list is rebuilt from scratch. With true and 3 rows it becomes [0, 1, 2]. With
    // false it stays empty, because remove does nothing after clear.
    selectedIndexList.clear()
    myDrawingsItemList.indices.forEach {
      myDrawingsItemList[it].selected.value = selected
      if (selected) selectedIndexList.add(it) else selectedIndexList.remove(it)
    }
  }

  /**
   * Share the kmz file by options
   */
  internal fun shareKmz(activity: Activity) {
    viewModelScope.launch(Dispatchers.IO) {
      // The save runs on IO, so these listener methods run on whatever thread the repository calls
      // them from.
      MyDrawingsRepository.saveSelectedItems(MyDrawingsRepository.getPlacemarksKmzName(),
        selectedIndexList, object : onSaveStatusListener {
          override fun onSuccess(filePath: String) {
            FileHelper.shareFile(activity, filePath, activity.getString(R.string.share_track_placemark), 11)
          }

          override fun onFailure() {
            PackTools.showAlert(activity, activity.getString(R.string.error))
          }
        })
    }
  }

  /**
   * Show the upload popup, or an alert when not signed in to the portal
   */
  internal fun uploadKmz(context: Context) {
    // Without a portal sign-in only an alert is shown, and the form state stays unchanged.
    if (!portalViewModel.isPortalSignIn().value) {
      PackTools.showAlert(context, context.getString(R.string.not_sign_in_to_upload))
      return
    }
    // The form is reset every time it opens, and the title defaults to the kmz name without its
    // suffix.
    uploadFileTitle.value = MyDrawingsRepository.getPlacemarksKmzNameWithoutSuffix()
    isHighlightTitle.value = false
    isUploading.value = false
    uploadSummary.value = ""
    uploadDescription.value = ""
    showUploadPopup.value = true
  }

  /**
   * Upload to portal
   */
  internal fun uploadToPortal(context: Context) {
    // This is set on the calling thread before the launch, so progress shows at once.
    isUploading.value = true
    viewModelScope.launch(Dispatchers.IO) {
      val kmzName = MyDrawingsRepository.getPlacemarksKmzName()
      val tags = arrayOf("ArcGISEarth")
      // The bundled default thumbnail is decoded and turned into bytes on IO before the kmz is
      // saved.
      val thumbnailData = BitmapHelper.bitmapToBytes(
        BitmapFactory.decodeResource(
          context.resources, R.mipmap.defaultthumbnail
        )
      )
      // onSuccess ignores filePath and uploads by kmzName from
      // EarthEnvironment.getKmlsCachePath(), along with the title, summary and description values
      // current at callback time.
      MyDrawingsRepository.saveSelectedItems(kmzName,
        selectedIndexList, object : onSaveStatusListener {
          override fun onSuccess(filePath: String) {
            portalViewModel.uploadFileToPortal(context, object : UploadStatusCallback {
              override fun onSuccess() {
                isUploading.value = false
                showUploadPopup.value = false
                // The state flags above are written on the callback thread, while the alert and
                // window-dim reset are posted to Main.
                this@MyDrawingsViewModel.viewModelScope.launch(Dispatchers.Main) {
                  PackTools.showAlert(context, context.getString(R.string.upload_success))
                  // Restores full window brightness; the cast requires the context to be an
                  // Activity.
                  PackTools.setWindowDim(context as Activity, 1.0f)
                }
              }

              // A failure closes both popups and highlights the title field so the user can change
              // it.
              override fun onFailed(ifExists: Boolean, errMsg: String) {
                isUploading.value = false
                showUploadPopup.value = false
                isHighlightTitle.value = true
                showEditUploadFileTitlePopup.value = false
                this@MyDrawingsViewModel.viewModelScope.launch(Dispatchers.Main) {
                  PackTools.showAlert(context, errMsg)
                  PackTools.setWindowDim(context as Activity, 1.0f)
                }
              }
            }, uploadFileTitle.value, kmzName, EarthEnvironment.getKmlsCachePath(), thumbnailData, uploadSummary.value, uploadDescription.value, tags)
          }

          override fun onFailure() {
            this@MyDrawingsViewModel.viewModelScope.launch(Dispatchers.Main) {
              PackTools.showAlert(context, context.getString(R.string.error))
              PackTools.setWindowDim(context as Activity, 1.0f)
            }
          }
        })
    }
  }

  /**
   * Delete the selected file and refresh the TOC container
   */
  internal fun deleteItems() {
    // Rows are filtered by their pre-deletion positions. For example, 5 rows with selection [1, 3]
    // leave rows 0, 2 and 4.
    val itemList = myDrawingsItemList.filterIndexed { index, item ->
      !selectedIndexList.contains(index)
    }
    myDrawingsItemList.clear()
    myDrawingsItemList.addAll(itemList)
    // myDrawingsItemList is not observable, so the list UI is forced to rebuild.
    refreshItemList()
    viewModelScope.launch(Dispatchers.IO) {
      // The repository gets the same pre-deletion indices, because the selection is cleared only
      // afterwards, on Main.
      MyDrawingsRepository.deleteSelectedItems(selectedIndexList)
      MyDrawingsRepository.save()
      withContext(Dispatchers.Main) {
        selectedIndexList.clear()
        // The editor closes once no rows remain.
        if (0 == myDrawingsItemList.size) showMyDrawingsEditor.value = false
      }
    }
  }

  /**
   * Setting false, then true a frame later, drops the item lists for one recomposition, so that
   * they are built again from the list.
   */
  private fun refreshItemList() {
    showItemList.value = false
    viewModelScope.launch(AndroidUiDispatcher.Main) {
      // Suspends until the next frame, so the false value is composed before it is set back to
      // true.
      withFrameNanos { }
      showItemList.value = true
    }
  }

  /**
   * Change all files visible and store in locale kmz file
   */
  private fun changeAllDrawingsItemVisible(visible: Boolean) {
    // Row state changes at once on the calling thread, while the document update and save happen
    // on IO.
    for (drawingsItem in myDrawingsItemList) drawingsItem.visible.value = visible
    viewModelScope.launch(Dispatchers.IO) {
      for (placemark in (MyDrawingsRepository.myDrawingsDocument.childNodes)) {
        placemark.isVisible = visible
      }
      MyDrawingsRepository.save()
    }
  }

  /**
   * Property initializers run during construction, so this is set before any method can be called,
   * even though it is declared after them.
   */
  private val portalViewModel: PortalViewModel = createViewModel(this, PortalViewModel::class.java) as PortalViewModel

  /**
   * SHARE is also the initial value of editType.
   */
  enum class EditType {
    SHARE, DELETE
  }

  /**
   * Snapshot-backed, so adding or removing nodes recomposes any composable that reads it.
   */
  val tourSelectedPlacemarkList: SnapshotStateList<KmlNode> = mutableStateListOf()
}
