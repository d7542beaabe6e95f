package com.esri.earth.portal.ui

import com.esri.resources.R

/**
 * img holds a drawable resource id and title a string resource id.
 */
enum class EnterpriseEntranceEntity(val img:Int,val title: Int) {
    URLEntrance(R.drawable.ic_enteraurl_icon_x,R.string.enter_url),
    QRCodeEntrance(R.drawable.ic_qr_code_icon,R.string.scan_qr_code_login_title);
}
