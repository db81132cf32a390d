/*
 * Tests of two helpers: LC's Sponge encryption, which round-trips text and passes through a string
 * it did not encrypt, and JSONmethod.downloadUrl, which answers null for a body that is not JSON
 * and an object whose jsonerror is error when the server cannot be reached.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends ClickerTestBase {

	@Test
	public void spongeEncryptionRoundTripsAndPassesPlainTextThrough() {
		String secret = "pa&ss 비밀1";
		String sponge = LC.GetSpongeEncryptString(secret);
		assertNotEquals(secret, sponge);
		assertEquals(secret, LC.GetSpongeDecryptString(sponge));
		assertEquals("", LC.GetSpongeDecryptString(LC.GetSpongeEncryptString("")));
		assertEquals("plain", LC.GetSpongeDecryptString("plain"));
	}

	@Test
	public void jsonMethodAnswersNullForABodyThatIsNotJsonAndAnErrorWhenUnreachable() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertNull(new JSONmethod().downloadUrl(server.url() + "/not/here", activity));
		// Stopping the server first makes the configuration URL unreachable.
		server.stop();
		assertEquals("error", new JSONmethod().downloadUrl(server.url() + "/Clicker/GetClickerClientLibraryInformation", activity).getString("jsonerror"));
	}
}
