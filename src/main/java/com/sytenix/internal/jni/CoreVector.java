package com.sytenix.internal.jni;

import com.sytenix.ArcGISEnvironment;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A container class with one non-generic interface that allows
 * access to elements of arbitrary type held by the container.
 *
 * Elements are passed in and out through the CoreElement wrapper.
 * The datatype of the elements is discovered through the getValueType method.
 */
public class CoreVector implements Closeable {

  static {
    ArcGISEnvironment.initialize();
  }

  protected CoreVector() {}

  /** Creates a dynamic array with elements of the provided type. */
  public CoreVector(CoreElementType elementType) {
    // elementType must not be null. Its value sets the element type of the native vector, as later
    // reported by getValueType().
    mHandle = nativeCreate(elementType.getValue());
  }

  private static native long nativeCreate(int elementType);

  /**
   * Create a CoreVector object.
   */
  public static CoreVector createCoreVectorFromHandle(long handle) {
    // Handle 0 gives null. The new wrapper takes the handle over and starts with no callbacks and
    // no helper.
    CoreVector inst = null;
    if (handle != 0) {
      inst = new CoreVector();
      if (inst.mHandle != 0)
        nativeDestroy(inst.mHandle);
      inst.mHandle = handle;
    }
    return inst;
  }

  /** Get the size of the container. */
  public long getSize() {
    return nativeGetSize(getHandle());
  }

  private static native long nativeGetSize(
    long handle
  );

  /** Get the value type of the array. */
  public CoreElementType getValueType() {
    return CoreElementType.fromValue(nativeGetValueType(getHandle()));
  }

  private static native int nativeGetValueType(
    long handle
  );

  /**
   * @brief add Appends the element to the end of the container.
   */
  public long add(CoreElement element_) {
    return nativeAdd(
      getHandle(),
      element_ != null ? element_.getHandle() : 0
    );
  }

  private static native long nativeAdd(
    long handle,
    long element
  );

  /** Appends the range to the end of the container. */
  public long addArray(CoreVector rhs_) {
    return nativeAddArray(
      getHandle(),
      rhs_ != null ? rhs_.getHandle() : 0
    );
  }

  private static native long nativeAddArray(
    long handle,
    long rhs
  );

  /**
   * @brief at Get element at index.
   */
  public CoreElement at(long index_) {
    // Each call builds a new CoreElement wrapper, or returns null when native code returns handle
    // 0.
    return CoreElement.createCoreElementFromHandle(nativeAt(
      getHandle(),
      index_
    ));
  }

  private static native long nativeAt(
    long handle,
    long index
  );

  /** Get whether the container contains an element. */
  public boolean contains(CoreElement element_) {
    return nativeContains(
      getHandle(),
      element_ != null ? element_.getHandle() : 0
    );
  }

  private static native boolean nativeContains(
    long handle,
    long element
  );

  /** Get whether this container is equal to another. */
  public boolean equals(CoreVector other_) {
    // This overloads rather than overrides Object.equals(Object), so it is chosen only when the
    // static argument type is CoreVector. Collections and equals(Object) calls still compare
    // identity.
    return nativeEquals(
      getHandle(),
      other_ != null ? other_.getHandle() : 0
    );
  }

  private static native boolean nativeEquals(
    long handle,
    long other
  );

  /**
   * @brief first Return the first element of the container.
   */
  public CoreElement first() {
    return CoreElement.createCoreElementFromHandle(nativeFirst(getHandle()));
  }

  private static native long nativeFirst(
    long handle
  );

  /** Get the index of an element. */
  public long indexOf(CoreElement element_) {
    // Compare the result with npos() to detect a missing element.
    return nativeIndexOf(
      getHandle(),
      element_ != null ? element_.getHandle() : 0
    );
  }

  private static native long nativeIndexOf(
    long handle,
    long element
  );

  /** Inserts the given element at the given position. */
  public void insert(
    long position_,
    CoreElement element_
  ) {
    nativeInsert(
      getHandle(),
      position_,
      element_ != null ? element_.getHandle() : 0
    );
  }

  private static native void nativeInsert(
    long handle,
    long position,
    long element
  );

  /** Whether this container is empty. */
  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  private static native boolean nativeIsEmpty(
    long handle
  );

  /**
   * @brief last Return the last element of the container.
   */
  public CoreElement last() {
    return CoreElement.createCoreElementFromHandle(nativeLast(getHandle()));
  }

  private static native long nativeLast(
    long handle
  );

  /** Moves the element to another position. */
  public void move(
    long oldPosition_,
    long newPosition_
  ) {
    nativeMove(
      getHandle(),
      oldPosition_,
      newPosition_
    );
  }

  private static native void nativeMove(
    long handle,
    long oldPosition,
    long newPosition
  );

  /**
   * @brief npos Represents a position in the container that is equivalent to 'not found'.
   */
  public static long npos() {
    // Read from native code on every call.
    return nativeNpos();
  }

  private static native long nativeNpos();

  /**
   * Wraps the native element handle first so it has exactly one owner. A live listener receives
   * the wrapper and with it the duty to dispose it.
   */
  protected void onElementAdded(
    long index_,
    long element_
  ) {
    CoreElement param0 = CoreElement.createCoreElementFromHandle(element_);
    CoreElementAddedCallbackListener listener = null;
    if (mElementAddedCallbackListener != null) {
      listener = mElementAddedCallbackListener.get();
    }
    if (listener != null) {
      listener.elementAdded(
        index_,
        param0
      );
    } else if (param0 != null) {
      // No listener is alive to take the element, so release it right away.
      param0.dispose();
    }
  }

