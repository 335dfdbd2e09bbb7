/*
 * A RichEditor that decides, for each gesture, whether the editor or its parent gets vertical
 * drags. ACTION_DOWN resets the per-gesture flags. While the content has not scrolled back to its
 * top, every touch asks the parent not to intercept. A scroll that reaches offset 0, or a repeated
 * drag past 20 pixels while the content has not scrolled, hands the gesture back to the parent.
 */
package com.belnera.component.widget.webedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CostomRichEditor extends RichEditor 
{
	public CostomRichEditor(Context context) 
	{
		super(context);
	}

	public CostomRichEditor(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public CostomRichEditor(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}
	
	private final int MOVE_SLOP = 20;
	private boolean mBottomFlag = false;
	private boolean isCanScroll = false;
	private float lastY = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// A new gesture starts, so all per-gesture state is cleared before the event goes on.
		if (MotionEvent.ACTION_DOWN == ev.getAction())
		{
			mBottomFlag = false;
			isCanScroll = false;
			lastY = 0;
			scrollCount = 0;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	private int scrollCount;
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean res = super.onTouchEvent(event);
		if (!mBottomFlag)
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (MotionEvent.ACTION_MOVE == event.getAction())
		{
			// lastY is set only on the first move, so later moves are measured from that point and
			// not from the previous move.
			if (lastY == 0)
			{
				lastY = event.getRawY();
			}
			if (Math.abs(lastY -  event.getRawY()) > MOVE_SLOP) 
			{
				if (!isCanScroll) 
				{
					// Example: the first move sets lastY to 100 and counts nothing. A move to 125
					// (a difference of 25, more than 20) counts 1. A further move to 130 counts 2,
					// which is more than 1, so the parent may take the gesture.
					scrollCount++;
					if (scrollCount > 1) 
					{
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
			} 
		 
		}
		return res;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Any scroll of the content marks the gesture as scrolling the editor, and that stops the
		// counting in onTouchEvent.
		isCanScroll = true;
		super.onScrollChanged(l, t, oldl, oldt);
		
		// At the top offset the parent may intercept again, and mBottomFlag stops onTouchEvent
		// from blocking it again for the rest of the gesture.
		if (t == 0)
		{
			getParent().requestDisallowInterceptTouchEvent(false);
			mBottomFlag = true;
		}
	}
}
