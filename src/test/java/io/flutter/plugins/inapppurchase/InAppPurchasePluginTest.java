/*
 * Drives the in-app purchase plugin through the engine's Dart executor as Dart would. Each call
 * encodes pigeon arguments with BillingMessageCodec, dispatches them on the API-prefixed channel
 * and polls the main looper until a reply arrives. Every callback the plugin sends back to Dart is
 * caught by the executor hook set in setUp and collected in updates. BillingClient's static
 * catalogue, owned and consumed lists and alternative-billing flag persist between tests, so setUp
 * seeds one product and tearDown resets all of them. Tests connect first and fetch product details
 * before launching a flow, because a flow for an unfetched product is refused.
 */
package io.flutter.plugins.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.camera3.BillingMessageCodec;
import app.inapp.BillingFlowParams;
import app.inapp.NotFoundIDs;
import app.inapp.PendingPurchasesParams;
import app.inapp.PlatformPurchase;
import app.inapp.PriceInfo;
import app.inapp.UserChoiceProduct;
import app.inapp.ProductInfo;

import billing.ProductDetailsResponse;
import billing.PurchaseHistoryRecord;
import billing.PurchaseHistoryResponse;
import billing.PurchasesResponse;
import billing.QueryProduct;
import billing.UserChoiceDetails;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The in_app_purchase plugin as the app's engine registers it, called on its pigeon channels as Dart calls it, against the unpaid store. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchasePluginTest
{
    /**
     * Channel prefix; the method name is appended, e.g. API + "isReady".
     */
    private static final String API = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.";

    private DartExecutor dart;
    /**
     * First argument of each message the plugin sends to Dart, in arrival order, so index 0 is the
     * first callback of a test.
     */
    private final List<Object> updates = new ArrayList<>();

    @Before
    public void setUp()
    {
        // The amount is in millionths, so 4990000 matches the formatted "EUR 4.99"; this is the
        // only product any test can fetch details for.
        BillingClient.catalogue.add(new ProductDetails("premium_upgrade", "inapp", "Premium", "Premium", "No ads",
                new ProductDetails.OneTimePurchaseOfferDetails("EUR 4.99", 4990000, "EUR"), null));
        // Setting up the activity creates its engine, which registers the plugins under test.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        // Replaces the executor's outgoing path, so plugin-to-Dart messages are decoded here and
        // each is answered with a null reply.
        dart.dart = (channel, message, reply) -> {
            updates.add(((List<?>) BillingMessageCodec.INSTANCE.decodeMessage(message)).get(0));
            reply.reply(null);
        };
    }

    @After
    public void tearDown()
    {
        // These static lists and the flag outlive a test; without this reset an owned purchase or
        // alternative choice would leak into the next one.
        BillingClient.catalogue.clear();
        BillingClient.owned.clear();
        BillingClient.consumed.clear();
        BillingClient.userChoosesAlternative = false;
    }

    /** Sends Dart's message and waits for the reply: [value], or [code, message, details] for an error. */
    private List<?> call(String method, Object... args) throws InterruptedException
    {
        // One-element array so the reply lambda can write the result.
        Object[] reply = new Object[1];
        dart.dispatchMessageFromDart(API + method, BillingMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = BillingMessageCodec.INSTANCE.decodeMessage((ByteBuffer) r));
        // Up to 2000 rounds of 5 ms, about 10 seconds; each round idles the main looper so posted
        // work runs, and the sleep gives time to work the looper does not run.
        for (int i = 0; i < 2000 && reply[0] == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Fails with the method's name instead of a later ClassCastException or
        // NullPointerException on a missing reply.
        assertTrue("no reply to " + method, reply[0] != null);
        return (List<?>) reply[0];
    }

    private static BillingFlowParams flow(String product)
    {
        // One product, unknown replacement mode, every optional parameter null.
        return new BillingFlowParams(product, PlatformReplacementMode.UNKNOWN_REPLACEMENT_MODE, null, null, null, null, null);
    }

    @Test
    public void aPurchaseOfAListedProductEndsUnpaid() throws Exception
    {
        call("startConnection", 0L, PlatformBillingChoiceMode.PLAY_BILLING_ONLY, new PendingPurchasesParams(false));
        // Three queries: the listed id as INAPP, the same id as SUBS and an id not in the
        // catalogue; only the first yields details.
        ProductDetailsResponse details = (ProductDetailsResponse) call("queryProductDetailsAsync",
                Arrays.asList(new QueryProduct("premium_upgrade", PlatformProductType.INAPP), new QueryProduct("premium_upgrade", PlatformProductType.SUBS),
                        new QueryProduct("gold_coins", PlatformProductType.INAPP))).get(0);
        assertEquals(PlatformBillingResponse.OK, ((PlatformBillingResult) details.billingResult).getResponseCode());
        ProductInfo product = (ProductInfo) details.productDetails.get(0);
        assertEquals(new PriceInfo("EUR 4.99", 4990000, "EUR"), product.getOneTimePurchaseOfferDetails());
        // asked under the other type, a product is not found, as an unknown id
        assertEquals(Arrays.asList(new NotFoundIDs("premium_upgrade"), new NotFoundIDs("gold_coins")), details.unfetchedProductList);

        // The launch itself answers OK at once; the outcome of the sheet arrives later as a
        // callback in updates.
        PlatformBillingResult launched = (PlatformBillingResult) call("launchBillingFlow", flow("premium_upgrade")).get(0);
        assertEquals(PlatformBillingResponse.OK, launched.getResponseCode());
        // the store's sheet answers after the flow started
        shadowOf(Looper.getMainLooper()).idle();
        PurchasesResponse update = (PurchasesResponse) updates.get(0);
        assertEquals(PlatformBillingResponse.USER_CANCELED, ((PlatformBillingResult) update.billingResult).getResponseCode());
        assertEquals(Collections.emptyList(), update.purchases);
        // Because the flow was cancelled, nothing became owned.
        assertEquals(Collections.emptyList(), ((PurchasesResponse) call("queryPurchasesAsync", PlatformProductType.INAPP).get(0)).purchases);
    }

    @Test
    public void anOwnedPurchaseIsListedAcknowledgedAndConsumed() throws Exception
    {
        // Seeds one owned, unacknowledged purchase with token "token-1" before connecting.
        BillingClient.owned.add(new Purchase("GPA.1", "com.talravel.android", Collections.singletonList("premium_upgrade"), 1797400000000L,
                "token-1", 1, false, Purchase.PurchaseState.PURCHASED));
        call("startConnection", 0L, PlatformBillingChoiceMode.PLAY_BILLING_ONLY, new PendingPurchasesParams(false));
        PlatformPurchase purchase = (PlatformPurchase) ((PurchasesResponse) call("queryPurchasesAsync", PlatformProductType.INAPP).get(0)).purchases.get(0);
        assertEquals(Arrays.asList("premium_upgrade"), purchase.getProducts());
        assertEquals(PlatformPurchaseState.PURCHASED, purchase.getPurchaseState());
        assertEquals(false, purchase.isAcknowledged());
        call("queryProductDetailsAsync", Arrays.asList(new QueryProduct("premium_upgrade", PlatformProductType.INAPP)));
        // Details are fetched first so the flow is not refused as NOT_FOUND; it is refused because
        // the product is already owned.
        assertEquals(PlatformBillingResponse.ITEM_ALREADY_OWNED, ((PlatformBillingResult) call("launchBillingFlow", flow("premium_upgrade")).get(0)).getResponseCode());

        // Acknowledging changes only the flag, visible on the next query; the purchase stays owned
        // until consumed.
        assertEquals(PlatformBillingResponse.OK, ((PlatformBillingResult) call("acknowledgePurchase", "token-1").get(0)).getResponseCode());
        purchase = (PlatformPurchase) ((PurchasesResponse) call("queryPurchasesAsync", PlatformProductType.INAPP).get(0)).purchases.get(0);
        assertEquals(true, purchase.isAcknowledged());
        // Consuming removes it from current purchases, yet the history query below still returns
        // it.
        assertEquals(PlatformBillingResponse.OK, ((PlatformBillingResult) call("consumeAsync", "token-1").get(0)).getResponseCode());
        assertEquals(Collections.emptyList(), ((PurchasesResponse) call("queryPurchasesAsync", PlatformProductType.INAPP).get(0)).purchases);
        PurchaseHistoryRecord record = (PurchaseHistoryRecord) ((PurchaseHistoryResponse) call("queryPurchaseHistoryAsync", PlatformProductType.INAPP).get(0)).purchases.get(0);
        assertEquals("token-1", record.purchaseToken);
        // a consumed purchase is owned no more
        assertEquals(PlatformBillingResponse.ITEM_NOT_OWNED, ((PlatformBillingResult) call("consumeAsync", "token-1").get(0)).getResponseCode());
        // A token never owned gets the same code as a consumed one.
        assertEquals(PlatformBillingResponse.ITEM_NOT_OWNED, ((PlatformBillingResult) call("acknowledgePurchase", "token-2").get(0)).getResponseCode());
    }

    @Test
    public void theUsersChoiceOfTheAppsOwnBillingReachesDart() throws Exception
    {
        // User-choice mode lets the sheet hand the purchase to the app's own billing.
        call("startConnection", 0L, PlatformBillingChoiceMode.USER_CHOICE_BILLING, new PendingPurchasesParams(false));
        call("queryProductDetailsAsync", Arrays.asList(new QueryProduct("premium_upgrade", PlatformProductType.INAPP)));
        // Read by the next sheet only, as the second launch below shows; tearDown resets it
        // anyway.
        BillingClient.userChoosesAlternative = true;
        assertEquals(PlatformBillingResponse.OK, ((PlatformBillingResult) call("launchBillingFlow", flow("premium_upgrade")).get(0)).getResponseCode());
        shadowOf(Looper.getMainLooper()).idle();
        // The alternative choice reaches Dart as UserChoiceDetails, not as a PurchasesResponse.
        UserChoiceDetails choice = (UserChoiceDetails) updates.get(0);
        assertEquals(Arrays.asList(new UserChoiceProduct("premium_upgrade", null, PlatformProductType.INAPP)), choice.products);
        // Only its presence is checked, not its value.
        assertTrue(choice.externalTransactionToken.length() > 0);
        // the next sheet: the user keeps Play's billing, and the flow ends unpaid
        call("launchBillingFlow", flow("premium_upgrade"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second callback, at index 1, is an ordinary cancelled purchase update.
        assertEquals(PlatformBillingResponse.USER_CANCELED, ((PlatformBillingResult) ((PurchasesResponse) updates.get(1)).billingResult).getResponseCode());
    }

    @Test
    public void callsThatCannotRunAreAnsweredWithErrors() throws Exception
    {
        // Before startConnection the reply is the error triple: code, message and null details.
        assertEquals(Arrays.asList("UNAVAILABLE", "BillingClient is unset. Try reconnecting.", null), call("isReady"));
        call("startConnection", 0L, PlatformBillingChoiceMode.PLAY_BILLING_ONLY, new PendingPurchasesParams(false));
        assertEquals(Collections.singletonList(true), call("isReady"));
        // a flow for a product whose details were not fetched first
        assertEquals("NOT_FOUND", call("launchBillingFlow", flow("premium_upgrade")).get(0));
        assertEquals(Collections.emptyList(), updates);
        // After endConnection the client is unset again, so calls fail as they did before
        // connecting.
        call("endConnection");
        assertEquals("UNAVAILABLE", call("queryPurchasesAsync", PlatformProductType.INAPP).get(0));
    }
}
