package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CoreUtilityAssetType class defines the configuration of asset types.
 */
public class CoreUtilityAssetType implements Closeable, CoreInstanceId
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
	protected CoreUtilityAssetType()
	{
	}

	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUtilityAssetType createCoreUtilityAssetTypeFromHandle(long nativeHandle)
	{
		CoreUtilityAssetType ret = null;
		if (nativeHandle != 0)
		{
			// The wrapper takes over nativeHandle and destroys it on disposal; a zero handle gives
			// null.
			ret = new CoreUtilityAssetType();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	/**
	 * The association deletion semantics for the asset type.
	 */
	public CoreUtilityAssociationDeletionSemantics getAssociationDeletionSemantics()
	{
		return CoreUtilityAssociationDeletionSemantics.fromValue(nativeGetAssociationDeletionSemantics(getHandle()));
	}

	private static native int nativeGetAssociationDeletionSemantics(long handle);

	/**
	 * The association role for the asset type.
	 */
	public CoreUtilityAssociationRole getAssociationRole()
	{
		return CoreUtilityAssociationRole.fromValue(nativeGetAssociationRole(getHandle()));
	}

	private static native int nativeGetAssociationRole(long handle);

	/**
	 * The categories of the asset type.
	 */
	public CoreArray getCategories()
	{
		return CoreArray.createFromHandle(nativeGetCategories(getHandle()));
	}

	private static native long nativeGetCategories(long handle);

	/**
	 * The code of the asset type.
	 */
	public int getCode()
	{
		return nativeGetCode(getHandle());
	}

	private static native int nativeGetCode(long handle);

	/**
	 * The container split policy for the asset type.
	 */
	public CoreUtilityContainerSplitPolicy getContainerSplitPolicy()
	{
		return CoreUtilityContainerSplitPolicy.fromValue(nativeGetContainerSplitPolicy(getHandle()));
	}

	private static native int nativeGetContainerSplitPolicy(long handle);

	/**
	 * The container view scale for the asset type.
	 */
	public double getContainerViewScale()
	{
		return nativeGetContainerViewScale(getHandle());
	}

	private static native double nativeGetContainerViewScale(long handle);

	private volatile Long mInstanceId;

	/**
	 * Retrieves an internal identifier that supports automatically locating/resolving internal objects.
	 */
	@Override
	public Long getInstanceId()
	{
		// Fetched lazily and cached in a volatile field. Concurrent first calls may each reach
		// native. After the first call, disposal does not clear the cached value.
		if (mInstanceId == null)
			mInstanceId = new Long(nativeGetInstanceId(getHandle()));
		return mInstanceId;
	}

	private static native long nativeGetInstanceId(long handle);

	/**
	 * The linear connectivity policy for the asset type.
	 */
	public CoreUtilityConnectivityPolicy getLinearConnectivityPolicy()
	{
		return CoreUtilityConnectivityPolicy.fromValue(nativeGetLinearConnectivityPolicy(getHandle()));
	}

	private static native int nativeGetLinearConnectivityPolicy(long handle);

	/**
	 * The name of the asset type.
	 */
	public String getName()
	{
		String fromNative = null;
		// Null bytes give a null name; other bytes are decoded as UTF-8.
		byte[] fromNativeTmp = nativeGetName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetName(long handle);

	/**
	 * The terminal configuration for the asset type.
	 */
	public CoreUtilityTerminalConfiguration getTerminalConfiguration()
	{
		return CoreUtilityTerminalConfiguration.createCoreUtilityTerminalConfigurationFromHandle(nativeGetTerminalConfiguration(getHandle()));
	}

	private static native long nativeGetTerminalConfiguration(long handle);

	/**
	 * @exclude
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// Disposal errors are logged, not rethrown, so super.finalize always runs.
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreUtilityAssetType.\n" + e.getMessage());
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
		// Only the first caller among dispose, close and finalize passes compareAndSet, so the
		// native object is freed once.
		if (mDisposed.compareAndSet(false, true))
		{
			if (getHandle() != 0)
				nativeDestroy(getHandle());
			// Later getters then send 0 to native rather than a freed handle.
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
