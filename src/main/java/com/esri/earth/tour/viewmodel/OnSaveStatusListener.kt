/*
 * Receives the result of a KMZ export: the saved file path, or failure.
 */
package com.esri.earth.tour.viewmodel

interface OnSaveStatusListener {
    fun onSuccess(filePath: String)
    fun onFailure()
}
