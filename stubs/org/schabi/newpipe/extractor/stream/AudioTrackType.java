// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.stream;

public enum AudioTrackType { ORIGINAL, DUBBED, DESCRIPTIVE }
