package com.sytenix.internal.io

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Kotlin serializer that converts a [Instant] to milliseconds since epoch when writing JSON and back when reading JSON.
 */
internal object InstantMillisecondsSerializer : KSerializer<Instant> {

  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("Instant", PrimitiveKind.LONG)

  /**
   * For example, 1500 decodes to 1.5 seconds after the epoch.
   */
  override fun deserialize(decoder: Decoder): Instant = Instant.ofEpochMilli(
    decoder.decodeLong()
  )

  override fun serialize(encoder: Encoder, value: Instant) {
    // Any precision finer than milliseconds is truncated. toEpochMilli throws ArithmeticException
    // if the instant overflows a Long of milliseconds.
    encoder.encodeLong(value.toEpochMilli())
  }
}
