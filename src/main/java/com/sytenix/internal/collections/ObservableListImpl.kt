package com.sytenix.internal.collections

import com.sytenix.internal.coreextensions.convertToPublic
import com.sytenix.internal.jni.CoreArrayObservable

/**
 * This implementation mirrors [MutableListImpl] without the ability to manipulate the collection.
 * All read operations are done over a private [backingList] that is populated once from the
 * underlying [coreArrayObservable] when the list is created. The [coreArrayObservable] only comes
 * into play to provide values for the [backingList] rather than for reads.
 */
internal class ObservableListImpl<E>(
  val coreArrayObservable: CoreArrayObservable,
) : AbstractList<E>() {

  /**
   * Every element is converted once, when the list is built. The list has no callbacks, so later
   * changes to the core array are not reflected.
   */
  private val backingList: List<E> = List(coreArrayObservable.size.toInt()) {
    coreArrayObservable.at(it.toLong()).use { value -> value.convertToPublic() }
  }

  override val size: Int
    get() = backingList.size

  override fun get(index: Int): E = backingList[index]

}
