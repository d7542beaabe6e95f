package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The set of parameters needed to run a Geoprocessing task.
 */
public class CoreGeoprocessingParameters implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
   * Leaves mHandle at 0 so the factory can install an existing handle.
   */
  protected CoreGeoprocessingParameters() {
  }

  /**
   * Allocates a new native object that this wrapper owns and destroys on dispose. executionType
   * must not be null, since getValue is called on it.
   */
  public CoreGeoprocessingParameters(CoreGeoprocessingExecutionType executionType) {
    mHandle = nativeCreateWithExecutionType(executionType.getValue());
  }

  /**
   * Returns null for handle 0. Otherwise the returned wrapper owns the handle.
   */
  public static CoreGeoprocessingParameters createCoreGeoprocessingParametersFromHandle(
      long handle) {
    CoreGeoprocessingParameters wrapper = null;
    if (handle != 0) {
      wrapper = new CoreGeoprocessingParameters();
      if (wrapper.mHandle != 0) {
        nativeDestroy(wrapper.mHandle);
      }
      wrapper.mHandle = handle;
    }
    return wrapper;
  }

  /**
   * Defines how the geoprocessing tool should be executed.
   *
   * @return execution type.
   */
  public CoreGeoprocessingExecutionType getExecutionType() {
    return CoreGeoprocessingExecutionType.fromValue(nativeGetExecutionType(this.getHandle()));
  }

  /**
   * The collection of input data for the geoprocessing task.
   *
   * @return inputs dictionary.
   */
  public CoreDictionary getInputs() {
    // Each call builds a new wrapper around the handle the native side returns. It is the caller's
    // to close.
    return CoreDictionary.createCoreDictionaryFromHandle(nativeGetInputs(this.getHandle()));
  }

  /**
   * The collection of input data for the geoprocessing task.
   *
   * @param value new value.
   */
  public void setInputs(CoreDictionary value) {
    // A null dictionary is sent to native code as handle 0.
    nativeSetInputs(this.getHandle(), value == null ? 0 : value.getHandle());
  }

  /**
   * The spatial reference with which the results will be output.
   *
   * @return output spatial reference.
   */
  public CoreSpatialReference getOutputSpatialReference() {
    // Each call builds a new wrapper around the returned handle.
    return CoreSpatialReference.createCoreSpatialReferenceFromHandle(
        nativeGetOutputSpatialReference(this.getHandle()));
  }

  /**
   * The spatial reference with which the results will be output.
   *
   * @param value new value.
   */
  public void setOutputSpatialReference(CoreSpatialReference value) {
    // A null spatial reference is sent as handle 0.
    nativeSetOutputSpatialReference(this.getHandle(), value == null ? 0 : value.getHandle());
  }

  /**
   * The spatial reference with which the data will be processed.
   *
   * @return process spatial reference.
   */
  public CoreSpatialReference getProcessSpatialReference() {
    return CoreSpatialReference.createCoreSpatialReferenceFromHandle(
        nativeGetProcessSpatialReference(this.getHandle()));
  }

  /**
   * The spatial reference with which the data will be processed.
   *
   * @param value new value.
   */
  public void setProcessSpatialReference(CoreSpatialReference value) {
    // A null spatial reference is sent as handle 0.
    nativeSetProcessSpatialReference(this.getHandle(), value == null ? 0 : value.getHandle());
  }

  /**
   * Whether output data should include M values.
   *
   * @return return m.
   */
  public boolean getReturnM() {
    return nativeGetReturnM(this.getHandle());
  }

  /**
   * Whether output data should include M values.
   *
   * @param value new value.
   */
  public void setReturnM(boolean value) {
    nativeSetReturnM(this.getHandle(), value);
  }

  /**
   * Whether output data should include Z values.
   *
   * @return return z.
   */
  public boolean getReturnZ() {
    return nativeGetReturnZ(this.getHandle());
  }

  /**
   * Whether output data should include Z values.
   *
   * @param value new value.
   */
  public void setReturnZ(boolean value) {
    nativeSetReturnZ(this.getHandle(), value);
  }

  /**
   * Backstop for parameter sets that were never closed. Exceptions are printed, and super.finalize
   * always runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreGeoprocessingParameters.\n" + e
              .getMessage());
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
    // Only the first call destroys the handle, even if close, dispose and the finalizer overlap.
    if (mDisposed.compareAndSet(false, true)) {
      if (this.getHandle() != 0) {
        nativeDestroy(this.getHandle());
      }
      // Later calls pass handle 0 to native code.
      mHandle = 0;
    }
  }

  protected long mWeakGlobalReferenceHelper;

  protected long mHandle;

  protected static native void nativeDestroy(long pointer);

  private static native int nativeGetExecutionType(long handle);

  private static native long nativeGetInputs(long handle);

  private static native long nativeGetOutputSpatialReference(long handle);

  private static native long nativeGetProcessSpatialReference(long handle);

  private static native boolean nativeGetReturnM(long handle);

  private static native boolean nativeGetReturnZ(long handle);

  private static native void nativeSetInputs(long handle, long value);

  private static native void nativeSetOutputSpatialReference(long handle, long value);

  private static native void nativeSetProcessSpatialReference(long handle, long value);

  private static native void nativeSetReturnM(long handle, boolean value);

  private static native void nativeSetReturnZ(long handle, boolean value);

  private static native long nativeCreateWithExecutionType(int executionType);

  public long getHandle() {
    return this.mHandle;
  }
}
