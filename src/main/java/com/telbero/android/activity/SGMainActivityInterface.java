package com.telbero.android.activity;

/**
 * Marks the app's main activity.
 */
public interface SGMainActivityInterface {
}
