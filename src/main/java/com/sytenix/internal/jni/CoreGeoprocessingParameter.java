/*
 * Wraps a native geoprocessing parameter handle in a closeable Java object, and disposing that
 * object releases the native side. There are two factories. createFromHandle asks the native layer
 * for the parameter's type code and hands the handle to the matching subclass factory. The plain
 * factory wraps the handle as this base type. Close, dispose and finalization all lead to one
 * guarded release step, so the native destroy call runs at most once per wrapper and the handle
 * reads as 0 afterwards.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base parameter class for a geoprocessing task.
 */
public class CoreGeoprocessingParameter implements Closeable {

  static {
    // The JVM runs this once at class initialization, which comes before any static native method
    // here can be called, so the environment is set up ahead of the first native call.
    ArcGISEnvironment.initialize();
  }

  protected CoreGeoprocessingParameter() {
  }

  public static CoreGeoprocessingParameter createFromHandle(long handle) {
    CoreGeoprocessingParameter wrapper = null;
    // A 0 handle means there is no native object, so null is returned without any native call.
    if (handle != 0) {
      CoreGeoprocessingParameterType geoprocessingParameterType =
              CoreGeoprocessingParameterType.fromValue(nativeGetObjectType(handle));

      // The native type code picks the wrapper class; for example, a code that maps to
      // GEOPROCESSINGDOUBLE sends the handle to the CoreGeoprocessingDouble factory.
      switch (geoprocessingParameterType) {
        case GEOPROCESSINGDOUBLE:
          wrapper = CoreGeoprocessingDouble.createCoreGeoprocessingDoubleFromHandle(handle);
          break;
        case GEOPROCESSINGLONG:
          wrapper = CoreGeoprocessingLong.createCoreGeoprocessingLongFromHandle(handle);
          break;
        case GEOPROCESSINGBOOLEAN:
          wrapper = CoreGeoprocessingBoolean.createCoreGeoprocessingBooleanFromHandle(handle);
          break;
        case GEOPROCESSINGDATE:
          wrapper = CoreGeoprocessingDate.createCoreGeoprocessingDateFromHandle(handle);
          break;
        case GEOPROCESSINGSTRING:
          wrapper = CoreGeoprocessingString.createCoreGeoprocessingStringFromHandle(handle);
          break;
        case GEOPROCESSINGDATAFILE:
          wrapper = CoreGeoprocessingDataFile.createCoreGeoprocessingDataFileFromHandle(handle);
          break;
        case GEOPROCESSINGRASTER:
          wrapper = CoreGeoprocessingRaster.createCoreGeoprocessingRasterFromHandle(handle);
          break;
        case GEOPROCESSINGFEATURES:
          wrapper = CoreGeoprocessingFeatures.createCoreGeoprocessingFeaturesFromHandle(handle);
          break;
        case GEOPROCESSINGMULTIVALUE:
          wrapper = CoreGeoprocessingMultiValue.createCoreGeoprocessingMultiValueFromHandle(handle);
          break;
        case GEOPROCESSINGLINEARUNIT:
          wrapper = CoreGeoprocessingLinearUnit.createCoreGeoprocessingLinearUnitFromHandle(handle);
          break;
        case GEOPROCESSINGUNKNOWNPARAMETER:
          wrapper = CoreGeoprocessingUnknownParameter.createCoreGeoprocessingUnknownParameterFromHandle(handle);
          break;
        // An enum value without a case here is rejected and is not wrapped as the base type.
        default:
          throw new UnsupportedOperationException(
                  "Unable to create Java wrapper for handle of type: " +
                          geoprocessingParameterType.toString());
      }
    }
    return wrapper;
  }

  /**
   * Wraps a core type into it's wrapper object. Doesn't handle derived types.
   *
   * @param handle native handle to wrap
   * @return new Java wrapper, or null if the handle is 0
   */
  public static CoreGeoprocessingParameter createCoreGeoprocessingParameterFromHandle(
      long handle) {
    CoreGeoprocessingParameter wrapper = null;
    if (handle != 0) {
      // The new wrapper adopts the handle, so disposing it later passes this handle to
      // nativeDestroy.
      wrapper = new CoreGeoprocessingParameter();
      if (wrapper.mHandle != 0) {
        nativeDestroy(wrapper.mHandle);
      }
      wrapper.mHandle = handle;
    }
    return wrapper;
  }

  /**
   * Access type of Java wrapper.
   *
   * @return type of Java wrapper.
   */
  public CoreGeoprocessingParameterType getObjectType() {
    return CoreGeoprocessingParameterType.fromValue(
        nativeGetObjectType(this.getHandle()));
  }

  /**
   * Backstop for wrappers that are never closed: the release step runs during garbage collection,
   * an exception from it is logged instead of rethrown, and the superclass finalizer still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreGeoprocessingParameter.\n" + e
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
    // compareAndSet lets exactly one caller through, so close followed by finalize, or two threads
    // disposing at once, destroy the handle only once; every later call sees true and does
    // nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (this.getHandle() != 0) {
        nativeDestroy(this.getHandle());
      }
      // Zeroing makes getHandle return 0 once the wrapper is disposed.
      mHandle = 0;
    }
  }

  protected long mWeakGlobalReferenceHelper;

  protected long mHandle;

  protected static native void nativeDestroy(long pointer);

  private static native int nativeGetObjectType(long handle);

  public long getHandle() {
    return this.mHandle;
  }
}
