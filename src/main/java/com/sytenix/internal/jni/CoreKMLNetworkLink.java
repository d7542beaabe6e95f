/*
 * Wraps a native KML network link node, a subclass of CoreKMLNode whose mHandle and nativeDestroy
 * are used here. The URI constructor creates the native object, and the factory adopts an existing
 * nonzero handle. Each property is a thin getter, or a getter and setter pair, that forwards
 * getHandle() to a static native call. Enum-typed properties cross the boundary as int codes
 * through getValue and fromValue. The URI is returned as UTF-8 bytes but is set as a Java String.
 * getChildNodes wraps the native child array, and refresh forwards a refresh request with the
 * handle alone.
 */
package com.sytenix.internal.jni;

import java.nio.charset.StandardCharsets;

public class CoreKMLNetworkLink extends CoreKMLNode {
  private CoreKMLNetworkLink() {
    }

	/**
	 * Returns null for handle 0. Otherwise the new wrapper holds the given handle in the inherited
	 * field.
	 */
	public static CoreKMLNetworkLink createCoreKMLNetworkLinkFromHandle(long handle) {
		CoreKMLNetworkLink ret = null;
		if (handle != 0) {
		    ret = new CoreKMLNetworkLink();
		    // If it already had a handle, free it first.
		    if (ret.mHandle != 0) {
		      nativeDestroy(ret.mHandle);
		    }
			ret.mHandle = handle;
		}
		return ret;
	}

  public CoreKMLNetworkLink(final String uri) {

    // The native handle is stored without a zero check.
    mHandle = nativeCreateWithURI(uri);
  }

  private static native long nativeCreateWithURI(final String uri);

  public String getURI() {
    String ret = null;
    // Native code returns bytes, which are decoded as UTF-8. A null result gives a null URI.
    byte[] data = nativeGetURI(getHandle());
    if (data != null) {
      ret = new String(data, StandardCharsets.UTF_8);
    }
    return ret;
  }

  private static native byte[] nativeGetURI(long handle);

  public void setURI(final String uri) {

    // The setter passes the Java String straight to native code, unlike the getter, which receives
    // raw bytes and decodes them itself.
    nativeSetURI(getHandle(), uri);
  }

  private static native void nativeSetURI(long handle, String uri);

  public boolean getCanFlyToNode() {
    return nativeGetCanFlyToNode(getHandle());
  }

  private static native boolean nativeGetCanFlyToNode(long handle);

  public void setCanFlyToNode(final boolean canFlyToNode) {

    nativeSetCanFlyToNode(getHandle(), canFlyToNode);
  }

  private static native void nativeSetCanFlyToNode(long handle, boolean canFlyToNode);

  public CoreArray getChildNodes() {
    // Each call wraps the returned native array in a new CoreArray.
    return CoreArray.createFromHandle(nativeGetChildNodes(getHandle()));
  }

  private static native long nativeGetChildNodes(long handle);

  public boolean getHasRefreshVisibility() {
    return nativeGetHasRefreshVisibility(getHandle());
  }

  private static native boolean nativeGetHasRefreshVisibility(long handle);

  public void setHasRefreshVisibility(final boolean hasRefreshVisibility) {

    nativeSetHasRefreshVisibility(getHandle(), hasRefreshVisibility);
  }

  private static native void nativeSetHasRefreshVisibility(long handle, boolean hasRefreshVisibility);

  public boolean getIsOpen() {
    return nativeGetIsOpen(getHandle());
  }

  private static native boolean nativeGetIsOpen(long handle);

  public void setIsOpen(final boolean isOpen) {

    nativeSetIsOpen(getHandle(), isOpen);
  }

  private static native void nativeSetIsOpen(long handle, boolean isOpen);

  /**
   * This property has a getter but no setter in this class.
   */
  public boolean getIsPartiallyVisible() {
    return nativeGetIsPartiallyVisible(getHandle());
  }

  private static native boolean nativeGetIsPartiallyVisible(long handle);

  public CoreKMLListItemType getListItemType() {
    return CoreKMLListItemType.fromValue(nativeGetListItemType(getHandle()));
  }

  private static native int nativeGetListItemType(long handle);

  public void setListItemType(final CoreKMLListItemType listItemType) {

    // A null listItemType throws NullPointerException at getValue, before native code is called.
    nativeSetListItemType(getHandle(), listItemType.getValue());
  }

  private static native void nativeSetListItemType(long handle, int listItemType);

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  private static native long nativeGetRefreshInterval(long handle);

  public void setRefreshInterval(final long refreshInterval) {

    nativeSetRefreshInterval(getHandle(), refreshInterval);
  }

  private static native void nativeSetRefreshInterval(long handle, long refreshInterval);

  public CoreKMLRefreshMode getRefreshMode() {
    return CoreKMLRefreshMode.fromValue(nativeGetRefreshMode(getHandle()));
  }

  private static native int nativeGetRefreshMode(long handle);

  public void setRefreshMode(final CoreKMLRefreshMode refreshMode) {

    // A null refreshMode fails the same way, at getValue, before native code is called.
    nativeSetRefreshMode(getHandle(), refreshMode.getValue());
  }

  private static native void nativeSetRefreshMode(long handle, int refreshMode);

  public double getViewBoundScale() {
    return nativeGetViewBoundScale(getHandle());
  }

  private static native double nativeGetViewBoundScale(long handle);

  public void setViewBoundScale(final double viewBoundScale) {

    nativeSetViewBoundScale(getHandle(), viewBoundScale);
  }

  private static native void nativeSetViewBoundScale(long handle, double viewBoundScale);

  public CoreKMLViewRefreshMode getViewRefreshMode() {
    return CoreKMLViewRefreshMode.fromValue(nativeGetViewRefreshMode(getHandle()));
  }

  private static native int nativeGetViewRefreshMode(long handle);

  public void setViewRefreshMode(final CoreKMLViewRefreshMode viewRefreshMode) {

    // A null viewRefreshMode also throws NullPointerException at getValue before the native call.
    nativeSetViewRefreshMode(getHandle(), viewRefreshMode.getValue());
  }

  private static native void nativeSetViewRefreshMode(long handle, int viewRefreshMode);

  public long getViewRefreshTime() {
    return nativeGetViewRefreshTime(getHandle());
  }

  private static native long nativeGetViewRefreshTime(long handle);

  public void setViewRefreshTime(final long viewRefreshTime) {

    nativeSetViewRefreshTime(getHandle(), viewRefreshTime);
  }

  private static native void nativeSetViewRefreshTime(long handle, long viewRefreshTime);

  public void refresh() {

    // Only the handle is passed, and any effect of the refresh is carried out in native code.
    nativeRefresh(getHandle());
  }

  private static native void nativeRefresh(long handle);

}
