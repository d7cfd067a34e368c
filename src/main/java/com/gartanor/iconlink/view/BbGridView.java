/*
 * GridView whose two constructors both turn off click sound effects, for views made in code and
 * from XML layouts.
 */
package com.gartanor.iconlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BbGridView extends GridView
{
	public BbGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Set in the constructor, so it holds from the first touch.
		setSoundEffectsEnabled(false);
	}

	public BbGridView(Context context)
	{
		super(context);
		setSoundEffectsEnabled(false);
	}
}
