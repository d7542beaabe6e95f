/*
 * Wraps a native result of identifying a layer: its error, geo-elements, popups, layer content,
 * nested sublayer results and a transfer-limit flag, each read through the stored handle on every
 * call. The static factory adopts an existing handle, and the shared disposal path destroys it
 * exactly once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreIdentifyLayerResult implements Closeable
{
  private final static String LOG_TAG = CoreIdentifyLayerResult.class.getSimpleName();
  
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreIdentifyLayerResult() {}

  /**
   * Returns null for handle 0. Otherwise the wrapper owns the handle from then on, and disposing
   * the wrapper destroys it.
   */
  public static CoreIdentifyLayerResult createCoreIdentifyLayerResultFromHandle(long handle)
  {
    CoreIdentifyLayerResult ret = null;
    if(handle != 0) {
      ret = new CoreIdentifyLayerResult();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  public CoreError getError()
  {
    return CoreError.createCoreErrorFromHandle(nativeGetError(getHandle()));
  }

  private static native long nativeGetError(long nativeHandle);
  
  public CoreArray getGeoElements()
  {
    return CoreArray.createFromHandle(nativeGetGeoElements(getHandle()));
  }

  private static native long nativeGetGeoElements(long nativeHandle);
  
  /**
   * Reports the native flag directly on each call; nothing is cached on the Java side.
   */
  public boolean getIsTransferLimitExceeded()
  {
    return nativeGetIsTransferLimitExceeded(getHandle());
  }

  private static native boolean nativeGetIsTransferLimitExceeded(long nativeHandle);
  
  /**
   * The layer content handle is wrapped through CoreElement's factory, not a layer-specific
   * wrapper.
   */
  public CoreElement getLayerContent()
  {
    return CoreElement.createCoreElementFromHandle(nativeGetLayerContent(getHandle()));
  }

  private static native long nativeGetLayerContent(long nativeHandle);
  
  public CoreArray getPopups()
  {
    return CoreArray.createFromHandle(nativeGetPopups(getHandle()));
  }

  private static native long nativeGetPopups(long nativeHandle);
  
  /**
   * Sublayer results arrive as a CoreArray handle, so nested results are reached through that
   * array.
   */
  public CoreArray getSublayerResults()
  {
    return CoreArray.createFromHandle(nativeGetSublayerResults(getHandle()));
  }

  private static native long nativeGetSublayerResults(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      // Disposal errors during finalization are printed to standard error, and super.finalize
      // still runs afterwards.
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

  private void disposeInner()
  {
    // Returns early after the first call, which keeps nativeDestroy from running on an already
    // destroyed handle.
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Reset to zero so that getHandle reports that no native object is held.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
