/*
 * Callback that opens a portal item's description page in a browser; PortalHelper builds the
 * address from the item, and PackTools gets it together with the context.
 */
package com.esri.earth.portal.content

import android.content.Context
import com.sytenix.mapping.PortalItem
import com.esri.earth.portal.repository.PortalHelper
import com.esri.toolkit.utils.PackTools

private class OpenPortalItemDescriptionAction(
    private val context: Context,
    private val portalItem: PortalItem,
) : () -> Unit {
    override fun invoke() {
        PackTools.intentToBrowser(
            context,
            PortalHelper.getPortalItemDescriptionUrl(portalItem)
        )
    }
}
