/*
 * Wraps a native beacon record: battery level, RSSI, transmit power, identifier, last-seen time,
 * position and a unique string id. Each getter reads the value from the native object on every
 * call, and object-valued getters return new wrappers, or null when the native handle is 0.
 * Instances come only from adopting a handle, and teardown runs at most once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBeaconInfo implements Closeable {

	protected long mHandle;
	protected long mWeakGlobalReferenceHelper;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Returns null for 0; the constructor allocates nothing, so the new wrapper simply adopts and
	 * owns the handle.
	 */
	public static CoreBeaconInfo createCoreBeaconInfoFromHandle(long handle) {
		CoreBeaconInfo coreBeaconInfo = null;
		if (handle != 0) {
			coreBeaconInfo = new CoreBeaconInfo();
			if(coreBeaconInfo.mHandle != 0) {
				CoreBeaconInfo.nativeDestroy(coreBeaconInfo.mHandle);
			}
			coreBeaconInfo.mHandle = handle;
		}
		return coreBeaconInfo;
	}

	/**
	 * Returned as a Java byte, which is signed and ranges from -128 to 127.
	 */
	public byte getBatteryLevel() {
		return nativeGetBatteryLevel(getHandle());
	}

	public CoreBeaconIdentifier getIBeaconIdentifier() {
		// Each call creates a separate CoreBeaconIdentifier wrapper that must be disposed on its
		// own; it is not tied to this object's lifetime.
		return CoreBeaconIdentifier.createCoreBeaconIdentifierFromHandle(nativeGetIBeaconIdentifier(getHandle()));
	}

	/**
	 * A signed byte, as with the battery level.
	 */
	public byte getLastRSSI() {
		return nativeGetLastRSSI(getHandle());
	}

	public CoreDateTime getLastSeen() {
		return CoreDateTime.createCoreDateTimeFromHandle(nativeGetLastSeen(getHandle()));
	}

	public CorePoint getPosition() {
		return CorePoint.createCorePointFromHandle(nativeGetPosition(getHandle()));
	}

	public byte getTxPower() {
		return nativeGetTxPower(getHandle());
	}

	public String getUniqueBeaconId() {
		// UTF-8 bytes from native are decoded here; null stays null.
		byte[] bytes = nativeGetUniqueBeaconId(getHandle());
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
			System.err.println("Error - exception thrown in finalizer of CoreBeaconInfo.\n" + e.getMessage());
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

		// The atomic flag ensures the handle is destroyed only once, even if dispose and the
		// finalizer both run.
		if (mDisposed.compareAndSet(false,true)) {

			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			mHandle = 0;
		}
	}

	private static native long nativeGetIBeaconIdentifier(long handle);

	private static native long nativeGetLastSeen(long handle);

	private static native long nativeGetPosition(long handle);

	private static native byte[] nativeGetUniqueBeaconId(long handle);

	private static native byte nativeGetBatteryLevel(long handle);

	private static native byte nativeGetLastRSSI(long handle);

	private static native byte nativeGetTxPower(long handle);

	protected CoreBeaconInfo(){}

	static {
		ArcGISEnvironment.initialize();
	}

	public long getHandle() {
		return mHandle;
	}
}
