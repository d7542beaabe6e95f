package com.esri.toolkit.framework

import com.esri.toolkit.io.CrashHandler

/** The handler that persists crash reports to the crash log folder. */
typealias CrashPersistenceHandler = CrashHandler
