/*
 * Wraps a native labeling-info object identified by a long handle and exposes read-only getters.
 * Each getter passes the handle to a static native method and converts the result: UTF-8 bytes
 * become a String, an int code becomes a CoreLabelingPlacement, and a symbol handle is passed to
 * CoreTextSymbol's factory. Instances come from createCoreLabelingInfoFromHandle. The native
 * object is released through disposeInner, which close, dispose and the finalizer all call; an
 * atomic flag lets the release run only once.
 */
package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLabelingInfo implements Closeable {
    /**
     * compareAndSet on this flag means that if close and the finalizer both run, only the first
     * call reaches nativeDestroy.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    static {
        // Runs once when the class loads, before any native method of this class can be called.
        ArcGISEnvironment.initialize();
    }

    protected long mWeakGlobalReferenceHelper;
    protected long mHandle;

    protected CoreLabelingInfo() {
    }

    public static CoreLabelingInfo createCoreLabelingInfoFromHandle(long handle) {
        CoreLabelingInfo instance = null;
        // A zero handle returns null instead of a wrapper.
        if (handle != 0) {
            instance = new CoreLabelingInfo();
            if (instance.mHandle != 0) {
                nativeDestroy(instance.mHandle);
            }
            instance.mHandle = handle;
        }
        return instance;
    }

    public String getLabelExpression() {
        byte[] result = nativeGetLabelExpression(getHandle());
        // A null array from native code gives a null String, not an empty one.
        return (result != null) ? new String(result, StandardCharsets.UTF_8) : null;
    }

    private static native byte[] nativeGetLabelExpression(long handle);

    public CoreLabelingPlacement getLabelPlacement() {
        int result = nativeGetLabelPlacement(getHandle());
        return CoreLabelingPlacement.fromValue(result);
    }

    private static native int nativeGetLabelPlacement(long handle);

    public double getMaxScale() {
        double result = nativeGetMaxScale(getHandle());
        return result;
    }

    private static native double nativeGetMaxScale(long handle);

    public double getMinScale() {
        double result = nativeGetMinScale(getHandle());
        return result;
    }

    private static native double nativeGetMinScale(long handle);

    public CoreTextSymbol getSymbol() {
        return CoreTextSymbol.createCoreTextSymbolFromHandle(nativeGetSymbol(getHandle()));
    }

    private static native long nativeGetSymbol(long handle);

    public boolean getUseCodedValues() {
        boolean result = nativeGetUseCodedValues(getHandle());
        return result;
    }

    private static native boolean nativeGetUseCodedValues(long handle);

    public String getWhere() {
        byte[] result = nativeGetWhere(getHandle());
        return (result != null) ? new String(result, StandardCharsets.UTF_8) : null;
    }

    private static native byte[] nativeGetWhere(long handle);

    @Override
    protected void finalize() throws Throwable {
        try {
            disposeInner();
        } catch (Exception e) {
            // Catching here lets super.finalize still run from the finally block.
            System.err.println("Error - exception thrown in finalizer of " + CoreLabelingInfo.class.getSimpleName() + ".\n" + e.getMessage());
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
        if (this.mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            // After disposal getHandle returns 0, so later getter calls pass 0 to native code.
            mHandle = 0;
        }
    }

    protected static native void nativeDestroy(long handle);

    public long getHandle() {
        return mHandle;
    }

}
