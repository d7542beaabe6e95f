/*
 * Exposes read-only metadata about one geoprocessing parameter that lives behind a native handle.
 * Each getter passes the handle to a static native method and converts the answer: text comes back
 * as UTF-8 bytes, enumerations as integer codes mapped through their fromValue methods, and nested
 * objects as handles that are wrapped in Java objects. Creation and release follow the same
 * pattern as the other wrappers. The factory adopts a non-zero handle, and close, dispose or
 * finalization release it at most once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Describes geoprocessing parameter properties.
 */
public class CoreGeoprocessingParameterInfo implements Closeable {

  static {
    // Class initialization runs this before any static native method below can be reached.
    ArcGISEnvironment.initialize();
  }

  protected CoreGeoprocessingParameterInfo() {
  }

  public static CoreGeoprocessingParameterInfo createCoreGeoprocessingParameterInfoFromHandle(
      long handle) {
    CoreGeoprocessingParameterInfo wrapper = null;
    // A 0 handle yields null; otherwise the new wrapper owns the handle and destroys it when
    // disposed.
    if (handle != 0) {
      wrapper = new CoreGeoprocessingParameterInfo();
      if (wrapper.mHandle != 0) {
        nativeDestroy(wrapper.mHandle);
      }
      wrapper.mHandle = handle;
    }
    return wrapper;
  }

  /**
   * Category.
   *
   * @return category.
   */
  public String getCategory() {
    // Text is decoded as UTF-8. A null array from the native side gives null, not an empty string,
    // and the other string getters here follow the same rule.
    byte[] bytes = nativeGetCategory(this.getHandle());
    String ret = null;
    if (bytes != null) {
      ret = new String(bytes, StandardCharsets.UTF_8);
    }
    return ret;
  }

  /**
   * Choice list.
   *
   * @return choice list.
   */
  public CoreArray getChoiceList() {
    return CoreArray.createFromHandle(nativeGetChoiceList(this.getHandle()));
  }

  /**
   * Data type.
   *
   * @return data type.
   */
  public CoreGeoprocessingParameterType getDataType() {
    // The native integer code is mapped through CoreGeoprocessingParameterType.fromValue;
    // getMultiValueDataType uses the same enum but reads a separate native value.
    return CoreGeoprocessingParameterType.fromValue(nativeGetDataType(this.getHandle()));
  }

  /**
   * Default parameter.
   *
   * @return default parameter.
   */
  public CoreGeoprocessingParameter getDefaultParameter() {
    // This goes through the type-dispatching factory, so the default value comes back as the
    // subclass matching its native type code, or null when the native handle is 0.
    return CoreGeoprocessingParameter.createFromHandle(nativeGetDefaultParameter(this.getHandle()));
  }

  /**
   * Description.
   *
   * @return description.
   */
  public String getDescription() {
    byte[] bytes = nativeGetDescription(this.getHandle());
    String ret = null;
    if (bytes != null) {
      ret = new String(bytes, StandardCharsets.UTF_8);
    }
    return ret;
  }

  /**
   * Direction.
   *
   * @return direction.
   */
  public CoreGeoprocessingParameterDirection getDirection() {
    // The direction arrives as an integer code and is turned into
    // CoreGeoprocessingParameterDirection by fromValue.
    return CoreGeoprocessingParameterDirection.fromValue(nativeGetDirection(this.getHandle()));
  }

  /**
   * Display name.
   *
   * @return display name.
   */
  public String getDisplayName() {
    byte[] bytes = nativeGetDisplayName(this.getHandle());
    String ret = null;
    if (bytes != null) {
      ret = new String(bytes, StandardCharsets.UTF_8);
    }
    return ret;
  }

  /**
   * Features require geometry.
   *
   * @return features require geometry.
   */
  public boolean getFeaturesRequireGeometry() {
    // Plain native boolean, returned unchanged; getIsRequired works the same way.
    return nativeGetFeaturesRequireGeometry(this.getHandle());
  }

  /**
   * Is required.
   *
   * @return is required.
   */
  public boolean getIsRequired() {
    return nativeGetIsRequired(this.getHandle());
  }

  /**
   * Multi value data type.
   *
   * @return multi value data type.
   */
  public CoreGeoprocessingParameterType getMultiValueDataType() {
    return CoreGeoprocessingParameterType.fromValue(
        nativeGetMultiValueDataType(this.getHandle()));
  }

  /**
   * Name.
   *
   * @return name.
   */
  public String getName() {
    byte[] bytes = nativeGetName(this.getHandle());
    String ret = null;
    if (bytes != null) {
      ret = new String(bytes, StandardCharsets.UTF_8);
    }
    return ret;
  }

  /**
   * Backstop for wrappers never closed: the release step runs during garbage collection, an
   * exception is logged instead of rethrown, and the superclass finalizer still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreGeoprocessingParameterInfo.\n" + e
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
    // The atomic flag lets one caller through, so repeated dispose calls or a finalize after close
    // destroy the handle only once.
    if (mDisposed.compareAndSet(false, true)) {
      if (this.getHandle() != 0) {
        nativeDestroy(this.getHandle());
      }
      // After release the handle reads as 0.
      mHandle = 0;
    }
  }

  protected long mWeakGlobalReferenceHelper;

  protected long mHandle;

  protected static native void nativeDestroy(long pointer);

  private static native byte[] nativeGetCategory(long handle);

  private static native long nativeGetChoiceList(long handle);

  private static native int nativeGetDataType(long handle);

  private static native long nativeGetDefaultParameter(long handle);

  private static native byte[] nativeGetDescription(long handle);

  private static native int nativeGetDirection(long handle);

  private static native byte[] nativeGetDisplayName(long handle);

  private static native boolean nativeGetFeaturesRequireGeometry(long handle);

  private static native boolean nativeGetIsRequired(long handle);

  private static native int nativeGetMultiValueDataType(long handle);

  private static native byte[] nativeGetName(long handle);

  public long getHandle() {
    return this.mHandle;
  }
}
