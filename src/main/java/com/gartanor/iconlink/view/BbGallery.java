/*
 * Gallery that turns a mostly horizontal swipe into a single D-pad key press instead of free
 * dragging. onInterceptTouchEvent records the down point and the last drag distance in fields.
 * onScroll drops the horizontal part of the scroll, and onFling reads the stored distance to
 * choose the key.
 */
package com.gartanor.iconlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BbGallery extends Gallery
{
	private float mLastMotionX;
	private float mLastMotionY;

	private int deltaX, deltaY;

	public BbGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public BbGallery(Context context)
	{
		super(context);
		setSoundEffectsEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Positive when the finger moves left. After a gesture is intercepted, further
				// moves go to onTouchEvent, so this keeps the value from the move that triggered
				// interception.
				deltaX = (int) (mLastMotionX - x);
				deltaY = (int) (mLastMotionY - y);

				int absDeltaX = Math.abs(deltaX);
				int absDeltaY = Math.abs(deltaY);

				// The check uses integer division: dx 30 with dy 20 gives 0 and intercepts, while
				// dy 30 gives 1 and leaves the move to the child.
				if (absDeltaX > 0 && absDeltaY / absDeltaX < 1)
				{
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Passing 0 as the horizontal distance stops the items from following the finger sideways.
		return super.onScroll(e1, e2, 0, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int keyCode = 0;

		// A finger that moved right (deltaX below 0) sends LEFT, and no horizontal movement sends
		// CENTER.
		if (deltaX < 0)
		{
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else if (deltaX > 0)
		{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		else if (deltaX == 0)
		{
			keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		}

		onKeyDown(keyCode, null);

		return true;
	}

}
