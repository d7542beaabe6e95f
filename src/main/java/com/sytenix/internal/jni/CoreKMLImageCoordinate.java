/*
 * Wraps a native KML image coordinate, an x and a y value that each carry their own
 * CoreKMLUnitsType, behind a long handle. The value constructor passes both numbers and the
 * integer codes of both unit enums to native code. After that the values can only be read:
 * getXUnits and getYUnits map the codes back through fromValue. The handle is freed once by
 * disposeInner, which is reached from close, dispose or the finalizer.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLImageCoordinate implements Closeable {

  static {
    // Environment setup runs on class load, before any of the native methods below can be called.
    ArcGISEnvironment.initialize();
  }

  /**
   * Guards disposeInner so that nativeDestroy runs at most once for each instance.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreKMLImageCoordinate() {
  }

  /**
   * Returns null for handle 0. A nonzero handle becomes owned by the new wrapper and is destroyed
   * when that wrapper is disposed.
   */
  public static CoreKMLImageCoordinate createCoreKMLImageCoordinateFromHandle(long handle) {
    CoreKMLImageCoordinate ret = null;
    if (handle != 0) {
      ret = new CoreKMLImageCoordinate();
      // If it already had a handle, free it first.
      if (ret.mHandle != 0) {
        nativeDestroy(ret.mHandle);
      }
      ret.mHandle = handle;
    }
    return ret;
  }

  public CoreKMLImageCoordinate(
    final double x,
    final double y,
    final CoreKMLUnitsType xUnits,
    final CoreKMLUnitsType yUnits) {

    // Both unit arguments are dereferenced for getValue, so a null for either one throws before
    // native code is called.
    mHandle = nativeCreateWithValues(x, y, xUnits.getValue(), yUnits.getValue());
  }

  private static native long nativeCreateWithValues(
    double x, double y, int xUnits, int yUnits);

  public double getX() {
    return nativeGetX(getHandle());
  }

  private static native double nativeGetX(long handle);

  public CoreKMLUnitsType getXUnits() {
    return CoreKMLUnitsType.fromValue(nativeGetXUnits(getHandle()));
  }

  private static native int nativeGetXUnits(long handle);

  public double getY() {
    return nativeGetY(getHandle());
  }

  private static native double nativeGetY(long handle);

  public CoreKMLUnitsType getYUnits() {
    return CoreKMLUnitsType.fromValue(nativeGetYUnits(getHandle()));
  }

  private static native int nativeGetYUnits(long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception exception) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLImageCoordinate.\n" + exception.getMessage());
      exception.printStackTrace();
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
    // Only the first call flips the flag. Repeated dispose or close calls, and the finalizer
    // running afterwards, do nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      mHandle = 0;
    }
  }

  public long getHandle() {
    return mHandle;
  }

  protected static native void nativeDestroy(long handle);
}
