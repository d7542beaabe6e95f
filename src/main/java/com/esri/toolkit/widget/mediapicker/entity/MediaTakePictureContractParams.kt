/*
 * Pairs a Uri with a Bundle of extras as one value.
 */
package com.esri.toolkit.widget.mediapicker.entity

import android.net.Uri
import android.os.Bundle

data class MediaTakePictureContractParams(val uri: Uri, val extra: Bundle)
