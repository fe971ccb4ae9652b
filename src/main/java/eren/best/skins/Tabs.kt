/*
 * Combines the activity base class with four Play Billing listener interfaces, so a subclass such
 * as Gauge can pass itself as every billing callback.
 */
package eren.best.skins

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsResponseListener

abstract class Tabs : AppCompatActivity(), BillingClientStateListener,
    AcknowledgePurchaseResponseListener, SkuDetailsResponseListener, PurchasesUpdatedListener
