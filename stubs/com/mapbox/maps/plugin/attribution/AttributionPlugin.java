// Stand-in for the Mapbox Maps SDK's attribution plugin (not served): the map view's attribution button (a
// plain view at the bottom left, drawing nothing); a click opens the attribution dialog, which lists the
// attributions of the style's sources (HTML stripped, each once) and "Telemetry Settings". An attribution with a
// link opens it; the telemetry item asks for consent, which the plugin keeps in the app's preferences.
package com.mapbox.maps.plugin.attribution;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mapbox.maps.MapboxMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AttributionPlugin {
    public static final String TELEMETRY_SETTINGS = "Telemetry Settings";
    private static final Pattern LINK = Pattern.compile("href=\"([^\"]+)\"[^>]*>([^<]*)<");

    private final Context context;
    private final MapboxMap map;
    private final View button;

    public AttributionPlugin(FrameLayout mapView, MapboxMap map) {
        this.context = mapView.getContext();
        this.map = map;
        button = new View(context);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.START);
        params.setMargins(Math.round(92 * context.getResources().getDisplayMetrics().density), 0, 0, Math.round(4 * context.getResources().getDisplayMetrics().density));
        mapView.addView(button, params);
        button.setOnClickListener(v -> showAttributionDialog());
    }

    public void setEnabled(boolean enabled) {
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return button.getVisibility() == View.VISIBLE;
    }

    public void setClickable(boolean clickable) {
        button.setClickable(clickable);
    }

    public boolean getClickable() {
        return button.isClickable();
    }

    /** The attributions of the style's sources: their text, each with its link or null. */
    public Map<String, String> getAttributions() {
        Map<String, String> attributions = new LinkedHashMap<>();
        for (String source : map.getStyleSources()) {
            Object html = map.getStyleSourceProperties(source).getValue().get("attribution");
            if (!(html instanceof String)) continue;
            Matcher links = LINK.matcher((String) html);
            boolean linked = false;
            while (links.find()) {
                attributions.putIfAbsent(Html.fromHtml(links.group(2), Html.FROM_HTML_MODE_LEGACY).toString().trim(), links.group(1));
                linked = true;
            }
            String text = Html.fromHtml((String) html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
            if (!linked && !text.isEmpty()) attributions.putIfAbsent(text, null);
        }
        return attributions;
    }

    public void showAttributionDialog() {
        Map<String, String> attributions = getAttributions();
        List<String> items = new ArrayList<>(attributions.keySet());
        items.add(TELEMETRY_SETTINGS);
        new AlertDialog.Builder(context).setTitle("Mapbox Maps SDK for Android").setItems(items.toArray(new String[0]), (dialog, which) -> {
            if (which == items.size() - 1) showTelemetryDialog();
            else if (attributions.get(items.get(which)) != null)
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attributions.get(items.get(which)))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }).show();
    }

    private void showTelemetryDialog() {
        // This dialog offers only the two choices, whereas the SDK's telemetry dialog also has a
        // More info button that opens a web page.
        new AlertDialog.Builder(context).setTitle("Make Mapbox Maps Better")
                .setMessage("You are helping to make OpenStreetMap and Mapbox maps better by contributing anonymous usage data.")
                .setPositiveButton("Keep Participating", (dialog, which) -> setTelemetryEnabled(true))
                .setNegativeButton("Stop Participating", (dialog, which) -> setTelemetryEnabled(false))
                .show();
    }

    private void setTelemetryEnabled(boolean enabled) {
        context.getSharedPreferences("MapboxSharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("mapboxTelemetryState", enabled).apply();
    }

    public boolean getTelemetryEnabled() {
        return context.getSharedPreferences("MapboxSharedPreferences", Context.MODE_PRIVATE).getBoolean("mapboxTelemetryState", true);
    }
}
