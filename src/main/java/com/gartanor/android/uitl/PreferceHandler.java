/*
 * Adds nothing of its own and only forwards to PreferenceHandler, so code using either class
 * reaches the same named preferences files.
 */
package com.gartanor.android.uitl;

import android.content.Context;

import com.gartanor.iconlink.handler.PreferenceHandler;

public class PreferceHandler extends PreferenceHandler {

	public PreferceHandler(Context context, String name) {
		super(context, name);
	}
}
