package com.sytenix.internal.io

import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A [KSerializer] for values of type [S] encoded as [String]s, which holds a [resource] of type [R]
 * and a [lock] for synchronizing access.
 */
internal abstract class LockableStringSerializer<S, R : Any> : KSerializer<S> {

  /**
   * Must be assigned before it is read. Otherwise an UninitializedPropertyAccessException is
   * thrown.
   */
  lateinit var resource: R
  val lock: Mutex = Mutex()

  override val descriptor: SerialDescriptor
    get() = PrimitiveSerialDescriptor(javaClass.canonicalName!!, PrimitiveKind.STRING)

}
