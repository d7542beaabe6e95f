/*
 * Typed DataStore keys for the portal account's URL, its login state and whether logout is
 * allowed.
 */
package com.esri.earth.portal.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The string names are what gets stored, so renaming one loses values saved under the old name.
 */
object PreferenceKeys {
    // 存储ENT访问地址的key
    val P_KEY_ACCOUNT_URL = stringPreferencesKey("key_account_portal_url")
    //是否登陆
    val P_KEY_ACCOUNT_LOGIN = booleanPreferencesKey("key_account_portal_isLogin")
    //是否可退出登陆
    val P_KEY_ACCOUNT_CanLOGOUT = booleanPreferencesKey("key_account_portal_isCanLogout")

}
