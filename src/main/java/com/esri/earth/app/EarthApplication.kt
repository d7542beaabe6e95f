/*
 * Holds the process-wide application object. It records itself in the companion, exposes the
 * application context statically, and in onCreate sets up the mapping runtime, the toolkit
 * environments, crash logging and the default font. The companion's init block runs once, when the
 * companion is first used, enabling vector resources and loading the native library. Activities
 * can register in a weak-reference list so that cleanAllActivity can finish every one still alive.
 * context is lateinit and set only in onCreate, so reading it before then throws.
 */
package com.esri.earth.app

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.sytenix.ArcGISEnvironment
import com.esri.earth.mapping.checkDebuggableInNotDebugModel
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.cache.EarthEnvironment_1_2
import com.esri.toolkit.cache.EarthEnvironment_1_7
import com.esri.toolkit.framework.CrashPersistenceHandler

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import java.lang.ref.WeakReference
import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EarthApplication : Application() {

    /**
     * Weak references keep this list from holding finished activities in memory. Duplicates are
     * allowed, and cleared entries stay until removeActivity matches them.
     */
    var activityList: MutableList<WeakReference<Activity>> = LinkedList<WeakReference<Activity>>()

    init {
        // Only the first constructed instance is kept here; onCreate overwrites it with the
        // framework's instance anyway.
        if (app == null) {
            app = this
        }
    }

    companion object {
        val CREDENTIAL_CACHE = "CREDENTIAL_CACHE"
        var OLD_PORTAL_URL = "OLD_PORTAL_URL"
        var IS_PORTAL_LOGIN = "IS_PORTAL_LOGIN"
        var IS_PORTAL_OAUTH = "IS_PORTAL_OAUTH"
        var IS_AT_LAUNCH = "IS_AT_LAUNCH"
        @Volatile
        var IS_MDM_STAGE = false // MDM configuration

        @JvmStatic
        lateinit var context: Context
            private set

        private var app: EarthApplication? = null

        val instance: EarthApplication
            @JvmName("instance") get() = getInstance()
        //Support VectorDrawable versions below 5.0
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            // Runs once when the companion is first used; a missing "native-lib" is logged and the
            // start goes on.
            try {
                System.loadLibrary("native-lib")
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun getInstance(): EarthApplication {
            // If nothing is stored yet, a new object is built here; its init block stores it, and
            // it is returned.
            if (app == null) {
                app = EarthApplication()
            }
            return app!!
        }
    }

    
    override fun onCreate() {
        super.onCreate()
        // Must be assigned before the environment init calls below, which all receive it.
        context = applicationContext
        app = this
        ArcGISEnvironment.applicationContext = applicationContext
        EarthEnvironment_1_2.init(context)
        EarthEnvironment_1_7.init(context)
        EarthEnvironment.init(context)
        // Runs on an IO thread, so onCreate does not wait for it, and the code after it may run
        // before the data folder is set.
        MainScope().launch(Dispatchers.IO) {
            EarthEnvironment.setPEDataFolder(context)
        }
        // The crash log path is read after EarthEnvironment.init has run above.
        CrashPersistenceHandler.instance.init(context, EarthEnvironment.getCrashLogPath())
        checkDebuggableInNotDebugModel(context)
        // Config font
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Avenir-Regular.otf")
                            .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    fun addActivity(activity: Activity) {
        // Registering the same activity twice adds two entries.
        val entity = WeakReference(activity)
        activityList.add(entity)
    }

    fun removeActivity(activity: Activity) {
        // WeakReference has identity equality, so match on the referenced Activity
        activityList.removeAll { it.get() === activity }
    }

    fun cleanAllActivity() {
        // Entries are not removed here, so the list still holds them after their activities are
        // finished.
        for (activity in activityList) {
            // Determine whether WeakReference obtains the encapsulated Activity object, if not, it means that the Activity object has been recycled and does not need to be closed.
            if (activity?.get() != null) {
                activity.get()?.finish()
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }
}
