package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native version-parameters object held in mHandle. That object is released once, by
 * whichever of close, dispose or the finalizer runs first.
 */
public class CoreServiceVersionParameters implements Closeable {

  static {
    // Runs once, when the class is initialized, so the environment is set up before any
    // constructor or static native method of this class is used.
    ArcGISEnvironment.initialize();
  }

  /**
  * Constructs an empty CoreServiceVersionParameters object.
  */
  public CoreServiceVersionParameters() {
    mHandle = nativeCreate();
  }
  private static native long nativeCreate();
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreServiceVersionParameters created
   */
  public static CoreServiceVersionParameters createCoreServiceVersionParametersFromHandle(long handle) {
    // A zero handle yields null, not a wrapper. The public constructor has already made its own
    // native object, so that object is destroyed before the given handle is adopted. The wrapper
    // then owns the handle, and wrapping the same handle twice would destroy it twice.
    CoreServiceVersionParameters retval = null;
    if (handle != 0) {
      retval = new CoreServiceVersionParameters();
      if (retval.getHandle() != 0) {
        CoreServiceVersionParameters.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
  * @return The access (private or public) to be given to the version when it is created.
  */
  public CoreVersionAccess getAccess() {
    return CoreVersionAccess.fromValue(nativeGetAccess(getHandle()));
  }
  private static native int nativeGetAccess(
    final long handle);

  /**
  * @param newAccess (in) The access (private or public) to be given to the version when it is created.
  */
  public void setAccess(CoreVersionAccess newAccess) {
    // A null newAccess throws NullPointerException here, before any native call is made.
    nativeSetAccess(getHandle(),
      newAccess.getValue());
  }
  private static native void nativeSetAccess(
    final long handle,
    final int newAccess);

  /**
  * @return The version description.
  */
  public String getDescription() {
    byte[] nativeRetVal = nativeGetDescription(getHandle());
    // A null array from native gives null, not an empty string; other bytes are decoded as UTF-8.
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetDescription(
    final long handle);

  /**
  * @param newDescription (in) The new version description.
  */
  public void setDescription(String newDescription) {
    nativeSetDescription(getHandle(),
      newDescription);
  }
  private static native void nativeSetDescription(
    final long handle,
    final String newDescription);

  /**
  * @return The version name.
  */
  public String getName() {
    byte[] nativeRetVal = nativeGetName(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetName(
    final long handle);

  /**
  * @param newName (in) The new version name.
  */
  public void setName(String newName) {
    nativeSetName(getHandle(),
      newName);
  }
  private static native void nativeSetName(
    final long handle,
    final String newName);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreServiceVersionParameters.\n" + e.getMessage());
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
