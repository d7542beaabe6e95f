/*
 * Tracks runtime permission requests for one stored activity and reports which ones were granted.
 * Call init first: it stores the activity and, in the two-argument form, registers a launcher with
 * a callback. permissions() then fills the shared requestList with the permissions not yet held,
 * and request(callback) registers a launcher and launches that list. Each result is posted to the
 * main looper, sorted into grantedList and deniedList, and reported with an all-granted flag.
 * permissionGranted and containsPermission take any Context and don't need init.
 */
package com.esri.toolkit.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {
    /**
     * Set only by init; while it is null, isPermissonGranted returns false and nothing is launched
     * or started.
     */
    private var activity: ComponentActivity? = null

    var requestPermissionCallback: RequestPermissionCallback? = null

    /**
     * Set by the two-argument init or by request(callback); request(vararg) only launches
     * whichever launcher was set last.
     */
    var requestPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Bound to the main looper, so result callbacks run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    interface RequestPermissionCallback {
        fun onResults(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
    }


    /**
     * Before init, every permission counts as not granted.
     */
    fun isPermissonGranted(permission: String): Boolean {
        activity?.let {
            return ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * 申请权限
     * [permission]: 需要申请的权限
     */
    fun permissions(vararg permission: String): PermissionManager {
        // Cleared first so permissions from an earlier call are not requested again.
        requestList.clear()
        permission.forEach {
            if (!isPermissonGranted(it)) {
                requestList.add(it)
            }
        }
        return this
    }

    /**
     * 申请结果回调
     * [requestPermissionCallback]: 申请结果回调
     */
    fun request(requestPermissionCallback: RequestPermissionCallback? = null) {
        // Results from an earlier request are dropped so they don't count toward this one.
        grantedList.clear()
        deniedList.clear()
        // Uses the activity's registry with a fixed key instead of registerForActivityResult, so
        // it can be called after the activity has started.
        requestPermissionLauncher = activity?.activityResultRegistry?.register("PermissionManager#request", ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            postForResult { // 在主线程处理回调
                for (permission in permissions) {
                    if (permission.value) {
                        grantedList.add(permission.key)
                    } else {
                        deniedList.add(permission.key)
                    }
                }
                // 判断是否都授权成功
                var allPermissionsResult = grantedList.size == requestList.size
                // allGranted compares sizes: with requestList [CAMERA, LOCATION], CAMERA granted
                // and LOCATION denied, it is 1 == 2, so false.
                requestPermissionCallback?.onResults(allPermissionsResult, grantedList, deniedList)
            }
        }
        // 执行权限申请
        requestPermissionLauncher?.launch(requestList.toTypedArray())
    }


    /**
     * 申请权限
     * [permission]: 需要申请的权限
     */
    fun request(vararg permission: String) {
        // Clears all three lists, then keeps only the permissions not yet held, as permissions()
        // does.
        grantedList.clear()
        deniedList.clear()
        requestList.clear()
        permission.forEach {
            if (!isPermissonGranted(it)) {
                requestList.add(it)
            }
        }
        // 执行权限申请
        requestPermissionLauncher?.launch(requestList.toTypedArray())
    }

    /**
     * 前往设置页
     */
    fun forwardToSettings() {
        // Opens the app's system details page, where the user can change permissions that were
        // denied.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package name comes from the stored activity, so init must have run.
        intent.data = Uri.fromParts("package", activity?.packageName, null)
        activity?.startActivity(intent)
    }

    private fun postForResult(callback: () -> Unit) {
        // Posted rather than run directly, so the callback runs on a later pass of the main
        // looper.
        handler.post(callback)
    }

    fun init(activity: ComponentActivity) {
        this.activity = activity
    }

    fun init(activity: ComponentActivity, requestPermissionCallback: RequestPermissionCallback) {
        this.activity = activity
        this.requestPermissionCallback = requestPermissionCallback
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // form of init belongs in early setup such as onCreate. The result lists are not cleared
        // here; only the request calls clear them.
        requestPermissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            postForResult { // 在主线程处理回调
                for (permission in permissions) {
                    if (permission.value) {
                        grantedList.add(permission.key)
                    } else {
                        deniedList.add(permission.key)
                    }
                }
                // 判断是否都授权成功
                var allPermissionsResult = grantedList.size == requestList.size
                requestPermissionCallback.onResults(allPermissionsResult, grantedList, deniedList)
            }
        }

    }

    /**
     * 判断是否拥有指定权限
     * @param context
     * @param permissions 判断的权限
     * @return 是否拥有 [permissions]
     */
    fun permissionGranted(
        context: Context,
        permissions: Array<String>,
    ): Boolean {
        // Returns false at the first missing permission; an empty array gives true.
        permissions.forEach { if (!permissionGranted(context, it)) return false }
        return true
    }

    /**
     * 判断是否拥有指定权限
     * @param context
     * @param permission 判断的权限
     * @return 是否拥有 [permission]
     */
    fun permissionGranted(
        context: Context,
        permission: String,
    ): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            permission,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 是否包含指定权限
     * @param context
     * @param permission 判断的权限
     * @return 是否在AndroidManifest 中声明过 [permission]
     */
    fun containsPermission(
        context: Context,
        permission: String,
    ): Boolean {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries; any exception is printed and yields false.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = packageInfo.requestedPermissions
            return if (!requestedPermissions.isNullOrEmpty()) {
                requestedPermissions.contains(permission)
            } else {
                false
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    /**
     * These lists are shared by every request; the result callbacks read requestList to decide the
     * all-granted flag.
     */
    internal val requestList = ArrayList<String>()
    internal val grantedList = ArrayList<String>()
    internal val deniedList = ArrayList<String>()
}
