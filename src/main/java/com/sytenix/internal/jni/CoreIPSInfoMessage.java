/*
 * Wraps a native info message and exposes its text and timestamp through static native getters
 * keyed by the stored handle. Because the constructor is protected, code outside the package and
 * subclasses gets instances from the static factory. The native object is released once, through
 * close, dispose or finalization.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreIPSInfoMessage implements Closeable
{
  private final static String LOG_TAG = CoreIPSInfoMessage.class.getSimpleName();
  
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreIPSInfoMessage() {}

  /**
   * Returns null for handle 0. A non-zero handle becomes owned by the returned wrapper and is
   * destroyed when that wrapper is disposed.
   */
  public static CoreIPSInfoMessage createCoreIPSInfoMessageFromHandle(long handle)
  {
    CoreIPSInfoMessage ret = null;
    if(handle != 0) {
      ret = new CoreIPSInfoMessage();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  /**
   * Decodes the native bytes as UTF-8, and a null array gives null.
   */
  public String getMessage()
  {
    byte[] retval = nativeGetMessage(getHandle());
    return (retval != null) ? new String(retval, StandardCharsets.UTF_8): null;
  }

  private static native byte[] nativeGetMessage(long nativeHandle);
  
  /**
   * The timestamp comes back as a separate native handle, which is passed to CoreDateTime's
   * factory on each call.
   */
  public CoreDateTime getTimestamp()
  {
    return CoreDateTime.createCoreDateTimeFromHandle(nativeGetTimestamp(getHandle()));
  }

  private static native long nativeGetTimestamp(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    // A failure during disposal is logged to standard error instead of escaping the finalizer.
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
   * The atomic flag lets only one of concurrent dispose and finalizer calls reach nativeDestroy.
   * Every later call returns immediately.
   */
  private void disposeInner()
  {
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Zeroed after destruction so the wrapper no longer refers to the freed native object.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
