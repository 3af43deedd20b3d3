// Stand-in for Google Play billing (it can't be had here): it only builds the purchase intent.
// Nothing answers it by itself; a paid result comes only from whoever delivers the activity result.
package billing;

import android.content.Intent;

public class PlayBilling {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	public static Intent getPurchaseIntent(String productId) {
		return new Intent(ACTION_PURCHASE).putExtra("productId", productId);
	}
}
