package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Looper;

import com.adobe.fre.FREContext;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The system's share sheet, {@code @chooser [app=PKG/CLASS]}: answers the chooser that the activity started.
 * It prints what the sheet shares (action, type, text, subject, title, streams); app= is the app the user
 * picks (the sheet sends it back through the chooser's IntentSender), without it the sheet is dismissed.
 */
final class ShareSheet
{
    private ShareSheet()
    {
    }

    static void answer(Map<String, String> values) throws Exception
    {
        Activity activity = FREContext.host.getActivity();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !Intent.ACTION_CHOOSER.equals(started.intent.getAction())) throw new IllegalStateException("no share sheet is open");
        Intent shared = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        StringBuilder shown = new StringBuilder("share sheet: " + shared.getAction() + " " + shared.getType());
        for (String extra : new String[] {Intent.EXTRA_TEXT, Intent.EXTRA_SUBJECT, Intent.EXTRA_TITLE})
            if (shared.hasExtra(extra)) shown.append(" ").append(extra.substring(extra.lastIndexOf('.') + 1).toLowerCase()).append("=").append(shared.getStringExtra(extra));
        ArrayList<Uri> streams = Intent.ACTION_SEND_MULTIPLE.equals(shared.getAction())
                ? shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class) : new ArrayList<>();
        if (Intent.ACTION_SEND.equals(shared.getAction()) && shared.hasExtra(Intent.EXTRA_STREAM)) streams.add(shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        for (Uri stream : streams) shown.append(" stream=").append(stream);
        System.out.println(shown);
        String app = values.get("app");
        if (app != null)
        {
            // Android 15 hands the chooser's IntentSender on under EXTRA_CHOOSER_RESULT_INTENT_SENDER
            IntentSender sender = started.intent.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class);
            sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.unflattenFromString(app)), null, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity).receiveResult(started.intent, app != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }
}
