/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, so code can look up
 * or finish open screens by instance or by class. The stack lives in the companion object and only
 * addActivity creates it, so addActivity must run before any other method; every other method
 * dereferences the stack with !!. Finishing an activity removes it from the stack and calls
 * finish() on it. Exiting finishes everything and then ends the process.
 */
package com.esri.toolkit.utils

import android.app.Activity
import android.content.Context
import android.os.Process
import androidx.activity.ComponentActivity
import java.util.Stack

class AppManager private constructor() {
    /**
     * 将一个Activity加入当前Activity栈中
     * @param activity 需要加入栈Activity
     */
    fun addActivity(activity: Activity?) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 获取栈顶的Activity任务
     */
    fun currentActivity(): Activity? {
        // Throws NoSuchElementException when the stack exists but is empty.
        return activityStack!!.lastElement()
    }

    /**
     * 结束栈顶的Activity任务
     */
    fun finishActivity() {
        val activity: Activity? = activityStack!!.lastElement()
        finishActivity(activity)
    }

    /**
     * 根据需要结束的Activity进行操作
     * @param activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束指定class的Activity任务
     */
    fun finishActivity(cls: Class<*>) {
        // Iterates over a copy because finishActivity removes entries, which would otherwise break
        // iteration over the live stack.
        for (activity in activityStack!!.toList()) {
            if (activity?.javaClass == cls) {
                finishActivity(activity)
            }
        }
    }

    /**
     * 结束所有Activity任务
     */
    fun finishAllActivity() {
        val size = activityStack!!.size
        for (i in 0 until size) {
            // Finishes every entry without removing them one by one, so the indices stay valid,
            // then clears the stack in one step.
            if (null != activityStack!![i]) {
                activityStack!![i]!!.finish()
            }
        }
        activityStack!!.clear()
    }

    fun AppExit(context: Context?) {
        try {
            finishAllActivity()
            System.exit(0)
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
        }
    }

    /**
     * 从任务栈移除并结束指定的Activity
     */
    fun getActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 判断Activity是否存在
     */
    fun <T : Activity> isActivityExist(clz: Class<T>): Boolean {
        val activity = getActivity(clz)
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * 从任务栈是获取Activity
     *
     * @param cls
     * @return
     */
    fun getActivity(cls: Class<*>): ComponentActivity? {
        for (activity in activityStack!!) {
            if (activity?.javaClass == cls) {
                // Only the first activity of that class is returned, and the cast throws if that
                // activity is not a ComponentActivity.
                return activity as ComponentActivity?
            }
        }
        return null
    }

    companion object {
        private var instance: AppManager? = null
        private var activityStack: Stack<Activity?>? = null
        val appManager: AppManager
            get() {
                if (null == instance) {
                    instance = AppManager()
                }
                return instance!!
            }
    }
}
