/*
 * Wraps a native KML multi-track geometry made from a CoreArray of tracks and an interpolation
 * flag. Both are fixed at construction and can only be read afterwards, each through a static
 * native call on the inherited handle.
 */
package com.sytenix.internal.jni;

public class CoreKMLMultiTrack extends CoreKMLGeometry {
  private CoreKMLMultiTrack() {
    }

	public static CoreKMLMultiTrack createCoreKMLMultiTrackFromHandle(long handle) {
		CoreKMLMultiTrack ret = null;
		if (handle != 0) {
		    ret = new CoreKMLMultiTrack();
		    // If it already had a handle, free it first.
		    if (ret.mHandle != 0) {
		      nativeDestroy(ret.mHandle);
		    }
			ret.mHandle = handle;
		}
		return ret;
	}

  public CoreKMLMultiTrack(
    final CoreArray tracks,
    final boolean isInterpolated) {

    // A null tracks array is sent to native code as handle 0.
    mHandle = nativeCreate(
      tracks != null ? tracks.getHandle() : 0,
      isInterpolated);
  }

  private static native long nativeCreate(
    long tracksHandle,
    boolean isInterpolated);

  public boolean getIsInterpolated() {
    return nativeGetIsInterpolated(getHandle());
  }

  private static native boolean nativeGetIsInterpolated(long handle);

  public CoreArray getTracks() {
    // The returned handle is wrapped by CoreArray.createFromHandle, so each call yields a new
    // wrapper object.
    return CoreArray.createFromHandle(nativeGetTracks(getHandle()));
  }

  private static native long nativeGetTracks(long handle);

}
