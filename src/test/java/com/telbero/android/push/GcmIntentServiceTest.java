/*
 * Exercises the push path in Robolectric. A broadcast shaped like a GCM delivery goes to
 * GcmBroadcastReceiver, which starts GcmIntentService with a wake lock held. The test then runs
 * the service's onHandleIntent itself and inspects what reached the notification manager. The
 * message's "telbero" extra is expected to serve as the notification tag, with its hashCode as the
 * number. A message with an id should become a notification whose tap opens the smartphone or
 * tablet screen. A message without an id, or of type send_error, should post nothing.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The shadow of this manager records every posted notification, so the tests can read back
	 * what the service posted and under which tag.
	 */
	private final NotificationManager notificationManager = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Delivers a message as GCM does and runs the service that the receiver started.
	 */
	private void deliver(Intent message) {
		// The action and the package-name category are those that a GCM delivery carries, so the
		// broadcast is routed as a real one would be.
		this.app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(this.app.getPackageName()));
		// Robolectric queues a sent broadcast on the main looper, so the receiver's onReceive runs
		// only when the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		// startWakefulService is recorded rather than run. Taking the next started service yields
		// the intent the receiver built, and it is null if nothing was started.
		Intent started = shadowOf(this.app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Building the service and calling onHandleIntent directly runs the handling synchronously
		// on the test thread. The latest wake lock checked next is therefore the one
		// startWakefulService took, and it must already be released, even for messages that post
		// nothing.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// the wake lock is released
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/**
	 * Returns null when nothing was posted under this tag and number; for "push-4a" that is the
	 * tag "push-4a" and the number "push-4a".hashCode().
	 */
	private Notification posted(String id) {
		return shadowOf(this.notificationManager).getNotification(id, id.hashCode());
	}

	@Test
	public void messageBecomesNotificationOpeningScreen() {
		// The title and text extras are expected in the notification's extras. The tap intent
		// should carry the id back as "telbero", which is the extra the main screen reads to open
		// the push.
		this.deliver(new Intent().putExtra("telbero", "push-4a").putExtra("title", "Title 4").putExtra("text", "Text 4"));
		Notification notification = this.posted("push-4a");
		assertEquals("Title 4", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text 4", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		assertEquals("push-4a", opens.getStringExtra("telbero"));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenNotificationOpensTabletScreen() {
		this.deliver(new Intent().putExtra("telbero", "push-4b"));
		assertEquals(SGActivityTablet.class.getName(), shadowOf(this.posted("push-4b").contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noIdOrSendErrorPostsNothing() {
		this.deliver(new Intent().putExtra("title", "no id"));
		// GoogleCloudMessaging reports "gcm" for the first message, which has no message_type, and
		// "send_error" for this one. Neither may leave a notification behind.
		this.deliver(new Intent().putExtra("telbero", "push-4c").putExtra("message_type", "send_error"));
		assertTrue(shadowOf(this.notificationManager).getAllNotifications().isEmpty());
	}

}
