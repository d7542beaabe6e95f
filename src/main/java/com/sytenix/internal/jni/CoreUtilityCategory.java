package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CoreUtilityCategory class is a named category that can be assigned to a utility asset type.
 */
public class CoreUtilityCategory implements Closeable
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
	protected CoreUtilityCategory()
	{
	}

	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUtilityCategory createCoreUtilityCategoryFromHandle(long nativeHandle)
	{
		CoreUtilityCategory ret = null;
		if (nativeHandle != 0)
		{
			// The wrapper takes over nativeHandle; a zero handle gives null.
			ret = new CoreUtilityCategory();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	/**
	 * The name of the category.
	 */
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

	/**
	 * @exclude
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreUtilityCategory.\n" + e.getMessage());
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
		// Only the first of dispose, close or finalize gets past compareAndSet, so the handle is
		// destroyed once.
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
