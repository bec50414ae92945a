/*
 * Checks that SharedPreferencesTool keeps ints and booleans by type, answers the default for unset
 * keys, drops values of other types, and reports a first launch again after deleteAllData.
 */
package com.welrirel.fitopia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The typed settings store that the redirect, the music switch and the login flags rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesToolTest {

	@Test
	public void storesByTypeAndFallsBackToTheDefault() {
		SharedPreferencesTool tool = new SharedPreferencesTool(RuntimeEnvironment.getApplication());
		assertEquals(-1, tool.getEdit("REDIRECT_ACTIVITY", -1));
		tool.setEdit("REDIRECT_ACTIVITY", 3);
		tool.setEdit("isMusicOn", false);
		// A plain Object is expected to be stored under no type, so a later read of this key gets
		// its default.
		tool.setEdit("ignored", new Object());
		assertEquals(3, tool.getEdit("REDIRECT_ACTIVITY", -1));
		assertEquals(false, tool.getEdit("isMusicOn", true));
		assertEquals("none", tool.getEdit("ignored", "none"));
		// A default of an unsupported type is expected to give null, even for a key that holds a
		// stored int.
		assertNull(tool.getEdit("REDIRECT_ACTIVITY", new Object()));
		tool.deleteAllData();
		assertEquals(true, tool.getFirst());
	}
}
