/*
 * Menu entries, each holding a string resource id for its title and a drawable id for its icon.
 */
package com.esri.earth.main.ui

import com.esri.resources.R

enum class MenuItemType(val title: Int, val img: Int) {
    URL(R.string.url, R.drawable.ic_enteraurl_icon),
    Portal( R.string.portal, R.drawable.ic_portalcontent_icon),
    File(R.string.file, R.drawable.ic_addfiles_icon),
    QRCode(R.string.qr_code, R.drawable.ic_qr_code_icon),
}
