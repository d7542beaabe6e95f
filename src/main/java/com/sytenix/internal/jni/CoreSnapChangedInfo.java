/*
 * Wraps a native snap-change object and reports its state as a CoreSnapState. It is built only by
 * createCoreSnapChangedInfoFromHandle adopting a handle, and it is released once through close,
 * dispose or finalization.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSnapChangedInfo implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * CoreSnapChangedInfo is always produced by an API call which returns a CoreSnapChangedInfo instance.
  */
  protected CoreSnapChangedInfo() {
  }
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSnapChangedInfo created
   */
  public static CoreSnapChangedInfo createCoreSnapChangedInfoFromHandle(long handle) {
    CoreSnapChangedInfo retval = null;
    // A zero handle returns null, so callers must check before calling getState.
    if (handle != 0) {
      retval = new CoreSnapChangedInfo();
      if (retval.getHandle() != 0) {
        CoreSnapChangedInfo.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public CoreSnapState getState() {
    // CoreSnapState.fromValue maps the native int to the enum.
    return CoreSnapState.fromValue(nativeGetState(getHandle()));
  }
  private static native int nativeGetState(
    final long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSnapChangedInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // Runs in finally so the superclass finalizer is reached even if disposal throws.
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
    // Only the first of close, dispose or the finalizer wins compareAndSet and reaches
    // nativeDestroy; later calls do nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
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
