package com.esri.earth.portal.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * The name strings are the keys DataStore saves under; renaming one leaves earlier saved values
 * unread.
 */
object PreferenceKeys {
    // 存储ENT访问地址的key
    val P_KEY_ACCOUNT_URL = PreferencesKeys.stringKey("key_account_portal_url")
    //是否登陆
    val p_KEY_ACCOUNT_LOGIN = PreferencesKeys.booleanKey("key_account_portal_isLogin")
    //是否可退出登陆
    val p_KEY_ACCOUNT_CanLOGOUT = PreferencesKeys.booleanKey("key_account_portal_isCanLogout")

}
