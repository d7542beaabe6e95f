/*
 * Reports a download's progress as a fraction, the current size divided by the total size.
 */
package com.esri.earth.portal.content

import com.esri.earth.download.entity.DownloadBean

internal class PortalItemProgress(
    private val bean: DownloadBean
) : Function0<Float> {
    override fun invoke(): Float {
        val total = bean.mutableTotalFileSize.value
        // A zero total returns 0 instead of dividing; for example, 25 of 100 gives 0.25.
        return if (total == 0L) {
            0f
        } else {
            val current = bean.mutableCurrentFileSize.value
            current.toFloat() / total
        }
    }
}
