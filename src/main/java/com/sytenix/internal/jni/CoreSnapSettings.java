package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native snap-settings object. The public constructor creates it, and the wrapper owns it
 * until disposal.
 */
public class CoreSnapSettings implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * Constructs an empty CoreSnapSettings object.
  */
  public CoreSnapSettings() {
    mHandle = nativeCreate();
  }
  private static native long nativeCreate();
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSnapSettings created
   */
  public static CoreSnapSettings createCoreSnapSettingsFromHandle(long handle) {
    // A zero handle yields null. The object made by the public constructor is destroyed before the
    // given handle is adopted, so it does not leak.
    CoreSnapSettings retval = null;
    if (handle != 0) {
      retval = new CoreSnapSettings();
      if (retval.getHandle() != 0) {
        CoreSnapSettings.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
  * @return A boolean value indicating if snapping is enabled / disabled.
  */
  public boolean getIsEnabled() {
    boolean retVal = nativeGetIsEnabled(getHandle());
    return retVal;
  }
  private static native boolean nativeGetIsEnabled(
    final long handle);

  /**
  * @param newIsEnabled (in) A boolean value indicating if snapping is enabled / disabled.
  */
  public void setIsEnabled(boolean newIsEnabled) {
    nativeSetIsEnabled(getHandle(),
      newIsEnabled);
  }
  private static native void nativeSetIsEnabled(
    final long handle,
    final boolean newIsEnabled);

  /**
  * @return A boolean value indicating if snapping to features is enabled.
  */
  public boolean getIsFeatureSnappingEnabled() {
    boolean retVal = nativeGetIsFeatureSnappingEnabled(getHandle());
    return retVal;
  }
  private static native boolean nativeGetIsFeatureSnappingEnabled(
    final long handle);

  /**
  * @param newIsFeatureSnappingEnabled (in) A boolean value indicating if snapping to features is enabled.
  */
  public void setIsFeatureSnappingEnabled(boolean newIsFeatureSnappingEnabled) {
    nativeSetIsFeatureSnappingEnabled(getHandle(),
      newIsFeatureSnappingEnabled);
  }
  private static native void nativeSetIsFeatureSnappingEnabled(
    final long handle,
    final boolean newIsFeatureSnappingEnabled);

  /**
  * @return A boolean value indicating if geometry guides are enabled for snapping.
  */
  public boolean getIsGeometryGuidesEnabled() {
    boolean retVal = nativeGetIsGeometryGuidesEnabled(getHandle());
    return retVal;
  }
  private static native boolean nativeGetIsGeometryGuidesEnabled(
    final long handle);

  /**
  * @param newIsGeometryGuidesEnabled (in) A boolean value indicating if geometry guides are enabled for snapping.
  */
  public void setIsGeometryGuidesEnabled(boolean newIsGeometryGuidesEnabled) {
    nativeSetIsGeometryGuidesEnabled(getHandle(),
      newIsGeometryGuidesEnabled);
  }
  private static native void nativeSetIsGeometryGuidesEnabled(
    final long handle,
    final boolean newIsGeometryGuidesEnabled);

  /**
  * @return A boolean value indicating whether haptic feedback is enabled for snapping.
  */
  public boolean getIsHapticFeedbackEnabled() {
    boolean retVal = nativeGetIsHapticFeedbackEnabled(getHandle());
    return retVal;
  }
  private static native boolean nativeGetIsHapticFeedbackEnabled(
    final long handle);

  /**
  * @param newIsHapticFeedbackEnabled (in) A boolean value indicating whether haptic feedback is enabled for snapping.
  */
  public void setIsHapticFeedbackEnabled(boolean newIsHapticFeedbackEnabled) {
    nativeSetIsHapticFeedbackEnabled(getHandle(),
      newIsHapticFeedbackEnabled);
  }
  private static native void nativeSetIsHapticFeedbackEnabled(
    final long handle,
    final boolean newIsHapticFeedbackEnabled);

  /**
  * @return The settings of the snap sources.
  */
  public CoreArray getSourceSettings() {
    long nativeRetVal = nativeGetSourceSettings(getHandle());
    // There is no setter for source settings. The array is fetched from native on each call and
    // wrapped from the returned handle.
    CoreArray retVal = CoreArray.createFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetSourceSettings(
    final long handle);

  /**
  * @return The snapping tolerance.
  */
  public double getTolerance() {
    double retVal = nativeGetTolerance(getHandle());
    return retVal;
  }
  private static native double nativeGetTolerance(
    final long handle);

  /**
  * @param newTolerance (in) The snapping tolerance.
  */
  public void setTolerance(double newTolerance) {
    // The tolerance goes to native unchanged, with no range check on this side.
    nativeSetTolerance(getHandle(),
      newTolerance);
  }
  private static native void nativeSetTolerance(
    final long handle,
    final double newTolerance);

  /**
  * Syncs the snap source settings.
  */
  public void syncSourceSettings() {
    nativeSyncSourceSettings(getHandle());
  }
  private static native void nativeSyncSourceSettings(
    final long handle);

  /**
   * Exceptions from disposal are printed rather than thrown, and super.finalize still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSnapSettings.\n" + e.getMessage());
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

  /**
   * compareAndSet lets only the first caller destroy the native object. mHandle is then 0, so
   * later getters and setters pass 0 to native.
   */
  private void disposeInner() {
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
