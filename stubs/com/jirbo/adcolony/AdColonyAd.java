// Stand-in for AdColony's ad base class (the AdColony SDK is not served here).
package com.jirbo.adcolony;

public abstract class AdColonyAd {
}
