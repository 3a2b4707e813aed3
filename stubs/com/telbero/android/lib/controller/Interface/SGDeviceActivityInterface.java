/*
 * Stand-in for the app maker's SDK, which is not to be had: marks a device-specific screen.
 */
package com.telbero.android.lib.controller.Interface;

public interface SGDeviceActivityInterface {
}
