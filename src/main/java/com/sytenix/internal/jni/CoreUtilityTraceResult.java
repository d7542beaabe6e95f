/*
 * Wraps a native trace-result handle and picks the Java subtype for it. createFromHandle asks
 * native code for the object type and passes the handle to the matching subtype factory. The
 * getters pass the handle to static natives and turn the results into enums or a CoreArray. The
 * instance owns the handle and releases it once through dispose, close or finalization.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains information about the result of a trace.
 */
public class CoreUtilityTraceResult implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  protected CoreUtilityTraceResult() {}

  /**
   * Create a CoreUtilityTraceResult object of the subtype matching the native object type.
   */
  public static CoreUtilityTraceResult createFromHandle(long handle) {
    // Handle 0 gives null without any native call; for a nonzero handle the type is read first, so
    // the subtype wrapper, not this base class, adopts the handle.
    CoreUtilityTraceResult inst = null;
    if (handle != 0) {
      CoreUtilityTraceResultObjectType objectType = CoreUtilityTraceResultObjectType.fromValue(nativeGetObjectType(handle));
      switch(objectType) {
        case UTILITYELEMENTTRACERESULT:
          inst = CoreUtilityElementTraceResult.createCoreUtilityElementTraceResultFromHandle(handle);
          break;
        case UTILITYFUNCTIONTRACERESULT:
          inst = CoreUtilityFunctionTraceResult.createCoreUtilityFunctionTraceResultFromHandle(handle);
          break;
        case UTILITYGEOMETRYTRACERESULT:
          inst = CoreUtilityGeometryTraceResult.createCoreUtilityGeometryTraceResultFromHandle(handle);
          break;
        // Any object type other than the three listed ends in UnsupportedOperationException naming
        // that type, so a new native result type needs a case here.
        default:
          throw new UnsupportedOperationException(
            "Unable to create Java wrapper for handle of type: " + objectType.toString()
          );
      }
    }
    return inst;
  }

  private static native int nativeGetObjectType(
    long handle
  );

  /**
   * Create a CoreUtilityTraceResult object.
   */
  public static CoreUtilityTraceResult createCoreUtilityTraceResultFromHandle(long handle) {
    // Unlike createFromHandle, this always builds a plain CoreUtilityTraceResult without checking
    // the native type.
    CoreUtilityTraceResult inst = null;
    if (handle != 0) {
      inst = new CoreUtilityTraceResult();
      if (inst.mHandle != 0)
        nativeDestroy(inst.mHandle);
      inst.mHandle = handle;
    }
    return inst;
  }

  /**
   * Indicates the nearest connected neighbor, that is, the nearest feature with the network.
   */
  public CoreUtilityNearestNeighborResult getNearestNeighborResult() {
    return CoreUtilityNearestNeighborResult.fromValue(nativeGetNearestNeighborResult(getHandle()));
  }

  private static native int nativeGetNearestNeighborResult(
    long handle
  );

  /**
   * Result type of this utility trace result.
   */
  public CoreUtilityTraceResultObjectType getObjectType() {
    // Reuses the same native type query as createFromHandle, applied to this instance's handle.
    return CoreUtilityTraceResultObjectType.fromValue(nativeGetObjectType(getHandle()));
  }

  /**
   * Contains warnings generated as part of the result.
   */
  public CoreArray getWarnings() {
    return CoreArray.createFromHandle(nativeGetWarnings(getHandle()));
  }

  private static native long nativeGetWarnings(
    long handle
  );

  protected static native void nativeDestroy(long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityTraceResult.\n"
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
    // The first caller wins; later dispose, close or finalize calls find the flag already set and
    // skip the native destroy.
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
