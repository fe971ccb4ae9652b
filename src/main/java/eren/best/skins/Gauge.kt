/*
 * Runs a subscription offer screen that plays a progress animation while Play Billing connects,
 * then looks up one subscription product and the user's existing purchases. Connection setup
 * starts both lookups. An owned subscription sends the user on to Keeper, and found product
 * details fill the price texts and arm the buy button. When the animation ends, the screen stays
 * if setup succeeded with no purchase found, and otherwise moves on. A new purchase is
 * acknowledged first, and the screen moves on only after that acknowledgement succeeds.
 */
package eren.best.skins

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import eren.best.skins.databinding.ClazzniBillingBinding

class Gauge : Tabs() {

    /**
     * Built in onCreate and reused for reconnecting, both queries, the purchase flow and
     * acknowledgement.
     */
    private lateinit var billingClient: BillingClient

    private lateinit var binding: ClazzniBillingBinding
    /**
     * Stays null until onSkuDetailsResponse returns a product whose id equals skuId; the buy
     * button checks it.
     */
    private var sku : SkuDetails? = null
    private var skuId = "hands_ground"
    /**
     * Holds skuId's initial value at construction, so reassigning skuId later would not change
     * what is queried.
     */
    private val skuIds = mutableListOf(skuId)

    var happyStart = 0
    var durat = 3000
    var happyEnd = 100

    /**
     * Set only when an owned subscription is found; it stops onBillingSetupFinished from querying
     * product details again after a reconnect.
     */
    private var purchased = false

    /**
     * Set true by a successful setup and false by a found purchase, then read once when the
     * animation ends.
     */
    var showOffer = false

    //    oncreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClazzniBillingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showGif()

        val habits = binding.habits
        // Drives the "progress" property of habits from Far.happyStart to Far.happyEnd over
        // Far.durat milliseconds.
        val animator = ObjectAnimator.ofArgb(
            habits, "progress", Far.happyStart, Far.happyEnd
        )
        animator.duration = Far.durat.toLong()
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // The outcome depends on timing. If billing setup has not returned OK within the
            // animation's duration, showOffer is still false and the user is sent to Keeper
            // without seeing the offer.
            override fun onAnimationEnd(animation: Animator) {
                if  (showOffer) {
                    binding.superoffice.visibility = View.GONE
                } else if (!showOffer) {
                    startActivity(Intent(this@Gauge, Keeper::class.java))
                    finish()
                }
            }
        })
        animator.start()


//        here is pp/tk files
        binding.privats.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(getString(R.string.tLinkPrivat))
                    )
                )
            }
        })
        binding.termis.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(getString(R.string.tLinkTerms))
                    )
                )
            }
        })

//        purchase here
        billingClient = BillingClient.newBuilder(this@Gauge)
            .setListener(this@Gauge).enablePendingPurchases().build()
        // Connecting is asynchronous, so the result arrives later through onBillingSetupFinished.
        billingClient.startConnection(this@Gauge)
        binding.ball.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap before product details arrive, or after they fail, only shows a toast.
                if (sku != null) {
                    billingClient.launchBillingFlow(
                        this@Gauge, BillingFlowParams.newBuilder().setSkuDetails(sku!!).build()
                    )
                } else {
                    longToast()
                }
            }
        })
    }

    private fun showGif() {
        Glide.with(this@Gauge).asGif().load(R.drawable.electron).into(binding.imek)
    }

    private fun longToast() {
        Toast.makeText(this, "No sku", Toast.LENGTH_LONG).show()
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects at once on every disconnect, with no delay or retry limit.
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Both queries are asynchronous, so their responses can come back in either order.
        if (billingResult.responseCode == makeOk()) {
            if (!purchased) {
                showOffer = true
                billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.SUBS).setSkusList(skuIds).build(), this
                )
            }
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        billingResult: BillingResult, purchases: MutableList<Purchase>
                    ) {
                        if (billingResult.responseCode == makeOk()) {
                            purchases.forEach {
                                // Pending purchases and purchases from other packages are ignored.
                                if (it.packageName == packageName &&
                                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                                ) {
                                    purchased = true
                                    showOffer = false
                                    openKeeper()

                                }
                            }
                        }
                    }
                })
        }
    }

    private fun openKeeper() {
        startActivity(Intent(this@Gauge, Keeper::class.java))
        finish()
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Reached only through the acknowledgePurchase call in onPurchasesUpdated; a non-OK result
        // leaves the user on this screen.
        if (billingResult.responseCode == makeOk()) {
            openKeeper()
        }
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?
    ) {
        // A failed or null result leaves sku null, so the default price texts stay and the buy
        // button keeps showing the toast.
        if (billingResult.responseCode == makeOk() && skuDetailsList != null) {
            skuDetailsList.forEach {
                if (it.sku == skuId) {
                    sku = it

                    // Show the store price in place of the default one in the texts
                    binding.mmFll.text = getString(R.string.broFull).replace("$ 31.99", it.price)
                    binding.mmTtl.text = getString(R.string.broTitle).replace("$ 31.99", it.price)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the video reloads each time the screen returns to the
        // foreground.
        binding.topVideo.setVideoPath(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + separator() + R.raw.asa
        )
        binding.topVideo.setOnPreparedListener { mp ->
            mp.isLooping = true
            mp.start()
        }

    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        // Receives the results of launchBillingFlow. A cancelled or failed flow does nothing, and
        // each owned purchase is acknowledged before the screen moves on.
        if (billingResult.responseCode == makeOk() && purchases != null) {
            purchases.forEach {
                if (it.packageName == packageName &&
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken)
                            .build(), this
                    )
                }
            }
        }
    }

    private fun makeOk(): Int {
        return BillingClient.BillingResponseCode.OK
    }

    private fun separator(): String {
        return "/"
    }
}
