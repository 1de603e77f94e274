/*
 * Drives Alert inside a Robolectric-built UnityPlayerActivity and fakes the available memory
 * through the shadow ActivityManager. Each test sets the memory, calls the Alert, then drains the
 * main looper before it reads the latest dialog from ShadowAlertDialog.
 */
package com.fendetec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
	private Activity activity;
	private Alert alert;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		alert = new Alert(activity);
	}

	private void setAvailMem(long bytes) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = bytes;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	private AlertDialog alertAfter(int size) {
		alert.showAlert(size);
		// The dialog appears only after the main looper runs its queued work, and
		// getLatestAlertDialog returns null if no dialog was made.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showAlertFromAnotherThreadShowsTheDialogOnTheUiThread() throws Exception {
		setAvailMem(3072L * 1024 * 1024);
		// Joining before idling guarantees that the background call has queued its work by the
		// time the looper drains.
		Thread game = new Thread(() -> alert.showAlert(4096));
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("系統提醒您", shadowOf(dialog).getTitle().toString());
		assertEquals("目前記憶體低於4096MB(3,072MB)，為了更完美的遊戲體驗，建議您進行釋放記憶體。",
				shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void showAlertComparesWholeMegabytesWithSize() {
		// 3,072 MB plus 1,023 KB truncates to 3072 whole MB, so size 3071 shows nothing while size
		// 3072 shows the dialog.
		setAvailMem(3072L * 1024 * 1024 + 1023 * 1024);
		assertNull(alertAfter(3071));
		assertTrue(alertAfter(3072).isShowing());
	}

	@Test
	public void messageShowsBytesBelowOneKilobyteWithoutUnitAndKilobytesBelowOneMegabyte() {
		// 1,023 bytes prints as a bare count and 1,048,575 bytes prints as 1,023KB; size 0 still
		// shows the dialog because 0 MB is not above it.
		setAvailMem(1023);
		assertTrue(shadowOf(alertAfter(0)).getMessage().toString().contains("0MB(1,023)"));
		setAvailMem(1024 * 1024 - 1);
		assertTrue(shadowOf(alertAfter(0)).getMessage().toString().contains("0MB(1,023KB)"));
	}

	@Test
	public void getFreeRamSizeReturnsKilobytes() {
		// The trailing 512 bytes are dropped, so 3 GiB gives 3,145,728 KB.
		setAvailMem(3L * 1024 * 1024 * 1024 + 512);
		assertEquals(3L * 1024 * 1024, alert.GetFreeRamSize());
	}
}
