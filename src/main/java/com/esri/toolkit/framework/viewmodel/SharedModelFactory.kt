/*
 * Builds viewModels for ViewModelProvider by first looking up an instance of the requested class
 * in the ViewModelManager singleton, so one instance per class is shared across providers. Only on
 * a miss does it register and return either the instance it was built with or a new one.
 */
package com.esri.toolkit.framework.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A factory with the generics type <T:ViewModel>, using to create the specific type viewModel.
 */
class SharedModelFactory: ViewModelProvider.Factory {
    private var mViewModel: BaseViewModel?
    constructor() {
        mViewModel = null
    }
    constructor(vm: BaseViewModel) {
        mViewModel = vm
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        mViewModel?.let {
            val model = ViewModelManager.instance.getViewModel(modelClass)
            return if (model != null) {
                model as T
            } else {
                ViewModelManager.instance.addViewModel(it)
                it as T
            }
        } ?: run {
            val model = ViewModelManager.instance.getViewModel(modelClass)
            return if (model != null) {
                model as T
            } else {
                // newInstance needs a public no-argument constructor, and a class without one
                // throws here.
                val m = modelClass.newInstance()
                ViewModelManager.instance.addViewModel(m)
                m
            }
        }
    }
}
