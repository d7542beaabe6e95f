/*
 * Saves all drawings through the repository and returns its Result unchanged.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.MyDrawingsRepository

internal suspend fun saveDrawings(): Result<Unit> {
    return MyDrawingsRepository.save()
}
