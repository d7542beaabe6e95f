/*
 * Holds the drawable and string resource ids for an enterprise login entrance, with URL and
 * QR-code presets.
 */
package com.esri.earth.portal.ui

import com.esri.resources.R

class EnterpriseEntranceEntity(val img:Int,val title: Int, val TAG: String = "") {
    /**
     * Both presets leave TAG at its empty default.
     */
    companion object {
        val URLEntrance = EnterpriseEntranceEntity(R.drawable.ic_enteraurl_icon_x,R.string.enter_url)
        val QRCodeEntrance = EnterpriseEntranceEntity(R.drawable.ic_qr_code_icon,R.string.scan_qr_code_login_title)
    }
}
