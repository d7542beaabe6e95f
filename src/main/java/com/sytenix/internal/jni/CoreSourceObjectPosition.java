package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native source-object position. The public constructor creates the native object, and the
 * protected one creates none.
 */
public class CoreSourceObjectPosition implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * CoreSourceObjectPosition is always produced by an API call which returns a CoreSourceObjectPosition instance.
  */
  protected CoreSourceObjectPosition() {
  }

  /**
  * Constructs a CoreSourceObjectPosition object with the given source index, source object id and position.
  * 
  * @param sourceIndex (in) The index of the source.
  * @param sourceObjectId (in) The id of the object in the source.
  * @param position (in) The position.
  */
  public CoreSourceObjectPosition(int sourceIndex, long sourceObjectId, double position) {
    // sourceIndex is an int and sourceObjectId a 64-bit long. All three values go to native
    // unchecked.
    mHandle = nativeCreateWithPosition(sourceIndex, sourceObjectId, position);
  }
  private static native long nativeCreateWithPosition(
    final int sourceIndex,
    final long sourceObjectId,
    final double position);
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSourceObjectPosition created
   */
  public static CoreSourceObjectPosition createCoreSourceObjectPositionFromHandle(long handle) {
    // A zero handle yields null. The protected constructor leaves mHandle at 0, so nothing is
    // destroyed before the handle is adopted.
    CoreSourceObjectPosition retval = null;
    if (handle != 0) {
      retval = new CoreSourceObjectPosition();
      if (retval.getHandle() != 0) {
        CoreSourceObjectPosition.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
  * @return The position
  */
  public double getPosition() {
    double retVal = nativeGetPosition(getHandle());
    return retVal;
  }
  private static native double nativeGetPosition(
    final long handle);

  /**
  * @param newPosition (in) The position
  */
  public void setPosition(double newPosition) {
    // The position goes to native as given; the index and object id setters do the same.
    nativeSetPosition(getHandle(),
      newPosition);
  }
  private static native void nativeSetPosition(
    final long handle,
    final double newPosition);

  /**
  * @return The source index
  */
  public int getSourceIndex() {
    int retVal = nativeGetSourceIndex(getHandle());
    return retVal;
  }
  private static native int nativeGetSourceIndex(
    final long handle);

  /**
  * @param newSourceIndex (in) The source index
  */
  public void setSourceIndex(int newSourceIndex) {
    nativeSetSourceIndex(getHandle(),
      newSourceIndex);
  }
  private static native void nativeSetSourceIndex(
    final long handle,
    final int newSourceIndex);

  /**
  * @return The source object identifier
  */
  public long getSourceObjectId() {
    long retVal = nativeGetSourceObjectId(getHandle());
    return retVal;
  }
  private static native long nativeGetSourceObjectId(
    final long handle);

  /**
  * @param newSourceObjectId (in) The source object identifier
  */
  public void setSourceObjectId(long newSourceObjectId) {
    nativeSetSourceObjectId(getHandle(),
      newSourceObjectId);
  }
  private static native void nativeSetSourceObjectId(
    final long handle,
    final long newSourceObjectId);

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSourceObjectPosition.\n" + e.getMessage());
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
    // Only the first of close, dispose and finalize destroys the native object. mHandle is then 0.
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
