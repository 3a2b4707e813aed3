/*
 * Stand-in for the app maker's SDK, which is not to be had: the debug dialog that asks for the
 * API server URL and the app identifier, and whether to ask again at the next start.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

public class SGServerConfigDialog extends DialogFragment {

	/**
	 * The server config in use; null until set.
	 */
	private static String apiServerUrl;
	private static String appIdentifier;

	public static void setApiServerUrl(Context context, String apiServerUrl) {
		SGServerConfigDialog.apiServerUrl = apiServerUrl;
	}

	public static void setAppIdentifier(String appIdentifier) {
		SGServerConfigDialog.appIdentifier = appIdentifier;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final SGActivityAbstract activity = (SGActivityAbstract) this.getActivity();
		// fields prefilled with the current config, else the app's own
		final EditText urlField = new EditText(activity);
		urlField.setHint("API server URL");
		urlField.setText(apiServerUrl != null ? apiServerUrl : activity.getApiUrl());
		final EditText identifierField = new EditText(activity);
		identifierField.setHint("App identifier");
		identifierField.setText(appIdentifier != null ? appIdentifier : activity.getAppIdentifier());
		final CheckBox showAgainBox = new CheckBox(activity);
		showAgainBox.setText("Show at next start");
		showAgainBox.setChecked(true);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(urlField);
		layout.addView(identifierField);
		layout.addView(showAgainBox);

		// OK stores and applies the config, then tells the screen
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Server config")
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						String url = urlField.getText().toString();
						String identifier = identifierField.getText().toString();
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("sg_api_server_url", url)
								.putString("sg_app_identifier", identifier)
								.putInt("show_server_config_dialog", showAgainBox.isChecked() ? 1 : 0)
								.apply();
						setApiServerUrl(activity, url);
						setAppIdentifier(identifier);
						((SGServerConfigDialogListener) activity).onStartupLoaded(SGServerConfigDialog.this);
					}
				})
				.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Back cancels the dialog: the screen is told.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((SGServerConfigDialogListener) this.getActivity()).onBackButtonPressed(this);
	}

}
