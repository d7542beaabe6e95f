package com.sytenix.internal.collections

import com.sytenix.internal.coreextensions.convertToPublic
import com.sytenix.internal.coreextensions.toElementLambda
import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreElementAddedCallbackListener
import com.sytenix.internal.jni.CoreElementRemovedCallbackListener
import com.sytenix.internal.jni.CoreVector

/**
 * This implementation shadows [coreVector] using Kotlin's [AbstractMutableList]. The size of the list
 * is always read from the [coreVector]. To avoid going over the JNI bridge on every read, a
 * [backingList] caches the public objects converted from the [coreVector]'s elements.
 * The objects are stored lazily - the list is always instantiated with all null values, and
 * when calling [get], it checks if the value is null within [backingList]. If so, the item is
 * fetched from the [coreVector] and converted to its public type.
 * Writes update the [backingList] and are forwarded to the [coreVector] after converting the
 * element with toInternalLambda.
 */
internal class MutableListImpl<E : Any>(
  internal val coreVector: CoreVector,
  private val toInternalLambda: (E) -> CoreElement = coreVector.valueType.toElementLambda()
) : AbstractMutableList<E>() {

  /**
   * Starts with one null slot per element in the core vector, so nothing is cached yet but indices
   * already line up with the core vector.
   */
  internal val backingList: MutableList<E?> = mutableListOfNull(size)

  private val eventSuppressor = EventSuppressor()

  /**
   * Mirrors insertions made directly on the core vector so that cached slots stay aligned by
   * index. The core element is closed after conversion either way.
   */
  private val elementAddedCallbackListener = CoreElementAddedCallbackListener { index, element ->
    element.use {
      if (!eventSuppressor.isSuppressingEvents) {
        backingList.add(index.toInt(), it.convertToPublic())
      }
    }
  }

  private val elementRemovedCallbackListener = CoreElementRemovedCallbackListener { index, element ->
    element.dispose()
    if (!eventSuppressor.isSuppressingEvents) {
      backingList.removeAt(index.toInt())
    }
  }

  init {
    coreVector.setElementAddedCallback(elementAddedCallbackListener)
    coreVector.setElementRemovedCallback(elementRemovedCallbackListener)
  }

  override val size: Int
    get() = coreVector.size.toInt()

  /**
   * Gets the element at the given [index]. If the element in the [backingList] is null, it means
   * the value hasn't been cached yet. In this case, the item is fetched from the [coreVector],
   * converted to its public type and stored in the [backingList].
   *
   * This way only elements that are actually read are converted over the native bridge.
   */
  override fun get(index: Int): E {
    var element = backingList[index]
    if (element == null) {
      val coreElement = coreVector.at(index.toLong())
      element = coreElement.use { it.convertToPublic<E>() }
      backingList[index] = element
    }
    return element
  }

  // region Adding elements

  /**
   * Inserts [element] at [index]. In order to do so, we must 1) [use] the [toInternalLambda]
   * reference to convert [element] to the core type, and then 2) call [CoreVector.add] or
   * [CoreVector.insert]. The converted core element is closed after the insertion.
   */
  override fun add(index: Int, element: E) {
    // The cache is updated first. This does not affect the size check below, because size is
    // always read from the core vector, so index == size still means appending.
    backingList.add(index, element)
    toInternalLambda(element).use {
      // Without suppression, the added callback would insert the element into backingList a second
      // time.
      eventSuppressor.withEventSuppression {
        if (index == size) {
          coreVector.add(it)
        } else {
          coreVector.insert(index.toLong(), it)
        }
      }
    }
  }

  /**
   * Appends [element] to the end of the list. In order to do so, we must 1) [use] the
   * [toInternalLambda] reference to convert [element] to the core type, and then
   * add it to the [coreVector].
   * The converted core element is closed after the insertion.
   */
  override fun add(element: E): Boolean {
    val success = backingList.add(element)
    toInternalLambda(element).use { coreItem ->
      eventSuppressor.withEventSuppression {
        coreVector.add(coreItem)
      }
    }
    return success
  }

  // endregion

  // region Removing elements

  /**
   * Removes the element at the given [index]. If the [backingList] had a null value for the
   * element at [index], it means the value hasn't been converted yet and we must 1)
   * get it from the [coreVector], 2) convert the [coreVector]'s CoreElement to E, and then
   * 3) remove it from the [coreVector].
   *
   * Otherwise, if the element is non-null, [backingList] already had a converted object and we
   * can simply remove it at index [index].
   *
   * Returns the element that was removed.
   * */
  override fun removeAt(index: Int): E {
    // A null result means the slot was never read, so the element must still be fetched from the
    // core vector.
    val element: E? = backingList.removeAt(index)
    if (element != null) {
      /* We don't need to call coreVector.at(index.toLong()).use{} here because
       * we're only removing at the given index. */
      eventSuppressor.withEventSuppression {
        coreVector.remove(index.toLong())
      }
      return element
    } else {
      // Fetch and convert before removing, because after removal this index refers to the next
      // element.
      val coreElement = coreVector.at(index.toLong())
      return coreElement.use {
        val conversion = it.convertToPublic<E>()
        eventSuppressor.withEventSuppression {
          coreVector.remove(index.toLong())
        }
        conversion
      }
    }
  }

  /* Sets the element at 'index' by removing the element in the vector at that index
   * and inserting the converted element in its place. Returns the previous element. */
  override fun set(index: Int, element: E): E {
    // Uses get, so the previous value is converted even if it was never cached.
    val previousValue = this[index]
    backingList[index] = element
    toInternalLambda(element).use { coreItem ->
      eventSuppressor.withEventSuppression {
        // Both steps are suppressed. Otherwise the removal event would drop the new element from
        // backingList, and the insert event would add it again.
        coreVector.remove(index.toLong())
        coreVector.insert(index.toLong(), coreItem)
      }
    }
    return previousValue
  }

  /** Clears the cached array and removes all elements from the [coreVector]. */
  override fun clear() {
    backingList.clear()
    eventSuppressor.withEventSuppression {
      coreVector.removeAll()
    }
  }

  // endregion

  internal fun clearCache() {
    // Keeps the size but empties every slot, so the next get re-reads each element from the core
    // vector.
    backingList.indices.forEach { backingList[it] = null }
  }

  /**
   * Class for suppressing the core vector's element added and removed events while the list itself
   * is updating the core vector.
   */
  private class EventSuppressor {
    var isSuppressingEvents = false
      /**
       * Only withEventSuppression changes this flag. The finally block resets it even if the core
       * call throws.
       */
      private set

    fun withEventSuppression(action: () -> Unit) {
      isSuppressingEvents = true
      try {
        action()
      } finally {
        isSuppressingEvents = false
      }
    }
  }
}
