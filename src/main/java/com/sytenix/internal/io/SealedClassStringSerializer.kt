package com.sytenix.internal.io

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Can serialize and deserialize a sealed class to a string using the provided [sealedClassDecoder]
 * to decode the value back to the class.
 */
open class SealedClassStringSerializer<T : StringEncodable>(
  /** Returns the element in [T] that has a [StringEncodable.encoding] equal to the provided encoding. */
  private val sealedClassDecoder: SealedClassStringDecoder<T>
) : KSerializer<T> {

  /**
   * The serial name is the literal "javaClass", so every subclass of this serializer reports the
   * same name.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("javaClass", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): T {
    return sealedClassDecoder.decode(decoder.decodeString())
  }

  override fun serialize(encoder: Encoder, value: T) =
    encoder.encodeString(value.encoding)

}
