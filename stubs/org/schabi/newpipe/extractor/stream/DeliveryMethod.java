// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.stream;

public enum DeliveryMethod { PROGRESSIVE_HTTP, DASH, HLS }
