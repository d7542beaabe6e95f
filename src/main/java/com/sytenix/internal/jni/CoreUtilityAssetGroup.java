package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CoreUtilityAssetGroup class groups related asset types.
 */
public class CoreUtilityAssetGroup implements Closeable, CoreInstanceId
{
	protected long mHandle; // (long64) handle to native c++ side counterpart
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long mWeakGlobalReferenceHelper;
	static
	{
		// Runs before any static native method of this class can be reached, so the native side is
		// initialized first.
		ArcGISEnvironment.initialize();
	}

	// This c'tor is not meant for public use
	protected CoreUtilityAssetGroup()
	{
	}

	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUtilityAssetGroup createCoreUtilityAssetGroupFromHandle(long nativeHandle)
	{
		CoreUtilityAssetGroup ret = null;
		if (nativeHandle != 0)
		{
			// The wrapper takes over nativeHandle; a zero handle gives null instead.
			ret = new CoreUtilityAssetGroup();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	/**
	 * Retrieves the collection of asset types associated with the group.
	 */
	public CoreArray getAssetTypes()
	{
		return CoreArray.createFromHandle(nativeGetAssetTypes(getHandle()));
	}

	private static native long nativeGetAssetTypes(long handle);

	/**
	 * Retrieves the code of the group.
	 */
	public int getCode()
	{
		return nativeGetCode(getHandle());
	}

	private static native int nativeGetCode(long handle);

	private volatile Long mInstanceId;

	/**
	 * Retrieves an internal identifier that supports automatically locating/resolving internal objects.
	 */
	@Override
	public Long getInstanceId()
	{
		// Fetched lazily and cached. Two threads may both call native before one write lands. Once
		// cached, the value is returned even after disposal.
		if (mInstanceId == null)
			mInstanceId = new Long(nativeGetInstanceId(getHandle()));
		return mInstanceId;
	}

	private static native long nativeGetInstanceId(long handle);

	public String getName()
	{
		String fromNative = null;
		// Null bytes give a null name; otherwise they are decoded as UTF-8.
		byte[] fromNativeTmp = nativeGetName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetName(long handle);

	public CoreUtilityAssetType getAssetType(String name)
	{
		return CoreUtilityAssetType.createCoreUtilityAssetTypeFromHandle(nativeGetAssetType(getHandle(), name));
	}

	private static native long nativeGetAssetType(long handle, String name);

	/**
	 * @exclude
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreUtilityAssetGroup.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	// Calls disposeInner to clean up resources for this object when closing.
	@Override
	public void close()
	{
		dispose();
	}

	public void dispose()
	{
		disposeInner();
	}

	private void disposeInner()
	{
		// compareAndSet ensures nativeDestroy runs at most once across dispose, close and
		// finalize.
		if (mDisposed.compareAndSet(false, true))
		{
			if (getHandle() != 0)
				nativeDestroy(getHandle());
			mHandle = 0;
		}
	}

	protected static native void nativeDestroy(long handle);


	/** 
	* This is intended for internal use only. Do not use.
	* @exclude
	*/
	public long getHandle()
	{
		return mHandle;
	}
}
