package com.esri.earth.ar

import android.Manifest
import com.sytenix.mapping.view.TransformationMatrix
import com.google.ar.core.Pose

private const val CAMERA_PERMISSION_CODE = 0
private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
private const val LOCATION_PERMISSION_CODE = 1
private const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

/**
 * ARCore gives the quaternion as x, y, z, w and translation in metres; each float widens to
 * double.
 */
private val Pose.transformationMatrix: TransformationMatrix get() = TransformationMatrix.createWithQuaternionAndTranslation(
rotationQuaternion[0].toDouble(), rotationQuaternion[1].toDouble(),
rotationQuaternion[2].toDouble(), rotationQuaternion[3].toDouble(),
translation[0].toDouble(), translation[1].toDouble(), translation[2].toDouble()
)
