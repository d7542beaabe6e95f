package com.esri.earth.main.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Запрашивает прокрутку элемента в видимую область через [BringIntoViewRequester].
 */
internal class BringUrlIntoViewAction(private val bringIntoViewRequester: BringIntoViewRequester) {
  /**
   * This suspends, so it must run from a coroutine, not directly during composition.
   */
  suspend operator fun invoke() {
    bringIntoViewRequester.bringIntoView()
  }
}
