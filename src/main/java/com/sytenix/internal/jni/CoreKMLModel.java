/*
 * Wraps a native KML model geometry as a subclass of CoreKMLGeometry, which supplies the mHandle
 * field and nativeDestroy used here. Three constructors build the native object from a URI, with
 * an optional point, orientation and scale. Each of these wrappers is passed as its handle, or as
 * 0 when it is null, and altitudeMode is dereferenced without a null check. The getters decode the
 * URI from UTF-8 bytes and wrap the returned orientation and scale handles in new Java objects.
 */
package com.sytenix.internal.jni;

import java.nio.charset.StandardCharsets;

public class CoreKMLModel extends CoreKMLGeometry {
  /**
   * Being private, this constructor leaves only the factory and the public constructors for
   * callers outside the class.
   */
  private CoreKMLModel() {
    }

	/**
	 * Returns null for handle 0. Otherwise the new wrapper holds the given handle in the inherited
	 * field.
	 */
	public static CoreKMLModel createCoreKMLModelFromHandle(long handle) {
		CoreKMLModel ret = null;
		if (handle != 0) {
		    ret = new CoreKMLModel();
		    // If it already had a handle, free it first.
		    if (ret.mHandle != 0) {
		      nativeDestroy(ret.mHandle);
		    }
			ret.mHandle = handle;
		}
		return ret;
	}

  public CoreKMLModel(
    final String uri,
    final CoreKMLOrientation orientation,
    final CoreKMLScale scale) {

    // A null orientation or scale is sent to native code as handle 0.
    mHandle = nativeCreate(
      uri,
      orientation != null ? orientation.getHandle() : 0,
      scale != null ? scale.getHandle() : 0);
  }

  private static native long nativeCreate(
    String uri,
    long orientationHandle,
    long scaleHandle);

  public CoreKMLModel(
    final String uri,
    final CorePoint point,
    final CoreKMLAltitudeMode altitudeMode,
    final CoreKMLOrientation orientation,
    final CoreKMLScale scale) {

    // altitudeMode has no null guard, so a null value throws NullPointerException at getValue
    // before native code runs.
    mHandle = nativeCreateWithURIPointAltitudeModeOrientationAndScale(
      uri,
      point != null ? point.getHandle() : 0,
      altitudeMode.getValue(),
      orientation != null ? orientation.getHandle() : 0,
      scale != null ? scale.getHandle() : 0);
  }

  private static native long nativeCreateWithURIPointAltitudeModeOrientationAndScale(
    String uri,
    long pointHandle,
    int altitudeMode,
    long orientationHandle,
    long scaleHandle);

  public CoreKMLModel(
    final String uri,
    final CorePoint point,
    final CoreKMLAltitudeMode altitudeMode) {

    mHandle = nativeCreateWithURIPointAndAltitudeMode(
      uri,
      point != null ? point.getHandle() : 0,
      altitudeMode.getValue());
  }

  private static native long nativeCreateWithURIPointAndAltitudeMode(
    String uri,
    long pointHandle,
    int altitudeMode);

  public String getURI() {
    String ret = null;
    // Null bytes from native code yield a null URI. Any other bytes are decoded as UTF-8.
    byte[] data = nativeGetURI(getHandle());
    if (data != null) {
      ret = new String(data, StandardCharsets.UTF_8);
    }
    return ret;
  }

  private static native byte[] nativeGetURI(long handle);

  public CoreKMLOrientation getOrientation() {
    // Each call builds a new wrapper. When native code returns 0, the factory yields null instead
    // of a wrapper.
    return CoreKMLOrientation.createCoreKMLOrientationFromHandle(nativeGetOrientation(getHandle()));
  }

  private static native long nativeGetOrientation(long handle);

  public CoreKMLScale getScale() {
    return CoreKMLScale.createCoreKMLScaleFromHandle(nativeGetScale(getHandle()));
  }

  private static native long nativeGetScale(long handle);

}
