/*
 * Keeps one process-wide set of ArcGIS credentials, filled from the environment's credential store
 * by initChainList and by addCredential, and picks a credential for a URL. The set keeps insertion
 * order and drops duplicates by equality. getCredentialByUrl walks that order and returns the
 * first credential whose server context equals the URL, ignoring case, or is a path prefix of it.
 */
package com.esri.earth.portal.oauth

import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.authentication.ArcGISCredential
import com.esri.toolkit.utils.StringHelper
import kotlin.LazyThreadSafetyMode

class EarthCredentialChainManager {

    private val mutableCredentialChainList = mutableSetOf<ArcGISCredential>()

    companion object {
        val instance: EarthCredentialChainManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EarthCredentialChainManager() }
    }

    /**
     * Returns the backing set itself as a read-only view, not a copy, so later additions show
     * through.
     */
    val credentialChainList: Set<ArcGISCredential>
        get() =  mutableCredentialChainList

    fun initChainList(){
         // Only adds and never clears, so calling it again merges the store's credentials with
         // those already held.
         ArcGISEnvironment.authenticationManager.arcGISCredentialStore.getCredentials()
             ?.apply {
                 if (size>0){
                     //可以考虑添加配置的保存读取
                     mutableCredentialChainList.addAll(this)
                 }
             }
    }

    fun addCredential(arcGISCredential: ArcGISCredential){
        mutableCredentialChainList.add(arcGISCredential)
    }



    fun getCredentialByUrl(url:String):ArcGISCredential?{
        if (StringHelper.isNullOrEmpty(url)){return null}

        // First match wins: an exact server context, else any credential whose server context
        // is a path prefix of url.
        mutableCredentialChainList.forEach {
            if (StringHelper.equals(it.serverContext.toString(), url, true, true)){
                return it
            }
            if (isUnderServerContext(url, it.serverContext.toString())){
                return it
            }
        }
        return null
    }

    private fun isUnderServerContext(url: String, context: String): Boolean {
        if (context.isEmpty() || !url.startsWith(context, true)) return false
        if (context.endsWith("/") || url.length == context.length) return true
        // Safe to index here because url starts with context and is longer than it.
        val next = url[context.length]
        return next == '/' || next == '?' || next == '#'
    }

    fun isContainsCredential():Boolean{
        return mutableCredentialChainList.size>0
    }

}
