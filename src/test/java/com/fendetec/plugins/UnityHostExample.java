/*
 * Runs both plug-in paths once and prints the results instead of asserting them. Memory is faked
 * at 3 GiB before Alert is built. The main looper is drained after each step so that the dialog
 * and the notification exist. The notification is then fetched by the id sent in the push.
 */
package com.fendetec.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example: plays the Unity game's part (its C# code calls Alert) and GCM's part
 * (one push broadcast), and prints what came back. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 3 GiB prints as 3145728 KB, and its 3,072 MB is below the 4096 MB passed to showAlert,
		// so the dialog appears.
		mi.availMem = 3L * 1024 * 1024 * 1024;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

		Alert alert = new Alert(activity);
		System.out.println("Free memory: " + alert.GetFreeRamSize() + " KB");
		alert.showAlert(4096);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
		System.out.println("Dialog message: " + shadowOf(dialog).getMessage());

		// Uses the same action and package category as GcmBroadcastReceiverTest, so the registered
		// receiver picks the push up.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.addCategory(activity.getPackageName());
		push.putExtra("Title", "Weekend event");
		push.putExtra("Message", "Double gold until Sunday");
		push.putExtra("id", 5);
		activity.getApplicationContext().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is looked up under 5 because that is the value of the push's id extra.
		Notification notif = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
		System.out.println("Notification title: " + notif.extras.getCharSequence(Notification.EXTRA_TITLE));
		System.out.println("Notification text: " + notif.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
