/*
 * Callbacks Function fires as the app leaves and returns to the foreground.
 */
package com.belvalix.redfunctionsdk.background;

public abstract class BackgroundListener {
	public abstract void enterForeground();
	public abstract void enterBackground();
}
