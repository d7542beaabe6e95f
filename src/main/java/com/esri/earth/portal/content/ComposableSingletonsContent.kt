/*
 * Fixed composables: a lazy-list item that calls noMoreData, and an empty block.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@JvmField
internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    noMoreData()
}

@JvmField
internal val lambda_2: @Composable () -> Unit = {}
