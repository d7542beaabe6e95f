package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native simulation-parameters object. Both public constructors create their own native
 * object, which this wrapper then owns until disposal.
 */
public class CoreSimulationParameters implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * Constructs an empty CoreSimulationParameters object.
  */
  public CoreSimulationParameters() {
    mHandle = nativeCreate();
  }
  private static native long nativeCreate();
  
  /**
  * Constructs a CoreSimulationParameters object with the given values.
  * 
  * @param startTime (in) The beginning of the simulation time period.
  * @param velocity (in) The velocity of the simulation in meters per second.
  * @param horizontalAccuracy (in) The horizontal accuracy of each simulated position in meters.
  * @param verticalAccuracy (in) The vertical accuracy of each simulated position in meters.
  */
  public CoreSimulationParameters(CoreDateTime startTime, double velocity, double horizontalAccuracy, double verticalAccuracy) {
    // A null startTime is sent as handle 0. Velocity and the two accuracies go to native
    // unchanged, with no range check on this side.
    mHandle = nativeCreateWithArguments(startTime != null ? startTime.getHandle() : 0, velocity, horizontalAccuracy, verticalAccuracy);
  }
  private static native long nativeCreateWithArguments(
    final long startTime,
    final double velocity,
    final double horizontalAccuracy,
    final double verticalAccuracy);
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSimulationParameters created
   */
  public static CoreSimulationParameters createCoreSimulationParametersFromHandle(long handle) {
    CoreSimulationParameters retval = null;
    if (handle != 0) {
      // The no-argument constructor has already created a native object. It is destroyed here so
      // that adopting the given handle does not leak it.
      retval = new CoreSimulationParameters();
      if (retval.getHandle() != 0) {
        CoreSimulationParameters.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
  * @return The horizontal accuracy of each simulated position in meters.
  */
  public double getHorizontalAccuracy() {
    double retVal = nativeGetHorizontalAccuracy(getHandle());
    return retVal;
  }
  private static native double nativeGetHorizontalAccuracy(
    final long handle);

  /**
  * @param newHorizontalAccuracy (in) The horizontal accuracy of each simulated position in meters.
  */
  public void setHorizontalAccuracy(double newHorizontalAccuracy) {
    nativeSetHorizontalAccuracy(getHandle(),
      newHorizontalAccuracy);
  }
  private static native void nativeSetHorizontalAccuracy(
    final long handle,
    final double newHorizontalAccuracy);

  /**
  * @return The beginning of the simulation time period.
  */
  public CoreDateTime getStartTime() {
    long nativeRetVal = nativeGetStartTime(getHandle());
    CoreDateTime retVal = CoreDateTime.createCoreDateTimeFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetStartTime(
    final long handle);

  /**
  * @param newStartTime (in) The beginning of the simulation time period.
  */
  public void setStartTime(CoreDateTime newStartTime) {
    // A null newStartTime is sent as handle 0 rather than throwing.
    nativeSetStartTime(getHandle(),
      newStartTime != null ? newStartTime.getHandle() : 0);
  }
  private static native void nativeSetStartTime(
    final long handle,
    final long newStartTime);

  /**
  * @return The velocity of the simulation in meters per second.
  */
  public double getVelocity() {
    double retVal = nativeGetVelocity(getHandle());
    return retVal;
  }
  private static native double nativeGetVelocity(
    final long handle);

  /**
  * @param newVelocity (in) The velocity of the simulation in meters per second.
  */
  public void setVelocity(double newVelocity) {
    nativeSetVelocity(getHandle(),
      newVelocity);
  }
  private static native void nativeSetVelocity(
    final long handle,
    final double newVelocity);

  /**
  * @return The vertical accuracy of each simulated position in meters.
  */
  public double getVerticalAccuracy() {
    double retVal = nativeGetVerticalAccuracy(getHandle());
    return retVal;
  }
  private static native double nativeGetVerticalAccuracy(
    final long handle);

  /**
  * @param newVerticalAccuracy (in) The vertical accuracy of each simulated position in meters.
  */
  public void setVerticalAccuracy(double newVerticalAccuracy) {
    nativeSetVerticalAccuracy(getHandle(),
      newVerticalAccuracy);
  }
  private static native void nativeSetVerticalAccuracy(
    final long handle,
    final double newVerticalAccuracy);

  /**
   * An Exception from disposal is printed instead of thrown, and super.finalize runs in every
   * case.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSimulationParameters.\n" + e.getMessage());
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
    // The flag makes disposal happen at most once, even if close, dispose and the finalizer
    // overlap. Afterwards mHandle is 0, and every accessor passes 0 to native.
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
