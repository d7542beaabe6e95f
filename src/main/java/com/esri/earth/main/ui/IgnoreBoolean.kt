package com.esri.earth.main.ui

/**
 * Пустой обработчик boolean-результата: ничего не делает с полученным значением.
 */
internal object IgnoreBoolean : (Boolean) -> Unit {
  /**
   * It holds no state, so one shared object serves every caller.
   */
  override fun invoke(value: Boolean) {}
}
