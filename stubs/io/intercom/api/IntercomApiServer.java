/*
 * An in-memory Intercom messenger API for the app under test. handle() sends article pages and
 * generated images straight back. Every other call goes, under this object's lock, to answer(),
 * which checks the basic authorisation against apps, finds or makes the user, and dispatches on
 * the path after PATH. A Refusal or JSONException becomes an error list with its status. Tests
 * fill the public fields, act as a teammate through reply() and ask() (which take the same lock),
 * and read what the SDK sent from those fields; start() must run first, because served block and
 * attachment addresses are built from host.
 */
package io.intercom.api;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Intercom messenger API (a server that is not rebuilt) on this machine: the JDK's
 * HTTPS server serves the calls that the messenger SDK makes, under /messenger/mobile/, on localhost,
 * with a certificate made here that this machine is set to trust. Each request carries its app id and
 * Android API key (HTTP basic authorisation) and a JSON body naming its user ({"user": {"user_id",
 * "email", "anonymous_id"}}); when the app has an identity verification secret, an identified
 * user's requests must carry "intercom_user_jwt", an HS256 JWT signed with that secret whose
 * user_id is the user's and whose exp has not passed. It keeps users (attributes, device tokens),
 * events, conversations (parts from the user and from a teammate, read or not) and crash reports,
 * and answers from what it holds; each answer carries the user's unread conversation count.
 */
public final class IntercomApiServer {
    public static final String PATH = "/messenger/mobile/";

    /** One app of the workspace: its Android API key and, with identity verification, its secret. */
    public static final class App {
        public final String apiKey;
        public final String secret;
        /** The language the workspace's messenger speaks (a tag such as "pt-BR"), or null for the device's. */
        public String locale;
        /** The messenger's colour ("#RRGGBB") and theme ("light", "dark" or "system"), or null when not set. */
        public String color;
        public String theme;
        /** Whether the messenger shows over the app (launcher, in-app messages), or null when not set. */
        public Boolean inAppMessages;

        App(String apiKey, String secret) {
            this.apiKey = apiKey;
            this.secret = secret;
        }
    }

    public static final class User {
        public final String key;
        public String userId;
        public String email;
        public String anonymousId;
        public final JSONObject attributes = new JSONObject();
        public final List<String> deviceTokens = new ArrayList<>();

        User(String key) {
            this.key = key;
        }
    }

    public static final class Part {
        public final String id;
        public final String author;
        public final String body;
        public boolean read;
        /** The attributes a teammate's form asks for: identifier, type and, once given, value. */
        public final JSONArray form = new JSONArray();
        /** A teammate's part: the teammate's name, and how it reaches the user outside the messenger (badge, snippet, full). */
        public String name;
        public String delivery;
        /** The files a teammate attached: the API serves them as the part's attachment list block. */
        public final List<String> files = new ArrayList<>();

        Part(String id, String author, String body, boolean read) {
            this.id = id;
            this.author = author;
            this.body = body;
            this.read = read;
        }
    }

    public static final class Conversation {
        public final String id;
        public final String userKey;
        public final List<Part> parts = new ArrayList<>();

        Conversation(String id, String userKey) {
            this.id = id;
            this.userKey = userKey;
        }

        boolean unread() {
            for (Part part : parts) {
                if (!part.read) return true;
            }
            return false;
        }
    }

    public static final class Event {
        public final String userKey;
        public final String name;
        public final JSONObject metadata;

        Event(String userKey, String name, JSONObject metadata) {
            this.userKey = userKey;
            this.name = name;
            this.metadata = metadata;
        }
    }

