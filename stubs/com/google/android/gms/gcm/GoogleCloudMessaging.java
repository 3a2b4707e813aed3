/*
 * Stand-in for Google Cloud Messaging (GCM), which no registry here serves: tells the type of a
 * message that the GCM broadcast delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/**
	 * Returns the intent's "message_type"; a regular message carries none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
	}

}
