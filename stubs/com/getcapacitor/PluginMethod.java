// Hybrid-app runtime stand-in (stubs/).
package com.getcapacitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No returnType element, unlike Capacitor's.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {}
