// Hybrid-app runtime stand-in (stubs/): hands the web page's calls to the plug-ins by name.
package com.getcapacitor;

import android.app.Activity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class BridgeActivity extends Activity {
  private final Map<String, Plugin> plugins = new HashMap<>();

  public void registerPlugin(Class<? extends Plugin> pluginClass) {
    try {
      // Unlike Capacitor, which creates registered plugins when the bridge is built in onCreate,
      // this stub instantiates the plugin at once.
      Plugin p = pluginClass.getDeclaredConstructor().newInstance();
      p.bridge = this;
      plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), p);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public Plugin getPlugin(String name) { return plugins.get(name); }

  /** The page's Plugins[plugin][method](options). */
  public void call(String plugin, String method, JSObject options, PluginCall.Callback callback) {
    PluginCall call = new PluginCall(options, callback);
    Plugin p = plugins.get(plugin);
    for (Method m : p == null ? new Method[0] : p.getClass().getMethods()) {
      if (m.getName().equals(method) && m.isAnnotationPresent(PluginMethod.class)) {
        try {
          m.invoke(p, call);
        } catch (ReflectiveOperationException e) {
          call.reject(String.valueOf(e.getCause()));
        }
        return;
      }
    }
    call.reject("not implemented: " + plugin + "." + method);
  }

  /** The page's Plugins[plugin].addListener(event, listener). */
  public void addListener(String plugin, String event, Consumer<JSObject> listener) {
    plugins.get(plugin).listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
  }
}
