/*
 * Wraps a native geoprocessing result handle and returns its outputs dictionary and map image
 * layer as Java wrappers built from handles read off the native side. Creation and release follow
 * the same pattern as the other wrappers. The factory adopts a non-zero handle, and close, dispose
 * or finalization destroy it at most once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Specialized Java wrapper class.
 */
public class CoreGeoprocessingResult implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  protected CoreGeoprocessingResult() {
  }

  public static CoreGeoprocessingResult createCoreGeoprocessingResultFromHandle(long handle) {
    CoreGeoprocessingResult wrapper = null;
    // A 0 handle gives null; any other handle is adopted by the new wrapper.
    if (handle != 0) {
      wrapper = new CoreGeoprocessingResult();
      if (wrapper.mHandle != 0) {
        nativeDestroy(wrapper.mHandle);
      }
      wrapper.mHandle = handle;
    }
    return wrapper;
  }

  public CoreArcGISMapImageLayer getMapImageLayer() {
    return CoreArcGISMapImageLayer.createCoreArcGISMapImageLayerFromHandle(
        nativeGetMapImageLayer(this.getHandle()));
  }

  public CoreDictionary getOutputs() {
    return CoreDictionary.createCoreDictionaryFromHandle(nativeGetOutputs(this.getHandle()));
  }

  /**
   * Releases the handle during garbage collection if close was never called, logging rather than
   * rethrowing an exception.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreGeoprocessingResult.\n" + e.getMessage());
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
    // The atomic flag makes the release run once even when close and finalize both reach it.
    if (mDisposed.compareAndSet(false, true)) {
      if (this.getHandle() != 0) {
        nativeDestroy(this.getHandle());
      }
      // After release, getHandle returns 0.
      mHandle = 0;
    }
  }

  protected long mWeakGlobalReferenceHelper;

  protected long mHandle;

  protected static native void nativeDestroy(long pointer);

  private static native long nativeGetMapImageLayer(long handle);

  private static native long nativeGetOutputs(long handle);

  public long getHandle() {
    return this.mHandle;
  }
}
