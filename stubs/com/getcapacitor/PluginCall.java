// Hybrid-app runtime stand-in (stubs/): the page's options in, its outcome back.
package com.getcapacitor;

public class PluginCall {
  /** The page's side: the resolved data, or the reject message. */
  public interface Callback { void done(JSObject data, String error); }

  private final JSObject data;
  private final Callback callback;

  PluginCall(JSObject data, Callback callback) {
    this.data = data;
    this.callback = callback;
  }

  public String getString(String key) { return getString(key, null); }

  public String getString(String key, String defaultValue) {
    return data.has(key) ? data.optString(key) : defaultValue;
  }

  public void resolve() { resolve(new JSObject()); }

  public void resolve(JSObject result) { callback.done(result, null); }

  public void reject(String message) { callback.done(null, message); }
}
