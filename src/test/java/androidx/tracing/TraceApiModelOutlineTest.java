/*
 * Checks four overloads of Trace$$ExternalSyntheticApiModelOutline0.m under Robolectric, each by
 * building a platform object through it and reading its inputs back out of the result; the four
 * checks share no state.
 */
package androidx.tracing;

import static org.junit.Assert.*;

import android.graphics.Insets;
import android.graphics.Region;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.LinearInterpolator;
import android.webkit.TracingConfig;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceApiModelOutlineTest {
  @Test
  public void eachOverloadBuildsItsPlatformObjectFromItsArguments() {
    WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 9)).build();
    // WindowInsets compares by value, so the built copy equals the source only if the IME bottom
    // inset of 9 was carried over.
    assertEquals(insets, Trace$$ExternalSyntheticApiModelOutline0.m(insets).build());

    LinearInterpolator interpolator = new LinearInterpolator();
    WindowInsetsAnimation animation = Trace$$ExternalSyntheticApiModelOutline0.m(8, interpolator, 250L);
    assertEquals("8 " + interpolator + " 250",
        animation.getTypeMask() + " " + animation.getInterpolator() + " " + animation.getDurationMillis());

    Region region = new Region(0, 0, 10, 10);
    HashMap<Region, View> targets = new HashMap<>();
    targets.put(region, new View(RuntimeEnvironment.getApplication()));
    // assertSame rather than assertEquals: the result must hold the map's own Region instance as
    // its first region.
    assertSame(region, Trace$$ExternalSyntheticApiModelOutline0.m(targets).getRegionAt(0));

    // The no-argument overload gives a builder that, with nothing set, must report the continuous
    // recording mode.
    assertEquals(TracingConfig.RECORD_CONTINUOUSLY, Trace$$ExternalSyntheticApiModelOutline0.m().build().getTracingMode());
  }
}
