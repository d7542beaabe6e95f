/*
 * Wraps a native KML multi-geometry, a subclass of CoreKMLGeometry. It is built from a CoreArray
 * of geometries and is later read or replaced as a CoreVector. A null collection is sent to native
 * code as handle 0.
 */
package com.sytenix.internal.jni;

public class CoreKMLMultiGeometry extends CoreKMLGeometry {
  private CoreKMLMultiGeometry() {
    }

	public static CoreKMLMultiGeometry createCoreKMLMultiGeometryFromHandle(long handle) {
		CoreKMLMultiGeometry ret = null;
		if (handle != 0) {
		    ret = new CoreKMLMultiGeometry();
		    // If it already had a handle, free it first.
		    if (ret.mHandle != 0) {
		      nativeDestroy(ret.mHandle);
		    }
			ret.mHandle = handle;
		}
		return ret;
	}

  public CoreKMLMultiGeometry(final CoreArray geometries) {

    mHandle = nativeCreate(
      geometries != null ? geometries.getHandle() : 0);
  }

  private static native long nativeCreate(long geometriesHandle);

  /**
   * Each call wraps the returned handle in a new CoreVector through its factory.
   */
  public CoreVector getKMLGeometries() {
    return CoreVector.createCoreVectorFromHandle(nativeGetKMLGeometries(getHandle()));
  }

  private static native long nativeGetKMLGeometries(long handle);

  public void setKMLGeometries(final CoreVector geometries) {

    // Passing a null geometries sends handle 0 to native code.
    nativeSetKMLGeometries(getHandle(),
      geometries != null ? geometries.getHandle() : 0);
  }

  private static native void nativeSetKMLGeometries(long handle, long geometriesHandle);

}
