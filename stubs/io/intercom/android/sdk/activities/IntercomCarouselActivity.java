package io.intercom.android.sdk.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import io.intercom.android.sdk.Intercom;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityRef;
import unnamed.Carousel;
import unnamed.CarouselDialogClickListener;
import unnamed.LocaleAwareActivity;
import unnamed.ScreenState;

/**
 * Stand-in for the Intercom SDK's carousel screen (the tree lacks it): a carousel's screens as the
 * API serves them (carousels/ID/fetch), one at a time, each its title and a button. A screen that
 * asks for the background location moves on once the app holds it; else its button asks Android,
 * or, when Android wants it explained, shows a dialog whose buttons are the tree's
 * CarouselDialogClickListener (ask again, the app's settings, not now). After the last screen the
 * carousel is reported completed and the screen closes. Called members: k (the activity's ref),
 * z (the user went to the settings), w() (not now), s(reason) (on to the next screen). The overlays
 * start it for the carousel that waits in the hub state (Intercom.displayCarousel); an intent may
 * name one instead (extra carousel_id).
 */
public class IntercomCarouselActivity extends LocaleAwareActivity {
    public static final String EXTRA_CAROUSEL_ID = "carousel_id";
    private static final String LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    public ActivityRef k;
    public boolean z;
    public JSONArray screens = new JSONArray();
    public int screen;
    public TextView title;
    public Button button;
    public AlertDialog dialog;
    private String carouselId;

    public IntercomCarouselActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k = new ActivityRef(this);
        carouselId = getIntent().getStringExtra(EXTRA_CAROUSEL_ID);
        if (carouselId == null) {
            // started by the overlays: the carousel that waits in the hub state, which it leaves
            carouselId = ((ScreenState) Intercom.client().hubStateStore.hubState.getValue()).carousel.id;
            Intercom.client().setCarousel(Carousel.EMPTY);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        button = new Button(this);
        button.setOnClickListener(view -> onButton());
        layout.addView(title);
        layout.addView(button);
        setContentView(layout);
        try {
            screens = Intercom.client().post("carousels/" + carouselId + "/fetch", new JSONObject())
                    .getJSONObject("carousel").getJSONArray("screens");
        } catch (Exception e) {
            Log.w("Intercom", "The carousel " + carouselId + " cannot be fetched: " + e);
            finish();
            return;
        }
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the app's settings: a permission granted there moves the carousel on
        if (z) {
            z = false;
            if (asksForLocation() && holdsLocation()) s("from_settings");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12306 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) s("from_permission");
    }

    /** Not now: the screen's permission stays ungranted and the carousel moves on. */
    public void w() {
        s("permission_declined");
    }

    /** On to the next screen; after the last one the carousel is completed. */
    public void s(String reason) {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        Log.i("Intercom", "Carousel " + carouselId + " screen " + (screen + 1) + " done " + reason);
        screen++;
        if (screen < screens.length()) {
            show();
            return;
        }
        try {
            Intercom.client().post("carousels/" + carouselId + "/completed", new JSONObject());
        } catch (Exception e) {
            Log.w("Intercom", "The carousel's completion was not reported: " + e);
        }
        finish();
    }

    private void show() {
        JSONObject shown = screens.optJSONObject(screen);
        title.setText(shown.optString("title"));
        button.setText(asksForLocation() ? "Share location" : screen + 1 < screens.length() ? "Next" : "Done");
    }

    private boolean asksForLocation() {
        return LOCATION.equals(screens.optJSONObject(screen).optString("permission"));
    }

    private boolean holdsLocation() {
        return checkSelfPermission(LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onButton() {
        if (!asksForLocation() || holdsLocation()) {
            s(asksForLocation() ? "from_permission" : "from_button");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, LOCATION)) {
            dialog = new AlertDialog.Builder(this).setTitle(title.getText())
                    .setMessage("Trips near you need your location, also while the app is closed.")
                    .setPositiveButton("Allow", new CarouselDialogClickListener(this, 0))
                    .setNeutralButton("Settings", new CarouselDialogClickListener(this, 1))
                    .setNegativeButton("Not now", new CarouselDialogClickListener(this, 2)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {LOCATION}, 12306);
        }
    }
}
