/*
 * Stand-in for Sign in with Apple's web service (its authorize page, and the apps that each Apple ID has
 * authorized), playing it on this machine. The person at the page is whoever signIn() names (the device state
 * that the start sets); with nobody there, the page is cancelled. An authorization answers the redirect's form:
 * code, id_token (an unsigned JWT: nothing here holds Apple's key) and, the first time an Apple ID authorizes,
 * the user's name and email as the scopes ask. A user's identifier is made from the Apple ID, so it stays the same.
 */
package com.apple.appleid;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppleIdService
{
    public static final String AUTHORIZED = "AUTHORIZED";
    public static final String REVOKED = "REVOKED";
    public static final String NOT_FOUND = "NOT_FOUND";

    /** Receives the form that the page posts to the redirect URL. */
    public interface Callback
    {
        void onResponse(Map<String, String> form);
    }

    public interface RevocationListener
    {
        void onRevoked(String user);
    }

    private static AppleIdService instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> states = new HashMap<>();
    private final List<RevocationListener> listeners = new CopyOnWriteArrayList<>();
    private String[] person;

    public static synchronized AppleIdService getInstance()
    {
        if (instance == null) instance = new AppleIdService();
        return instance;
    }

    /** The person who signs in at the page with their Apple ID; a null email: nobody. */
    public void signIn(String email, String firstName, String lastName)
    {
        person = email == null ? null : new String[] { email, firstName, lastName };
    }

    /** The person stops the apps from using their Apple ID. */
    public void revoke(String email)
    {
        final String user = userId(email);
        if (!AUTHORIZED.equals(states.get(user))) return;
        states.put(user, REVOKED);
        for (final RevocationListener listener : listeners) new Handler(Looper.getMainLooper()).post(() -> listener.onRevoked(user));
    }

    public String getCredentialState(String user)
    {
        return states.containsKey(user) ? states.get(user) : NOT_FOUND;
    }

    public void addRevocationListener(RevocationListener listener)
    {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeRevocationListener(RevocationListener listener)
    {
        listeners.remove(listener);
    }

    /** The authorize page, opened with the request's URL; its answer is posted to the callback. */
    public void authorize(Uri request, final Callback callback)
    {
        final Map<String, String> form = new LinkedHashMap<>();
        String clientId = request.getQueryParameter("client_id");
        String redirect = request.getQueryParameter("redirect_uri");
        String responseType = request.getQueryParameter("response_type");
        String scope = request.getQueryParameter("scope");
        List<String> scopes = Arrays.asList(scope == null ? new String[0] : scope.split(" "));
        try
        {
            if (clientId == null || clientId.isEmpty() || redirect == null || redirect.isEmpty() || responseType == null || !responseType.contains("code"))
            {
                form.put("error", "invalid_request");
            }
            else if (person == null)
            {
                form.put("error", "user_cancelled_authorize");
            }
            else
            {
                String user = userId(person[0]);
                boolean first = !AUTHORIZED.equals(states.get(user));
                states.put(user, AUTHORIZED);
                form.put("code", "c" + hex(bytes(16)));
                if (responseType.contains("id_token"))
                {
                    long now = System.currentTimeMillis() / 1000;
                    JSONObject claims = new JSONObject().put("iss", "https://appleid.apple.com").put("aud", clientId)
                            .put("sub", user).put("iat", now).put("exp", now + 600)
                            .put("nonce", request.getQueryParameter("nonce"));
                    if (scopes.contains("email")) claims.put("email", person[0]).put("email_verified", true);
                    Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
                    form.put("id_token", encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                            + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".");
                }
                if (first && (scopes.contains("name") || scopes.contains("email")))
                {
                    JSONObject info = new JSONObject();
                    if (scopes.contains("name")) info.put("name", new JSONObject().put("firstName", person[1]).put("lastName", person[2]));
                    if (scopes.contains("email")) info.put("email", person[0]);
                    form.put("user", info.toString());
                }
            }
        }
        catch (Exception e)
        {
            form.clear();
            form.put("error", "server_error");
        }
        if (request.getQueryParameter("state") != null) form.put("state", request.getQueryParameter("state"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(form));
    }

    private String userId(String email)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
            return hex(Arrays.copyOf(digest, 16));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private byte[] bytes(int count)
    {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes)
    {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }
}
