package com.talravel.android.start;

import com.auth0.tenant.Auth0Tenant;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the Auth0 tenant's side for the auth0_flutter plugin (the tenant is a stand-in on this
 * machine, {@link Auth0Tenant}). Lines after {@code auth0}:
 * <ul>
 *   <li>{@code tenant port=N [ttl=SECONDS]}: serves the tenant on localhost:N (the domain that the
 *   script's calls send under {@code _account}), its access tokens good for ttl seconds;</li>
 *   <li>{@code ttl seconds=N}: the lifetime of the access tokens that the tenant issues from now on;</li>
 *   <li>{@code user email=E password=P [name=N] [mfa=AUTHENTICATOR_ID]}: an account that the tenant holds
 *   (with mfa=, it has that out-of-band authenticator as a second factor);</li>
 *   <li>{@code code email=E [code=C] [session=S]}: the tenant mails E a new one-time code (C, or a random
 *   one), as /passwordless/start does; with session=, S is the auth session that the start gave the app;</li>
 *   <li>{@code mail email=E}: prints what the tenant has mailed to E;</li>
 *   <li>{@code login email=E password=P}: the app's web login opened the tenant's /authorize page in the
 *   browser ({@code @browser}); the user signs in there, and the browser follows the tenant's redirect
 *   back to the app (its callback URL, taken by the library's RedirectActivity);</li>
 *   <li>{@code logout}: the browser shows the tenant's /v2/logout page, which redirects to returnTo;</li>
 *   <li>{@code close}: the user closes the browser without an answer.</li>
 * </ul>
 * In a {@code channel} line's arguments, {@code $mail(EMAIL)} is the code that the tenant last mailed to EMAIL (a
 * one-time code, a second factor's challenge code) and {@code $totp(EMAIL)} the code that EMAIL's authenticator
 * app shows now (the one being enrolled, or enrolled), as the user reads and types them.
 */
class Auth0Start
{
    static Auth0Tenant tenant;

    static void call(PrintStream out, String line) throws Exception
    {
        String[] words = line.split("\\s+");
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 1; i < words.length; i++)
        {
            int equals = words[i].indexOf('=');
            values.put(words[i].substring(0, equals), words[i].substring(equals + 1));
        }
        if (words[0].equals("tenant"))
        {
            tenant = new Auth0Tenant();
            if (values.containsKey("ttl")) tenant.ttlSeconds = Long.parseLong(values.get("ttl"));
            String domain = tenant.start(Integer.parseInt(values.getOrDefault("port", "0")));
            out.println("tenant: " + domain);
            // the app's manifest (Auth0's manifest placeholders: the tenant's domain, scheme https)
            // has the library's RedirectActivity take the tenant's callback links
            WebBrowser.appLink("com.auth0.android.provider.RedirectActivity",
                    "https://localhost/android/" + RuntimeEnvironment.getApplication().getPackageName() + "/callback");
            return;
        }
        if (tenant == null) throw new IllegalStateException("no tenant: `auth0 tenant port=N` first");
        String email = values.get("email");
        switch (words[0])
        {
            case "user":
                tenant.addAccount(email, values.get("password"), values.getOrDefault("name", email)).mfaAuthenticator = values.get("mfa");
                out.println("account: " + email);
                break;
            case "ttl":
                tenant.ttlSeconds = Long.parseLong(values.get("seconds"));
                out.println("token lifetime: " + tenant.ttlSeconds + " s");
                break;
            case "code":
                out.println("mailed: " + tenant.sendCode(email, values.get("code"), values.get("session")));
                break;
            case "mail":
                List<String> mail = tenant.mail.get(email);
                out.println("mail: " + (mail == null ? "[]" : FlutterDart.show(mail)));
                break;
            case "login":
            case "logout":
            case "close":
                String page = WebBrowser.open();
                out.println("browser: " + page);
                String link = words[0].equals("login") ? tenant.authorize(page, email, values.get("password"))
                        : words[0].equals("logout") ? tenant.logout(page) : null;
                if (link != null) out.println("redirect: " + link);
                WebBrowser.back(link);
                FlutterDart.awaitReplies();
                break;
            default:
                throw new IllegalArgumentException("unknown auth0 line: " + line);
        }
    }

    private static final Pattern CODE = Pattern.compile("\\$(mail|totp)\\(([^)\\s]+)\\)");
    private static final Pattern MAILED_CODE = Pattern.compile("code is (\\d+)");

    /** The arguments with each $mail(EMAIL) and $totp(EMAIL) replaced by that code, as a JSON string. */
    static String codes(String args)
    {
        return CODE.matcher(args).replaceAll(code -> {
            if (tenant == null) throw new IllegalStateException("no tenant: `auth0 tenant port=N` first");
            String email = code.group(2);
            if (code.group(1).equals("totp")) return JSONObject.quote(tenant.totpCode(email));
            List<String> mail = tenant.mail.getOrDefault(email, Collections.emptyList());
            for (int i = mail.size() - 1; i >= 0; i--)
            {
                Matcher mailed = MAILED_CODE.matcher(mail.get(i));
                if (mailed.find()) return JSONObject.quote(mailed.group(1));
            }
            throw new IllegalStateException("the tenant mailed no code to " + email);
        });
    }
}
