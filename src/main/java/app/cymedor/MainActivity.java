/*
 * Hosts the Capacitor web app and registers the YouTube audio plugin before the bridge starts.
 */
package app.cymedor;

import android.os.Bundle;

import app.cymedor.yt.YtAudioPlugin;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    registerPlugin(YtAudioPlugin.class);
    super.onCreate(savedInstanceState);
  }
}
