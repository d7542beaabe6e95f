package com.sytenix.location

import com.sytenix.internal.coreextensions.getInstant
import com.sytenix.internal.jni.CoreIPSInfoMessage
import com.sytenix.internal.wrapping.WrappingFactory

import java.time.Instant

/**
 * An IPS info message, meant to help diagnose and debug communications with the
 * indoor positioning system.
 */
public class IpsInfoMessage internal constructor(
  internal val coreIpsInfoMessage: CoreIPSInfoMessage
) {

  /**
   * A factory to create an [IpsInfoMessage].
   */
  public object Factory : WrappingFactory<CoreIPSInfoMessage, IpsInfoMessage>({ core -> IpsInfoMessage(core) })

  /**
   * The informational message that was generated in relation to the indoor positioning system.
   */
  public val message: String
    get() = coreIpsInfoMessage.message

  /**
   * Filled on the first read of timestamp. The class has no setter, so the converted Instant never
   * changes afterwards.
   */
  private var _timestamp: Instant? = null

  /**
   * The timestamp associated with the message.
   */
  public val timestamp: Instant
    get() {
      if (_timestamp != null) { return _timestamp!! }
      // Unlike message, which is read from the core each time, the timestamp is converted only
      // once.
      val coreTimestamp = coreIpsInfoMessage.timestamp
      return getInstant(coreTimestamp).also {
        _timestamp = it
      }
    }
}
