/*
 * Exit action that first runs the supplied exitClick callback and then clears bookmark data by
 * calling removeData.
 */
package com.esri.earth.main.ui

import com.esri.earth.bookmark.BookmarkViewModel

class TOCSceneContainersExitAction(
    private val exitClick: () -> Unit,
    private val bookmarkViewModel: BookmarkViewModel
) : () -> Unit {
    override fun invoke() {
        exitClick()
        bookmarkViewModel.removeData()
    }
}
