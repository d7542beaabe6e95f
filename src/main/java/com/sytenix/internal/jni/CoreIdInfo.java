/*
 * Wraps a native ID info object and builds the right Java wrapper for a raw handle by asking the
 * native side for its object type. createFromHandle is the type-dispatching entry point and hands
 * off to a per-type factory, while createCoreIdInfoFromHandle builds the base wrapper directly.
 * Getters read the ID, name and type through the stored handle, and the dispose path releases the
 * native object once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreIdInfo implements Closeable
{
  private final static String LOG_TAG = CoreIdInfo.class.getSimpleName();
  
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreIdInfo() {}

  /**
   * A zero handle returns null without any native call. Otherwise the type read from the handle
   * picks the factory; for example, an IDINFO handle goes to createCoreIdInfoFromHandle. Any type
   * without a case throws UnsupportedOperationException, and no wrapper is created.
   */
  public static CoreIdInfo createFromHandle(long handle)
  {
    CoreIdInfo ret = null;
    if(handle != 0) {
      CoreIdInfoType objectType = CoreIdInfoType.fromValue(nativeGetObjectType(handle));
      switch (objectType)
      {
        case FEATURESERVICELAYERIDINFO:
          ret = CoreFeatureServiceLayerIdInfo.createCoreFeatureServiceLayerIdInfoFromHandle(handle);
          break;
        case IDINFO:
          ret = CoreIdInfo.createCoreIdInfoFromHandle(handle);
          break;
        case MAPSERVICELAYERIDINFO:
          ret = CoreMapServiceLayerIdInfo.createCoreMapServiceLayerIdInfoFromHandle(handle);
          break;
        default: 
          throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + objectType.toString());
      }
    }
    return ret;
    
  }

  /**
   * Builds a plain CoreIdInfo without checking the native type, unlike createFromHandle.
   */
  public static CoreIdInfo createCoreIdInfoFromHandle(long handle)
  {
    CoreIdInfo ret = null;
    if(handle != 0) {
      ret = new CoreIdInfo();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  public long getId()
  {
    return nativeGetId(getHandle());
  }

  private static native long nativeGetId(long nativeHandle);
  
  /**
   * Decodes the native name as UTF-8, and null stays null.
   */
  public String getName()
  {
    byte[] retval = nativeGetName(getHandle());
    return (retval != null) ? new String(retval, StandardCharsets.UTF_8): null;
  }

  private static native byte[] nativeGetName(long nativeHandle);
  
  /**
   * Maps the native int through CoreIdInfoType.fromValue, the same mapping that createFromHandle
   * uses for dispatch.
   */
  public CoreIdInfoType getObjectType()
  {
    return CoreIdInfoType.fromValue(nativeGetObjectType(getHandle()));
  }

  private static native int nativeGetObjectType(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    // Exceptions thrown while disposing are logged to standard error instead of propagating, and
    // the superclass finalizer still runs.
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
   * Only the first caller gets past the compare-and-set, so explicit disposal followed by
   * finalization destroys the handle once.
   */
  private void disposeInner()
  {
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Zeroing the handle leaves later getters passing 0 instead of a freed pointer.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
