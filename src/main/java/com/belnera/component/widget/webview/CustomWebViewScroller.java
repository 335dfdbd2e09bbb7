/*
 * A WebView that is its own touch listener and shares drags with its parent ViewGroup. A press
 * blocks the parent from intercepting, and each move decides again from the horizontal distance to
 * the press point. The listener always returns false, so the WebView still handles every event
 * itself.
 */
package com.belnera.component.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class CustomWebViewScroller extends WebView implements View.OnTouchListener
{
	private float lastX;
	private float startx, starty;
	private float offsetx, offsety;
	private final int MOVE_SLOP = 20;
	private boolean mBottomFlag = false;
	private boolean isCanScroll = false;
	private float lastY = 0;


	public CustomWebViewScroller(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setOnTouchListener(this);
	}

	public CustomWebViewScroller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnTouchListener(this);
	}

	 public CustomWebViewScroller(Context context)
	 {
		 super(context);

		 // 解决webview和所在viewpager滑动卡顿
		 setOnTouchListener(this);
	 }

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();  
        switch (action)
		{
			case MotionEvent.ACTION_DOWN:
	            // Blocking at the press stops the parent from taking the gesture before any
	            // movement has been measured.
	            v.getParent().requestDisallowInterceptTouchEvent(true);  
	            startx = event.getX();
	            starty = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
	            offsetx = Math.abs(event.getX() - startx);  
	            offsety = Math.abs(event.getY() - starty); 
	            
	            // More than 10 pixels of horizontal travel keeps the gesture in the WebView.
	            // Anything less lets the parent intercept, for example for a vertical drag.
	            if (offsetx > 10)
				{
	            	v.getParent().requestDisallowInterceptTouchEvent(true);
				} 
	            else 
				{
	            	v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			// ACTION_MOVE falls through to default, which only breaks.
			default:
				break;
		}
		
		// Returning false lets the WebView's own onTouchEvent still run after this listener.
		return false;
	}
}
