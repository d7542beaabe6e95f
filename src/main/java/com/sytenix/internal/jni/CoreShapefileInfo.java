/*
 * Wraps a native shapefile-info object, addressed by the long in mHandle, and exposes its text,
 * tags and thumbnail as read-only values. Instances are made only by
 * createCoreShapefileInfoFromHandle adopting an existing handle. Each getter passes the current
 * handle to a static native method and converts the result. Close, dispose and the finalizer all
 * end in disposeInner, which releases the handle once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreShapefileInfo implements Closeable {

  static {
    // Runs when the class is first initialized, so the environment is set up before any native
    // method here is called.
    ArcGISEnvironment.initialize();
  }

  /**
  * CoreShapefileInfo is always produced by an API call which returns a CoreShapefileInfo instance.
  */
  protected CoreShapefileInfo() {
  }
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreShapefileInfo created
   */
  public static CoreShapefileInfo createCoreShapefileInfoFromHandle(long handle) {
    CoreShapefileInfo retval = null;
    // A zero handle yields null rather than a wrapper around nothing.
    if (handle != 0) {
      retval = new CoreShapefileInfo();
      // The protected constructor sets no handle, so this finds 0 and nothing is destroyed before
      // the given handle is adopted.
      if (retval.getHandle() != 0) {
        CoreShapefileInfo.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  /**
   * Makes disposeInner destroy the native object at most once, even if close, dispose and the
   * finalizer all run.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public String getCopyrightText() {
    byte[] nativeRetVal = nativeGetCopyrightText(getHandle());
    // Native text arrives as UTF-8 bytes; the null check turns a null array into a null string
    // instead of throwing.
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetCopyrightText(
    final long handle);

  public String getCredits() {
    byte[] nativeRetVal = nativeGetCredits(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetCredits(
    final long handle);

  public String getDescription() {
    byte[] nativeRetVal = nativeGetDescription(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetDescription(
    final long handle);

  public String getSummary() {
    byte[] nativeRetVal = nativeGetSummary(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetSummary(
    final long handle);

  public CoreArray getTags() {
    long nativeRetVal = nativeGetTags(getHandle());
    CoreArray retVal = CoreArray.createFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetTags(
    final long handle);

  public CoreImage getThumbnail() {
    long nativeRetVal = nativeGetThumbnail(getHandle());
    CoreImage retVal = CoreImage.createCoreImageFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetThumbnail(
    final long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreShapefileInfo.\n" + e.getMessage());
      e.printStackTrace();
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
      // Zeroing the handle makes later getters pass 0 to native code rather than a released
      // handle.
      mHandle = 0;
    }
  }

  protected static native void nativeDestroy(
    long handle);

  public long getHandle() {
    return mHandle;
  }

  protected long mHandle;

  protected long mWeakGlobalReferenceHelper;
}