    /** A request the API turned down, with its status and error code. */
    static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * All state lives in these in-memory fields, unlike the hosted API's stored workspace: each
     * instance starts empty, and what it holds is gone with the object.
     */
    public final Map<String, App> apps = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Event> events = new ArrayList<>();
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Pushes for the push service to deliver, each with its device token. */
    public final List<Map<String, String>> pushes = new ArrayList<>();
    /** The GIF library that searches look in: each GIF's URL and its tags. */
    public final Map<String, List<String>> gifs = new LinkedHashMap<>();
    /** The workspace's carousels: each its screens ({"title", "permission" that the screen asks for}). */
    public final Map<String, JSONArray> carousels = new LinkedHashMap<>();
    /** "USER_KEY CAROUSEL_ID" for each carousel a user completed. */
    public final List<String> completedCarousels = new ArrayList<>();
    /** The workspace's surveys: each its steps, a step its questions ({"id", "type" rating|choice|date, "title", "required", options ...}). */
    public final Map<String, JSONObject> surveys = new LinkedHashMap<>();
    /** Each step of a survey that a user answered: "USER_KEY SURVEY_ID step N {QUESTION_ID: ANSWER}". */
    public final List<String> surveyAnswers = new ArrayList<>();
    /** The help center's collections (id, title, description) and articles (id, collection, title, body HTML), in order. */
    public final Map<String, JSONObject> collections = new LinkedHashMap<>();
    public final Map<String, JSONObject> articles = new LinkedHashMap<>();
    /** Each user's reaction to an article ("USER_KEY ARTICLE_ID" -> "happy" or "sad"). */
    public final Map<String, String> reactions = new LinkedHashMap<>();
    /** Where it serves ("localhost:PORT"): an article's page is at https://HOST/help/articles/ID. */
    public String host;
    /** The workspace's tickets (id, title, state, attributes [{name, type, value}]), in order. */
    public final Map<String, JSONObject> tickets = new LinkedHashMap<>();
    /** The cards of the messenger's home, in order ({"type", ...}; external links: "title", "links" [{"label", "url"}]). */
    public final JSONArray homeCards = new JSONArray();
    /** Crash reports that apps sent. */
    public final List<JSONObject> errorReports = new ArrayList<>();
    /** The metrics the SDK sent (what the overlays showed and the user opened). */
    public final List<JSONObject> metrics = new ArrayList<>();
    /** Told one line for each request that reaches the API, and what it answered. */
    public Consumer<String> log = line -> { };
    /**
     * Each instance makes its own self-signed key pair for localhost in place of the hosted API's
     * publicly issued certificate; clients accept it only because start() adds it to the trust
     * store.
     */
    private final HeldCertificate certificate =
            new HeldCertificate.Builder().addSubjectAlternativeName("localhost").rsa2048().build();
    private HttpsServer server;
    private int partCount;

    public void addApp(String appId, String apiKey, String secret) {
        apps.put(appId, new App(apiKey, secret));
    }

