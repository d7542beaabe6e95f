/*
 * Wraps a MutableSharedFlow so producers can post values by suspending or by trying without
 * waiting, while consumers collect every value, collect only the latest, or observe them as
 * Compose state.
 */
package com.esri.toolkit.framework.flow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * A writable pipeline backed by a MutableSharedFlow.
 */
class WritePipelineFlow<T>(replay: Int = 0, extraBufferCapacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND) : IUnilateralPipeline<T> {

    /**
     * With the default arguments nothing is replayed, so a value posted while no collector is
     * active is lost.
     */
    private var flow: MutableSharedFlow<T> = MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow)

    /**
     * Collects the pipeline as Compose state, starting from the given non-null initial value.
     */
    @Composable
    fun collectAsState(initialValue: T): State<T> {
        if (initialValue == null) {
            throw IllegalArgumentException("MutableSharedFlow initialValue can not be null")
        }
        // The state shows initialValue until the flow emits its first value after collection
        // starts.
        return flow.collectAsState(initialValue)
    }

    suspend fun postValue(value: T) {
        flow.emit(value)
    }

    fun tryPostValue(value: T): Boolean = flow.tryEmit(value)

    override suspend fun collectLatest(action: suspend (value: T) -> Unit) {
        coroutineScope {
            // A shared flow never completes, so this suspends until the caller is cancelled, and a
            // new value cancels a still-running action.
            flow.collectLatest { action(it) }
        }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        coroutineScope {
            flow.collect(collector)
        }
    }
}
