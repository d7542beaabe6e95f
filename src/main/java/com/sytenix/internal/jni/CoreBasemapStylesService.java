/*
 * Wraps a native basemap styles service object held through a long handle, exposing its API key,
 * service info and load lifecycle (load, cancel, retry, status and error). Three kinds of event
 * (done loading, load status changed, request required) are registered natively, and the native
 * side reports them back through the protected on* methods. Listeners are held only weakly. A
 * single weak global reference helper is created on first registration and shared by all three
 * registrations. Teardown runs once, in a fixed order: callbacks are unregistered, then the helper
 * is destroyed, then the native object; afterwards the handle is zero.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBasemapStylesService implements Closeable, CoreAPIKeyResource, CoreLoadable {

	/**
	 * Native object address passed to every native call; zero means no object, which is the state
	 * after disposal.
	 */
	protected long mHandle;
	/**
	 * Created lazily by the first setXxxCallback call and shared by all three registrations; it is
	 * released only in disposeInner.
	 */
	protected long mWeakGlobalReferenceHelper;
	/**
	 * Weak references, so registering a listener does not keep it alive; once it is collected, its
	 * events are dropped.
	 */
	private WeakReference<CoreLoadStatusChangedCallbackListener> mLoadStatusChangedCallbackListener;
	private WeakReference<CoreDoneLoadingCallbackListener> mDoneLoadingCallbackListener;
	private WeakReference<CoreRequestRequiredCallbackListener> mRequestRequiredCallbackListener;
	/**
	 * Guards disposeInner so teardown runs at most once across dispose, close and finalize, even
	 * when these calls race on different threads.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	/**
	 * Nonzero only while a native registration exists; the matching disposeXxxCallback method uses
	 * it to decide whether there is anything to unregister.
	 */
	private long mLoadStatusChangedCallbackHandle;
	private long mDoneLoadingCallbackHandle;
	private long mRequestRequiredCallbackHandle;

	/**
	 * Adopts an existing native handle and returns null for 0. The constructor always calls
	 * nativeCreate, so the object it just created is destroyed before the given handle replaces
	 * it. From then on the wrapper owns the handle and destroys it on disposal or finalization.
	 */
	public static CoreBasemapStylesService createCoreBasemapStylesServiceFromHandle(long handle) {
		CoreBasemapStylesService coreBasemapStylesService = null;
		if (handle != 0) {
			coreBasemapStylesService = new CoreBasemapStylesService();
			if(coreBasemapStylesService.mHandle != 0) {
				CoreBasemapStylesService.nativeDestroy(coreBasemapStylesService.mHandle);
			}
			coreBasemapStylesService.mHandle = handle;
		}
		return coreBasemapStylesService;
	}

	public String getAPIKey() {
		// The native side returns UTF-8 bytes, which are decoded here; a null array yields a null
		// string rather than an empty one.
		byte[] bytes = nativeGetAPIKey(getHandle());
		return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	public void setAPIKey(String apikey) {
		nativeSetAPIKey(getHandle(), apikey);
	}

	public CoreBasemapStylesServiceInfo getInfo() {
		// Returns null when the native call gives 0; otherwise the new wrapper destroys its handle
		// when it is disposed or finalized.
		return CoreBasemapStylesServiceInfo.createCoreBasemapStylesServiceInfoFromHandle(nativeGetInfo(getHandle()));
	}

	public CoreError getLoadError() {
		return CoreError.createCoreErrorFromHandle(nativeGetLoadError(getHandle()));
	}

	public CoreLoadStatus getLoadStatus() {
		return CoreLoadStatus.fromValue(nativeGetLoadStatus(getHandle()));
	}

	public void cancelLoad() {
		nativeCancelLoad(getHandle());
	}

	public void load() {
		nativeLoad(getHandle());
	}

	/**
	 * Invoked with an error handle, where 0 gives a null error. A live listener receives the error
	 * object; otherwise the error is disposed here so its native handle is released.
	 */
	protected void onDoneLoading(long handle) {

		CoreError error = CoreError.createCoreErrorFromHandle(handle);

		CoreDoneLoadingCallbackListener runnableDoneLoading =
				(mDoneLoadingCallbackListener != null ? mDoneLoadingCallbackListener.get() : null);

		if (runnableDoneLoading != null) {
			runnableDoneLoading.doneLoading(error);
		} else if (error != null) {
			error.dispose();
		}
	}

	/**
	 * The raw int from native is mapped to the enum through CoreLoadStatus.fromValue before it is
	 * passed on; nothing happens without a live listener.
	 */
	protected void onLoadStatusChanged(int newLoadStatus) {

		CoreLoadStatusChangedCallbackListener runnableLoadStatusChanged =
				(mLoadStatusChangedCallbackListener != null ? mLoadStatusChangedCallbackListener.get() : null);

		if (runnableLoadStatusChanged != null) {
			runnableLoadStatusChanged.loadStatusChanged(CoreLoadStatus.fromValue(newLoadStatus));
		}
	}

	/**
	 * The same hand-off as onDoneLoading: a live listener receives the request, and otherwise a
	 * non-null request is disposed here.
	 */
	protected void onRequestRequired(long handle) {

		CoreRequest request = CoreRequest.createFromHandle(handle);

		CoreRequestRequiredCallbackListener runnableRequestRequired =
				(mRequestRequiredCallbackListener != null ? mRequestRequiredCallbackListener.get() : null);

		if (runnableRequestRequired != null) {
			runnableRequestRequired.requestRequired(request);
		} else if (request != null) {
			request.dispose();
		}
	}

	public void retryLoad() {
		nativeRetryLoad(getHandle());
	}

	/**
	 * Any earlier registration is unregistered first, so at most one is active. Passing null only
	 * clears the callback without registering a new one.
	 */
	public void setDoneLoadingCallback(CoreDoneLoadingCallbackListener runnable) {

		disposeDoneLoadingCallback();

		if (runnable != null) {
			mDoneLoadingCallbackListener = new WeakReference<CoreDoneLoadingCallbackListener>(runnable);
			// The helper is built from this object once and reused by all later registrations; it
			// is never recreated while it is nonzero.
			if (mWeakGlobalReferenceHelper == 0) {
				mWeakGlobalReferenceHelper = JniHelper.createWeakGlobalReferenceHelper(this);
			}
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(mHandle, mWeakGlobalReferenceHelper);
		}
	}

	/**
	 * Follows the same replace-then-register sequence as setDoneLoadingCallback, sharing the same
	 * helper.
	 */
	public void setLoadStatusChangedCallback(CoreLoadStatusChangedCallbackListener runnable) {

		disposeLoadStatusChangedCallback();

		if (runnable != null) {
			mLoadStatusChangedCallbackListener = new WeakReference<CoreLoadStatusChangedCallbackListener>(runnable);
			if (mWeakGlobalReferenceHelper == 0) {
				mWeakGlobalReferenceHelper = JniHelper.createWeakGlobalReferenceHelper(this);
			}
			mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(mHandle, mWeakGlobalReferenceHelper);
		}
	}

	/**
	 * Follows the same replace-then-register sequence as the other two setters.
	 */
	public void setRequestRequiredCallback(CoreRequestRequiredCallbackListener runnable) {

		disposeRequestRequiredCallback();

		if (runnable != null) {
			mRequestRequiredCallbackListener = new WeakReference<CoreRequestRequiredCallbackListener>(runnable);
			if (mWeakGlobalReferenceHelper == 0) {
				mWeakGlobalReferenceHelper = JniHelper.createWeakGlobalReferenceHelper(this);
			}
			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(mHandle, mWeakGlobalReferenceHelper);
		}
	}

	/**
	 * 	Destroys the native object.
	 * @param handle Handle of the object to be destroyed
	 */
	protected static native void nativeDestroy(long handle);

	/**
	 * A fallback for wrappers that were never disposed. Any exception is printed rather than
	 * propagated, and super.finalize runs in every case.
	 */
	protected void finalize() throws Throwable {
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreBasemapStylesService.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	@Override
	public void close() {
		this.dispose();
	}

	public void dispose() {
		disposeInner();
	}

	/**
	 * The callbacks are unregistered first because each native unregister call still needs
	 * mHandle. The helper is released next, and the native object is destroyed last.
	 */
	private void disposeInner() {

		if (mDisposed.compareAndSet(false,true)) {

			disposeCallbacks();

			if (mWeakGlobalReferenceHelper != 0) {
				JniHelper.destroyWeakGlobalReferenceHelper(mWeakGlobalReferenceHelper);
				mWeakGlobalReferenceHelper = 0;
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroed so that later calls pass 0, and so that a second disposal, which is already
			// blocked by mDisposed, could not destroy the object again.
			mHandle = 0;
		}
	}

	private void disposeCallbacks() {

		disposeDoneLoadingCallback();
		disposeLoadStatusChangedCallback();
		disposeRequestRequiredCallback();
	}

	/**
	 * Does nothing when nothing is registered; otherwise it unregisters natively and clears both
	 * the handle and the listener so a later setter starts fresh.
	 */
	private void disposeDoneLoadingCallback() {

		if (mDoneLoadingCallbackHandle != 0) {
			nativeDestroyBasemapStylesServiceDoneLoadingCallback(mHandle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void disposeLoadStatusChangedCallback() {

		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyBasemapStylesServiceLoadStatusChangedCallback(mHandle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void disposeRequestRequiredCallback() {

		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyBasemapStylesServiceRequestRequiredCallback(mHandle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native long nativeCreate();

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, long weakRef);

	private static native void nativeDestroyBasemapStylesServiceDoneLoadingCallback(long handle, long callbackHandle);

	private static native long nativeSetLoadStatusChangedCallback(long handle, long weakRef);

	private static native void nativeDestroyBasemapStylesServiceLoadStatusChangedCallback(long handle, long callbackHandle);

	private static native long nativeSetRequestRequiredCallback(long handle, long weakRef);

	private static native void nativeDestroyBasemapStylesServiceRequestRequiredCallback(long handle, long callbackHandle);

	private static native void nativeSetAPIKey(long handle, String apikey);

	private static native byte[] nativeGetAPIKey(long handle);

	private static native long nativeGetInfo(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native long nativeGetLoadError(long handle);

	private static native void nativeCancelLoad(long handle);

	private static native void nativeLoad(long handle);

	/**
	 * Each public construction allocates a new native object that this wrapper owns.
	 */
	public CoreBasemapStylesService(){
		mHandle = nativeCreate();
	}

	static {
		// Runs environment initialization when the class is first initialized, before any of its
		// native methods can be called.
		ArcGISEnvironment.initialize();
	}

	public long getHandle() {
		return mHandle;
	}
}
