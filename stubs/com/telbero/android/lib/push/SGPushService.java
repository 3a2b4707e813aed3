/*
 * Stand-in for the app maker's SDK, which is not to be had: marks the app's push service.
 */
package com.telbero.android.lib.push;

public interface SGPushService {
}
