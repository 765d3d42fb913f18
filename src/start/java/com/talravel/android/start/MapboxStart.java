/*
 * Handles one script line of the form "dialog", "dialog item N" or "dialog positive|negative"
 * against the most recent Robolectric alert dialog. A bare "dialog" prints the dialog as it
 * stands. A tap runs the main looper until it is idle, reports any activity that the tap started,
 * and then prints the dialog that replaced the tapped one, if there is one. Nothing here keeps
 * state between calls; each call reads Robolectric's latest dialog afresh.
 */
package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.PrintStream;

/**
 * The user's answers to the map's dialogs: {@code mapbox dialog} prints the dialog on screen (title, message,
 * items, buttons); {@code mapbox dialog item N} taps its Nth item, {@code mapbox dialog positive|negative} a
 * button; then it prints the next dialog, or the screen that the tap started.
 */
final class MapboxStart
{
    private MapboxStart()
    {
    }

    static void call(PrintStream out, String line)
    {
        String[] words = line.split("\\s+");
        if (!words[0].equals("dialog")) throw new IllegalArgumentException("unknown mapbox line: " + line);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing())
        {
            out.println("no dialog");
            return;
        }
        if (words.length > 1)
        {
            // Any second word other than "item" or "positive" presses the negative button, so
            // "dialog negative" and any unknown word act alike.
            if (words[1].equals("item")) shadowOf(dialog).clickOnItem(Integer.parseInt(words[2]));
            else dialog.getButton(words[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            // Draining the main looper runs the click's posted work, so a started activity or a
            // new dialog exists before it is looked for.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) out.println("started: " + started.getAction() + " " + started.getData());
            AlertDialog next = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // When the tap leaves no new showing dialog, the call ends here: the dismissed or
            // unchanged dialog is not printed again.
            if (next == dialog || next == null || !next.isShowing()) return;
            dialog = next;
        }
        ShadowAlertDialog shadow = shadowOf(dialog);
        // The message is printed in quotes only when it is non-empty, so a title-only dialog
        // prints just "dialog: TITLE".
        out.println("dialog: " + shadow.getTitle() + (shadow.getMessage() == null || shadow.getMessage().length() == 0 ? "" : " \"" + shadow.getMessage() + "\""));
        ListView list = dialog.getListView();
        if (list != null && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.println("  [" + i + "] " + list.getAdapter().getItem(i));
        // A button is listed only when it exists, is visible and has text, so hidden or blank
        // buttons never appear in the output.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == android.view.View.VISIBLE && dialog.getButton(which).getText().length() > 0)
                out.println("  (" + (which == DialogInterface.BUTTON_POSITIVE ? "positive" : "negative") + ") " + dialog.getButton(which).getText());
    }
}
