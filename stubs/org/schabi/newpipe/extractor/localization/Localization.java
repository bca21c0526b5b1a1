// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.localization;

public record Localization(String languageCode, String countryCode) {}
