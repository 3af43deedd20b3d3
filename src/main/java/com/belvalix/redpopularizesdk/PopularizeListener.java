/*
 * Told the promoted package name when the user accepts the offer.
 */
package com.belvalix.redpopularizesdk;

public abstract class PopularizeListener {
	public abstract void clickPopularize(String packName);
}
