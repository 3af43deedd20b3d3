/*
 * Host-supplied callbacks; downloadFinished receives the award count once a tracked install
 * appears.
 */
package com.belvalix.admobsdk;

public abstract class AdmobListener {
	public abstract void playVideo();
	public abstract void endVideo();
	public abstract void clickChartboostButton(String position);
	public abstract void downloadFinished(int gold);
}
