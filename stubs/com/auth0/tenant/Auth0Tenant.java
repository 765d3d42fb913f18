/*
 * Runs a local HTTPS server that answers the token, passwordless, userinfo, My Account, MFA
 * challenge and key endpoints from in-memory maps, and plays the hosted login and logout pages as
 * plain method calls. start() must come before any request, since it sets the issuer that ID
 * tokens carry and points the JVM's trust-store properties at a temporary store holding its own
 * certificate; stop() puts those properties back. Tokens, codes, MFA tokens and enrollments are
 * random strings mapped to the Account they were issued for, and handle() turns each Refusal into
 * an Auth0-style error body with its status.
 */
package com.auth0.tenant;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for an Auth0 tenant (a sign-in service that is not rebuilt) on this machine: the JDK's
 * HTTPS server serves the endpoints that the Auth0 Android library calls, on localhost, with a
 * certificate made here that this machine is set to trust. It holds accounts (email, password,
 * name), keeps what it would mail per address (one-time codes, password-reset mails), checks the
 * password, the one-time code, the refresh token or the PKCE verifier of each token request, and
 * issues tokens for that account: an RS256-signed ID token (keys at /.well-known/jwks.json) that
 * says when the user signed in (auth_time), an access token good for {@link #ttlSeconds} and a
 * refresh token. Authorization codes come from
 * {@link #authorize}, which plays the hosted login page for a /authorize URL. Its My Account API
 * (/me/v1/profile, /me/v1/authentication-methods, /me/v1/factors) changes the profile, lists the sign-in
 * methods (password, second factor) and the factors it offers, and renames or deletes the second factor
 * of the user whose access token a request bears. An account
 * with a second factor (an out-of-band authenticator) gets no tokens from its password or one-time
 * code alone: the login is refused with mfa_required and an mfa_token, which /mfa/challenge takes to
 * mail the account an out-of-band code; the mfa-oob grant (that code) or mfa-otp grant (the code of the
 * account's TOTP authenticator) then ends the login. A passwordless login may name the auth session
 * that {@link #sendCode(String, String, String)} gave; a passkey enrollment gets WebAuthn options.
 */
public final class Auth0Tenant {
    public static final class Account {
        public final String email;
        public String password;
        public String name;
        public String givenName;
        public String familyName;
        public String nickname;
        public String picture;
        public final String sub;
        public String mfaAuthenticator;
        public String mfaName;
        public String mfaPreferred;
        byte[] totpSecret;
        String code;

        Account(String email, String password, String name) {
            this.email = email;
            this.password = password;
            this.name = name;
            this.sub = "auth0|" + Integer.toHexString(email.hashCode());
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, List<String>> mail = new ConcurrentHashMap<>();
    /**
     * Only sets expires_in and the ID token's exp; bearer() never checks an access token's age
     * here, unlike Auth0, which refuses an access token past its expiry.
     */
    public long ttlSeconds = 86400;
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> mfaTokens = new ConcurrentHashMap<>();
    private final Map<String, Object[]> enrollments = new ConcurrentHashMap<>();
    private final Map<String, Account> authSessions = new ConcurrentHashMap<>();
    private final Map<String, Object[]> oobChallenges = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HeldCertificate certificate;
    private final Map<String, String> trustSettings = new LinkedHashMap<>();
    private HttpsServer server;
    private String issuer;

    public Auth0Tenant() {
        certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").rsa2048().build();
    }

    /** Serves on localhost:port (0: any free port) and makes this machine trust the tenant; gives the domain. */
    public String start(int port) throws Exception {
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        server.createContext("/", this::handle);
        server.start();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("auth0-tenant", certificate.certificate());
        File file = File.createTempFile("auth0-tenant", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "tenant".toCharArray());
        }
        for (String[] setting : new String[][]{{"javax.net.ssl.trustStore", file.getPath()},
                {"javax.net.ssl.trustStorePassword", "tenant"}, {"javax.net.ssl.trustStoreType", "PKCS12"}}) {
            trustSettings.put(setting[0], System.getProperty(setting[0], ""));
            System.setProperty(setting[0], setting[1]);
        }
        String domain = "localhost:" + server.getAddress().getPort();
        issuer = "https://" + domain + "/";
        return domain;
    }

    /** Stops serving, and this machine trusts what it trusted before. */
    public void stop() {
        server.stop(0);
        for (Map.Entry<String, String> setting : trustSettings.entrySet()) {
            if (setting.getValue().isEmpty()) System.clearProperty(setting.getKey());
            else System.setProperty(setting.getKey(), setting.getValue());
        }
    }

    public Account addAccount(String email, String password, String name) {
        Account account = new Account(email, password, name);
        accounts.put(email, account);
        return account;
    }

    /** What /passwordless/start does: a new one-time code for the account (code, or a random one), mailed to it. */
    public String sendCode(String email, String code) {
        return sendCode(email, code, null);
    }

    /** sendCode, and authSession (when given) names this login: a passwordless login with it and the code is the account's. */
    public String sendCode(String email, String code, String authSession) {
        Account account = accounts.get(email);
        if (account == null) return null;
        account.code = code != null ? code : String.format("%06d", random.nextInt(1000000));
        if (authSession != null) authSessions.put(authSession, account);
        mail(email, "Your verification code is " + account.code);
        return account.code;
    }

    /**
     * The hosted login page: the user signs in with email and password on the page that the
     * /authorize URL opened; gives the redirect back to the app (code and state), or the error
     * redirect when the password is wrong.
     */
    public String authorize(String authorizeUrl, String email, String password) {
        // Neither client_id nor redirect_uri is checked against a registered application here,
        // unlike Auth0, which refuses an unknown client or a callback URL not on its allowed list.
        Map<String, String> query = parseQuery(authorizeUrl.substring(authorizeUrl.indexOf('?') + 1));
        String redirect = query.get("redirect_uri") + "?state=" + query.get("state");
        Account account = accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            // A wrong password redirects straight back to the app here, unlike Auth0's login page,
            // which shows the error on the page and lets the user try again.
            return redirect + "&error=access_denied&error_description=Wrong%20email%20or%20password.";
        }
        String code = token();
        // the user signed in now: the ID token of this code says so (auth_time), which a login that asked for max_age checks
        codes.put(code, new String[]{email, query.get("code_challenge"), query.get("redirect_uri"), query.get("nonce"), query.get("client_id"), query.get("scope"),
                String.valueOf(System.currentTimeMillis() / 1000)});
        return redirect + "&code=" + code;
    }

    /** The /v2/logout page: ends the user's session at the tenant and redirects to returnTo. */
    public String logout(String logoutUrl) {
        // No tenant session is kept here, so nothing ends, and any returnTo is given back, unlike
        // Auth0, which redirects only to a URL on the allowed logout list.
        Map<String, String> query = parseQuery(logoutUrl.substring(logoutUrl.indexOf('?') + 1));
        if (query.get("returnTo") == null) throw new IllegalArgumentException("no returnTo in " + logoutUrl);
        return query.get("returnTo");
    }

    private void mail(String email, String text) {
        mail.computeIfAbsent(email, k -> new ArrayList<>()).add(text);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (path.equals("/oauth/token")) {
                answer = token(request).toString();
            } else if (path.equals("/passwordless/start")) {
                if (sendCode(request.optString("email"), null) == null) throw new Refusal(400, "bad.email", "The user does not exist.");
                answer = new JSONObject().put("email", request.optString("email")).toString();
            } else if (path.equals("/dbconnections/change_password")) {
                if (accounts.containsKey(request.optString("email"))) mail(request.optString("email"), "Reset your password for " + request.optString("connection"));
                answer = "\"We've just sent you an email to reset your password.\"";
            } else if (path.equals("/userinfo")) {
                answer = profile(bearer(exchange)).toString();
            } else if (path.equals("/me/v1/profile") && exchange.getRequestMethod().equals("PATCH")) {
                Account account = bearer(exchange);
                if (request.has("given_name")) account.givenName = request.getString("given_name");
                if (request.has("family_name")) account.familyName = request.getString("family_name");
                if (request.has("name")) account.name = request.getString("name");
                if (request.has("nickname")) account.nickname = request.getString("nickname");
                if (request.has("picture")) account.picture = request.getString("picture");
                answer = profile(account).toString();
            } else if (path.equals("/me/v1/authentication-methods") && exchange.getRequestMethod().equals("GET")) {
                Account account = bearer(exchange);
                String type = parseQuery(String.valueOf(exchange.getRequestURI().getRawQuery())).get("type");
                org.json.JSONArray methods = new org.json.JSONArray();
                if (type == null || type.equals("password")) methods.put(new JSONObject().put("id", "password|" + account.sub).put("type", "password"));
                String mfaType = account.mfaAuthenticator == null ? null : account.mfaAuthenticator.split("\\|")[0];
                if (mfaType != null && (type == null || type.equals(mfaType))) methods.put(new JSONObject().put("id", account.mfaAuthenticator).put("type", mfaType));
                answer = new JSONObject().put("authentication_methods", methods).toString();
            } else if (path.equals("/me/v1/authentication-methods") && request.optString("type").equals("passkey")) {
                Account account = bearer(exchange);
                // the WebAuthn options with which the user's device creates the passkey for this tenant
                JSONObject options = new JSONObject().put("challenge", token())
                        .put("rp", new JSONObject().put("id", "localhost").put("name", "Talravel"))
                        .put("user", new JSONObject().put("id", b64(account.sub.getBytes(StandardCharsets.UTF_8))).put("name", account.email).put("displayName", account.name))
                        .put("pubKeyCredParams", new org.json.JSONArray().put(new JSONObject().put("type", "public-key").put("alg", -7)))
                        .put("authenticatorSelection", new JSONObject().put("residentKey", "required").put("userVerification", "preferred"));
                answer = new JSONObject().put("authentication_method_id", "passkey|dev_" + Integer.toHexString(random.nextInt()))
                        .put("auth_session", token()).put("authn_params_public_key", options).toString();
            } else if (path.equals("/me/v1/authentication-methods") && exchange.getRequestMethod().equals("POST")) {
                Account account = bearer(exchange);
                if (!request.optString("type").equals("totp")) throw new Refusal(400, "invalid_request", "Only totp and passkeys can be enrolled here.");
                byte[] secret = new byte[20];
                random.nextBytes(secret);
                String id = "totp|dev_" + Integer.toHexString(random.nextInt());
                String authSession = token();
                enrollments.put(authSession, new Object[]{account, id, secret});
                answer = new JSONObject().put("id", id).put("auth_session", authSession).put("manual_input_code", base32(secret))
                        .put("barcode_uri", "otpauth://totp/Talravel:" + account.email + "?secret=" + base32(secret) + "&issuer=Talravel").toString();
            } else if (path.startsWith("/me/v1/authentication-methods/") && path.endsWith("/verify")) {
                Account account = bearer(exchange);
                Object[] enrollment = enrollments.get(request.optString("auth_session"));
                String id = path.substring("/me/v1/authentication-methods/".length(), path.length() - "/verify".length());
                if (enrollment == null || enrollment[0] != account || !enrollment[1].equals(id)) throw new Refusal(400, "invalid_request", "Unknown auth_session.");
                long step = System.currentTimeMillis() / 30000;
                String otp = request.optString("otp_code");
                // the code of this time step, or of the one before (typed as the step turned)
                if (!otp.equals(totp((byte[]) enrollment[2], step)) && !otp.equals(totp((byte[]) enrollment[2], step - 1))) {
                    throw new Refusal(403, "invalid_grant", "Invalid otp_code.");
                }
                enrollments.remove(request.optString("auth_session"));
                account.mfaAuthenticator = id;
                account.totpSecret = (byte[]) enrollment[2];
                answer = new JSONObject().put("id", id).put("type", "totp").toString();
            } else if (path.equals("/me/v1/factors")) {
                bearer(exchange);
                // the one second factor that this tenant can deliver: a code by mail
                answer = "{\"factors\":[{\"type\":\"email\",\"usage\":[\"secondary\"]}]}";
            } else if (path.startsWith("/me/v1/authentication-methods/") && exchange.getRequestMethod().equals("PATCH")) {
                Account account = bearer(exchange);
                String id = URLDecoder.decode(path.substring("/me/v1/authentication-methods/".length()), StandardCharsets.UTF_8);
                if (!id.equals(account.mfaAuthenticator)) throw new Refusal(404, "not_found", "The user has no second factor " + id + ".");
                if (request.has("name")) account.mfaName = request.getString("name");
                if (request.has("preferred_authentication_method")) account.mfaPreferred = request.getString("preferred_authentication_method");
                answer = new JSONObject().put("id", id).put("type", id.split("\\|")[0]).put("name", account.mfaName)
                        .put("preferred_authentication_method", account.mfaPreferred).toString();
            } else if (path.startsWith("/me/v1/authentication-methods/") && exchange.getRequestMethod().equals("DELETE")) {
                Account account = bearer(exchange);
                String id = URLDecoder.decode(path.substring("/me/v1/authentication-methods/".length()), StandardCharsets.UTF_8);
                if (id.equals("password|" + account.sub)) throw new Refusal(403, "invalid_request", "The password cannot be deleted.");
                if (!id.equals(account.mfaAuthenticator)) throw new Refusal(404, "not_found", "The user has no authentication method " + id + ".");
                account.mfaAuthenticator = null;
                answer = "";
            } else if (path.equals("/mfa/challenge")) {
                Account account = mfaTokens.get(request.optString("mfa_token"));
                if (account == null) throw new Refusal(401, "invalid_grant", "Malformed mfa_token");
                if (!request.optString("authenticator_id").equals(account.mfaAuthenticator)) {
                    throw new Refusal(403, "invalid_request", "The authenticator is not enrolled for this user.");
                }
                String oobCode = token();
                String bindingCode = String.format("%06d", random.nextInt(1000000));
                mail(account.email, "Your sign-in code is " + bindingCode);
                oobChallenges.put(oobCode, new Object[]{account, bindingCode});
                answer = new JSONObject().put("challenge_type", "oob").put("oob_code", oobCode).put("binding_method", "prompt").toString();
            } else if (path.equals("/.well-known/jwks.json")) {
                RSAPublicKey key = (RSAPublicKey) certificate.keyPair().getPublic();
                answer = "{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\"tenant\",\"n\":\"" + b64(unsigned(key.getModulus().toByteArray()))
                        + "\",\"e\":\"" + b64(unsigned(key.getPublicExponent().toByteArray())) + "\"}]}";
            } else {
                throw new Refusal(404, "not_found", "No such endpoint: " + path);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = error(refusal.code, refusal.getMessage());
            if (refusal.mfaToken != null) answer = answer.replaceFirst("\\}$", ",\"mfa_token\":\"" + refusal.mfaToken + "\"}");
        } catch (Exception e) {
            status = 400;
            answer = error("invalid_request", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject token(JSONObject request) throws Exception {
        // The request's client_id is never checked here, only copied into the ID token's aud,
        // unlike Auth0, which refuses a token request from an unknown client.
        String grant = request.optString("grant_type");
        String scope = request.optString("scope", "openid profile email");
        Account account;
        String nonce = null;
        // when the user signed in: at this request, or on the hosted login page (a refresh is no sign-in)
        Long authTime = System.currentTimeMillis() / 1000;
        if (grant.equals("password") || grant.equals("http://auth0.com/oauth/grant-type/password-realm")) {
            account = accounts.get(request.optString("username"));
            if (account == null || !account.password.equals(request.optString("password"))) {
                throw new Refusal(403, "invalid_grant", "Wrong email or password.");
            }
        } else if (grant.equals("http://auth0.com/oauth/grant-type/passwordless/otp")) {
            // the login of an auth session that a passwordless start gave, or of the user's email
            account = request.has("auth_session") ? authSessions.get(request.optString("auth_session")) : accounts.get(request.optString("username"));
            if (account == null || account.code == null || !account.code.equals(request.optString("otp"))) {
                throw new Refusal(403, "invalid_grant", "Wrong email or verification code.");
            }
            account.code = null;
        } else if (grant.equals("http://auth0.com/oauth/grant-type/mfa-otp") || grant.equals("http://auth0.com/oauth/grant-type/mfa-oob")) {
            account = mfaTokens.get(request.optString("mfa_token"));
            if (account == null) throw new Refusal(403, "invalid_grant", "Malformed mfa_token");
            long step = System.currentTimeMillis() / 30000;
            Object[] challenge = oobChallenges.get(request.optString("oob_code"));
            // the authenticator app's code of this time step or the one before; or the code that the challenge mailed
            boolean valid = grant.endsWith("otp") ? account.totpSecret != null && (request.optString("otp").equals(totp(account.totpSecret, step))
                    || request.optString("otp").equals(totp(account.totpSecret, step - 1)))
                    : challenge != null && challenge[0] == account && challenge[1].equals(request.optString("binding_code"));
            if (!valid) throw new Refusal(403, "invalid_grant", grant.endsWith("otp") ? "Invalid otp_code." : "Invalid binding_code.");
            mfaTokens.remove(request.optString("mfa_token"));
            if (challenge != null) oobChallenges.remove(request.optString("oob_code"));
        } else if (grant.equals("refresh_token")) {
            account = refreshTokens.get(request.optString("refresh_token"));
            if (account == null) throw new Refusal(403, "invalid_grant", "Unknown or invalid refresh token.");
            authTime = null;
        } else if (grant.equals("authorization_code")) {
            String[] issued = codes.remove(request.optString("code"));
            if (issued == null) throw new Refusal(403, "invalid_grant", "Invalid authorization code");
            String verifier = request.optString("code_verifier");
            String challenge = b64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            if (!challenge.equals(issued[1])) throw new Refusal(403, "invalid_grant", "Failed to verify code verifier");
            if (!issued[2].equals(request.optString("redirect_uri"))) throw new Refusal(403, "invalid_grant", "Invalid redirect URI.");
            account = accounts.get(issued[0]);
            nonce = issued[3];
            authTime = Long.parseLong(issued[6]);
            if (issued[5] != null) scope = issued[5];
        } else {
            throw new Refusal(403, "unsupported_grant_type", "Grant type '" + grant + "' not allowed for the client.");
        }
        if (account.mfaAuthenticator != null && !grant.equals("refresh_token") && !grant.equals("authorization_code") && !grant.contains("/mfa-")) {
            Refusal refusal = new Refusal(403, "mfa_required", "Multifactor authentication required");
            refusal.mfaToken = token();
            mfaTokens.put(refusal.mfaToken, account);
            throw refusal;
        }
        String accessToken = token();
        accessTokens.put(accessToken, account);
        JSONObject answer = new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_in", ttlSeconds).put("scope", scope)
                .put("id_token", idToken(account, request.optString("client_id"), nonce, authTime));
        if (scope.contains("offline_access") || grant.equals("refresh_token")) {
            String refreshToken = grant.equals("refresh_token") ? request.optString("refresh_token") : token();
            refreshTokens.put(refreshToken, account);
            answer.put("refresh_token", refreshToken);
        }
        return answer;
    }

    /** The account whose access token the request bears. */
    private Account bearer(HttpExchange exchange) throws Refusal {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = authorization == null ? null : accessTokens.get(authorization.replace("Bearer ", ""));
        if (account == null) throw new Refusal(401, "invalid_token", "The access token is not valid.");
        return account;
    }

    private JSONObject profile(Account account) throws JSONException {
        return new JSONObject().put("sub", account.sub).put("name", account.name).put("email", account.email).put("email_verified", true)
                .put("given_name", account.givenName).put("family_name", account.familyName).put("nickname", account.nickname)
                .put("picture", account.picture);
    }

    private String idToken(Account account, String audience, String nonce, Long authTime) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = profile(account).put("iss", issuer).put("aud", audience).put("iat", now).put("exp", now + ttlSeconds);
        if (nonce != null) claims.put("nonce", nonce);
        if (authTime != null) claims.put("auth_time", authTime);
        String signed = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"tenant\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(certificate.keyPair().getPrivate());
        signature.update(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + b64(signature.sign());
    }

    /** What the user's authenticator app shows now for the TOTP enrollment (auth_session) or enrolled authenticator of email. */
    public String totpCode(String email) {
        Account account = accounts.get(email);
        byte[] secret = account.totpSecret;
        for (Object[] enrollment : enrollments.values()) if (enrollment[0] == account) secret = (byte[]) enrollment[2];
        return totp(secret, System.currentTimeMillis() / 30000);
    }

    /** RFC 6238: six digits of the HMAC-SHA1 of the time step. */
    private static String totp(byte[] secret, long step) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret, "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base32(byte[] bytes) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                out.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) out.append(alphabet.charAt((buffer << (5 - bits)) & 31));
        return out.toString();
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return b64(bytes);
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static byte[] unsigned(byte[] bytes) {
        return bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static String error(String code, String description) {
        try {
            return new JSONObject().put("error", code).put("error_description", description).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static final class Refusal extends Exception {
        final int status;
        final String code;
        String mfaToken;

        Refusal(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }
}
