/*
 * Opens the portal item's description page in a browser when invoked, getting the URL from
 * PortalHelper and handing it with the context to PackTools.
 */
package com.esri.earth.portal.content

import android.content.Context
import com.sytenix.mapping.PortalItem
import com.esri.earth.portal.repository.PortalHelper
import com.esri.toolkit.utils.PackTools

internal class PortalItemBrowseAction(
    private val context: Context,
    private val portalItem: PortalItem
) : Function0<Unit> {
    override fun invoke() {
        PackTools.intentToBrowser(
            context,
            PortalHelper.getPortalItemDescriptionUrl(portalItem)
        )
    }
}
