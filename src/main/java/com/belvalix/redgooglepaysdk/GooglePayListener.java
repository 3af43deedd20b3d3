/*
 * Purchase outcome callbacks, each given the id last passed to pay.
 */
package com.belvalix.redgooglepaysdk;

public abstract class GooglePayListener {
	public abstract void paySuccess(int id);
	public abstract void payFail(int id);
}
