package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CoreUtilityAssociation class represents an association between two elements in a utility network.
 */
public class CoreUtilityAssociation implements Closeable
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
	protected CoreUtilityAssociation()
	{
	}

	/**
	 * Generic equivalent constructor. This is for internal use only.
	 * Do not use unless you know what you are doing.
	 * <p>It is the caller's responsibility to make sure the concrete class constructed from the handle is correct.
	 * @param nativeHandle pointer to native c++ instance.
	 */
	public static CoreUtilityAssociation createCoreUtilityAssociationFromHandle(long nativeHandle)
	{
		CoreUtilityAssociation ret = null;
		if (nativeHandle != 0)
		{
			// The wrapper takes over nativeHandle and frees it on disposal; a zero handle gives
			// null.
			ret = new CoreUtilityAssociation();
			if (ret.mHandle != 0)
				nativeDestroy(ret.mHandle);
			ret.mHandle = nativeHandle;
		}
		return ret;
	}

	/**
	 * The type of the association. See {@link com.sytenix.internal.jni.CoreUtilityAssociationType} for possible values.
	 */
	public CoreUtilityAssociationType getAssociationType()
	{
		return CoreUtilityAssociationType.fromValue(nativeGetAssociationType(getHandle()));
	}

	private static native int nativeGetAssociationType(long handle);

	/**
	 * The fraction along the edge of the association.
	 */
	public double getFractionAlongEdge()
	{
		return nativeGetFractionAlongEdge(getHandle());
	}

	private static native double nativeGetFractionAlongEdge(long handle);

	/**
	 * The from element of the association.
	 */
	public CoreUtilityElement getFromElement()
	{
		return CoreUtilityElement.createCoreUtilityElementFromHandle(nativeGetFromElement(getHandle()));
	}

	private static native long nativeGetFromElement(long handle);

	/**
	 * The geometry of the association.
	 */
	public CoreGeometry getGeometry()
	{
		return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
	}

	private static native long nativeGetGeometry(long handle);

	/**
	 * The global ID (GUID) of the association.
	 */
	public CoreGUID getGlobalId()
	{
		return CoreGUID.createCoreGUIDFromHandle(nativeGetGlobalId(getHandle()));
	}

	private static native long nativeGetGlobalId(long handle);

	/**
	 * Specifies if the containment is visible or invisible.
	 */
	public boolean getIsContainmentVisible()
	{
		return nativeGetIsContainmentVisible(getHandle());
	}

	private static native boolean nativeGetIsContainmentVisible(long handle);

	/**
	 * The to element of the association.
	 */
	public CoreUtilityElement getToElement()
	{
		return CoreUtilityElement.createCoreUtilityElementFromHandle(nativeGetToElement(getHandle()));
	}

	private static native long nativeGetToElement(long handle);

	/**
	 * A utility network association.
	 *
	 * @param associationType The type of association: CoreUtilityAssociationType.
	 * @param fromElement The source element of the CoreUtilityAssociation
	 * @param toElement The target element of the CoreUtilityAssociation.
	 */
	public CoreUtilityAssociation(CoreUtilityAssociationType associationType, CoreUtilityElement fromElement, CoreUtilityElement toElement)
	{
		// A null element is passed to native as handle 0. A null associationType throws
		// NullPointerException from getValue before native is reached. The returned handle is
		// owned by this object and freed by dispose, close or finalize.
		mHandle = nativeCreateWithAssociationTypeAndElements(associationType.getValue(), fromElement != null ? fromElement.getHandle() : 0, toElement != null ? toElement.getHandle() : 0);
	}

	private static native long nativeCreateWithAssociationTypeAndElements(int associationType, long fromElementHandle, long toElementHandle);

	/**
	 * A utility network association.
	 *
	 * @param associationType The type of association: CoreUtilityAssociationType.
	 * @param fromElement The source element of the CoreUtilityAssociation
	 * @param toElement The target element of the CoreUtilityAssociation.
	 * @param fractionAlongEdge The fraction along Edge of the CoreUtilityAssociation.
	 */
	public CoreUtilityAssociation(CoreUtilityAssociationType associationType, CoreUtilityElement fromElement, CoreUtilityElement toElement, double fractionAlongEdge)
	{
		// Same null rules as the three-argument constructor. fractionAlongEdge goes to native
		// unchanged and is not range-checked here.
		mHandle = nativeCreateWithFractionAlongEdge(associationType.getValue(), fromElement != null ? fromElement.getHandle() : 0, toElement != null ? toElement.getHandle() : 0, fractionAlongEdge);
	}

	private static native long nativeCreateWithFractionAlongEdge(int associationType, long fromElementHandle, long toElementHandle, double fractionAlongEdge);

	/**
	 * A utility network association.
	 *
	 * @param associationType The type of association: CoreUtilityAssociationType.
	 * @param fromElement The source element of the CoreUtilityAssociation
	 * @param toElement The target element of the CoreUtilityAssociation.
	 * @param isContainmentVisible Whether the containment is visible.
	 */
	public CoreUtilityAssociation(CoreUtilityAssociationType associationType, CoreUtilityElement fromElement, CoreUtilityElement toElement, boolean isContainmentVisible)
	{
		// Same null rules as the three-argument constructor; only the native creator and the
		// visibility flag differ.
		mHandle = nativeCreateWithContainmentVisibility(associationType.getValue(), fromElement != null ? fromElement.getHandle() : 0, toElement != null ? toElement.getHandle() : 0, isContainmentVisible);
	}

	private static native long nativeCreateWithContainmentVisibility(int associationType, long fromElementHandle, long toElementHandle, boolean isContainmentVisible);

	/**
	 * @exclude
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// Disposal errors are logged, not rethrown, so super.finalize still runs.
		try {
			disposeInner();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreUtilityAssociation.\n" + e.getMessage());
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
		// compareAndSet makes nativeDestroy run at most once, even if dispose and finalize race.
		if (mDisposed.compareAndSet(false, true))
		{
			if (getHandle() != 0)
				nativeDestroy(getHandle());
			// After this, getters pass 0 to native instead of a destroyed handle.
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
