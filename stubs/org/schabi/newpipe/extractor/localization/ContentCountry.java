// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.localization;

public record ContentCountry(String countryCode) {}
