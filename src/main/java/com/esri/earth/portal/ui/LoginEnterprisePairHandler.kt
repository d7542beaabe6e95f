/*
 * Reacts to the result of a portal URL validation, given as a pair of flags. It always hides the
 * history list. When the first flag is false, it closes the waiting dialog and picks one error
 * message in priority order: no network, an http address, an error text left by validation, or a
 * generic invalid-URL message. When the first flag is true, the second flag decides between
 * connecting at once with an authenticated connection, handled by LoginEnterpriseUrlConnectResult,
 * and showing the element behind signVisitableStage.
 */
package com.esri.earth.portal.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sytenix.portal.Portal
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.portal.viewmodel.cancelErrorNotice
import com.esri.earth.search.TextFieldState
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.UrlParserHelper

internal class LoginEnterprisePairHandler(
    private val historyVisitableStage: MutableState<Boolean>,
    private val errorVisitableStage: MutableState<Boolean>,
    private val context: ComponentActivity,
    private val errorMessage: MutableState<String>,
    private val formatUrl: String,
    private val signVisitableStage: MutableState<Boolean>,
    private val vm: OAuthUserSignInViewModel,
    private val editPortalURLState: TextFieldState,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController?
) : Function1<Pair<Boolean, Boolean>, Unit> {

    override fun invoke(pair: Pair<Boolean, Boolean>) {
        // The history list is hidden on every outcome, before either branch runs.
        historyVisitableStage.value = false
        if (!pair.first) {
            // Only the failure branch closes the waiting dialog here; the connect branch opens a
            // new one, which its result handler closes.
            PackTools.CloseWaiting()
            errorVisitableStage.value = true
/**
 * 弹出网址错误弹窗和输入验证错误提示
 */
            if (!PackTools.isNetworkAvailable(context)) {
                // The checks run in order and the first match wins, so an offline device reports
                // no internet even for an http address.
                errorMessage.value = context.getString(R.string.unable_to_access_internet)
            } else if (UrlParserHelper.isHTTPHost(formatUrl)) {
                /** 提交的 URL 为 http 地址，不受支持 */
                errorMessage.value = context.getString(R.string.http_not_supported)
            } else if (cancelErrorNotice.length > 0) {
                /** 使用验证过程返回的错误 */
                errorMessage.value = cancelErrorNotice
            } else {
/**
 * 弹出网址错误弹窗和输入验证错误提示
 */
                errorMessage.value = context.getString(R.string.useless_portal_url)
            }

        } else {
            // Example: (true, false) shows the sign element and connects nothing; (true, true)
            // hides it and connects at once.
            signVisitableStage.value = !pair.second
            if (pair.second) {
                /**
                 * 使用独立的类进行回调处理
                 */
                PackTools.ShowWaiting((mainViewModelThreadLocal.get() as MainViewModel).activity as Activity)
                // LoginEnterpriseUrlConnectResult reads editPortalURLState again on success, so
                // the saved URL reflects the field's text at that moment.
                vm.connectNewPortalByURL(
                    PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!,
                    Portal.Connection.Authenticated,
                    LoginEnterpriseUrlConnectResult(
                        errorVisitableStage, errorMessage, context, portalViewModel, editPortalURLState, navController
                    )
                )
            }
        }

    }

}
