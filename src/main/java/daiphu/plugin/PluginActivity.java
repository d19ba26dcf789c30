/*
 * Launcher activity with no behavior of its own; a static setter keeps the latest registration id.
 */
package daiphu.plugin;

import android.app.Activity;

/**
 * The app's launcher activity. GGBC hands it the GCM registration id.
 */
public class PluginActivity extends Activity {
	public static String id = "";

	public static void setId(String regId) {
		id = regId;
	}
}
