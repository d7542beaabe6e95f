// Stand-in for the missing SDK (see README): the Loadable behaviour over a CoreLoadable. The
// core object's loadWork runs on the IO dispatcher; its exception makes FailedToLoad.
package com.sytenix

import com.sytenix.internal.jni.CoreLoadable
import com.sytenix.internal.localdata.LocalLoadable

public open class LoadableImplWithCore(coreLoadable: CoreLoadable) :
    Loadable by LocalLoadable(failOnCancel = true, work = { coreLoadable.loadWork() })
