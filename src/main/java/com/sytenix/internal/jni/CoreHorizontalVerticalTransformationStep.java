/*
 * Wraps a native horizontal-vertical transformation step, identified by a well-known ID or text,
 * behind a Java object that holds its native handle. The constructors and the static factory set
 * mHandle. Every getter passes that handle to a matching static native method and converts the
 * result, wrapping any returned handle in another wrapper type. close, dispose and the finalizer
 * all go through disposeInner, which destroys the native object at most once and then zeroes the
 * handle.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreHorizontalVerticalTransformationStep implements Closeable
{
  private final static String LOG_TAG = CoreHorizontalVerticalTransformationStep.class.getSimpleName();
  
  /**
   * Runs once when the class is initialized, so ArcGISEnvironment.initialize() has finished before
   * any constructor or static factory of this class executes.
   */
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  /**
   * The first disposeInner call flips this from false to true. The atomic compare-and-set lets
   * only one caller, whether an explicit dispose or the finalizer, reach nativeDestroy.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Zero means no native object, both for wrappers built by the protected constructor and after
   * disposal.
   */
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreHorizontalVerticalTransformationStep() {}

  public CoreHorizontalVerticalTransformationStep(int wkid)
  {
    mHandle = nativeCreateWithWKID(wkid);
  }

  public CoreHorizontalVerticalTransformationStep(String wkText)
  {
    mHandle = nativeCreateWithWKText(wkText);
  }

  /**
   * Returns null for a zero handle. Otherwise the new wrapper adopts the handle, so disposing or
   * finalizing the wrapper destroys that native object.
   */
  public static CoreHorizontalVerticalTransformationStep createCoreHorizontalVerticalTransformationStepFromHandle(long handle)
  {
    CoreHorizontalVerticalTransformationStep ret = null;
    if(handle != 0) {
      ret = new CoreHorizontalVerticalTransformationStep();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  private static native long nativeCreateWithWKID(int wkid);
  private static native long nativeCreateWithWKText(String wkText);
  
  public int getWKID()
  {
    return nativeGetWKID(getHandle());
  }

  private static native int nativeGetWKID(long nativeHandle);
  
  /**
   * The native side returns UTF-8 bytes, and a null array comes back as null rather than an empty
   * string.
   */
  public String getWKText()
  {
    byte[] retval = nativeGetWKText(getHandle());
    return (retval != null) ? new String(retval, StandardCharsets.UTF_8): null;
  }

  private static native byte[] nativeGetWKText(long nativeHandle);
  
  public boolean getIsInverse()
  {
    return nativeGetIsInverse(getHandle());
  }

  private static native boolean nativeGetIsInverse(long nativeHandle);
  
  public boolean getIsMissingProjectionEngineFiles()
  {
    return nativeGetIsMissingProjectionEngineFiles(getHandle());
  }

  private static native boolean nativeGetIsMissingProjectionEngineFiles(long nativeHandle);
  
  public CoreArray getProjectionEngineFilenames()
  {
    return CoreArray.createFromHandle(nativeGetProjectionEngineFilenames(getHandle()));
  }

  private static native long nativeGetProjectionEngineFilenames(long nativeHandle);
  
  /**
   * Takes the concrete type, so it overloads Object.equals rather than overriding it, and
   * hash-based collections still compare by identity. A null argument is compared as handle 0.
   */
  public boolean equals(CoreHorizontalVerticalTransformationStep other)
  {
    return nativeEquals(getHandle(), (other != null)? other.getHandle() : 0);
  }

  private static native boolean nativeEquals(long nativeHandle, long otherNativeHandle);
  
  /**
   * Returns the native hash value, which is separate from hashCode.
   */
  public long getHash()
  {
    return nativeGetHash(getHandle());
  }

  private static native long nativeGetHash(long nativeHandle);
  
  /**
   * Yields null when the native call returns a zero handle, because the factory checks for zero.
   */
  public CoreHorizontalVerticalTransformationStep getInverse()
  {
    return CoreHorizontalVerticalTransformationStep.createCoreHorizontalVerticalTransformationStepFromHandle(nativeGetInverse(getHandle()));
  }

  private static native long nativeGetInverse(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    // Exceptions from disposal are printed to standard error and swallowed, and super.finalize
    // runs in every case.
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
   * Returns at once on any call after the first, so nativeDestroy never runs twice for the same
   * handle.
   */
  private void disposeInner()
  {
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Cleared even when the handle was already zero, so later getters pass 0 to native code.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
