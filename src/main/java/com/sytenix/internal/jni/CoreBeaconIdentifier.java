/*
 * Wraps a native beacon identifier made of a UUID and two int fields, major and minor, each read
 * through the handle on every call. Instances are made only by adopting a handle in the factory,
 * and the native object is destroyed once on dispose, close or finalize.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBeaconIdentifier implements Closeable {

	protected long mHandle;
	protected long mWeakGlobalReferenceHelper;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Returns null for 0. Because the protected constructor creates no native object, the wrapper
	 * just takes ownership of the handle.
	 */
	public static CoreBeaconIdentifier createCoreBeaconIdentifierFromHandle(long handle) {
		CoreBeaconIdentifier coreBeaconIdentifier = null;
		if (handle != 0) {
			coreBeaconIdentifier = new CoreBeaconIdentifier();
			if(coreBeaconIdentifier.mHandle != 0) {
				CoreBeaconIdentifier.nativeDestroy(coreBeaconIdentifier.mHandle);
			}
			coreBeaconIdentifier.mHandle = handle;
		}
		return coreBeaconIdentifier;
	}

	public CoreGUID getUUID() {
		// Each call returns a new CoreGUID wrapper, or null when the native side returns 0.
		return CoreGUID.createCoreGUIDFromHandle(nativeGetUUID(getHandle()));
	}

	public int getMajor() {
		return nativeGetMajor(getHandle());
	}

	public int getMinor() {
		return nativeGetMinor(getHandle());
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
			System.err.println("Error - exception thrown in finalizer of CoreBeaconIdentifier.\n" + e.getMessage());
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
	 * The first caller wins the compareAndSet and destroys the object; any later call, including
	 * from the finalizer, does nothing.
	 */
	private void disposeInner() {

		if (mDisposed.compareAndSet(false,true)) {

			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			mHandle = 0;
		}
	}

	private static native long nativeGetUUID(long handle);

	private static native int nativeGetMajor(long handle);

	private static native int nativeGetMinor(long handle);

	protected CoreBeaconIdentifier(){}

	static {
		ArcGISEnvironment.initialize();
	}

	public long getHandle() {
		return mHandle;
	}
}
