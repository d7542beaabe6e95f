/*
 * Function object whose invoke simply runs the supplied onCancel callback.
 */
package com.esri.earth.portal.content.ui

class CancelInvoker(private val onCancel: () -> Unit): () -> Unit{

  override fun invoke() {
    onCancel()
  }

}
