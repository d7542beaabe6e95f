/*
 * Keeps one process-wide, insertion-ordered set of viewModels and hands out factories that read
 * from and add to it.
 */
package com.esri.toolkit.framework.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A manager that keeps a shared set of viewModel instances, so factories can reuse them.
 */
class ViewModelManager {
    val setList: MutableSet<ViewModel> = LinkedHashSet()

    companion object {
        // Created on first access under a lock, so every thread gets the same set.
        val instance: ViewModelManager by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED){ ViewModelManager() }
    }

    fun <T> getViewModel(vm: Class<T>): ViewModel? {
        // Matches on the exact runtime class, so a subclass instance does not satisfy a request
        // for its parent, and the first registered match wins.
        for (i in setList) {
            if (vm == i.javaClass) {
                return i
            }
        }
        return null
    }

    fun getViewModel(vm: Any): Any? {
        return if (setList.contains(vm)) vm else null
    }

    fun addViewModel(vm: ViewModel) {
        setList.add(vm)
    }

    fun <T : BaseViewModel> createViewModelFactory(viewModel: T): ViewModelProvider.Factory {
        return SharedModelFactory(viewModel)
    }

    fun createViewModelFactory(): ViewModelProvider.Factory {
        return SharedModelFactory()
    }
}
