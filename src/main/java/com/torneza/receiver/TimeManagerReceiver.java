/*
 * Forwards each broadcast it receives to TimeManagerService by retargeting the same intent, so the
 * intent's action and extras reach the service unchanged.
 */
package com.torneza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torneza.service.TimeManagerService;

public class TimeManagerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, TimeManagerService.class);
		context.startService(intent);
	}

}
