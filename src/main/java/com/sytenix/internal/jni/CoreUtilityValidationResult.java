/*
 * Wraps a native validation-result handle and reads two flags from it, dirty areas and errors,
 * each through a static native call on the stored handle. The instance owns that handle and
 * releases it once on dispose, close or finalization.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents the result of validating a network topology.
 */
public class CoreUtilityValidationResult implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  protected CoreUtilityValidationResult() {}

  /**
   * Create a CoreUtilityValidationResult object.
   */
  public static CoreUtilityValidationResult createCoreUtilityValidationResultFromHandle(long handle) {
    // Returns null for handle 0; otherwise the new instance adopts the handle, and the
    // nativeDestroy branch is skipped because the protected constructor leaves mHandle at 0.
    CoreUtilityValidationResult inst = null;
    if (handle != 0) {
      inst = new CoreUtilityValidationResult();
      if (inst.mHandle != 0)
        nativeDestroy(inst.mHandle);
      inst.mHandle = handle;
    }
    return inst;
  }

  /**
   * Indicates whether the network topology contains dirty areas.
   */
  public boolean getHasDirtyAreas() {
    return nativeGetHasDirtyAreas(getHandle());
  }

  private static native boolean nativeGetHasDirtyAreas(
    long handle
  );

  /**
   * Indicates whether there were any errors.
   */
  public boolean getHasErrors() {
    return nativeGetHasErrors(getHandle());
  }

  private static native boolean nativeGetHasErrors(
    long handle
  );

  protected static native void nativeDestroy(long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityValidationResult.\n"
        + e.getMessage());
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

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private void disposeInner() {
    // The atomic flag keeps finalize from destroying a handle that dispose or close already
    // released.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      mHandle = 0;
    }
  }

  public long getHandle() {
    return mHandle;
  }

  protected long mHandle;

  protected long mWeakGlobalReferenceHelper;
}
