package com.esri.toolkit.framework.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.esri.toolkit.framework.lifecycle.IBaseLifecycle

/**
 * A base implementation of IBaseLifecycle, used as the parent class of other viewModels.
 */
abstract class BaseViewModel : ViewModel(), IBaseLifecycle, ViewModelStoreOwner {

    private var mViewModelStore: ViewModelStore? = null
    private val TAG:String = "BaseViewModel"
    /**
     * Reading this before onAny has run throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override val viewModelStore: ViewModelStore
        get() {
            return mViewModelStore ?: ViewModelStore().also { mViewModelStore = it }
        }

    override fun onCreate() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onCleared() {
        mViewModelStore?.clear()
        super.onCleared()
    }

    /**
     * Called for any lifecycle event; stores the owner as lifecycleOwner.
     * Sub classes can call super.onAny() to set the lifecycleOwner.
     */
    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Each event overwrites the stored owner, so this always holds the owner of the most
        // recent event.
        lifecycleOwner = owner
    }

    companion object {

        /**
         * An api function to create the specific viewModel class.
         */
        @JvmStatic
        fun createViewModel(owner: ViewModelStoreOwner, clazz: Class<out BaseViewModel>)
                : BaseViewModel {
            // The factory looks in ViewModelManager's shared set first. So the same instance of
            // clazz can come back for different owners, not one per owner.
            return ViewModelProvider(owner, ViewModelManager.instance.createViewModelFactory())
                .get(clazz)
        }

        /**
         * An api function to get a viewModel of the class of the given instance,
         * registering the given instance when none of that class is shared yet.
         */
        @JvmStatic
        fun createViewModelWithParameter(owner: ViewModelStoreOwner, model: BaseViewModel)
                : BaseViewModel {
            // If an instance of model's class is already shared, that instance is returned and
            // model is not registered.
            return ViewModelProvider(
                owner,
                ViewModelManager.instance.createViewModelFactory(model)
            )
                .get(model.javaClass)
        }
    }
}
