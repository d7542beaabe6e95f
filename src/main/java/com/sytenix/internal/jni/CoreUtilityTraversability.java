/*
 * Wraps a native traversability settings object. The public constructor allocates it; the getters
 * wrap returned handles as a trace condition or a CoreVector, or turn an int into a scope enum.
 * The setters pass handles, 0 for null, or the scope's int value. Dispose, close and finalization
 * release the handle once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Settings to specify the traversability scope of a utility element and barriers to apply in a trace.
 */
public class CoreUtilityTraversability implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /** Initialize the CoreUtilityTraversability object. */
  public CoreUtilityTraversability() {
    // Stores the handle from nativeCreate; the handle factory below also runs this constructor.
    mHandle = nativeCreate();
  }

  /**
   * Create a CoreUtilityTraversability object.
   */
  public static CoreUtilityTraversability createCoreUtilityTraversabilityFromHandle(long handle) {
    CoreUtilityTraversability inst = null;
    if (handle != 0) {
      // The public constructor has already allocated a native object, so when its handle is
      // nonzero it is destroyed here before the given handle replaces it; without this, that
      // object would be left with no owner.
      inst = new CoreUtilityTraversability();
      if (inst.mHandle != 0)
        nativeDestroy(inst.mHandle);
      inst.mHandle = handle;
    }
    return inst;
  }

  /**
   * A CoreUtilityTraceCondition representing the logic applied at a barrier.
   */
  public CoreUtilityTraceCondition getBarriers() {
    // Each call builds a new wrapper through CoreUtilityTraceCondition.createFromHandle.
    return CoreUtilityTraceCondition.createFromHandle(nativeGetBarriers(getHandle()));
  }

  private static native long nativeGetBarriers(
    long handle
  );

  public void setBarriers(CoreUtilityTraceCondition barriers_) {
    nativeSetBarriers(
      getHandle(),
      barriers_ != null ? barriers_.getHandle() : 0
    );
  }

  private static native void nativeSetBarriers(
    long handle,
    long barriers
  );

  /**
   * Function barriers to be applied.
   */
  public CoreVector getFunctionBarriers() {
    return CoreVector.createCoreVectorFromHandle(nativeGetFunctionBarriers(getHandle()));
  }

  private static native long nativeGetFunctionBarriers(
    long handle
  );

  public void setFunctionBarriers(CoreVector functionBarriers_) {
    nativeSetFunctionBarriers(
      getHandle(),
      functionBarriers_ != null ? functionBarriers_.getHandle() : 0
    );
  }

  private static native void nativeSetFunctionBarriers(
    long handle,
    long functionBarriers
  );

  /**
   * The traversability scope.
   */
  public CoreUtilityTraversabilityScope getScope() {
    return CoreUtilityTraversabilityScope.fromValue(nativeGetScope(getHandle()));
  }

  private static native int nativeGetScope(
    long handle
  );

  public void setScope(CoreUtilityTraversabilityScope scope_) {
    // scope_ must be non-null, because getValue() is called on it without a check.
    nativeSetScope(
      getHandle(),
      scope_.getValue()
    );
  }

  private static native void nativeSetScope(
    long handle,
    int scope
  );

  private static native long nativeCreate();

  protected static native void nativeDestroy(long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityTraversability.\n"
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
    // Only the first release call passes this check, so the native object is destroyed at most
    // once.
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
