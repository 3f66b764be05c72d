/*
 * Handles the device boot broadcast by scheduling the app's notification through
 * NotificationHelper.startAtSpecificTime. It first asks PackageManager whether
 * com.cyrotro.assamesecalendar is present; when that lookup fails, it unregisters itself and
 * schedules nothing.
 */
package com.cyrotro.assamesecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DeviceBootReceiver extends BroadcastReceiver
{
	private Context _context;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		_context = context;

		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			PackageManager packageManager = _context.getPackageManager();
			
			boolean installed;
			try
			{
				packageManager.getPackageInfo("com.cyrotro.assamesecalendar", PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e)
			{
				installed = false;
			}

			if (!installed)
			{
				_context.unregisterReceiver(this);
				return;
			}

			NotificationHelper nCreate = new NotificationHelper(context);
			nCreate.startAtSpecificTime();
		}
	}

}
