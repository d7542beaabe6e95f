/*
 * Wraps a native image and exposes its size, raw bytes and an encoded byte buffer through static
 * native methods on the stored handle. The image can be created from dimensions with a byte
 * buffer, from a file name, or from a byte buffer alone, or adopted from an existing handle.
 * close, dispose or finalization destroy the native image once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreImage implements Closeable
{
  private final static String LOG_TAG = CoreImage.class.getSimpleName();
  
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreImage() {}

  /**
   * Passes width, height and the buffer straight to nativeCreate; the Java side checks neither the
   * sizes nor the buffer length.
   */
  public CoreImage(int width, int height, byte[] imageBuffer)
  {
    mHandle = nativeCreate(width, height, imageBuffer);
  }

  /**
   * The file name is handed to native code as a Java string, and no file access happens on the
   * Java side.
   */
  public CoreImage(String fileName)
  {
    mHandle = nativeCreateFromFile(fileName);
  }

  public CoreImage(byte[] buffer)
  {
    mHandle = nativeCreateWithBuffer(buffer);
  }

  /**
   * Returns null for a zero handle; otherwise the new image wrapper owns the handle and destroys
   * it on disposal.
   */
  public static CoreImage createCoreImageFromHandle(long handle)
  {
    CoreImage ret = null;
    if(handle != 0) {
      ret = new CoreImage();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  private static native long nativeCreate(int width, int height, byte[] imageBuffer);
  private static native long nativeCreateFromFile(String fileName);
  private static native long nativeCreateWithBuffer(byte[] buffer);
  
  public int getHeight()
  {
    return nativeGetHeight(getHandle());
  }

  private static native int nativeGetHeight(long nativeHandle);
  
  public int getWidth()
  {
    return nativeGetWidth(getHandle());
  }

  private static native int nativeGetWidth(long nativeHandle);
  
  /**
   * Overloads rather than overrides Object.equals, so hash-based collections compare by identity.
   * A null argument is sent to native code as handle 0.
   */
  public boolean equals(CoreImage other)
  {
    return nativeEquals(getHandle(), (other != null)? other.getHandle() : 0);
  }

  private static native boolean nativeEquals(long nativeHandle, long otherNativeHandle);
  
  /**
   * Returns the byte array produced by native code directly, with no copy made in Java.
   */
  public byte[] getBuffer()
  {
    return nativeGetBuffer(getHandle());
  }

  private static native byte[] nativeGetBuffer(long nativeHandle);
  
  /**
   * The encoded form comes back as a separate native byte array handle wrapped by CoreByteArray,
   * distinct from the Java array that getBuffer returns.
   */
  public CoreByteArray getEncodedBuffer()
  {
    return CoreByteArray.createCoreByteArrayFromHandle(nativeGetEncodedBuffer(getHandle()));
  }

  private static native long nativeGetEncodedBuffer(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      disposeInner();
    }
    catch (Exception e)
    {
      System.err.println("Error - exception thrown in finalizer of " + LOG_TAG + ".\n" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      super.finalize();
    }
  }

  /**
   * {@inheritDoc}
  **/
  @Override
  public void close()
  {
    dispose();
  }
  
  public void dispose()
  {
    disposeInner();
  }

  /**
   * The atomic flag ensures that the native image is destroyed by whichever of dispose, close or
   * the finalizer runs first.
   */
  private void disposeInner()
  {
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Zeroed after destruction so getters then pass 0 rather than a freed handle.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
