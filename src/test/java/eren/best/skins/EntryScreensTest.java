/*
 * Robolectric tests for two entry activities, Gauge and Far, each of which runs a timed progress
 * bar and then opens Keeper. Gauge can show an offer and purchase buttons instead, depending on
 * its billing callbacks. The choreographer is paused before each test, so animation time advances
 * only when runProgress or Screens.settle idles the main looper. Billing callbacks are called
 * directly on the activity, using results and SkuDetails that the test builds itself.
 */
package eren.best.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Gauge's subscription gate, offer and purchase, and Far's splash. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    /**
     * A successful result shared by every test that needs billing to report OK.
     */
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Before
    public void clockRunsOnlyWhenTheTestSays() {
        // Stops frame callbacks from running on their own, so the progress moves only when a test
        // idles the looper.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the clock frame by frame through the 3 s progress. */
    private static void runProgress() {
        // 35 steps of 100 ms move the clock 3.5 s, half a second past the 3 s progress, so the
        // handoff at its end has run.
        for (int i = 0; i < 35; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void assertOpensKeeper(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Keeper.class.getName(), next.getComponent().getClassName());
        // The screen must also finish itself, which takes it off the back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unavailableBillingOpensKeeperAfterTheProgress() {
        Gauge gauge = Robolectric.buildActivity(Gauge.class).setup().get();
        ProgressBar habits = gauge.findViewById(R.id.habits);
        // Nothing may start before the clock moves, because the handoff belongs to the end of the
        // progress.
        assertNull(shadowOf(gauge).getNextStartedActivity());
        runProgress();
        assertEquals(100, habits.getProgress());
        assertOpensKeeper(gauge);
    }

    @Test
    public void readyBillingWithoutPurchaseLiftsTheCoverOverTheOffer() {
        Gauge gauge = Robolectric.buildActivity(Gauge.class).setup().get();
        // Reporting setup as OK sends Gauge down the offer path instead of the direct handoff.
        gauge.onBillingSetupFinished(OK);
        runProgress();
        // Once the progress ends the cover view is hidden, leaving the offer visible while the
        // activity stays open.
        assertEquals(View.GONE, gauge.findViewById(R.id.superoffice).getVisibility());
        assertFalse(gauge.isFinishing());
        // Gives the image loader's threads time to deliver the animated image into imek.
        Screens.settle();
        assertTrue(((ImageView) gauge.findViewById(R.id.imek)).getDrawable() instanceof GifDrawable);
        assertNull(shadowOf(gauge).getNextStartedActivity());
    }

    @Test
    public void offerShowsTheStorePriceAndItsButtonsAct() throws Exception {
        Gauge gauge = Robolectric.buildActivity(Gauge.class).setup().get();
        gauge.findViewById(R.id.ball).performClick();
        // Before any SKU details arrive, the purchase button only shows this toast.
        assertEquals("No sku", ShadowToast.getTextOfLatestToast());

        gauge.findViewById(R.id.privats).performClick();
        Intent link = shadowOf(gauge).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(gauge.getString(R.string.tLinkPrivat), link.getDataString());

        List<SkuDetails> details = new ArrayList<>();
        // Only the product hands_ground may supply the price. The other entry, at 1 EUR, comes
        // first to show that it is skipped.
        details.add(new SkuDetails("{\"productId\":\"other\",\"type\":\"subs\",\"price\":\"1 EUR\"}"));
        details.add(new SkuDetails("{\"productId\":\"hands_ground\",\"type\":\"subs\",\"price\":\"4,49 EUR\"}"));
        gauge.onSkuDetailsResponse(OK, details);
        TextView title = gauge.findViewById(R.id.mmTtl);
        TextView full = gauge.findViewById(R.id.mmFll);
        // Both texts are the string resources with the fixed price replaced by the store's
        // formatted price.
        assertEquals(gauge.getString(R.string.broTitle).replace("$ 31.99", "4,49 EUR"), title.getText().toString());
        assertEquals(gauge.getString(R.string.broFull).replace("$ 31.99", "4,49 EUR"), full.getText().toString());

        ShadowToast.reset();
        gauge.findViewById(R.id.ball).performClick();
        // Once a SKU is known, the purchase button no longer shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void okAcknowledgementOpensKeeper() {
        Gauge gauge = Robolectric.buildActivity(Gauge.class).setup().get();
        // A failed acknowledgement starts nothing; only an OK one opens Keeper.
        gauge.onAcknowledgePurchaseResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build());
        assertNull(shadowOf(gauge).getNextStartedActivity());
        gauge.onAcknowledgePurchaseResponse(OK);
        assertOpensKeeper(gauge);
    }

    @Test
    public void splashOpensKeeperAfterItsProgress() {
        // Far has no billing step, so its progress alone triggers the handoff.
        Far far = Robolectric.buildActivity(Far.class).setup().get();
        ProgressBar habits = far.findViewById(R.id.habits);
        assertNull(shadowOf(far).getNextStartedActivity());
        runProgress();
        assertEquals(100, habits.getProgress());
        assertOpensKeeper(far);
    }
}
