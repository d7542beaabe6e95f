/*
 * Scans a QR code from the live camera or from an image picked in the gallery, checks the decoded
 * text as a web URL, and hands the accepted URL back to the calling screen through setResult.
 * preLoad reads the intent flags and registers one permission callback before asking for camera
 * access. The Compose content inflates the capture layout, and its factory wires a CaptureHelper
 * that reports decoded text to onResultCallback. Camera and photo results both go through
 * parseQRCodeResult, which either finishes with a SCAN_RESULT extra or sets Compose state that
 * shows an error popup; dismissing that popup restarts preview decoding.
 */
package com.esri.earth.qrcode.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.arcgisearth.utils.utils.zxing.camera.CameraConfigurationUtils
import com.esri.arcgisearth.utils.utils.zxing.camera.CameraManager
import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.esri.toolkit.utils.qrcode.CaptureHelper
import com.esri.toolkit.utils.qrcode.OnCaptureCallback
import com.esri.toolkit.utils.qrcode.QRCodeUtils
import com.esri.toolkit.utils.qrcode.ViewfinderView
import com.esri.toolkit.widget.SingleTipPopup


/**
 * Acts as the capture callback for decoded text and as the click listener for the back, flash and
 * album views inside the inflated layout.
 */
class QRCodeActivity : BaseActivity(), OnCaptureCallback, View.OnClickListener {
    private var viewfinderView: ViewfinderView? = null
    private var surfaceView: SurfaceView? = null
    private var subtitle_tv: TextView? = null
    private var tv_title: TextView? = null
    var captureHelper: CaptureHelper? = null
    private var isPortal = false
    private var isURL = false
    /**
     * Compose state that shows the error popup and enables the back handler while true;
     * parseQRCodeResult sets it, and confirming the popup or pressing back clears it.
     */
    private val tipErrorStage = mutableStateOf(false)
    /**
     * String resource id shown in the popup; each parse resets it to the generic invalid-code
     * text, then overwrites it for the more specific failures.
     */
    private val errorNote = mutableStateOf(com.esri.resources.R.string.invalid_qr_code)
    private var tv_light: TextView? = null
    private var tv_album: TextView? = null

    public override fun initData(savedInstanceState: Bundle?) {}
    public override fun preLoad() {
        super.preLoad()
        isURL = intent.getBooleanExtra("isURL", false)
        isPortal = intent.getBooleanExtra("isPortal", false)
        // One callback serves both the camera request and the album read request and tells them
        // apart by the first entry of the list. A granted camera needs no further action, any
        // other grant opens the image picker, and a denial shows an alert chosen the same way.
        PermissionManager.init(this, object :
            PermissionManager.RequestPermissionCallback {
            override fun onResults(
                allGranted: Boolean, grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted) {
                    if (Manifest.permission.CAMERA == grantedList[0]) {
                        return
                    }
                    parsePictureCode()
                } else {
                    if (Manifest.permission.CAMERA == deniedList[0]) {
                        PackTools.showAlert(
                            this@QRCodeActivity,
                            getString(com.esri.resources.R.string.no_permision_camera)
                        )
                        return
                    }
                    PackTools.showAlert(
                        this@QRCodeActivity,
                        getString(com.esri.resources.R.string.write_permission_notice)
                    )
                }
            }
        })

