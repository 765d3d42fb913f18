package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Dart for the app's Flutter side. {@code flutter launch} starts com.talravel.android.MainActivity
 * (its engine registers the plugins); {@code channel NAME METHOD [ARG ...]} sends what Dart would, through
 * the real codecs: on a pigeon channel (dev.flutter.pigeon.*) the message NAME.METHOD with the list of
 * ARGs, else the method call METHOD with its one ARG (or none). ARGs are JSON values; a whole number
 * with an L suffix is a 64-bit int, as Dart sends one beyond 32 bits. It prints the decoded reply, and
 * each message that the platform sends to Dart.
 */
class FlutterDart implements FREContext.Host
{
    private final PrintStream out;
    private final FREContext.Host air;
    private Activity activity;
    private DartExecutor executor;
    private Object lastReply;
    private final Map<String, String> replyValues = new java.util.HashMap<>();
    private final Map<String, ByteBuffer> answers = new java.util.HashMap<>();
    private static volatile int waiting;

    FlutterDart(PrintStream out)
    {
        this.out = out;
        this.air = FREContext.host;
    }

    @Override
    public Activity getActivity()
    {
        return activity;
    }

    @Override
    public void onStatusEvent(FREContext context, String code, String level)
    {
        air.onStatusEvent(context, code, level);
    }

