/*
 * Empty LaunchFrame subclass with no code of its own.
 */
package com.soldabex.safe.ui.activity;

public class ActivityNewTask extends LaunchFrame {

}
