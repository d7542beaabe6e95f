/*
 * Wraps a native trace-parameters object behind a long handle. The constructors or the handle
 * factory obtain the handle, each getter passes it to a static native method and wraps any
 * returned handle in a new Java wrapper, and each setter passes the argument's handle, or 0 for
 * null. The instance owns the handle until dispose, close or finalization releases it once, after
 * which mHandle is 0.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A description of required trace parameters.
 */
public class CoreUtilityTraceParameters implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
   * Leaves mHandle at 0, so the handle factory can install a handle without allocating a native
   * object first.
   */
  protected CoreUtilityTraceParameters() {}

  /** Creates Trace parameters from a named trace configuration and starting locations. */
  public CoreUtilityTraceParameters(
    CoreUtilityNamedTraceConfiguration namedTraceConfiguration_,
    CoreArray startingLocations_
  ) {
    // Null arguments go to native code as handle 0, and the returned native handle is stored
    // directly.
    mHandle = nativeCreateWithNamedTraceConfigurationAndStartingLocations(
      namedTraceConfiguration_ != null ? namedTraceConfiguration_.getHandle() : 0,
      startingLocations_ != null ? startingLocations_.getHandle() : 0
    );
  }

  private static native long nativeCreateWithNamedTraceConfigurationAndStartingLocations(
    long namedTraceConfiguration,
    long startingLocations
  );

  /** Creates Trace parameters with a trace type and starting locations. */
  public CoreUtilityTraceParameters(
    CoreUtilityTraceType traceType_,
    CoreVector startingLocations_
  ) {
    // traceType_ must be non-null, since getValue() is called on it without a check and null
    // throws NullPointerException; only startingLocations_ may be null, sent as 0.
    mHandle = nativeCreateWithStartingLocations(
      traceType_.getValue(),
      startingLocations_ != null ? startingLocations_.getHandle() : 0
    );
  }

  private static native long nativeCreateWithStartingLocations(
    int traceType,
    long startingLocations
  );

  /**
   * Create a CoreUtilityTraceParameters object.
   */
  public static CoreUtilityTraceParameters createCoreUtilityTraceParametersFromHandle(long handle) {
    // Returns null for handle 0; otherwise the instance adopts the given handle and destroys it on
    // dispose. Because the protected constructor leaves mHandle at 0, the nativeDestroy branch
    // does not run here.
    CoreUtilityTraceParameters inst = null;
    if (handle != 0) {
      inst = new CoreUtilityTraceParameters();
      if (inst.mHandle != 0)
        nativeDestroy(inst.mHandle);
      inst.mHandle = handle;
    }
    return inst;
  }

  /**
   * Elements that represent barriers to be considered during the trace.
   */
  public CoreVector getBarriers() {
    // Each call returns a new CoreVector around whatever handle native code returns, or null when
    // it returns 0; each such wrapper destroys its own handle when disposed or finalized.
    return CoreVector.createCoreVectorFromHandle(nativeGetBarriers(getHandle()));
  }

  private static native long nativeGetBarriers(
    long handle
  );

  public void setBarriers(CoreVector barriers_) {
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
   * Elements that represent filter barriers to be considered during the trace.
   */
  public CoreVector getFilterBarriers() {
    return CoreVector.createCoreVectorFromHandle(nativeGetFilterBarriers(getHandle()));
  }

  private static native long nativeGetFilterBarriers(
    long handle
  );

  public void setFilterBarriers(CoreVector filterBarriers_) {
    nativeSetFilterBarriers(
      getHandle(),
      filterBarriers_ != null ? filterBarriers_.getHandle() : 0
    );
  }

  private static native void nativeSetFilterBarriers(
    long handle,
    long filterBarriers
  );

  /**
   * Result types to be returned by the trace.
   */
  public CoreVector getResultTypes() {
    return CoreVector.createCoreVectorFromHandle(nativeGetResultTypes(getHandle()));
  }

  private static native long nativeGetResultTypes(
    long handle
  );

  public void setResultTypes(CoreVector resultTypes_) {
    nativeSetResultTypes(
      getHandle(),
      resultTypes_ != null ? resultTypes_.getHandle() : 0
    );
  }

  private static native void nativeSetResultTypes(
    long handle,
    long resultTypes
  );

  /**
   * Starting locations for the trace.
   */
  public CoreVector getStartingLocations() {
    return CoreVector.createCoreVectorFromHandle(nativeGetStartingLocations(getHandle()));
  }

  private static native long nativeGetStartingLocations(
    long handle
  );

  public void setStartingLocations(CoreVector startingLocations_) {
    nativeSetStartingLocations(
      getHandle(),
      startingLocations_ != null ? startingLocations_.getHandle() : 0
    );
  }

  private static native void nativeSetStartingLocations(
    long handle,
    long startingLocations
  );

  /**
   * A CoreUtilityTraceConfiguration that specifies details of how the trace will be performed.
   */
  public CoreUtilityTraceConfiguration getTraceConfiguration() {
    // Goes through CoreUtilityTraceConfiguration's handle factory, so a new wrapper is built on
    // each call.
    return CoreUtilityTraceConfiguration.createCoreUtilityTraceConfigurationFromHandle(nativeGetTraceConfiguration(getHandle()));
  }

  private static native long nativeGetTraceConfiguration(
    long handle
  );

  public void setTraceConfiguration(CoreUtilityTraceConfiguration traceConfiguration_) {
    nativeSetTraceConfiguration(
      getHandle(),
      traceConfiguration_ != null ? traceConfiguration_.getHandle() : 0
    );
  }

  private static native void nativeSetTraceConfiguration(
    long handle,
    long traceConfiguration
  );

  /**
   * The type of the trace.
   */
  public CoreUtilityTraceType getTraceType() {
    // Converts the native int through CoreUtilityTraceType.fromValue; this class has no matching
    // setter.
    return CoreUtilityTraceType.fromValue(nativeGetTraceType(getHandle()));
  }

  private static native int nativeGetTraceType(
    long handle
  );

  protected static native void nativeDestroy(long handle);

  @Override
  protected void finalize() throws Throwable {
    // Finalization routes through disposeInner, so a handle already released by dispose is not
    // destroyed again; any Exception is printed rather than thrown, and super.finalize() still
    // runs.
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityTraceParameters.\n"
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
    // compareAndSet lets only the first of dispose, close or finalize perform the release, even
    // across threads; for example, close() followed by finalize() destroys the handle once, and
    // the second call does nothing.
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
