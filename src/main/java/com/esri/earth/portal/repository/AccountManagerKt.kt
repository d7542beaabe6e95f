/*
 * Persists the account's portal URL, login flag and logout flag in a Preferences DataStore reached
 * from Context, and reads them back as a flow of EarthAccountEntity. Saving defaults to the shared
 * AccountManager account. Each emission of the read flow also overwrites that shared account, so
 * collecting the flow keeps the in-memory copy in step with storage.
 */
@file:JvmName("AccountManagerKt")

package com.esri.earth.portal.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

const val KEY_ACCOUNT_URL = "key_account_portal_url"
const val KEY_ACCOUNT_LOGIN = "key_account_portal_isLogin"
const val KEY_ACCOUNT_CanLOGOUT = "key_account_portal_isCanLogout"

/**
 * Declared at top level so every Context uses the same DataStore for this file name.
 */
val Context.earthStore: DataStore<Preferences> by preferencesDataStore(name = "pf_account_portal_datastore")

//保存ArcGIS用户登录信息
suspend fun Context.saveEarthAccountStore(accountEntity: EarthAccountEntity = AccountManager.obin.earthAccount) {
    // All three keys are written in one atomic edit.
    earthStore.edit { preferences ->
        preferences[PreferenceKeys.P_KEY_ACCOUNT_URL] = accountEntity.portalUrl
        preferences[PreferenceKeys.P_KEY_ACCOUNT_LOGIN] = accountEntity.isNeedLogin
        preferences[PreferenceKeys.P_KEY_ACCOUNT_CanLOGOUT] = accountEntity.isCanLogout
    }
}

/**
 * After a read error, empty preferences are emitted, so every field falls back to its default
 * below.
 */
suspend fun Context.getEarthAccountStore(): Flow<EarthAccountEntity> = earthStore.data
    .catch {
        // 读取数据遇到错误时，发出emptyPreferences
        emit(emptyPreferences())
    }
    .map { preferences ->
        val portalUrl = preferences[PreferenceKeys.P_KEY_ACCOUNT_URL] ?: "https://www.arcgis.com/"
        // The defaults give a new install the arcgis.com portal, not logged in, with logout
        // allowed.
        val isLogin = preferences[PreferenceKeys.P_KEY_ACCOUNT_LOGIN] ?: false
        val isCanLogout = preferences[PreferenceKeys.P_KEY_ACCOUNT_CanLOGOUT] ?: true
        // This mapping has a side effect: each emission replaces the shared account before
        // returning it.
        AccountManager.obin.earthAccount = EarthAccountEntity(portalUrl, isLogin,isCanLogout)
        AccountManager.obin.earthAccount
    }
