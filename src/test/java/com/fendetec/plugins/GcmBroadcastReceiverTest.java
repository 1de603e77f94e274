/*
 * Checks the push receiver end to end: a GCM-style broadcast reaches the registered receiver, and
 * the shadow NotificationManager records what it posts. The tests cover the posted title, text,
 * icon and auto-cancel flag, the activity a tap opens, the default id, and that a push missing its
 * title or message posts nothing.
 */
package com.fendetec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;
import com.x980.wlmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives each test a fresh application, so this record starts empty and the size
	 * checks count only that test's pushes.
	 */
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Sends what GCM sends; the manifest's registration delivers it. */
	private void push(String title, String message, Integer id) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory(app.getPackageName());
		// A null argument leaves its extra out, so tests can send incomplete pushes.
		if (title != null) intent.putExtra("Title", title);
		if (message != null) intent.putExtra("Message", message);
		if (id != null) intent.putExtra("id", id);
		app.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so it must be idled before any
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushPostsANotificationThatOpensThePlayerAndCancelsItself() throws Exception {
		push("Event", "Double gold today", 7);

		Notification notif = notifications.getNotification(7);
		assertEquals("Event", notif.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double gold today", notif.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_launcher, notif.icon);
		assertNotEquals(0, notif.flags & Notification.FLAG_AUTO_CANCEL);

		// Firing the content intent records the started activity on the shadow application, which
		// the next line reads.
		notif.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), tapped.getComponent().getClassName());
	}

	@Test
	public void withoutIdEveryPushIsIdOneAndReplacesTheLast() {
		// With no id extra both pushes land on id 1, so the second replaces the first and only one
		// notification remains.
		push("First", "one", null);
		push("Second", "two", null);

		assertEquals(1, notifications.size());
		assertEquals("Second", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void withoutTitleOrMessageNothingIsPosted() {
		push(null, "no title", 2);
		push("no message", null, 3);
		assertEquals(0, notifications.size());
	}
}
