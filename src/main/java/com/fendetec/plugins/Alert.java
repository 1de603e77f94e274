/*
 * Checks how much memory the system reports as free and, when it is at or below a megabyte
 * threshold, warns the player with a dialog; the number in the dialog comes from fileSize.
 * GetFreeRamSize reports the same free memory in kilobytes. Both public methods use the activity
 * given to the constructor.
 */
package com.fendetec.plugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;

public class Alert { 
	private Activity mActivity; 
	
	public Alert(Activity currentActivity) { 
		
		Log.i("Alert", "Constructor called with currentActivity = " + currentActivity);
	
		mActivity = currentActivity; 
	} 
	
	public void showAlert(final int Size) 
	{ 
	    // Dialogs must be built and shown on the UI thread, so callers on other threads can still
	    // call showAlert.
	    mActivity.runOnUiThread(new Runnable() { 
	        public void run() { 
	        	//Free ram size
	        	ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
	        	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	        	am.getMemoryInfo(mi);
	        	
	        	// Compares whole megabytes: availMem is bytes, and integer division drops the
	        	// remainder, so 1.9 MB counts as 1 and is at or below a Size of 1.
	        	if( mi.availMem / 1024 / 1024 <= Size)
    			{
    				String strings[] = fileSize(mi.availMem);
    				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    				builder.setTitle("系統提醒您");
    		      	builder.setMessage("目前記憶體低於"+Size+"MB("+strings[0]+strings[1]+")，為了更完美的遊戲體驗，建議您進行釋放記憶體。");
    		      	builder.setPositiveButton("OK", null);
    		    	AlertDialog alertDialog=builder.create();
    		    	alertDialog.show();
    			}
	        } 
	    }); 
	}
	public long GetFreeRamSize() 
	{ 
		//Free ram size
    	ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	am.getMemoryInfo(mi);
    	
		return mi.availMem / 1024;
	}
	
	/**
	 * Returns the value and its unit, dividing by 1024 at most twice, so anything past megabytes
	 * stays in MB; for example 3 GB gives "3,072" and "MB".
	 */
	private String[] fileSize(long size)
	{
		String str = "";
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			 if (size >= 1024) {
				 str = "MB";
				 size /= 1024;
			 }
		}
		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3); //每三個數字加,
		
		String result[] = new String[2];
		result[0] = formatter.format(size);
		result[1] = str;
		
		return result;
	}
}
