package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native CoreUnit.
 */
public class CoreUnit implements Closeable
{
	protected long mHandle; // (long64) handle to native c++ side counterpart
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long mWeakGlobalReferenceHelper;
	/**
	 * Runs before any static native method of this class can be reached, so the native library is
	 * set up before createFromHandle or fromWKID call into it.
	 */
	static
	{
		ArcGISEnvironment.initialize();
	}

	// This c'tor is not meant for public use
	protected CoreUnit() {
	}

	/**
	 * Native equivalent constructor. This is for internal use only. Do not use unless you know what you are doing.
	 * <p>The native object type of the handle decides which concrete unit wrapper is created.</p>
	 * @param nativeHandle handle (memory address) of native object.
	 * @return Java object wrapping native counterpart, or null for a zero handle.
	 * @exclude
	 */
	public static CoreUnit createFromHandle(long nativeHandle)
	{
		// A zero handle yields null rather than a wrapper.
		CoreUnit ret = null;
		if (nativeHandle != 0)
		{
			// The native object type decides the subclass, so callers get a typed unit without
			// knowing it in advance.
			CoreUnitType type = CoreUnitType.fromValue(nativeGetObjectType(nativeHandle));
			switch (type)
			{
				case ANGULARUNIT:
					ret = CoreAngularUnit.createCoreAngularUnitFromHandle(nativeHandle);
					break;
				case AREAUNIT:
					ret = CoreAreaUnit.createCoreAreaUnitFromHandle(nativeHandle);
					break;
				case LINEARUNIT:
					ret = CoreLinearUnit.createCoreLinearUnitFromHandle(nativeHandle);
					break;
				// Any type other than angular, area or linear throws instead of falling back to a
				// bare CoreUnit.
				default:
					throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + type.toString());
			}
		}
		return ret;
	}
	
	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing. Use createFromHandle instead.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUnit createCoreUnitFromHandle(long nativeHandle)
	{
		CoreUnit ret = null;
		if (nativeHandle != 0)
		{
			// The new wrapper takes over nativeHandle; it is destroyed once, by whichever of
			// dispose, close or finalize runs first.
			ret = new CoreUnit();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	public int getWKID()
	{
		return nativeGetWKID(getHandle());
	}

	private static native int nativeGetWKID(long handle);

	public String getAbbreviation()
	{
		// A null byte array from native becomes a null String; otherwise the bytes are decoded as
		// UTF-8.
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetAbbreviation(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetAbbreviation(long handle);

	public String getDisplayName()
	{
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetDisplayName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetDisplayName(long handle);

	public String getName()
	{
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetName(long handle);

	public CoreUnitType getObjectType()
	{
		return CoreUnitType.fromValue(nativeGetObjectType(getHandle()));
	}

	private static native int nativeGetObjectType(long handle);

	public String getPluralDisplayName()
	{
		String fromNative = null;
		byte[] fromNativeTmp = nativeGetPluralDisplayName(getHandle());
		if (fromNativeTmp != null)
			fromNative = new String(fromNativeTmp, java.nio.charset.StandardCharsets.UTF_8);
		return fromNative;
	}

	private static native byte[] nativeGetPluralDisplayName(long handle);

	/**
	 * Creates a new CoreUnit instance from a given WKID
	 *
	 * @param wkid The well-known ID of the unit.
	 */
	public static CoreUnit fromWKID(int wkid)
	{
		// A zero handle from nativeFromWKID comes back as null, not as an exception.
		return CoreUnit.createFromHandle(nativeFromWKID(wkid));
	}

	private static native long nativeFromWKID(int wkid);

	/**
	 * @exclude
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// Exceptions from disposal are logged rather than rethrown, and super.finalize still runs.
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreUnit.\n" + e.getMessage());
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
		// Only the first of dispose, close or finalize wins compareAndSet, even when they race, so
		// nativeDestroy never runs twice for one handle.
		if (mDisposed.compareAndSet(false, true))
		{
			if (getHandle() != 0)
				nativeDestroy(getHandle());
			// Zeroed so later getters pass 0 to native instead of a destroyed address.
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
