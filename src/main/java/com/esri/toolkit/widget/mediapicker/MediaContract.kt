/*
 * createIntent puts the setting under the activity's setting key, and parseResult reads the picked
 * list back from the key that finishWith writes. Both keys live in MediaPickerActivity's
 * companion.
 */
package com.esri.toolkit.widget.mediapicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Opens [MediaPickerActivity] with a [MediaSetting]; the result is the picked media, or null when cancelled. */
class MediaContract : ActivityResultContract<MediaSetting, List<MediaResource>?>() {

    override fun createIntent(context: Context, input: MediaSetting): Intent =
        Intent(context, MediaPickerActivity::class.java).putExtra(MediaPickerActivity.KEY_MEDIA_SETTING, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource>? {
        // A cancelled pick and a missing intent both give null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // The untyped getter is deprecated from API 33, but the typed overload does not exist on
        // older versions.
        @Suppress("DEPRECATION")
        return intent.getParcelableArrayListExtra(MediaPickerActivity.KEY_MEDIA_RESOURCES)
    }
}
