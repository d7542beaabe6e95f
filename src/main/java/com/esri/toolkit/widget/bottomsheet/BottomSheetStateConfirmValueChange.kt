package com.esri.toolkit.widget.bottomsheet

// Accepts every state change.
internal object BottomSheetStateConfirmValueChange : (BottomSheetValue) -> Boolean {
  /**
   * Never vetoes a transition, so the sheet reaches any value.
   */
  override fun invoke(it: BottomSheetValue) = true
}
