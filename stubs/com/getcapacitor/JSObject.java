// Hybrid-app runtime stand-in (stubs/): puts throw no checked exception.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
  @Override
  public JSObject put(String key, Object value) {
    try {
      super.put(key, value);
    } catch (JSONException e) {
      // Capacitor's JSObject ignores this error; the stub throws.
      throw new IllegalArgumentException(e);
    }
    return this;
  }

  @Override
  public JSObject put(String key, long value) {
    return put(key, Long.valueOf(value));
  }
}
