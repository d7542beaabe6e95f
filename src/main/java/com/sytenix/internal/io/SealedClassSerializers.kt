package com.sytenix.internal.io

/**
 * This string with all leading and trailing characters that are not letters or digits removed.
 * Returns an empty string if the string contains no letters or digits.
 */
internal val String.droppingSurroundingText: String
  get() = dropWhile { !it.isLetterOrDigit() }.dropLastWhile { !it.isLetterOrDigit() }

/**
 * Returns the non-null results of applying [action] to each object of the reified [T] sealed class.
 */
internal inline fun <reified T : Any, S> sealedClassMapNotNull(action: (T) -> S?): Iterable<S> =
  T::class.sealedSubclasses.mapNotNull { it.objectInstance?.let(action) }
