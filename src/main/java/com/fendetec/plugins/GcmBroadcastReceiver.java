/*
 * When a broadcast carries both a Title and a Message extra, posts a notification that opens
 * UnityPlayerActivity when tapped. The "id" extra, defaulting to 1, is both the PendingIntent
 * request code and the notification id, so a later broadcast with the same id replaces the earlier
 * notification.
 */
package com.fendetec.plugins;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	NotificationManager nm; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("Message");
		String title = intent.getStringExtra("Title");
		
		//Get Title Then set notification
		if (title != null && message != null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int id = intent.getIntExtra("id", 1); //Identifier for intent request 
			PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, UnityPlayerActivity.class), 0);
			
			// The icon is looked up by name at runtime in this app's package instead of through a
			// compiled R field.
			Notification notif = new Notification( context.getResources().getIdentifier("ic_launcher","drawable", context.getPackageName()), title, System.currentTimeMillis());
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			notif.defaults = Notification.DEFAULT_ALL;
			notif.setLatestEventInfo(context, title, message , contentIntent);
			
			nm.notify( id, notif);
		}
	}

}
