package com.talravel.android.start;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The recorded screen's WebView, with the device's WebView engine played for the scripts that the app evaluates in it:
 * Robolectric's WebView runs no JavaScript, so {@code evaluateJavascript} runs the script with Rhino against the page
 * that {@code uxcapture page} gave (its elements and their boxes in CSS pixels: the engine's layout is not played), in
 * a window of the display's density (devicePixelRatio), at the top of the view (screenX/Y 0, no visual viewport), and
 * answers on the main thread as WebView does, with the script's value as JSON.
 */
public class PageWebView extends WebView
{
    private static final Pattern ELEMENT = Pattern.compile("(\\w+)(?::(\\w*))?(?:\\.([\\w-]+))?(\\+editable)?@(-?\\d+),(-?\\d+),(-?\\d+),(-?\\d+)");
    private static final String DOCUMENT = "var window = this; var screenX = 0, screenY = 0;\n"
            + "var document = (function(all) {\n"
            + "  function hasClass(e, c) { return (' ' + e.className + ' ').indexOf(' ' + c + ' ') >= 0; }\n"
            + "  all = all.map(function(e) { return { tagName: e.tag.toUpperCase(), type: e.type, className: e.cls, editable: e.editable,\n"
            + "    getBoundingClientRect: function() { return { left: e.box[0], top: e.box[1], right: e.box[2], bottom: e.box[3] }; } }; });\n"
            + "  function matches(e, selector) {\n"
            + "    return selector.split(',').some(function(s) { s = s.trim();\n"
            + "      return s == '[contenteditable]' ? e.editable : s.charAt(0) == '.' ? hasClass(e, s.substring(1)) : e.tagName == s.toUpperCase(); });\n"
            + "  }\n"
            + "  return { getElementsByTagName: function(t) { return all.filter(function(e) { return e.tagName == t.toUpperCase(); }); },\n"
            + "    getElementsByClassName: function(c) { return all.filter(function(e) { return hasClass(e, c); }); },\n"
            + "    querySelectorAll: function(s) { return all.filter(function(e) { return matches(e, s); }); } };\n"
            + "})(PAGE);\n";

    /** The page's elements: {tag, type, cls, editable, box: [left, top, right, bottom]}. */
    private JSONArray page = new JSONArray();

    public PageWebView(Context context)
    {
        super(context);
    }

    /** Elements as {@code TAG[:TYPE][.CLASS][+editable]@L,T,R,B} (an input's type is "text" unless given). */
    public void setPage(String[] elements) throws Exception
    {
        page = new JSONArray();
        for (String text : elements)
        {
            Matcher m = ELEMENT.matcher(text);
            if (!m.matches()) throw new IllegalArgumentException("page element " + text + ": TAG[:TYPE][.CLASS][+editable]@L,T,R,B");
            String type = m.group(2) != null ? m.group(2) : m.group(1).equalsIgnoreCase("input") ? "text" : "";
            page.put(new JSONObject().put("tag", m.group(1)).put("type", type).put("cls", m.group(3) == null ? "" : m.group(3))
                    .put("editable", m.group(4) != null).put("box", new JSONArray().put(Integer.parseInt(m.group(5)))
                            .put(Integer.parseInt(m.group(6))).put(Integer.parseInt(m.group(7))).put(Integer.parseInt(m.group(8)))));
        }
        run("document.getElementsByTagName('input').length");
    }

    /** The page fills the view (Robolectric's WebView measures nothing). */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    /** The view takes the place that its parent gives it (Robolectric's WebView keeps no frame). */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        ReflectionHelpers.setField(this, "mLeft", left);
        ReflectionHelpers.setField(this, "mTop", top);
        ReflectionHelpers.setField(this, "mRight", right);
        ReflectionHelpers.setField(this, "mBottom", bottom);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback)
    {
        super.evaluateJavascript(script, callback);
        String value = run(script);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(value));
    }

    /** Runs a script in the page; its value as JSON. */
    String run(String script)
    {
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try
        {
            js.setOptimizationLevel(-1);
            js.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
            Scriptable scope = js.initStandardObjects();
            js.evaluateString(scope, "var devicePixelRatio = " + getResources().getDisplayMetrics().density + ";\n"
                    + DOCUMENT.replace("PAGE", page.toString()), "page", 1, null);
            Object result = js.evaluateString(scope, script, "script", 1, null);
            return result instanceof CharSequence ? JSONObject.quote(result.toString())
                    : result == null || result instanceof org.mozilla.javascript.Undefined ? "null"
                    : result instanceof Scriptable ? String.valueOf(org.mozilla.javascript.NativeJSON.stringify(js, scope, result, null, null))
                    : org.mozilla.javascript.Context.toString(result);
        }
        finally
        {
            org.mozilla.javascript.Context.exit();
        }
    }
}