  /**
   * Same ownership rule as onElementAdded: a live listener receives the element wrapper and must
   * dispose it.
   */
  protected void onElementRemoved(
    long index_,
    long element_
  ) {
    CoreElement param0 = CoreElement.createCoreElementFromHandle(element_);
    CoreElementRemovedCallbackListener listener = null;
    if (mElementRemovedCallbackListener != null) {
      listener = mElementRemovedCallbackListener.get();
    }
    if (listener != null) {
      listener.elementRemoved(
        index_,
        param0
      );
    } else if (param0 != null) {
      // No listener is alive to take the element, so release it right away.
      param0.dispose();
    }
  }

  /**
   * @brief remove Removes the element at the given position from the container.
   */
  public void remove(long position_) {
    nativeRemove(
      getHandle(),
      position_
    );
  }

  private static native void nativeRemove(
    long handle,
    long position
  );

  /**
   * @brief removeAll Removes all elements all at once.
   */
  public void removeAll() {
    nativeRemoveAll(getHandle());
  }

  private static native void nativeRemoveAll(
    long handle
  );

  /**
   * Held weakly so the vector never keeps a listener alive. Once the caller drops its last
   * reference, added elements are disposed instead of delivered.
   */
  private WeakReference<CoreElementAddedCallbackListener> mElementAddedCallbackListener;

  private long mElementAddedCallbackHandle;

  private static native long nativeSetElementAddedCallback(
    long handle,
    long weakGlobalReferenceHelper
  );

  /** Sets a callback that is invoked when an element is added to the vector. */
  public void setElementAddedCallback(CoreElementAddedCallbackListener listener_) {
    // Any earlier registration is torn down first, so at most one added-callback exists. Passing
    // null only unregisters.
    disposeElementAddedCallback();
    if (listener_ != null) {
      mElementAddedCallbackListener = new WeakReference<CoreElementAddedCallbackListener>(listener_);
      // The helper is created once and shared by both callbacks. Only disposeInner destroys it.
      if (mWeakGlobalReferenceHelper == 0)
        mWeakGlobalReferenceHelper = JniHelper.createWeakGlobalReferenceHelper(this);
      mElementAddedCallbackHandle = nativeSetElementAddedCallback(
        mHandle,
        mWeakGlobalReferenceHelper
      );
    }
  }

  private WeakReference<CoreElementRemovedCallbackListener> mElementRemovedCallbackListener;

  /**
   * @brief setElementRemovedCallback Sets a callback that is invoked when an element is removed from the vector.
   */
  public void setElementRemovedCallback(CoreElementRemovedCallbackListener listener_) {
    // Same rule as setElementAddedCallback: the previous registration is removed first, and null
    // only unregisters.
    disposeElementRemovedCallback();
    if (listener_ != null) {
      mElementRemovedCallbackListener = new WeakReference<CoreElementRemovedCallbackListener>(listener_);
      if (mWeakGlobalReferenceHelper == 0)
        mWeakGlobalReferenceHelper = JniHelper.createWeakGlobalReferenceHelper(this);
      mElementRemovedCallbackHandle = nativeSetElementRemovedCallback(
        mHandle,
        mWeakGlobalReferenceHelper
      );
    }
  }

  private long mElementRemovedCallbackHandle;

  private static native long nativeSetElementRemovedCallback(
    long handle,
    long weakGlobalReferenceHelper
  );

  protected static native void nativeDestroy(long handle);

  private static native void nativeDestroyVectorElementAddedCallback(
    long handle,
    long callbackHandle
  );

  private static native void nativeDestroyVectorElementRemovedCallback(
    long handle,
    long callbackHandle
  );

  @Override
  protected void finalize() throws Throwable {
    try {
      disposeInner();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreVector.\n"
        + e.getMessage());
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

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private void disposeInner() {
    if (mDisposed.compareAndSet(false, true)) {
      // Order matters. The callback teardown calls pass mHandle, and the callbacks were registered
      // with the helper, so both are removed before the helper and the native vector are
      // destroyed.
      disposeCallbacks();
      if (mWeakGlobalReferenceHelper != 0) {
        JniHelper.destroyWeakGlobalReferenceHelper(mWeakGlobalReferenceHelper);
        mWeakGlobalReferenceHelper = 0;
      }
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      mHandle = 0;
    }
  }

  private void disposeCallbacks() {
    disposeElementAddedCallback();
    disposeElementRemovedCallback();
  }

  private void disposeElementAddedCallback() {
    // A callback handle of 0 means no added-callback is registered, so repeated calls do nothing.
    if (mElementAddedCallbackHandle != 0) {
      nativeDestroyVectorElementAddedCallback(mHandle, mElementAddedCallbackHandle);
      mElementAddedCallbackHandle = 0;
      mElementAddedCallbackListener = null;
    }
  }

  private void disposeElementRemovedCallback() {
    // Same as for the added-callback, and the listener reference is dropped too.
    if (mElementRemovedCallbackHandle != 0) {
      nativeDestroyVectorElementRemovedCallback(mHandle, mElementRemovedCallbackHandle);
      mElementRemovedCallbackHandle = 0;
      mElementRemovedCallbackListener = null;
    }
  }

  public long getHandle() {
    return mHandle;
  }

  protected long mHandle;

  protected long mWeakGlobalReferenceHelper;
}