    /** Serves on a free port of localhost and makes this machine trust it; gives "localhost:PORT". */
    public synchronized String start() throws Exception {
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        // Port 0 asks the system for any free port, bound to the loopback interface only, so the
        // service is reachable from this machine alone and its port is known only after binding,
        // from getAddress().
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        // No executor is set, so the JDK server handles requests one at a time on the thread that
        // start() creates; a slow answer holds back every other call, including article pages and
        // images.
        server.createContext("/", this::handle);
        server.start();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("intercom-api", certificate.certificate());
        File file = File.createTempFile("intercom-api", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "intercom".toCharArray());
        }
        // These properties belong to this JVM alone, and the JDK reads them when it first builds
        // its default SSL context. So only clients in this process whose context is built after
        // start() accept the certificate; other processes on the machine are not affected.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "intercom");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        host = "localhost:" + server.getAddress().getPort();
        return host;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** An HS256 JWT for userId signed with the app's secret, as the app's own backend makes it. */
    public String signJwt(String appId, String userId, long expSeconds) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("user_id", userId);
            if (expSeconds > 0) payload.put("exp", expSeconds);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String signingInput = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signingInput + "." + encode(hmac(apps.get(appId).secret, signingInput));
    }

    /**
     * A teammate's reply to the user's latest conversation (a new one when the user has none); gives
     * the conversation. A push for each of the user's device tokens waits in pushes, as the API
     * would send it through the push service.
     */
    public synchronized Conversation reply(String userKey, String author, String body) {
        return reply(userKey, author, body, "snippet");
    }

    public synchronized Conversation reply(String userKey, String author, String body, String delivery) {
        return reply(userKey, author, body, delivery, Collections.emptyList());
    }

    public synchronized Conversation reply(String userKey, String author, String body, String delivery, List<String> files) {
        Conversation latest = null;
        for (Conversation conversation : conversations.values()) {
            if (conversation.userKey.equals(userKey)) latest = conversation;
        }
        boolean created = latest == null;
        if (created) {
            latest = new Conversation(String.valueOf(conversations.size() + 1), userKey);
            conversations.put(latest.id, latest);
        }
        Part reply = new Part(String.valueOf(++partCount), "admin", body, false);
        reply.name = author;
        reply.delivery = delivery;
        reply.files.addAll(files);
        latest.parts.add(reply);
        log.accept(author + " replied in conversation " + latest.id + " to " + userKey + ": " + body);
        User user = users.get(userKey);
        for (String token : user == null ? new ArrayList<String>() : user.deviceTokens) {
            Map<String, String> push = new LinkedHashMap<>();
            push.put("device_token", token);
            push.put("receiver", "intercom_sdk");
            push.put("conversation_id", latest.id);
            push.put("author_name", author);
            push.put("image_url", "");
            push.put("message", body);
            push.put("is_new_conversation", String.valueOf(created));
            pushes.add(push);
        }
        return latest;
    }

    /** The user's new conversation, its first message [body]. */
    public synchronized Conversation message(String userKey, String body) {
        Conversation conversation = new Conversation(String.valueOf(conversations.size() + 1), userKey);
        conversations.put(conversation.id, conversation);
        conversation.parts.add(new Part(String.valueOf(++partCount), "user", body, true));
        return conversation;
    }

    /** A teammate's form in the user's latest conversation, asking for attributes ("identifier:type"); gives the part. */
    public synchronized Part ask(String userKey, String author, List<String> attributes) throws JSONException {
        Conversation latest = null;
        for (Conversation conversation : conversations.values()) {
            if (conversation.userKey.equals(userKey)) latest = conversation;
        }
        if (latest == null) throw new IllegalStateException("The user has no conversation");
        Part part = new Part(String.valueOf(++partCount), "admin", author + " asks for your details", false);
        for (String attribute : attributes) {
            String[] named = attribute.split(":", 2);
            part.form.put(new JSONObject().put("identifier", named[0]).put("type", named.length > 1 ? named[1] : "string"));
        }
        latest.parts.add(part);
        return part;
    }

    /** The user's answer to one attribute of a form: checked against its type, then kept on the user and in the form. */
    private void submit(User user, Conversation conversation, JSONObject form) throws Refusal, JSONException {
        if (form == null) throw new Refusal(400, "parameter_not_found", "form_params is required");
        JSONObject asked = null;
        for (Part part : conversation.parts) {
            for (int i = 0; part.id.equals(form.optString("conversation_part_id")) && i < part.form.length(); i++) {
                if (part.form.getJSONObject(i).optString("identifier").equals(form.optString("identifier"))) asked = part.form.getJSONObject(i);
            }
        }
        if (asked == null) throw new Refusal(404, "not_found", "No form in this part asks for " + form.optString("identifier"));
        String value = form.optString("value");
        String type = asked.optString("type");
        Object typed = value;
        boolean valid;
        if (type.equals("integer") || type.equals("float")) {
            valid = value.matches(type.equals("integer") ? "-?\\d+" : "-?\\d+(\\.\\d+)?");
            if (valid) typed = type.equals("integer") ? (Object) Long.parseLong(value) : (Object) Double.parseDouble(value);
        } else if (type.equals("boolean")) {
            valid = value.equals("true") || value.equals("false");
            typed = Boolean.parseBoolean(value);
        } else if (type.equals("email")) {
            valid = value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        } else {
            valid = !value.isEmpty();
        }
        if (!valid) throw new Refusal(400, "attribute_invalid", "\"" + value + "\" is not a valid " + type);
        String identifier = asked.optString("identifier");
        boolean standard = identifier.equals("name") || identifier.equals("email") || identifier.equals("phone");
        merge(user, standard ? new JSONObject().put(identifier, typed)
                : new JSONObject().put("custom_attributes", new JSONObject().put(identifier, typed)));
        asked.put("value", typed);
    }

    /**
     * A user's answers to one step of a survey: each required question answered, a rating with one of
     * its options' values, a choice with one of its options (or any text where "other" is allowed), a
     * date with its instant in seconds.
     * Gives the step answered and whether the survey is complete.
     */
    private JSONObject submitStep(User user, String surveyId, JSONObject request) throws Refusal, JSONException {
        JSONArray steps = surveys.get(surveyId).getJSONArray("steps");
        int step = request.optInt("step", -1);
        if (step < 0 || step >= steps.length()) throw new Refusal(400, "parameter_invalid", "The survey has no step " + step);
        JSONObject answers = request.optJSONObject("answers") == null ? new JSONObject() : request.getJSONObject("answers");
        JSONArray questions = steps.getJSONObject(step).getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String value = answers.optString(question.getString("id")).trim();
            if (value.isEmpty()) {
                if (question.optBoolean("required")) throw new Refusal(400, "answer_required", "\"" + question.optString("title") + "\" needs an answer");
                continue;
            }
            JSONArray options = question.optJSONArray("options");
            boolean valid = question.optString("type").equals("choice") && question.optBoolean("other")
                    || question.optString("type").equals("date") && value.matches("\\d+");
            for (int o = 0; options != null && o < options.length(); o++) {
                Object option = options.get(o);
                valid |= value.equals(option instanceof JSONObject ? String.valueOf(((JSONObject) option).opt("value")) : String.valueOf(option));
            }
            if (!valid) throw new Refusal(400, "answer_invalid", "\"" + value + "\" is not an answer to \"" + question.optString("title") + "\"");
        }
        surveyAnswers.add(user.key + " " + surveyId + " step " + (step + 1) + " " + answers);
        return new JSONObject().put("step", step + 1).put("completed", step + 1 == steps.length());
    }

    public synchronized int unreadCount(String userKey) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (conversation.userKey.equals(userKey) && conversation.unread()) count++;
        }
        return count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/help/articles/")) {
            page(exchange, path.substring("/help/articles/".length()));
            return;
        }
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
            image(exchange, exchange.getRequestURI().getQuery());
            return;
        }
        String call = path.startsWith(PATH) ? path.substring(PATH.length()) : path;
        int status = 200;
        JSONObject answer;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            try {
                answer = answer(exchange.getRequestMethod(), path, call, exchange.getRequestHeaders().getFirst("Authorization"), body);
            } catch (Refusal refusal) {
                status = refusal.status;
                answer = error(refusal.code, refusal.getMessage());
            } catch (JSONException e) {
                status = 400;
                answer = error("parameter_invalid", "The body is not the JSON this call takes");
            }
            log.accept("api: " + exchange.getRequestMethod() + " " + call + " -> " + status + " " + answer);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String method, String path, String call, String authorization, String body) throws Refusal, JSONException {
        if (!path.startsWith(PATH) || !method.equals("POST")) throw new Refusal(404, "not_found", "No such call: " + method + " " + path);
        String appId = checkKeys(authorization);
        JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
        User user = user(appId, request);
        JSONObject answer = new JSONObject();
        String[] parts = call.split("/");
        if (call.equals("users/login")) {
            merge(user, request.optJSONObject("attributes"));
            App app = apps.get(appId);
            JSONObject config = new JSONObject().putOpt("locale", app.locale).putOpt("primary_color", app.color).putOpt("in_app_messages", app.inAppMessages);
            if (app.theme != null) config.put("modules", new JSONObject().put("customization", new JSONObject().put("theme", app.theme)));
            if (config.length() > 0) answer.put("config", config);
        } else if (call.equals("users/update")) {
            merge(user, request.optJSONObject("attributes"));
        } else if (call.equals("users/logout")) {
            user.deviceTokens.clear();
        } else if (call.equals("events")) {
            String name = request.optString("event_name");
            if (name.isEmpty()) throw new Refusal(400, "parameter_not_found", "event_name is required");
            JSONObject metadata = request.optJSONObject("metadata");
            events.add(new Event(user.key, name, metadata == null ? new JSONObject() : metadata));
        } else if (call.equals("device_tokens")) {
            String token = request.optString("device_token");
            if (token.isEmpty()) throw new Refusal(400, "parameter_not_found", "device_token is required");
            if (!user.deviceTokens.contains(token)) user.deviceTokens.add(token);
        } else if (call.equals("error_reports")) {
            JSONArray reports = request.optJSONArray("reports");
            for (int i = 0; reports != null && i < reports.length(); i++) errorReports.add(reports.getJSONObject(i));
        } else if (call.equals("conversations/unread")) {
            // the count is in every answer; this one also carries the unread conversations
            JSONArray unread = new JSONArray();
            for (Conversation conversation : conversations.values()) {
                if (conversation.userKey.equals(user.key) && conversation.unread()) unread.put(json(conversation));
            }
            answer.put("unread_conversations", unread);
        } else if (call.equals("metrics")) {
            metrics.add(request.getJSONObject("metric"));
        } else if (call.equals("gifs")) {
            String query = request.optString("query").toLowerCase(java.util.Locale.ROOT);
            JSONArray found = new JSONArray();
            for (Map.Entry<String, List<String>> gif : gifs.entrySet()) {
                boolean tagged = query.isEmpty();
                for (String tag : gif.getValue()) tagged |= tag.toLowerCase(java.util.Locale.ROOT).contains(query);
                if (tagged) found.put(new JSONObject().put("url", gif.getKey()));
            }
            answer.put("gifs", found);
        } else if (call.equals("conversations/list")) {
            // the user's conversations, latest activity first (part ids grow with each new part)
            List<Conversation> mine = new ArrayList<>();
            for (Conversation conversation : conversations.values()) {
                if (conversation.userKey.equals(user.key)) mine.add(conversation);
            }
            mine.sort((a, b) -> Integer.compare(Integer.parseInt(b.parts.get(b.parts.size() - 1).id), Integer.parseInt(a.parts.get(a.parts.size() - 1).id)));
            JSONArray held = new JSONArray();
            for (Conversation conversation : mine) held.put(json(conversation));
            answer.put("conversations", held);
        } else if (call.equals("conversations")) {
            answer.put("conversation", json(message(user.key, body(request))));
        } else if (parts.length == 3 && parts[0].equals("conversations")) {
            Conversation conversation = conversations.get(parts[1]);
            if (conversation == null || !conversation.userKey.equals(user.key)) {
                throw new Refusal(404, "not_found", "No conversation " + parts[1] + " for this user");
            }
            if (parts[2].equals("reply")) {
                conversation.parts.add(new Part(String.valueOf(++partCount), "user", body(request), true));
            } else if (parts[2].equals("read")) {
                for (Part part : conversation.parts) part.read = true;
            } else if (parts[2].equals("record_interactions")) {
                // opening the conversation reads it
                JSONArray interactions = request.optJSONArray("interactions");
                for (int i = 0; interactions != null && i < interactions.length(); i++) {
                    if (interactions.optString(i).equals("opened")) for (Part part : conversation.parts) part.read = true;
                }
            } else if (parts[2].equals("form")) {
                submit(user, conversation, request.optJSONObject("form_params"));
            } else if (!parts[2].equals("fetch")) {
                throw new Refusal(404, "not_found", "No such call: " + call);
            }
            answer.put("conversation", json(conversation));
        } else if (call.equals("help_center/collections")) {
            JSONArray held = new JSONArray();
            for (JSONObject collection : collections.values()) {
                held.put(new JSONObject(collection.toString()).put("article_count", articlesIn(collection.getString("id")).length()));
            }
            answer.put("collections", held);
        } else if ((parts.length == 3 || parts.length == 4 && parts[3].equals("reactions")) && parts[0].equals("help_center") && !parts[1].equals("search")) {
            JSONObject found = (parts[1].equals("collections") ? collections : articles).get(parts[2]);
            if (found == null || parts.length == 4 && !parts[1].equals("articles")) throw new Refusal(404, "not_found", "No such help center page: " + call);
            String reacted = user.key + " " + parts[2];
            if (parts.length == 4) {
                String reaction = request.optString("reaction");
                if (!reaction.equals("happy") && !reaction.equals("sad")) throw new Refusal(400, "parameter_invalid", "reaction is happy or sad");
                reactions.put(reacted, reaction);
            }
            if (parts[1].equals("collections")) answer.put("collection", new JSONObject(found.toString()).put("articles", articlesIn(parts[2])));
            else answer.put("article", new JSONObject(found.toString()).put("url", "https://" + host + "/help/articles/" + parts[2]).putOpt("reaction", reactions.get(reacted)));
        } else if (call.equals("help_center/search")) {
            // an article matches when each word of the phrase is in its title or its body's text
            String[] words = request.optString("phrase").toLowerCase(java.util.Locale.ROOT).trim().split("\\s+");
            JSONArray found = new JSONArray();
            for (JSONObject article : articles.values()) {
                String text = (article.getString("title") + " " + article.getString("body").replaceAll("<[^>]*>", " ")).toLowerCase(java.util.Locale.ROOT);
                boolean all = true;
                for (String word : words) all &= text.contains(word);
                if (all) found.put(summary(article));
            }
            answer.put("articles", found);
        } else if (call.equals("home/cards")) {
            answer.put("cards", homeCards);
        } else if (call.equals("tickets/list")) {
            JSONArray held = new JSONArray();
            for (JSONObject ticket : tickets.values()) held.put(new JSONObject().put("id", ticket.getString("id")).put("title", ticket.getString("title")).put("state", ticket.getString("state")));
            answer.put("tickets", held);
        } else if (parts.length == 2 && parts[0].equals("tickets")) {
            JSONObject ticket = tickets.get(parts[1]);
            if (ticket == null) throw new Refusal(404, "not_found", "No ticket " + parts[1]);
            answer.put("ticket", ticket);
        } else if (parts.length == 3 && parts[0].equals("carousels") && carousels.containsKey(parts[1])
                && (parts[2].equals("fetch") || parts[2].equals("completed"))) {
            if (parts[2].equals("completed")) completedCarousels.add(user.key + " " + parts[1]);
            else answer.put("carousel", new JSONObject().put("id", parts[1]).put("screens", carousels.get(parts[1])));
        } else if (parts.length == 3 && parts[0].equals("surveys") && surveys.containsKey(parts[1])
                && (parts[2].equals("fetch") || parts[2].equals("submit"))) {
            if (parts[2].equals("fetch")) answer.put("survey", surveys.get(parts[1]));
            else answer.put("survey_progress", submitStep(user, parts[1], request));
        } else {
            throw new Refusal(404, "not_found", "No such call: " + call);
        }
        answer.put("user", json(user));
        answer.put("unread_conversation_count", unreadCount(user.key));
        return answer;
    }

    /** An article's page (what the article screen's web view loads): its title and body. */
    private void page(HttpExchange exchange, String articleId) throws IOException {
        JSONObject article;
        synchronized (this) {
            article = articles.get(articleId);
            log.accept("page: GET /help/articles/" + articleId + " -> " + (article == null ? 404 : 200));
        }
        // The page is only the article's title and stored body HTML, with no help center layout or
        // styling around it, unlike a hosted help center page.
        byte[] bytes = (article == null ? "<html><body><h1>Page not found</h1></body></html>"
                : "<html><body><h1>" + article.optString("title") + "</h1>" + article.optString("body") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(article == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An image block's file: a PNG of the size and colour its address names (w, h, colour=RRGGBB). */
    private void image(HttpExchange exchange, String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String param : (query == null ? "" : query).split("&")) {
            int equals = param.indexOf('=');
            if (equals > 0) params.put(param.substring(0, equals), param.substring(equals + 1));
        }
        // The picture is drawn from the address alone as one solid rectangle, so no image file is
        // stored. blocks() writes these addresses from an img tag's width, height and style, which
        // is why an image block's size and colour come back unchanged.
        BufferedImage image = new BufferedImage(Integer.parseInt(params.get("w")), Integer.parseInt(params.get("h")), BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(new Color(Integer.parseInt(params.get("colour"), 16)));
        canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        synchronized (this) {
            log.accept("image: GET " + exchange.getRequestURI().getPath() + " -> 200 " + image.getWidth() + "x" + image.getHeight() + " #" + params.get("colour"));
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JSONArray articlesIn(String collectionId) throws JSONException {
        JSONArray held = new JSONArray();
        for (JSONObject article : articles.values()) {
            if (article.getString("collection").equals(collectionId)) held.put(summary(article));
        }
        return held;
    }

    private static JSONObject summary(JSONObject article) throws JSONException {
        return new JSONObject().put("id", article.getString("id")).put("title", article.getString("title"));
    }

    private static String body(JSONObject request) throws Refusal {
        String body = request.optString("body");
        if (body.isEmpty()) throw new Refusal(400, "parameter_not_found", "body is required");
        return body;
    }

    /** The app id whose API key the basic authorisation header carries. */
    private String checkKeys(String authorization) throws Refusal {
        String credentials = "";
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                credentials = new String(Base64.decode(authorization.substring(6), Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // an unreadable header names no app
            }
        }
        int colon = credentials.indexOf(':');
        App app = colon < 0 ? null : apps.get(credentials.substring(0, colon));
        if (app == null) throw new Refusal(401, "app_not_found", "No app with this app id");
        if (!app.apiKey.equals(credentials.substring(colon + 1))) throw new Refusal(401, "api_key_invalid", "The API key is not this app's");
        return credentials.substring(0, colon);
    }

    /** The request's user, made on first sight; an identified user's JWT is checked when the app has a secret. */
    private User user(String appId, JSONObject request) throws Refusal, JSONException {
        JSONObject named = request.optJSONObject("user");
        if (named == null) throw new Refusal(400, "parameter_not_found", "user is required");
        String userId = named.optString("user_id");
        String email = named.optString("email");
        String anonymousId = named.optString("anonymous_id");
        String key;
        if (!userId.isEmpty()) key = "user_id:" + userId;
        else if (!email.isEmpty()) key = "email:" + email;
        else if (!anonymousId.isEmpty()) key = "anonymous:" + anonymousId;
        else throw new Refusal(400, "parameter_not_found", "The user needs a user_id, an email or an anonymous_id");
        App app = apps.get(appId);
        if (app.secret != null && (!userId.isEmpty() || !email.isEmpty())) checkJwt(app, request, userId, email);
        key = appId + "/" + key;
        User user = users.get(key);
        if (user == null) {
            user = new User(key);
            users.put(key, user);
            // an anonymous user who registers keeps what was held for the device
            boolean identified = !userId.isEmpty() || !email.isEmpty();
            User anonymous = identified && !anonymousId.isEmpty() ? users.remove(appId + "/anonymous:" + anonymousId) : null;
            if (anonymous != null) adopt(anonymous, user);
        }
        if (!userId.isEmpty()) user.userId = userId;
        if (!email.isEmpty()) user.email = email;
        if (!anonymousId.isEmpty()) user.anonymousId = anonymousId;
        return user;
    }

    private void adopt(User anonymous, User user) throws JSONException {
        merge(user, anonymous.attributes);
        user.deviceTokens.addAll(anonymous.deviceTokens);
        List<Conversation> moved = new ArrayList<>(conversations.values());
        conversations.clear();
        for (Conversation conversation : moved) {
            Conversation kept = conversation;
            if (conversation.userKey.equals(anonymous.key)) {
                kept = new Conversation(conversation.id, user.key);
                kept.parts.addAll(conversation.parts);
            }
            conversations.put(kept.id, kept);
        }
        List<Event> held = new ArrayList<>(events);
        events.clear();
        for (Event event : held) {
            events.add(event.userKey.equals(anonymous.key) ? new Event(user.key, event.name, event.metadata) : event);
        }
    }

    private void checkJwt(App app, JSONObject request, String userId, String email) throws Refusal {
        String jwt = request.optString("intercom_user_jwt");
        if (jwt.isEmpty()) throw new Refusal(401, "intercom_user_jwt_missing", "This app verifies identities: the user JWT is missing");
        String[] parts = jwt.split("\\.");
        JSONObject payload;
        try {
            if (parts.length != 3) throw new IllegalArgumentException("not three parts");
            byte[] signature = Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (!MessageDigest.isEqual(signature, hmac(app.secret, parts[0] + "." + parts[1]))) {
                throw new Refusal(401, "intercom_user_jwt_invalid", "The user JWT's signature does not match the app's secret");
            }
            payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new Refusal(401, "intercom_user_jwt_invalid", "The user JWT cannot be read");
        }
        String claimed = payload.optString("user_id");
        if (claimed.isEmpty() ? !email.equals(payload.optString("email")) || email.isEmpty() : !claimed.equals(userId)) {
            throw new Refusal(401, "intercom_user_jwt_user_mismatch", "The user JWT is for another user");
        }
        if (payload.has("exp") && payload.optLong("exp") * 1000 < System.currentTimeMillis()) {
            throw new Refusal(400, "intercom_user_jwt_expired", "The user JWT has expired");
        }
    }

    private static void merge(User user, JSONObject attributes) throws JSONException {
        if (attributes != null) merge(user.attributes, attributes);
    }

    /** Puts each attribute into held; custom attributes join the ones held. */
    private static void merge(JSONObject held, JSONObject attributes) throws JSONException {
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = attributes.get(key);
            if (value instanceof JSONObject && held.opt(key) instanceof JSONObject) merge(held.getJSONObject(key), (JSONObject) value);
            else held.put(key, value);
        }
    }

    private static JSONObject json(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", user.userId == null ? JSONObject.NULL : user.userId);
        json.put("email", user.email == null ? JSONObject.NULL : user.email);
        json.put("anonymous_id", user.anonymousId == null ? JSONObject.NULL : user.anonymousId);
        json.put("attributes", user.attributes);
        return json;
    }

    public JSONObject json(Conversation conversation) throws JSONException {
        JSONArray parts = new JSONArray();
        for (Part part : conversation.parts) {
            JSONObject json = new JSONObject().put("id", part.id).put("author", part.author).put("body", part.body).put("read", part.read)
                    .putOpt("author_name", part.name).putOpt("delivery_option", part.delivery);
            if (part.form.length() > 0) json.put("form", part.form);
            JSONArray blocks = blocks(part.body);
            for (int at = 0; at < blocks.length(); at++) {
                JSONObject block = blocks.getJSONObject(at);
                // blocks() gives relative addresses, and prefixing this server's host sends the
                // app's image loader back to image() for the generated PNG instead of to a hosted
                // file store.
                if (block.has("url")) block.put("url", "https://" + host + "/" + block.getString("url"));
            }
            if (!part.files.isEmpty()) {
                JSONArray attachments = new JSONArray();
                for (String file : part.files) {
                    attachments.put(new JSONObject().put("name", file).put("url", "https://" + host + "/files/" + part.id + "/" + file)
                            .put("content_type", URLConnection.guessContentTypeFromName(file)));
                }
                blocks.put(new JSONObject().put("type", "attachmentList").put("attachments", attachments));
            }
            parts.put(json.put("blocks", blocks));
        }
        // a teammate's part that the user has not seen yet waits as delivered
        return new JSONObject().put("id", conversation.id).put("notification_status", conversation.unread() ? "delivered" : "read").put("parts", parts);
    }

    private static final Pattern BLOCK = Pattern.compile("(?s)<pre>(.*?)</pre>|<table>(.*?)</table>|<img([^>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-z]+)=\"([^\"]*)\"");
    private static final Pattern CAPTION = Pattern.compile("(?s)<caption>(.*?)</caption>");
    private static final Pattern ROW = Pattern.compile("(?s)<tr>(.*?)</tr>");
    private static final Pattern CELL = Pattern.compile("(?s)<t[hd]>(.*?)</t[hd]>");

    /**
     * A part's body as the API serves it in blocks: {@code <pre>} code, {@code <table>} tables, {@code <img src width height
     * alt style="background:#RRGGBB">} images (their file served under images/), the rest paragraphs.
     */
    static JSONArray blocks(String body) throws JSONException {
        JSONArray blocks = new JSONArray();
        Matcher matcher = BLOCK.matcher(body);
        int at = 0;
        while (matcher.find()) {
            paragraphs(body.substring(at, matcher.start()), blocks);
            at = matcher.end();
            if (matcher.group(1) != null) {
                // code: highlighted when the body carries the highlighter's spans
                String code = matcher.group(1);
                String text = code.replaceAll("<[^>]+>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
                blocks.put(new JSONObject().put("type", "code").put("text", text).put("highlighted_html", code.equals(text) ? "" : code));
                continue;
            }
            if (matcher.group(3) != null) {
                Map<String, String> image = new LinkedHashMap<>();
                Matcher attribute = ATTRIBUTE.matcher(matcher.group(3));
                while (attribute.find()) image.put(attribute.group(1), attribute.group(2));
                int width = Integer.parseInt(image.getOrDefault("width", "64"));
                int height = Integer.parseInt(image.getOrDefault("height", "64"));
                String colour = image.getOrDefault("style", "#9e9e9e").replaceAll(".*#", "");
                blocks.put(new JSONObject().put("type", "image").put("text", image.getOrDefault("alt", "")).put("width", width).put("height", height)
                        .put("url", "images/" + image.getOrDefault("src", "image.png") + "?w=" + width + "&h=" + height + "&colour=" + colour));
                continue;
            }
            JSONObject table = new JSONObject().put("type", "table").put("rows", new JSONArray());
            Matcher caption = CAPTION.matcher(matcher.group(2));
            table.put("caption", caption.find() ? caption.group(1).trim() : "");
            Matcher row = ROW.matcher(matcher.group(2));
            while (row.find()) {
                JSONArray cells = new JSONArray();
                Matcher cell = CELL.matcher(row.group(1));
                while (cell.find()) {
                    JSONArray content = new JSONArray();
                    paragraphs(cell.group(1), content);
                    cells.put(new JSONObject().put("content", content));
                }
                table.getJSONArray("rows").put(new JSONObject().put("cells", cells));
            }
            blocks.put(table);
        }
        paragraphs(body.substring(at), blocks);
        return blocks;
    }

    private static void paragraphs(String html, JSONArray blocks) throws JSONException {
        for (String paragraph : html.split("(?i)</?p>")) {
            if (!paragraph.trim().isEmpty()) blocks.put(new JSONObject().put("type", "paragraph").put("text", paragraph.trim()));
        }
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("type", "error.list")
                    .put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] hmac(String secret, String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
