package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * JSON-serializable wrapper of a native site layer definition. The protected constructor creates
 * no native object; the public one creates it from three strings.
 */
public class CoreSiteLayerDefinition implements Closeable, CoreJSONSerializable {

  static {
    ArcGISEnvironment.initialize();
  }

  /**
  * CoreSiteLayerDefinition is always produced by an API call which returns a CoreSiteLayerDefinition instance.
  */
  protected CoreSiteLayerDefinition() {
  }

  /**
  * Constructs a CoreSiteLayerDefinition object with the given properties.
  * 
  * @param nameField (in) The field used to identify the name of the site.
  * @param siteIdField (in) The field used to identify the site.
  * @param layerId (in) The id of the layer.
  */
  public CoreSiteLayerDefinition(String nameField, String siteIdField, String layerId) {
    // The three strings are passed to native as given, with no null check on this side.
    mHandle = nativeCreateWithProperties(nameField, siteIdField, layerId);
  }
  private static native long nativeCreateWithProperties(
    final String nameField,
    final String siteIdField,
    final String layerId);
  
  /**
   * Creates an instance from a NativeHandle.
   * @return the CoreSiteLayerDefinition created
   */
  public static CoreSiteLayerDefinition createCoreSiteLayerDefinitionFromHandle(long handle) {
    // A zero handle yields null. The protected constructor leaves mHandle at 0, so nothing is
    // destroyed before the handle is adopted. The wrapper then owns the handle.
    CoreSiteLayerDefinition retval = null;
    if (handle != 0) {
      retval = new CoreSiteLayerDefinition();
      if (retval.getHandle() != 0) {
        CoreSiteLayerDefinition.nativeDestroy(retval.getHandle());
      }
      retval.mHandle = handle;
    }
    return retval;
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
  * @return The id of the layer.
  */
  public String getLayerId() {
    byte[] nativeRetVal = nativeGetLayerId(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetLayerId(
    final long handle);

  /**
  * @return The field used to identify the name of the site.
  */
  public String getNameField() {
    byte[] nativeRetVal = nativeGetNameField(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetNameField(
    final long handle);

  /**
  * @return The field used to identify the site.
  */
  public String getSiteIdField() {
    byte[] nativeRetVal = nativeGetSiteIdField(getHandle());
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeGetSiteIdField(
    final long handle);

  /**
  * @return Other fields.
  */
  @Override
  public CoreDictionary getUnknownJSON() {
    long nativeRetVal = nativeGetUnknownJSON(getHandle());
    CoreDictionary retVal = CoreDictionary.createCoreDictionaryFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetUnknownJSON(
    final long handle);

  /**
  * @return Fields marked as not supported.
  */
  @Override
  public CoreDictionary getUnsupportedJSON() {
    long nativeRetVal = nativeGetUnsupportedJSON(getHandle());
    CoreDictionary retVal = CoreDictionary.createCoreDictionaryFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeGetUnsupportedJSON(
    final long handle);

  /**
  * Creates a CoreSiteLayerDefinition object from a JSON string.
  * 
  * @param json (in) A JSON string convertible to a CoreSiteLayerDefinition
  * @return The resulting CoreSiteLayerDefinition
  */
  public static CoreSiteLayerDefinition fromJSON(String json) {
    // When native returns handle 0, the factory yields null, so callers must check the result
    // before use.
    long nativeRetVal = nativeFromJSON(json);
    CoreSiteLayerDefinition retVal = CoreSiteLayerDefinition.createCoreSiteLayerDefinitionFromHandle(nativeRetVal);
    return retVal;
  }
  private static native long nativeFromJSON(
    final String json);

  /**
  * Converts this CoreSiteLayerDefinition object to a JSON string.
  * 
  * @return A JSON string representation of this object
  */
  @Override
  public String toJSON() {
    byte[] nativeRetVal = nativeToJSON(getHandle());
    // A null array from native gives a null JSON string rather than an empty one.
    String retVal = (nativeRetVal != null ? new String(nativeRetVal, StandardCharsets.UTF_8) : null);
    return retVal;
  }
  private static native byte[] nativeToJSON(
    final long handle);

  /**
   * An Exception from disposal is only logged here, and super.finalize still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSiteLayerDefinition.\n" + e.getMessage());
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

  /**
   * The first disposing call wins, so the native object is destroyed at most once. mHandle is
   * zeroed afterwards.
   */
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
