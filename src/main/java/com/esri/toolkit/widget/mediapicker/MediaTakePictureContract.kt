/*
 * Adapts the camera image-capture intent to the Activity Result API: params give the output URI
 * and optional extras, and the result reports success.
 */
package com.esri.toolkit.widget.mediapicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract

import com.esri.toolkit.widget.mediapicker.entity.MediaTakePictureContractParams

class MediaTakePictureContract : ActivityResultContract<MediaTakePictureContractParams, Boolean>() {
    override fun createIntent(context: Context, input: MediaTakePictureContractParams): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        input.extra.takeUnless(Bundle::isEmpty)?.let(intent::putExtras)
        // Set after the extras are copied, so this URI replaces any EXTRA_OUTPUT the extras bundle
        // carried.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, input.uri)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
