/*
 * Wraps a read-only native object describing a basemap styles service: its URL, its version and an
 * array of style information. Instances come only from the factory, because the protected
 * constructor allocates nothing. Disposal, closing and finalization all funnel into a single
 * guarded teardown that destroys the adopted handle.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBasemapStylesServiceInfo implements Closeable {

	protected long mHandle;
	protected long mWeakGlobalReferenceHelper;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Returns null for a 0 handle. The constructor leaves mHandle at 0, so the destroy branch is
	 * skipped, and the wrapper simply adopts the handle.
	 */
	public static CoreBasemapStylesServiceInfo createCoreBasemapStylesServiceInfoFromHandle(long handle) {
		CoreBasemapStylesServiceInfo coreBasemapStylesServiceInfo = null;
		if (handle != 0) {
			coreBasemapStylesServiceInfo = new CoreBasemapStylesServiceInfo();
			if(coreBasemapStylesServiceInfo.mHandle != 0) {
				CoreBasemapStylesServiceInfo.nativeDestroy(coreBasemapStylesServiceInfo.mHandle);
			}
			coreBasemapStylesServiceInfo.mHandle = handle;
		}
		return coreBasemapStylesServiceInfo;
	}

	public String getURL() {
		// The native string is UTF-8 bytes; null is returned as null.
		byte[] bytes = nativeGetURL(getHandle());
		return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	public CoreArray getStylesInfo() {
		// The native array handle is wrapped by CoreArray.createFromHandle; this object keeps no
		// reference to the array.
		return CoreArray.createFromHandle(nativeGetStylesInfo(getHandle()));
	}

	public String getVersion() {
		byte[] bytes = nativeGetVersion(getHandle());
		return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	/**
	 * 	Destroys the native object.
	 * @param handle Handle of the object to be destroyed
	 */
	protected static native void nativeDestroy(long handle);

	protected void finalize() throws Throwable {
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreBasemapStylesServiceInfo.\n" + e.getMessage());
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

	private void disposeInner() {

		// compareAndSet lets exactly one caller through, so the native object is destroyed at most
		// once.
		if (mDisposed.compareAndSet(false,true)) {

			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			mHandle = 0;
		}
	}

	private static native long nativeGetStylesInfo(long handle);

	private static native byte[] nativeGetURL(long handle);

	private static native byte[] nativeGetVersion(long handle);

	protected CoreBasemapStylesServiceInfo(){}

	static {
		ArcGISEnvironment.initialize();
	}

	public long getHandle() {
		return mHandle;
	}
}
