// Stand-in for the missing SDK: a mobile scene package file (a zip archive): its .info file lists the scenes' entries ("scenes"), each a scene's web scene JSON with its item ("item": id, title ...); loading reads them, and fails for a file that is no such package.
package com.sytenix.mapping

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.internal.localdata.PackageFile
import com.sytenix.tasks.geocode.LocatorTask
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.StateFlow

public class MobileScenePackage(public val path: String) : Loadable {
    public val scenes: MutableList<ArcGISScene> = mutableListOf()
    public val locatorTask: LocatorTask? = null
    public val expiration: Expiration? = null

    /** The package's name: its file name without extension. */
    public val name: String get() = File(path).nameWithoutExtension

    private val loader = LocalLoadable {
        if (!File(path).isFile) throw FileNotFoundException(path)
        scenes.addAll(PackageFile.read(path) {
            val info = json(names.first { '/' !in it && it.endsWith(".info") })
            (0 until info.getJSONArray("scenes").length()).map { i ->
                val scene = json(info.getJSONArray("scenes").getString(i))
                ArcGISScene(PortalItem(scene.getJSONObject("item"), scene.toString().toByteArray()))
            }
        })
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()
}

/** A mobile map package file, kept by path; its format is not read. */
public class MobileMapPackage(public val path: String) {
    public val maps: MutableList<ArcGISMap> = mutableListOf()
    public val locatorTask: LocatorTask? = null
}

public class Expiration(public val isExpired: Boolean, public val type: ExpirationType, public val message: String = "")

public sealed class ExpirationType {
    public object AllowExpiredAccess : ExpirationType()
    public object PreventExpiredAccess : ExpirationType()
}