    void call(String line) throws Exception
    {
        if (line.equals("flutter launch"))
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity = main;
            executor = main.getFlutterEngine().getDartExecutor();
            executor.dart = (channel, message, reply) -> {
                out.println("to dart: " + channel + " " + decode(message));
                reply.reply(answers.remove(channel));
            };
            // the device lines (@sensor, @result, ...) act on the app's activity now
            FREContext.host = this;
            out.println("launched: " + main.getClass().getName());
            return;
        }
        if (executor == null) throw new IllegalStateException("no app: `flutter launch` first");
        // flutter answer CHANNEL VALUE: Dart's pigeon handler answers the next message on CHANNEL with VALUE
        if (line.startsWith("flutter answer "))
        {
            String[] parts = line.split("\\s+", 4);
            answers.put(parts[2], PigeonDartCodec.INSTANCE.encodeMessage(java.util.Collections.singletonList(toDart(new JSONTokener(parts[3]).nextValue()))));
            return;
        }
        String[] words = line.split("\\s+", 4);
        String name = words[1];
        String method = words[2];
        // $reply in the arguments stands for the previous reply, as Dart hands a result back (a pigeon reply's [result]: result)
        Object handed = name.startsWith("dev.flutter.pigeon.") && lastReply instanceof List && ((List<?>) lastReply).size() == 1 ? ((List<?>) lastReply).get(0) : lastReply;
        String argText = words.length > 3 ? words[3] : "";
        // $reply.KEY stands for one value of a map reply: the previous reply's, else that of the latest reply that held KEY
        if (handed instanceof Map) for (Map.Entry<?, ?> entry : ((Map<?, ?>) handed).entrySet()) replyValues.put("$reply." + entry.getKey(), show(entry.getValue()));
        argText = java.util.regex.Pattern.compile("\\$reply\\.\\w+").matcher(argText)
                .replaceAll(key -> java.util.regex.Matcher.quoteReplacement(replyValues.getOrDefault(key.group(), key.group())));
        JSONTokener tokens = new JSONTokener(Auth0Start.codes(argText).replace("$reply", show(handed)));
        List<Object> args = new ArrayList<>();
        while (tokens.more()) args.add(toDart(tokens.nextValue()));
        boolean pigeon = name.startsWith("dev.flutter.pigeon.");
        ByteBuffer message = pigeon
                ? PigeonDartCodec.INSTANCE.encodeMessage(args)
                : StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args.isEmpty() ? null : args.get(0)));
        Object[] reply = new Object[1];
        boolean[] replied = new boolean[1];
        boolean[] pending = new boolean[1];
        android.content.Intent started = shadowOf(activity).peekNextStartedActivity();
        forResultBefore = shadowOf(activity).peekNextStartedActivityForResult();
        executor.dispatchMessageFromDart(pigeon ? name + "." + method : name, message, r -> {
            synchronized (FlutterDart.class)
            {
                reply[0] = r;
                replied[0] = true;
                if (pending[0]) showReply(pigeon, r);
                if (pending[0]) waiting--;
            }
        });
        // replies may come from other threads or later on the main looper; a plugin that started a
        // screen for a result answers when the screen returns (a device line such as @chooser)
        for (long end = System.currentTimeMillis() + 10000; !replied[0] && !screenOpened(started)
                && System.currentTimeMillis() < end; Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).idle();
        synchronized (FlutterDart.class)
        {
            if (!replied[0] && screenOpened(started))
            {
                pending[0] = true;
                waiting++;
                out.println("reply: pending (a screen is open)");
            }
            else if (!replied[0]) out.println("no reply");
            else showReply(pigeon, reply[0]);
        }
    }

    private Object forResultBefore;

    /** A screen for a result, or one of the app's own screens (one that opens a browser, say) started since before. */
    private boolean screenOpened(android.content.Intent before)
    {
        android.content.Intent started = shadowOf(activity).peekNextStartedActivity();
        Object forResult = shadowOf(activity).peekNextStartedActivityForResult();
        return forResult != null && forResult != forResultBefore || started != null && started != before
                && started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName());
    }

    /** Runs the main looper until the pending replies have come (at most 30 s). */
    static void awaitReplies() throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 30000; waiting > 0 && System.currentTimeMillis() < end; Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private void showReply(boolean pigeon, Object reply)
    {
        if (reply == null) out.println("reply: none (not implemented)");
        else if (pigeon) out.println("reply: " + show(lastReply = PigeonDartCodec.INSTANCE.decodeMessage((ByteBuffer) reply)) + PictureFile.describe(lastReply));
        else
        {
            try
            {
                out.println("reply: " + show(lastReply = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply)));
            }
            catch (io.flutter.plugin.common.FlutterException e)
            {
                // a stack trace in the details shows as its first line
                Object details = e.details instanceof String && ((String) e.details).contains("\n\tat ")
                        ? ((String) e.details).substring(0, ((String) e.details).indexOf('\n')) + " (stack trace)" : e.details;
                out.println("error: " + e.code + " " + show(e.getMessage()) + " " + show(details));
                // Dart gets the error's details too ($reply)
                lastReply = e.details;
            }
        }
    }

    /** A message to Dart: a method call (it starts with a string), an event envelope (0 or 1), or a message. */
    private static String decode(ByteBuffer message)
    {
        if (message == null || !message.hasRemaining()) return "null";
        byte first = message.get(message.position());
        if (first == 7)
        {
            MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
            return call.method + " " + show(call.arguments);
        }
        if (first == 0 || first == 1)
        {
            try
            {
                return "event " + show(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            }
            catch (io.flutter.plugin.common.FlutterException e)
            {
                return "error " + e.code + " " + show(e.getMessage());
            }
        }
        return show(PigeonDartCodec.INSTANCE.decodeMessage(message));
    }

    static Object toDart(Object json) throws Exception
    {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof String && PigeonDartCodec.parse((String) json) != null) return PigeonDartCodec.parse((String) json);
        if (json instanceof String && ((String) json).matches("-?\\d+L")) return Long.parseLong(((String) json).replace("L", ""));
        if (json instanceof JSONArray)
        {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toDart(((JSONArray) json).get(i)));
            return list;
        }
        // {"<TAG>": VALUE}: a plugin's own data class, its fields as a list (pigeon's custom type TAG)
        if (json instanceof JSONObject && ((JSONObject) json).length() == 1 && ((JSONObject) json).keys().next().matches("<\\d+>"))
        {
            String tag = ((JSONObject) json).keys().next();
            return new PigeonDartCodec.Custom(Integer.parseInt(tag.substring(1, tag.length() - 1)), toDart(((JSONObject) json).get(tag)));
        }
        if (json instanceof JSONObject)
        {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); )
            {
                String key = keys.next();
                map.put(key, toDart(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof Number && !(json instanceof Integer) && !(json instanceof Long)) return ((Number) json).doubleValue();
        return json;
    }

    /** The first (at most four) bytes, unsigned: e.g. the first pixel of a camera frame's plane. */
    private static String firstBytes(byte[] bytes)
    {
        StringBuilder first = new StringBuilder();
        for (int i = 0; i < Math.min(4, bytes.length); i++) first.append(i == 0 ? " [" : ", ").append(bytes[i] & 0xff);
        return first.length() == 0 ? "" : first.append(bytes.length > 4 ? ", ...]" : "]").toString();
    }

    static String show(Object value)
    {
        if (value == null) return "null";
        if (value instanceof String) return JSONObject.quote((String) value);
        if (value instanceof List)
        {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) items.add(show(item));
            return "[" + String.join(", ", items) + "]";
        }
        if (value instanceof Map)
        {
            List<String> items = new ArrayList<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) items.add(show(entry.getKey()) + ": " + show(entry.getValue()));
            items.sort(null);
            return "{" + String.join(", ", items) + "}";
        }
        if (value instanceof byte[]) return "bytes(" + ((byte[]) value).length + ")" + firstBytes((byte[]) value);
        if (value instanceof double[]) return java.util.Arrays.toString((double[]) value);
        return String.valueOf(value);
    }
}
