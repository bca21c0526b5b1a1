// Hybrid-app runtime stand-in (stubs/).
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {}
