/*
 * Wraps a native snap-source-settings object that holds a read/write enabled flag and the
 * CoreElement used as its source. Instances are adopted from a native handle by
 * createCoreSnapSourceSettingsFromHandle. Every accessor forwards the current handle to a static
 * native method, and disposeInner releases that handle once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSnapSourceSettings implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * CoreSnapSourceSettings is always produced by an API call which returns a CoreSnapSourceSettings instance.
  */
  protected CoreSnapSourceSettings() {
  }
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSnapSourceSettings created
   */
  public static CoreSnapSourceSettings createCoreSnapSourceSettingsFromHandle(long handle) {
    CoreSnapSourceSettings retval = null;
    // A zero handle produces null, not an empty wrapper.
    if (handle != 0) {
      retval = new CoreSnapSourceSettings();
      if (retval.getHandle() != 0) {
        CoreSnapSourceSettings.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public boolean getIsEnabled() {
    boolean retVal = nativeGetIsEnabled(getHandle());
    return retVal;
  }
  private static native boolean nativeGetIsEnabled(
    final long handle);

  public void setIsEnabled(boolean newIsEnabled) {
    // The flag is written straight to the native object with no Java-side copy, so getIsEnabled
    // reads it back through native code.
    nativeSetIsEnabled(getHandle(),
      newIsEnabled);
  }
  private static native void nativeSetIsEnabled(
    final long handle,
    final boolean newIsEnabled);

  public CoreElement getSource() {
    long nativeRetVal = nativeGetSource(getHandle());
    // The source comes back as a native handle and is turned into a CoreElement by
    // createCoreElementFromHandle.
    CoreElement retVal = CoreElement.createCoreElementFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetSource(
    final long handle);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSnapSourceSettings.\n" + e.getMessage());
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
    // Only the first close, dispose or finalizer call wins compareAndSet; later calls skip both
    // nativeDestroy and the reset.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // After this, getHandle returns 0, which the accessors then pass to native code.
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
