/*
 * Reports whether a call comes within threshold milliseconds of the previous call, and records the
 * current time on every call.
 */
package com.belnera.component.widget.allangleexpandablebutton;

public class QuickClickChecker{
	private int threshold;
	private long lastClickTime = 0;
	public QuickClickChecker(int threshold){
		this.threshold = threshold;
	}
	
	public boolean isQuick(){
		boolean isQuick = System.currentTimeMillis() - lastClickTime <= threshold;
		lastClickTime = System.currentTimeMillis();
		return isQuick;
	}
}
