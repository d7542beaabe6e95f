// Stand-in for a missing part of the SDK (see README).
package com.sytenix.internal.kotlinextensions

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A scope whose children fail alone, on [dispatcher] (Default unless given). */
public fun createSupervisorScope(
    dispatcher: CoroutineContext = Dispatchers.Default,
    context: CoroutineContext = EmptyCoroutineContext
): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher + context)
