package com.esri.toolkit.framework.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * A pipeline that values flow through in one direction, from the poster to its collectors.
 */
interface IUnilateralPipeline<T> {

    suspend fun collectLatest(action: suspend (value: T) -> Unit)

    suspend fun collect(collector: FlowCollector<T>)
}
