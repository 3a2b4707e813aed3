/*
 * Stand-in for the app maker's SDK, which is not to be had: the overlay in which a screen shows
 * an opened push message.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SGPushOverlayContainer extends FrameLayout {

	private TextView messageView;

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the push message with the given id over the screen.
	 */
	public void showPushMessage(String notificationId) {
		// create the message view once
		if (this.messageView == null) {
			this.messageView = new TextView(this.getContext());
			this.addView(this.messageView);
		}
		// show the id and the overlay
		this.messageView.setText(notificationId);
		this.setVisibility(View.VISIBLE);
	}

}
