/*
 * Wraps a native KML icon object behind a long handle and exposes its URI and refresh settings
 * through static native calls that each take that handle. An instance comes either from the URI
 * constructor, which asks native code to create a new object, or from createCoreKMLIconFromHandle,
 * which adopts an existing nonzero handle. close, dispose and the finalizer all lead into
 * disposeInner, which frees the native object once and then zeroes the handle. Any getter or
 * setter called after disposal passes handle 0 to native code.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLIcon implements Closeable {

  static {
    // Runs when the class is first loaded, so the environment is set up before any native method
    // below can be reached.
    ArcGISEnvironment.initialize();
  }

  /**
   * The compareAndSet on this flag lets exactly one caller reach nativeDestroy, whether that
   * caller is close, dispose or the finalizer thread.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Zero means no native object. The constructor or the factory sets it, and disposeInner clears
   * it.
   */
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreKMLIcon() {
  }

  /**
   * A zero handle gives null rather than an empty wrapper. Otherwise the new wrapper takes the
   * handle, and its own dispose will later pass that handle to nativeDestroy.
   */
  public static CoreKMLIcon createCoreKMLIconFromHandle(long handle) {
    CoreKMLIcon ret = null;
    if (handle != 0) {
      ret = new CoreKMLIcon();
      // If it already had a handle, free it first.
      if (ret.mHandle != 0) {
        nativeDestroy(ret.mHandle);
      }
      ret.mHandle = handle;
    }
    return ret;
  }

  public CoreKMLIcon(final String uri) {

    // The handle returned by native code is stored without a zero check.
    mHandle = nativeCreateWithURI(uri);
  }

  private static native long nativeCreateWithURI(final String uri);

  public String getURI() {
    String ret = null;
    // Native code returns the URI as raw bytes, which are decoded as UTF-8. If native code returns
    // null, the method returns null rather than an empty string.
    byte[] data = nativeGetURI(getHandle());
    if (data != null) {
      ret = new String(data, StandardCharsets.UTF_8);
    }
    return ret;
  }

  private static native byte[] nativeGetURI(long handle);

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

    // A null refreshMode throws NullPointerException at getValue, before native code is called.
    nativeSetRefreshMode(getHandle(), refreshMode.getValue());
  }

  private static native void nativeSetRefreshMode(long handle, int refreshMode);

  public CoreKMLViewRefreshMode getViewRefreshMode() {
    return CoreKMLViewRefreshMode.fromValue(nativeGetViewRefreshMode(getHandle()));
  }

  private static native int nativeGetViewRefreshMode(long handle);

  public void setViewRefreshMode(final CoreKMLViewRefreshMode viewRefreshMode) {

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

  @Override
  protected void finalize() throws Throwable {
    try {
      // Exceptions from cleanup are caught and printed so that super.finalize still runs in the
      // finally block.
      disposeInner();
    } catch (Exception exception) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLIcon.\n" + exception.getMessage());
      exception.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  @Override
  public void close() {
    dispose();
  }

  public void dispose() {
    disposeInner();
  }

  private void disposeInner() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroing the handle makes later getHandle calls return 0, so disposeInner never hands a
      // freed handle to nativeDestroy a second time.
      mHandle = 0;
    }
  }

  public long getHandle() {
    return mHandle;
  }

  protected static native void nativeDestroy(long handle);
}
