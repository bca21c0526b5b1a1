// Hybrid-app runtime stand-in (stubs/).
package com.getcapacitor;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Events go straight to stored Java consumers, unlike Capacitor, which forwards them to the web
 * page.
 */
public class Plugin {
  final Map<String, List<Consumer<JSObject>>> listeners = new ConcurrentHashMap<>();
  BridgeActivity bridge;

  public Context getContext() { return bridge; }

  protected void notifyListeners(String event, JSObject data) {
    for (Consumer<JSObject> l : listeners.getOrDefault(event, List.of())) l.accept(data);
  }
}
