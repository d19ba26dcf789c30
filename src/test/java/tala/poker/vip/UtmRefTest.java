/*
 * Checks install-referrer handling: the referrer extra is URL-decoded, its pairs stored in the
 * KeyCore.DAIPHU_REF preferences, and the intent passed on to CampaignTrackingReceiver, whose log
 * line handedOn reads.
 */
package tala.poker.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtmRefTest {
	private static final String ACTION = "com.android.vending.INSTALL_REFERRER";

	private static Map<String, ?> stored() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(KeyCore.DAIPHU_REF, Context.MODE_PRIVATE);
		return prefs.getAll();
	}

	private static String handedOn() {
		// Reads the first log line for that tag and throws if nothing was logged.
		return ShadowLog.getLogsForTag("CampaignTrackingReceiver").get(0).msg;
	}

	@Test
	public void referrerPairsAreStoredAndTheIntentHandedOn() throws Exception {
		// The spaced "ch 1" must come back decoded, and "utm_term=a=b" shows a value keeps
		// everything after the first '='.
		String referrer = URLEncoder.encode("channel=ch 1&utm_source=src&utm_term=a=b&junk&utm_content=c", "UTF-8");
		Deliver.deliver(new Intent(ACTION).putExtra("referrer", referrer));
		Map<String, ?> stored = stored();
		assertEquals("ch 1", stored.get("channel"));
		assertEquals("src", stored.get("utm_source"));
		assertEquals("a=b", stored.get("utm_term"));
		assertEquals("c", stored.get("utm_content"));
		// keys the referrer lacks, and the piece without '=', are absent
		assertEquals(4, stored.size());
		// The referrer is handed on still encoded, exactly as it arrived.
		assertEquals("referrer: " + referrer, handedOn());
	}

	@Test
	public void withoutReferrerTheIntentIsOnlyHandedOn() {
		Deliver.deliver(new Intent(ACTION));
		assertTrue(stored().isEmpty());
		assertEquals("referrer: null", handedOn());
	}

	@Test
	public void aMalformedEscapeIsStillHandedOn() {
		// "%2" is an incomplete escape; only the hand-on is checked, not what is stored.
		Deliver.deliver(new Intent(ACTION).putExtra("referrer", "utm_source=a%2"));
		assertEquals("referrer: utm_source=a%2", handedOn());
	}
}
