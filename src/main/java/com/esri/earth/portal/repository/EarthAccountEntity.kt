/*
 * Holds an account's portal address, whether sign-in is needed, and whether sign-out is allowed;
 * the last is copied from the constructor into a mutable property.
 */
package com.esri.earth.portal.repository

class EarthAccountEntity(var portalUrl:String="https://www.arcgis.com/",
                         var isNeedLogin:Boolean=false,
                         isCanSignOut:Boolean=true){

    var isCanLogout:Boolean=isCanSignOut

    override fun toString(): String {
        return "EarthAccount(portalUrl='$portalUrl', isNeedSignIn=$isNeedLogin, isCanSignOut=${isCanLogout})"
    }


}
