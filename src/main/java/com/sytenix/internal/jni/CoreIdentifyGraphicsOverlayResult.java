/*
 * Wraps a native result of identifying graphics in an overlay, exposing its error, geo-elements,
 * graphics, popups and source overlay. Each getter makes a fresh native call and hands the
 * returned handle to the matching wrapper factory. Instances are built by the static factory from
 * an existing handle, and close, dispose or finalization destroy that native object at most once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreIdentifyGraphicsOverlayResult implements Closeable
{
  private final static String LOG_TAG = CoreIdentifyGraphicsOverlayResult.class.getSimpleName();
  
  static
  {
    ArcGISEnvironment.initialize();
  }
  
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long mHandle;
  protected long mWeakGlobalReferenceHelper;

  protected CoreIdentifyGraphicsOverlayResult() {}

  /**
   * Returns null for a zero handle. Otherwise the wrapper takes over the handle and destroys it
   * when disposed.
   */
  public static CoreIdentifyGraphicsOverlayResult createCoreIdentifyGraphicsOverlayResultFromHandle(long handle)
  {
    CoreIdentifyGraphicsOverlayResult ret = null;
    if(handle != 0) {
      ret = new CoreIdentifyGraphicsOverlayResult();
      if(ret.getHandle() != 0) {
        ret.nativeDestroy(ret.getHandle());
      }
      ret.mHandle = handle;
    }
    return ret;
    
  }

  /**
   * Asks the native result for its error handle on every call and passes it to CoreError's
   * factory.
   */
  public CoreError getError()
  {
    return CoreError.createCoreErrorFromHandle(nativeGetError(getHandle()));
  }

  private static native long nativeGetError(long nativeHandle);
  
  /**
   * Collections come back as CoreArray handles, and CoreArray.createFromHandle picks their
   * wrapper; getGraphics and getPopups work the same way.
   */
  public CoreArray getGeoElements()
  {
    return CoreArray.createFromHandle(nativeGetGeoElements(getHandle()));
  }

  private static native long nativeGetGeoElements(long nativeHandle);
  
  public CoreArray getGraphics()
  {
    return CoreArray.createFromHandle(nativeGetGraphics(getHandle()));
  }

  private static native long nativeGetGraphics(long nativeHandle);
  
  /**
   * Fetches the handle of the overlay the result came from and wraps it through
   * CoreGraphicsOverlay's factory.
   */
  public CoreGraphicsOverlay getGraphicsOverlay()
  {
    return CoreGraphicsOverlay.createCoreGraphicsOverlayFromHandle(nativeGetGraphicsOverlay(getHandle()));
  }

  private static native long nativeGetGraphicsOverlay(long nativeHandle);
  
  public CoreArray getPopups()
  {
    return CoreArray.createFromHandle(nativeGetPopups(getHandle()));
  }

  private static native long nativeGetPopups(long nativeHandle);
  
  protected static native void nativeDestroy(long nativeHandle);

  /**
   * {@inheritDoc}
  **/
  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      // Runs the same guarded disposal as close, so a wrapper that was already closed does nothing
      // here. Errors are printed instead of rethrown.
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
    // The compare-and-set makes repeated close or dispose calls harmless, because only the first
    // reaches nativeDestroy.
    if (!mDisposed.compareAndSet(false,true)) return;

    // Dispose of native resources
    if(getHandle() != 0)
      nativeDestroy(getHandle());
    // Cleared after destruction so the stored value never points at a released native object.
    mHandle = 0;

  }
  
  public long getHandle()
  {
    return mHandle;
  }
}
