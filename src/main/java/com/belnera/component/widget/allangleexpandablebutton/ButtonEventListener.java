package com.belnera.component.widget.allangleexpandablebutton;

/**
 * Callbacks from an expandable button: a sub-button click with its index, plus expand and collapse
 * of the container.
 */
public interface ButtonEventListener {
	
	/**
	 * trigger onButtonCliked event for sub button
	 */
	public void onButtonClicked(int index);
	
	/**
	 * trigger onCollapse event for container button
	 */
	public void onCollapse();
	
	/**
	 * trigger onExpand event for container button
	 */
	public void onExpand();
	
}
