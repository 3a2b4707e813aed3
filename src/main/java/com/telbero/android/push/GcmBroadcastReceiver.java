package com.telbero.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM broadcast and hands it on to GcmIntentService, holding a wake lock until the
 * service has handled it.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// address the received intent, extras and all, to the intent service
		ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// start the service and keep the device awake while it runs
		startWakefulService(context, intent.setComponent(service));
	}

}
