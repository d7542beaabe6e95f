package com.esri.toolkit.framework.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * A pipeline that keeps its latest value, so a collector that starts after a value was posted
 * still reads it. [initialValue] is the first value only when [emitInitialValue] is true.
 */
class ReadPipelineFlow<T>(initialValue: T, emitInitialValue: Boolean) : IUnilateralPipeline<T> {

    private val flow = MutableSharedFlow<T>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        if (emitInitialValue) {
            flow.tryEmit(initialValue)
        }
    }

    /** Never suspends: the latest value replaces an older one that was not collected yet. */
    fun postValue(value: T) {
        flow.tryEmit(value)
    }

    override suspend fun collectLatest(action: suspend (value: T) -> Unit) {
        flow.collectLatest { action(it) }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }
}