        // Only asked when missing; the answer arrives in the callback registered above.
        if (!PermissionManager.isPermissonGranted(Manifest.permission.CAMERA)) {
            PermissionManager.request(Manifest.permission.CAMERA)
        }

    }

    @Composable
    override fun EarthComposeContent() {
        // Enabled only while the popup shows, so back dismisses it and resumes decoding; otherwise
        // back keeps its default behaviour.
        BackHandler(tipErrorStage.value) {
            tipErrorStage.value = false
            captureHelper?.restartPreviewAndDecode()
        }
        // The AndroidView factory runs when the view is first composed, so captureHelper and the
        // view fields stay null until then; the popup is drawn over the camera view in the same
        // Box.
        Box(modifier = Modifier
            .fillMaxSize(), contentAlignment = Alignment.TopStart) {

            //main page
            AndroidView(
                factory = {
                    val view =
                        LayoutInflater.from(it).inflate(R.layout.capture_activity, null)
                    initComposeData(view)
                    view
                },
                modifier = Modifier.matchParentSize(),
                update = {
                }
            )

            if (tipErrorStage.value) {
                // Confirming restarts decoding explicitly, which this screen needs because the
                // helper is configured with autoRestartPreviewAndDecode(false).
                SingleTipPopup(title = errorNote.value, onConfirmEvent = {
                    //click cancel
                    tipErrorStage.value = false
                    captureHelper?.restartPreviewAndDecode()
                })
            }
        }
    }

    private fun initComposeData(view: View) {
        viewfinderView = view.findViewById<View>(R.id.viewfinderView) as ViewfinderView?
        surfaceView = view.findViewById<View>(R.id.surfaceView) as SurfaceView?
        subtitle_tv = view.findViewById<View>(R.id.subtitle_tv) as TextView?
        tv_title = view.findViewById<View>(R.id.tv_title) as TextView?
        val title_back = view.findViewById<View>(R.id.title_back) as RelativeLayout?
        val ivFlash = view.findViewById<RelativeLayout>(R.id.ivFlash)
        tv_light = view.findViewById<View>(R.id.tv_light) as TextView?
        tv_album = view.findViewById<View>(R.id.tv_album) as TextView?
        captureHelper = CaptureHelper(this, surfaceView, viewfinderView).also { it.setOnCaptureCallback(this) }
        captureHelper?.let {
            it.playBeep(false)
                .vibrate(true)
                .autoRestartPreviewAndDecode(false)
                .supportAutoZoom(true)
                .supportZoom(true)
                .fullScreenScan(false)
                .supportVerticalCode(true)
                .continuousScan(false)
        }
        title_back?.setOnClickListener(this)
        ivFlash?.setOnClickListener(this)
        tv_album?.setOnClickListener(this)
        // Portal mode only swaps the title text and hides the subtitle; the scanning setup is the
        // same.
        if (isPortal) {
            tv_title?.setText(getString(com.esri.resources.R.string.scan_qr_code_login_info))
            subtitle_tv?.setVisibility(View.GONE)
        }
        // The flash button appears only when the device reports a camera flash feature.
        ivFlash?.setVisibility(if (hasTorch()) View.VISIBLE else View.GONE)
    }
    /**
     * Throws if read before the layout has been inflated, because captureHelper is still null
     * then.
     */
    val cameraManager: CameraManager
        get() = captureHelper?.cameraManager!!

    override fun onTouchEvent(event: MotionEvent): Boolean {
        captureHelper?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Always returns true once the text has been passed on for validation.
     */
    override fun onResultCallback(result: String): Boolean {
        parseQRCodeResult(result)
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker returns without any popup.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_PHOTO -> {
                if (data != null) {
                    parsePhoto(data)
                }
            }
        }
    }

    /**
     * Starts a new plain thread on each call, with no link to the activity lifecycle.
     */
    private fun asyncThread(runnable: Runnable) {
        Thread(runnable).start()
    }

    private fun parsePhoto(data: Intent) {
        val imagePath = UrlParserHelper.getImagePath(this, data)
        if (TextUtils.isEmpty(imagePath)) {
            return
        }
        // Decoding runs off the main thread, so parseQRCodeResult then sets Compose state and
        // calls setResult or finish from that worker thread.
        asyncThread { parseQRCodeResult(QRCodeUtils.parseCode(this@QRCodeActivity, imagePath!!, data.data)) }
    }

    private fun parseQRCodeResult(intput: String? = "") {
        errorNote.value = com.esri.resources.R.string.invalid_qr_code
        if (StringHelper.isNullOrEmpty(intput)) {
            tipErrorStage.value = true
            return
        }

        // Null input has already returned above, so toString never yields the text "null" here.
        val url = intput?.trim().toString()
        if (!UrlParserHelper.isWebRequestURLUseful(url)) {
            tipErrorStage.value = true
        } else if (UrlParserHelper.isHTTPHost(url)) {
            errorNote.value = com.esri.resources.R.string.http_not_supported
            tipErrorStage.value = true
        } else {
            if (isPortal) {
                val resultIntent = Intent()
                resultIntent.putExtra("SCAN_RESULT", url)
                resultIntent.putExtra("isPortal", isPortal)
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                val appLinkHelper = AppLinkHelper()
                val realURL = appLinkHelper.getSharingDataUrlFromQRCode(url)

                // Throws if AppLinkHelper returns null for this URL.
                if (LayerHelper.GetLayerTpye(realURL!!) == LayerType.Unknown) {
                    errorNote.value = com.esri.resources.R.string.the_data_type_not_supported
                    tipErrorStage.value = true
                } else {
                    val resultIntent = Intent()
                    resultIntent.putExtra("SCAN_RESULT", realURL)
                    resultIntent.putExtra("isURL", isURL)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> finish()
            R.id.ivFlash -> clickFlash(v!!)
            R.id.tv_album -> {
                //Read pictures from albums
                val strPermistion =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        // Devices below API 33 (TIRAMISU) use the storage permission; newer ones
                        // use the media-images permission.
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    } else {
                        Manifest.permission.READ_MEDIA_IMAGES
                    }
                // If permission is missing, the picker is opened later by the preLoad callback
                // once it is granted.
                if (!PermissionManager.isPermissonGranted(strPermistion)) {
                    PermissionManager.request(strPermistion)
                } else {
                    parsePictureCode()
                }
            }
        }
    }

    private fun clickFlash(v: View) {
        // The torch is set to the opposite of the current selected state before that state flips,
        // so selected means the torch is on; the label then offers the opposite action.
        setTorch(!v.isSelected)
        v.setSelected(!v.isSelected)
        tv_light?.text =
            if (!v.isSelected) getString(com.esri.resources.R.string.turn_light_on) else getString(com.esri.resources.R.string.turn_light_off)
    }

    fun hasTorch(): Boolean {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    fun setTorch(on: Boolean) {
        // Reads the open camera's parameters, sets torch mode and writes them back; throws if no
        // camera is open.
        val cameraObject = cameraManager.openCamera
        val theCamera = cameraObject!!.camera
        val parameters = theCamera.getParameters()
        CameraConfigurationUtils.setTorch(parameters, on)
        theCamera.setParameters(parameters)
    }
    /**
     * Scan picture code
     */
    private fun parsePictureCode() {
        val innerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        innerIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        // The picked image returns through onActivityResult under REQUEST_CODE_PHOTO and is
        // decoded in parsePhoto.
        startActivityForResult(innerIntent, REQUEST_CODE_PHOTO)
    }

}
