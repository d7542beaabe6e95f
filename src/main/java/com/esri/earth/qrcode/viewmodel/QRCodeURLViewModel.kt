/*
 * Starts QRCodeActivity through an activity-result launcher and routes each scanned text by flags
 * read from the returned Intent. Portal text goes to portalURLContentState and URL text to
 * editURLContentState. Any other text is loaded as a layer through a TOCLayerViewModel. It also
 * checks a typed URL before loading it as a layer. The launcher is registered in onCreate, so the
 * pendingIntent methods must only be called after onCreate. The screen-wide menu and content
 * visibility lives in the MainViewModel held in mainViewModelThreadLocal, and both load paths
 * update it.
 */
package com.esri.earth.qrcode.viewmodel

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.layer.viewmodel.interfaces.ITocLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.qrcode.ui.QRCodeActivity
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.UrlParserHelper


class QRCodeURLViewModel(private val context: Activity,private val getRegistry: () -> ActivityResultRegistry) : ITocLayerViewModel() {

    /**
     * Holds the URL text, filled in by a scan with isURL set and read back by pendingEditURLLayer.
     */
    val editURLContentState: MutableState<String> = mutableStateOf("")

    val portalURLContentState: MutableState<String>  = mutableStateOf("")

    private lateinit var launcher: ActivityResultLauncher<Intent>

    /**
     * Performs the actual layer loading for both scanned and typed addresses.
     */
    private val tocLayerViewModel: TOCLayerViewModel = BaseViewModel.createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel

    override fun onCreate() {
        super.onCreate()
        // Registers the launcher directly on the registry under a fixed key, not through a
        // lifecycle owner. parseIntentResult then receives every result for that key.
        launcher = getRegistry().register(
            KEY_ACTIVITY_RESULT_CODE,
            ActivityResultContracts.StartActivityForResult(),
            ::parseIntentResult
        )
    }

    /**
     * Only RESULT_OK is handled. The routing flags come from the result Intent, and a missing
     * extra or missing data counts as false.
     */
    private fun parseIntentResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val scanResult: String? = activityResult.data?.getStringExtra("SCAN_RESULT")
            val isURL = activityResult.data?.getBooleanExtra("isURL",false)==true
            val isPortal = activityResult.data?.getBooleanExtra("isPortal", false)==true

            (mainViewModelThreadLocal.get() as MainViewModel?)?.mainContentVisible?.value = true
            scanResult?.also {
                // Portal is checked first, so a result with both flags set fills only
                // portalURLContentState.
                if (isPortal){
                    portalURLContentState.value = it
                }else if (isURL){
                    editURLContentState.value = it
                }else{
                    // On a successful load, the add-data menu is hidden. On failure, nothing
                    // changes.
                    tocLayerViewModel.getLayer(it) { addResult: Boolean ->
                        if (addResult) {
                            (mainViewModelThreadLocal.get() as MainViewModel?)?.addDataMenuVisitableState?.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: the URL must pass isWebRequestURLUseful, must not be an HTTP host, and
     * must have a known layer type. The first failure shows a long toast and reports false without
     * loading anything.
     */
    fun pendingEditURLLayer(result: (Boolean) -> Unit){
        val URL = editURLContentState.value
        if (!UrlParserHelper.isWebRequestURLUseful(URL)){
            PackTools.showAlert(context,context.getString(R.string.check_url),Toast.LENGTH_LONG)
            result(false)
            return
        }
        if (UrlParserHelper.isHTTPHost(URL)){
            PackTools.showAlert(context,context.getString(R.string.http_not_supported),Toast.LENGTH_LONG)
            result(false)
            return
        }
        val type = LayerHelper.GetLayerTpye(URL)
        if (LayerType.Unknown==type){
            PackTools.showAlert(context,context.getString(R.string.the_data_type_not_supported),Toast.LENGTH_LONG)
            result(false)
            return
        }
        // The casts here are not nullable, so an empty thread-local throws once a load succeeds.
        // On success, both menus are closed and main content is shown before result runs.
        tocLayerViewModel.getLayer(URL) { addResult: Boolean ->
            if (addResult){
                (mainViewModelThreadLocal.get() as MainViewModel).addDataMenuVisitableState.value = false
                (mainViewModelThreadLocal.get() as MainViewModel).menuEditUrlVisitableStage.value = false
                (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = true
            }
            result(addResult)
        }
    }

    /**
     * The isURL extra controls whether the scan result later fills editURLContentState or is
     * loaded as a layer.
     */
    fun pendingIntentForResult(isURL: Boolean) {
        val intent = Intent(context, QRCodeActivity::class.java)
        intent.putExtra("isURL",isURL)
        launcher.launch(intent)
    }
    /**
     * Marks the scan as a portal scan, so its result fills portalURLContentState.
     */
    fun pendingIntentForPortal() {
        val intent = Intent(context, QRCodeActivity::class.java)
        intent.putExtra("isPortal",true)
        launcher.launch(intent)
    }

}
