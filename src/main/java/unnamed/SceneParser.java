/*
 * Turns a JSON scene description into a RenderFrame holding a list of DrawItems. parse is the
 * entry point: it bounds the input size, unwraps a document sent as a quoted JSON string, and
 * hands the object to parseDocument with a decoder bound to decodeAsset. parseDocument checks the
 * header, then builds one DrawItem per entry in "items", using toClampedFloat for every number and
 * parseColor for every colour string. Bitmaps decoded for "v" items are tracked so they can be
 * recycled if any later item fails, and parse turns any failure into a null result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SceneParser {
    /**
     * Finite values are clamped to ±200000 before narrowing, so 1e9 becomes 200000.0f; NaN and
     * infinities go to Requirements.fail instead.
     */
    public static float toClampedFloat(double d) {
        if (!Double.isInfinite(d) && !Double.isNaN(d)) {
            return (float) MathUtil.clamp(d, -200000.0, 200000.0);
        }
        Requirements.fail("Failed requirement.");
        return 0.0f;
    }

    /**
     * Returns an ARGB int; "rgb(...)" and "rgba(...)" are split on commas by hand, and any other
     * text goes to Color.parseColor.
     */
    public static int parseColor(String str) {
        try {
            if (StringMatching.startsWith(str, "rgb", false)) {
                // "rgb(r, g, b)" or "rgba(r, g, b, a)" with alpha in 0..1
                Iterable parts = TextExtensions.split(
                        TextExtensions.substringBefore(TextExtensions.substringAfter('(', str, str), ')'),
                        new char[]{','});
                ArrayList<Float> components = new ArrayList<>(ListUtils2.sizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    components.add(Float.valueOf(Float.parseFloat(TextExtensions.trim(part).toString())));
                }
                // The optional fourth component is an alpha fraction scaled to 0..255, so 0.5
                // gives 127; colour channels are truncated then clamped, so 300.7 gives 255. Fewer
                // than three components makes get() throw, which the catch below turns into 0.
                return Color.argb(components.size() == 4
                                ? MathUtil.clamp((int) (components.get(3).floatValue() * 255.0f), 0, 255)
                                : 255,
                        MathUtil.clamp((int) components.get(0).floatValue(), 0, 255),
                        MathUtil.clamp((int) components.get(1).floatValue(), 0, 255),
                        MathUtil.clamp((int) components.get(2).floatValue(), 0, 255));
            }
            return Color.parseColor(str);
        } catch (Exception e) {
            // Every parse failure, including an unknown colour name, yields 0, which as ARGB is
            // fully transparent black.
            return 0;
        }
    }

    /**
     * Returns null for a bad header and throws for a bad item, after recycling bitmaps decoded so
     * far; z demands that the document sets "oatf".
     */
    public static RenderFrame parseDocument(JSONObject jsonObject, boolean z, DispatchLambda3 dispatchLambda3) throws JSONException {
        if (jsonObject.optInt("version") != 1) {
            return null;
        }
        if (z && !jsonObject.optBoolean("oatf")) {
            return null;
        }
        float clampedFloat = !jsonObject.has("vw") ? 0.0f : toClampedFloat(jsonObject.getDouble("vw"));
        float clampedFloat2 = !jsonObject.has("vh") ? 0.0f : toClampedFloat(jsonObject.getDouble("vh"));
        // The viewport must be positive after clamping, so a missing or negative "vw" or "vh"
        // rejects the document.
        if (clampedFloat <= 0.0f || clampedFloat2 <= 0.0f) {
            return null;
        }
        JSONArray itemsArray = jsonObject.optJSONArray("items");
        // A missing array or more than 3500 entries rejects the whole document before any item is
        // read.
        if (itemsArray == null || itemsArray.length() > 3500) {
            return null;
        }
        int length = itemsArray.length();
        ArrayList<DrawItem> items = new ArrayList<>(length);
        ArrayList<Bitmap> decodedBitmaps = new ArrayList<>();
        try {
            int decodedCount = 0;
            int totalDataLength = 0;
            for (int index = 0; index < length; index++) {
                JSONObject item = itemsArray.getJSONObject(index);
                String type = item.getString("t");
                // An unknown "t" code throws, which aborts the whole document rather than skipping
                // the item.
                if (!ArrayExtensions.asList(new String[]{"r", "b", "t", "i", "v"}).contains(type)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                JSONArray rectArray = item.getJSONArray("r");
                if (rectArray.length() != 4) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                float left = toClampedFloat(rectArray.getDouble(0));
                float top = toClampedFloat(rectArray.getDouble(1));
                float width = toClampedFloat(rectArray.getDouble(2));
                float height = toClampedFloat(rectArray.getDouble(3));
                if (!(width > 0.0f) || !(height > 0.0f)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // "r" holds [x, y, width, height], converted to edges: [10, 20, 30, 40] becomes
                // left 10, top 20, right 40, bottom 60.
                RectF bounds = new RectF(left, top, left + width, height + top);
                boolean isRegion = StringUtils.isEqual(type, "r");
                List borderWidths = EmptyLists.EMPTY;
                DrawItem drawItem;
                // Region items ignore every other field and use fixed styling: colour 0xFFFF0000,
                // size 14, weight 400, full opacity, no border, bitmap or shadow.
                if (isRegion) {
                    drawItem = new DrawItem(type, bounds, -65536, "", 14.0f, 400, "left", false, "", "",
                            false, false, 1.0f, 0.0f, borderWidths, 0, null, 0.0f, null);
                } else {
                    Bitmap bitmap;
                    if (StringUtils.isEqual(type, "v")) {
                        // embedded asset data is limited in total size and count
                        String data = item.optString("d");
                        // The length is added before the check, so once the running total passes
                        // 300000 characters, every later "v" item gets no bitmap.
                        totalDataLength += data.length();
                        if (totalDataLength <= 300000) {
                            int nextCount = decodedCount + 1;
                            // At most 16 decode attempts are made; a failed decode still uses up a
                            // slot, and later items get a null bitmap but are still drawn.
                            if (decodedCount < 16) {
                                bitmap = (Bitmap) dispatchLambda3.invoke(data);
                                if (bitmap != null) {
                                    decodedBitmaps.add(bitmap);
                                }
                            } else {
                                bitmap = null;
                            }
                            decodedCount = nextCount;
                        } else {
                            bitmap = null;
                        }
                    } else {
                        bitmap = null;
                    }
                    int color = parseColor(item.optString("c"));
                    String content;
                    if (type.equals("t")) {
                        // Text items keep at most the first 200 characters of "x".
                        content = TextExtensions.take(200, item.optString("x"));
                    } else {
                        content = item.optString("k");
                        // Any other kind outside this list, including an absent "k", falls back to
                        // "media".
                        if (!ArrayExtensions.asList(new String[]{"image", "canvas", "video", "vector", "embed",
                                "frame"}).contains(content)) {
                            content = null;
                        }
                        if (content == null) {
                            content = "media";
                        }
                    }
                    // Font size defaults to 14 and is clamped to 1..512, so 0.5 becomes 1 and 1000
                    // becomes 512.
                    float fontSize = MathUtil.clamp(!item.has("s") ? 14.0f : toClampedFloat(item.getDouble("s")),
                            1.0f, 512.0f);
                    int weight = item.optInt("w", 400);
                    String align = item.optString("a");
                    // The flags are set only when the field equals exactly 1; any other value or a
                    // missing field leaves them false.
                    boolean justified = item.optInt("j") == 1;
                    String verticalAlign = item.optString("va");
                    String font = item.optString("f");
                    boolean italic = item.optInt("i") == 1;
                    boolean underline = item.optInt("u") == 1;
                    // Opacity defaults to 1 and is clamped to 0..1; a negative border radius is
                    // raised to 0 below.
                    float opacity = MathUtil.clamp(!item.has("o") ? 1.0f : toClampedFloat(item.getDouble("o")),
                            0.0f, 1.0f);
                    float borderRadius = !item.has("br") ? 0.0f : toClampedFloat(item.getDouble("br"));
                    if (borderRadius < 0.0f) {
                        borderRadius = 0.0f;
                    }
                    JSONArray borderArray = item.optJSONArray("bw");
                    List parsedWidths;
                    if (borderArray != null) {
                        // A "bw" array with any count other than four gives an empty list, and a
                        // missing array keeps the empty default.
                        if (borderArray.length() != 4) {
                            parsedWidths = borderWidths;
                        } else {
                            IndexProgression range = new IndexRange(0, 3, 1);
                            ArrayList<Float> widths = new ArrayList<>(ListUtils2.sizeOrDefault(range, 10));
                            parsedWidths = widths;
                            IndexIterator iterator = range.iterator();
                            while (iterator.hasNext) {
                                int side = iterator.nextInt();
                                SceneParser parser = RenderFrame.PARSER;
                                float sideWidth = toClampedFloat(borderArray.getDouble(side));
                                // Negative border widths are raised to 0 one side at a time, so
                                // [2, -1, 3, 0] becomes [2, 0, 3, 0].
                                if (sideWidth < 0.0f) {
                                    sideWidth = 0.0f;
                                }
                                widths.add(Float.valueOf(sideWidth));
                            }
                        }
                    } else {
                        parsedWidths = null;
                    }
                    if (parsedWidths != null) {
                        borderWidths = parsedWidths;
                    }
                    int borderColor = parseColor(item.optString("bc"));
                    // Rotation defaults to 0 and is clamped to -180..180 degrees.
                    float rotation = MathUtil.clamp(!item.has("rot") ? 0.0f : toClampedFloat(item.getDouble("rot")),
                            -180.0f, 180.0f);
                    JSONArray shadowArray = item.optJSONArray("sh");
                    ItemShadow shadow;
                    if (shadowArray != null) {
                        // The shadow needs exactly four entries [offsetX, offsetY, blur, colour];
                        // any other count means no shadow.
                        if (shadowArray.length() != 4) {
                            shadowArray = null;
                        }
                        if (shadowArray != null) {
                            SceneParser parser = RenderFrame.PARSER;
                            float offsetX = toClampedFloat(shadowArray.getDouble(0));
                            float offsetY = toClampedFloat(shadowArray.getDouble(1));
                            // Blur is limited to 0..200 while the offsets keep the wider ±200000
                            // range.
                            float blur = MathUtil.clamp(toClampedFloat(shadowArray.getDouble(2)), 0.0f, 200.0f);
                            String shadowColor = shadowArray.getString(3);
                            shadow = new ItemShadow(parseColor(shadowColor), offsetX, offsetY, blur);
                        } else {
                            shadow = null;
                        }
                    } else {
                        shadow = null;
                    }
                    drawItem = new DrawItem(type, bounds, color, content, fontSize, weight, align, justified,
                            verticalAlign, font, italic, underline, opacity, borderRadius, borderWidths, borderColor,
                            bitmap, rotation, shadow);
                }
                items.add(drawItem);
            }
        } catch (Exception e) {
            // release bitmaps decoded so far before propagating the failure
            for (Bitmap bitmap : decodedBitmaps) {
                // Bitmaps that are already recycled are skipped so recycle() runs at most once on
                // each.
                if (bitmap.isRecycled()) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            // The original exception is rethrown after cleanup, so parse sees the failure and
            // returns null.
            throw e;
        }
        SceneParser parser = RenderFrame.PARSER;
        // On success the decoded bitmaps stay referenced by their items, and the background colour
        // comes from "bg" through the same parseColor rules.
        return new RenderFrame(clampedFloat, clampedFloat2, jsonObject.optBoolean("oatf"),
                parseColor(jsonObject.optString("bg")), items);
    }

    /**
     * Returns null for oversized, malformed or rejected input; exceptions never escape.
     */
    public final RenderFrame parse(String str, boolean z) {
        DispatchLambda3 decoder = new DispatchLambda3(1, this, SceneParser.class, "decodeAsset",
                "decodeAsset(Ljava/lang/String;)Landroid/graphics/Bitmap;", 0, 20);
        RenderFrame frame = null;
        try {
            // The 1,000,000-character limit is checked both on the raw text and again after
            // unwrapping.
            if (str.length() <= 1000000) {
                // the document may arrive as a JSON-encoded string
                if (str.length() > 0 && CharUtils.charEquals(str.charAt(0), '"', false)) {
                    // A leading quote means the whole document is a JSON string literal, whose
                    // decoded contents are then parsed as the real object.
                    Object value = new JSONTokener(str).nextValue();
                    if (value instanceof String) {
                        str = (String) value;
                    } else {
                        str = null;
                    }
                }
                // Anything other than a string literal leaves str null here, so no frame is built.
                if (str != null && str.length() <= 1000000) {
                    frame = parseDocument(new JSONObject(str), z, decoder);
                }
            }
        } catch (Exception e) {
            // malformed input yields no frame
        }
        return frame;
    }
}
