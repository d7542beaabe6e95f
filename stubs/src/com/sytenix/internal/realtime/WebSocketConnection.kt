// Stand-in for a missing part of the SDK (see README): the binding side of a WebSocket the
// runtime asks for. Nothing in this stand-in opens one; it keeps the core connection.
package com.sytenix.internal.realtime

import com.sytenix.internal.jni.CoreWebSocketConnection

internal class WebSocketConnection(internal val coreWebSocketConnection: CoreWebSocketConnection?)
