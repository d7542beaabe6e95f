/*
 * Loads a local file picked by the user, or given as a path or URI, according to its detected
 * layer type. A file picked in the system picker comes back through the activity-result launcher
 * to parseIntentResult. parseURLFromLocal then resolves it to a local path and sends it to
 * parseAddLocalFile or parseInitLocalFile, and both call loadFileFromLocal. Mobile scene packages
 * open in SceneActivity, 3D models go to a ThreeDModelViewModel, and other supported types are
 * added to the TOC as layers, with a toast for success or failure.
 */
package com.esri.earth.layer.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import com.sytenix.LoadStatus
import com.sytenix.mapping.ExpirationType
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.mapping.layers.LayerContent
import com.esri.arcgisearth.utils.manager.locatormanager.LocatorManager
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.earth.layer.helper.LayerFactory
import com.esri.earth.layer.viewmodel.interfaces.ITocLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.model.ThreeDModelViewModel
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.ui.SceneActivity
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.FileIOUtils
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val KEY_ACTIVITY_RESULT_FILE = "KEY_ACTIVITY_RESULT_FILE"

class LocalFileViewModel(
    @SuppressLint("StaticFieldLeak")
    private val context: Activity,
    private val getRegistry: () -> ActivityResultRegistry
) : ITocLayerViewModel() {

    /**
     * Layers are added through tocLayerViewModel, while mainViewModel holds the screen visibility
     * flags that loading switches.
     */
    private val tocLayerViewModel: TOCLayerViewModel = BaseViewModel.createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel

    private val mainViewModel: MainViewModel = BaseViewModel.createViewModel(this, MainViewModel::class.java) as MainViewModel

    /**
     * Assigned only in onCreate, so pendingIntentFileSystem throws
     * UninitializedPropertyAccessException if it is called before onCreate has run.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun onCreate() {
        super.onCreate()
        // Every picker result, including a cancelled one, arrives in parseIntentResult.
        launcher = getRegistry().register("KEY_ACTIVITY_RESULT_FILE", ActivityResultContracts.StartActivityForResult()) { result ->
            parseIntentResult(result)
        }
    }

    /**
     * The result callback runs only when a layer was created and passed to addLayer. It does not
     * run for an unknown type, a mobile scene package, a 3D model or a failed layer creation, so
     * callers cannot rely on it to report those cases.
     */
    private fun loadFileFromLocal(uri: String, result: (Exception?, layerContent: LayerContent?) -> Unit) {
        val arcGISLocalFileType = LayerHelper.getArcGISLocalFileType(uri)
        val extensionWithDot = FileHelper.getFilePathExtensionWithDot(uri)
        // The unsupported-type message names the extension when one exists, for example ".xyz".
        // Otherwise it falls back to a generic error message.
        if (arcGISLocalFileType == LayerType.Unknown) {
            val errorMsg = if (!extensionWithDot.isNullOrEmpty()) context.getString(R.string.datatype_not_supported, extensionWithDot) else context.getString(R.string.error_occurred)
            PackTools.showAlert(context, errorMsg, Toast.LENGTH_LONG)
            return
        }
        viewModelScope.launch {
           if (arcGISLocalFileType == LayerType.MobileScenePackage){
                // 此处为加载MobileScenePackage
                parseMSPK(uri)
                return@launch
            }
            if (arcGISLocalFileType == LayerType.ThreeDModel){
                // 此处为加载ThreeDModel
                loadThreeDModel(uri)
                return@launch
            }
            // The factory returning null is handled the same way as an unknown type.
            val content = LayerFactory().createLocalFileLayer(uri, arcGISLocalFileType)
            if (content == null) {
                val errorMsg = if (!extensionWithDot.isNullOrEmpty()) context.getString(R.string.datatype_not_supported, extensionWithDot) else context.getString(R.string.error_occurred)
                PackTools.showAlert(context, errorMsg, Toast.LENGTH_LONG)
            } else {
                // The error returned by addLayer is passed on to the callback, which builds the
                // alert from it.
                val error = tocLayerViewModel.addLayer(content, uri)
                result(error, content)
            }
        }
    }

    /**
     * Besides showing the success toast, this path closes the add-data menu and shows the main
     * content again.
     */
    internal fun parseAddLocalFile(uri: String) {
        loadFileFromLocal(uri) { error, content ->
            val alertText: String = if (null != error) {
                DataErrorHelper.loadLayerError(mainViewModel.activity, content, "")
            } else {
                mainViewModel.addDataMenuVisitableState.value = false
                mainViewModel.mainContentVisible.value = true
                mainViewModel.activity.getString(R.string.success)
            }
            PackTools.showAlert(mainViewModel.activity, alertText, Toast.LENGTH_LONG)
        }
    }

    /**
     * Waits for the local workspace to finish loading before it adds the file. Unlike the add
     * path, it leaves mainContentVisible unchanged.
     */
    internal fun parseInitLocalFile(uri: String) {
        viewModelScope.launch {
            // A false value is ignored. Each true value loads the file, so a second true emission
            // would add it again.
            tocLayerViewModel.isLoadLocalWorkSpaceSuccessfulFlow.collectLatest { isLoadLocalWorkSpace ->
                if (isLoadLocalWorkSpace.not()){
                   return@collectLatest
                }
                // Because collectLatest is used, a new emission during this 500 ms wait cancels
                // the pending load.
                delay(500)
                loadFileFromLocal(uri) { error, content ->
                    val alertText: String = if (null != error) {
                        DataErrorHelper.loadLayerError(mainViewModel.activity, content, "")
                    } else {
                        mainViewModel.addDataMenuVisitableState.value = false
                        mainViewModel.activity.getString(R.string.success)
                    }
                    PackTools.showAlert(mainViewModel.activity, alertText, Toast.LENGTH_LONG)
                }
            }
        }

    }

    /**
     * Only a RESULT_OK result with a non-null data URI is loaded, always through the add path
     * rather than the init path. A cancelled pick does nothing.
     */
    private fun parseIntentResult(result: ActivityResult) {
        val uri: Uri?
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data?.data != null) {
                uri = result.data?.data
                uri?.let { parseURLFromLocal(context, uri, null, false) }
            }
        }
    }

    /**
     * Takes either a URI or a path for FileIOUtils to resolve, and isInit chooses between the init
     * and add flows. Exceptions from resolving or from the callback are caught and printed, so no
     * exception reaches the caller.
     */
    fun parseURLFromLocal(context: Activity, uri: Uri? = null, path: String? = null, isInit : Boolean = false) {
        try {
        FileIOUtils.parseFileURI(context, uri, path) { localPath ->
                try {
                    // A path that could not be resolved produces only a generic error toast.
                    if (null == localPath) {
                        PackTools.showAlert(context, context.getString(R.string.error_occurred), Toast.LENGTH_LONG)
                        return@parseFileURI
                    }
                    if (isInit){
                        parseInitLocalFile(localPath)
                    }else{
                        parseAddLocalFile(localPath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system document picker for any MIME type, limited to files that can be opened as a
     * stream. The choice returns through the launcher registered in onCreate.
     */
    fun pendingIntentFileSystem(activity: Activity) {
        val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.intent!!.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        launcher.launch(intent)
    }

    /**
     * Loads the package and stops unless its status is Loaded. The locator refresh runs only when
     * loading failed.
     */
    suspend fun parseMSPK(path:String){
        val scenePackage = MobileScenePackage(path)
        scenePackage.load()
        if (scenePackage.loadStatus.value != LoadStatus.Loaded) {
            if (scenePackage.loadStatus.value is LoadStatus.FailedToLoad) {
                LocatorManager.getInstance().reflashLocatorTask(arrayOf(scenePackage))
            }
            return
        }
        val arcGISExpiration = scenePackage.expiration
        // An expired package that still allows access only refreshes the locator and is not opened
        if (null != arcGISExpiration && arcGISExpiration.isExpired && arcGISExpiration.type == ExpirationType.AllowExpiredAccess) {
            LocatorManager.getInstance().reflashLocatorTask(arrayOf(scenePackage))
            return
        }
        // A package that opens also refreshes the locator. It is stored in SceneManager before
        // SceneActivity starts, and its path is sent in the "packedFilePath" extra.
        LocatorManager.getInstance().reflashLocatorTask(arrayOf(scenePackage))
        SceneManager.instance.mobileScenePackage = scenePackage
        val intent:Intent = Intent(context, SceneActivity::class.java)
        intent.putExtra("packedFilePath", path)
        context.startActivity(intent)
    }

    /**
     * Switches the main screen to the 3D model view by hiding the add-data menu and main content.
     * It then creates a ThreeDModelViewModel with the activity.
     */
    internal fun loadThreeDModel(filePath: String){
        mainViewModel.run {
            addDataMenuVisitableState.value = false
            mainContentVisible.value = false
            threeDModelVisible.value = true

        }
        (BaseViewModel.createViewModelWithParameter(this, ThreeDModelViewModel(context)) as ThreeDModelViewModel).run {
            // Passes the model file path to the new view model.
            initModelResource(filePath)
        }
    }
}
