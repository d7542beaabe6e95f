package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.NetworkCredential

/**
 * 网络挑战处理结果
 */
sealed class NetworkChallengeResponse {

    /**
     * 取消网络请求
     */
    object CancelChallenge : NetworkChallengeResponse()

    /**
     * 继续使用下一个挑战处理程序
     */
    object ContinueWithNextHandler : NetworkChallengeResponse()

    /**
     * 使用默认行为处理网络挑战
     */
    object UseDefault : NetworkChallengeResponse()

    /**
     * 使用指定的凭据进行网络挑战
     */
    data class UseCredential(val credential: NetworkCredential) : NetworkChallengeResponse()
}
