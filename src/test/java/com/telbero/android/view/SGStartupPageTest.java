/*
 * Checks SGStartupPage, the step that picks the main screen. On a normal screen it is expected to
 * start the smartphone screen and finish, and on a large one the tablet screen. Its
 * startActivityAndFinish should start nothing and stay open for a null intent, and otherwise merge
 * the given extras into the intent before starting it and finishing.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

	@Test
	public void normalScreenStartsSmartphoneScreenAndFinishes() {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		assertEquals(SGActivitySmartphone.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenStartsTabletScreen() {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		assertEquals(SGActivityTablet.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nullIntentStartsNothingAndExtrasAreMerged() {
		// Built but not created, so onCreate has started nothing; any started activity seen here
		// comes from the direct calls below.
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).get();
		page.startActivityAndFinish(null, new Bundle());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());

		Bundle extras = new Bundle();
		extras.putString("telbero", "merged");
		// The extras bundle holds "telbero", which is expected to arrive in the started intent,
		// and the page should then be finishing.
		page.startActivityAndFinish(new Intent(page, SGActivityTablet.class), extras);
		assertEquals("merged", shadowOf(page).getNextStartedActivity().getStringExtra("telbero"));
		assertTrue(page.isFinishing());
	}

}
