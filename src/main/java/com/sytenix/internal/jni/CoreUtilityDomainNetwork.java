package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CoreUtilityDomainNetwork represents a domain network within a utility network.
 */
public class CoreUtilityDomainNetwork implements Closeable, CoreInstanceId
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
	protected CoreUtilityDomainNetwork()
	{
	}

	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUtilityDomainNetwork createCoreUtilityDomainNetworkFromHandle(long nativeHandle)
	{
		CoreUtilityDomainNetwork ret = null;
		if (nativeHandle != 0)
		{
			// The wrapper takes over nativeHandle and frees it on disposal; a zero handle gives
			// null.
			ret = new CoreUtilityDomainNetwork();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	/**
	 * The alias of the domain network.
	 */
	public String getAlias()
	{
		// Null bytes from native give a null alias; other bytes are decoded as UTF-8.
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetAlias(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetAlias(long handle);

	/**
	 * The name of the domain network.
	 */
	public String getName()
	{
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetName(long handle);

	/**
	 * The ID of the domain network.
	 */
	public int getDomainNetworkId()
	{
		return nativeGetDomainNetworkId(getHandle());
	}

	private static native int nativeGetDomainNetworkId(long handle);

	private volatile Long mInstanceId;

	/**
	 * Retrieves an internal identifier that supports automatically locating/resolving internal objects.
	 */
	@Override
	public Long getInstanceId()
	{
		// Fetched lazily and cached in a volatile field. Concurrent first calls may each reach
		// native, and the last write wins. After the first call, disposal does not clear the
		// cached value. A first call made after disposal passes handle 0.
		if (mInstanceId == null)
			mInstanceId = new Long(nativeGetInstanceId(getHandle()));
		return mInstanceId;
	}

	private static native long nativeGetInstanceId(long handle);

	public boolean getIsStructureNetwork()
	{
		return nativeGetIsStructureNetwork(getHandle());
	}

	private static native boolean nativeGetIsStructureNetwork(long handle);

	/**
	 * The network sources of the domain network.
	 */
	public CoreArray getNetworkSources()
	{
		return CoreArray.createFromHandle(nativeGetNetworkSources(getHandle()));
	}

	private static native long nativeGetNetworkSources(long handle);

	/**
	 * The subnetwork controller type. See {@link com.sytenix.internal.jni.CoreUtilitySubnetworkControllerType} for possible values.
	 */
	public CoreUtilitySubnetworkControllerType getSubnetworkControllerType()
	{
		return CoreUtilitySubnetworkControllerType.fromValue(nativeGetSubnetworkControllerType(getHandle()));
	}

	private static native int nativeGetSubnetworkControllerType(long handle);

	public CoreArray getTierGroups()
	{
		return CoreArray.createFromHandle(nativeGetTierGroups(getHandle()));
	}

	private static native long nativeGetTierGroups(long handle);

	/**
	 * The tier type. See {@link com.sytenix.internal.jni.CoreUtilityTierType} for possible values.
	 */
	public CoreUtilityTierType getTierType()
	{
		return CoreUtilityTierType.fromValue(nativeGetTierType(getHandle()));
	}

	private static native int nativeGetTierType(long handle);

	public CoreArray getTiers()
	{
		return CoreArray.createFromHandle(nativeGetTiers(getHandle()));
	}

	private static native long nativeGetTiers(long handle);

	/**
	 * @param name The name of the tier to look for.
	 *
	 * @return The tier of the name passed in.
	 */
	public CoreUtilityTier getTier(String name)
	{
		return CoreUtilityTier.createCoreUtilityTierFromHandle(nativeGetTier(getHandle(), name));
	}

	private static native long nativeGetTier(long handle, String name);

	/**
	 * @param name The name of the tier group to look for.
	 *
	 * @return The tier group of the name passed in.
	 */
	public CoreUtilityTierGroup getTierGroup(String name)
	{
		return CoreUtilityTierGroup.createCoreUtilityTierGroupFromHandle(nativeGetTierGroup(getHandle(), name));
	}

	private static native long nativeGetTierGroup(long handle, String name);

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
			System.err.println("Error - exception thrown in finalizer of CoreUtilityDomainNetwork.\n" + e.getMessage());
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
		// compareAndSet lets only the first of dispose, close or finalize call nativeDestroy, even
		// when they race.
		if (mDisposed.compareAndSet(false, true))
		{
			if (getHandle() != 0)
				nativeDestroy(getHandle());
			// Zeroed so later getters send 0 to native rather than a freed address.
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
		// Returns 0 after disposal, and for a wrapper never given a handle.
		return mHandle;
	}
}
