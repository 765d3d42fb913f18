package com.talravel.android.start;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Play store's catalogue for in_app_purchase (the store is the unpaid stand-in in stubs/com/android/billingclient):
 * {@code billing product id=ID price=AMOUNT currency=CODE [title=T] [type=inapp|subs] [period=P1M]} (_ in the title
 * for a space) lists a
 * product as the Play Console would: a one-time product, or a subscription with one base plan that
 * renews every period at that price. Nothing can be paid: the user owns no purchase.
 * {@code billing choice alternative|play}: at the next purchase sheet with user choice billing, the user
 * picks the app's own billing, or Play's.
 */
class BillingStart
{
    static void call(PrintStream out, String line)
    {
        String[] words = line.split("\\s+");
        if (words[0].equals("choice"))
        {
            BillingClient.userChoosesAlternative = words[1].equals("alternative");
            out.println("user choice: " + words[1]);
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 1; i < words.length; i++)
        {
            int equals = words[i].indexOf('=');
            values.put(words[i].substring(0, equals), words[i].substring(equals + 1));
        }
        if (!words[0].equals("product")) throw new IllegalArgumentException("unknown billing line: " + line);
        String id = values.get("id");
        String currency = values.get("currency");
        long micros = Math.round(Double.parseDouble(values.get("price")) * 1_000_000);
        String formatted = String.format("%s %.2f", currency, micros / 1e6);
        String title = values.getOrDefault("title", id).replace('_', ' ');
        boolean subscription = "subs".equals(values.get("type"));
        ProductDetails details = subscription
                ? new ProductDetails(id, BillingClient.ProductType.SUBS, title, title, title, null, Collections.singletonList(
                        new ProductDetails.SubscriptionOfferDetails("base", null, id + ":base", Collections.emptyList(),
                                new ProductDetails.PricingPhases(Collections.singletonList(new ProductDetails.PricingPhase(0, 1, micros,
                                        values.getOrDefault("period", "P1M"), formatted, currency))), null)))
                : new ProductDetails(id, BillingClient.ProductType.INAPP, title, title, title,
                        new ProductDetails.OneTimePurchaseOfferDetails(formatted, micros, currency), null);
        BillingClient.catalogue.add(details);
        out.println("store lists: " + id + " " + formatted + (subscription ? " every " + values.getOrDefault("period", "P1M") : ""));
    }
}
