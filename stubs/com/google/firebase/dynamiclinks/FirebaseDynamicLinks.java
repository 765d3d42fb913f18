/*
 * Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks, playing the link service on this machine: it builds
 * links from their parameters, shortens a long link to https://DOMAIN/SUFFIX (the suffix made from the long link,
 * so the same link gets the same short link) and remembers it, and reads the dynamic link that an intent opening
 * the app carries: a long link by its "link" parameter, a short link by the long link it stands for.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks
{
    private static FirebaseDynamicLinks instance;

    private final Map<String, Uri> shortLinks = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance()
    {
        if (instance == null) instance = new FirebaseDynamicLinks();
        return instance;
    }

    public DynamicLink.Builder createDynamicLink()
    {
        return new DynamicLink.Builder();
    }

    /** No link in the intent (or one that is no dynamic link) gives a null result. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent)
    {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical()) return Tasks.forResult(null);
        Uri longLink = shortLinks.containsKey(data.toString()) ? shortLinks.get(data.toString()) : data;
        String link = longLink.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }

    Task<ShortDynamicLink> shorten(DynamicLink.Builder builder)
    {
        final Uri longLink;
        try
        {
            longLink = builder.buildDynamicLink().getUri();
        }
        catch (IllegalArgumentException e)
        {
            return Tasks.forException(new FirebaseException(e.getMessage()));
        }
        final Uri shortLink = new Uri.Builder().scheme("https").authority(longLink.getAuthority()).path(suffix(longLink.toString())).build();
        shortLinks.put(shortLink.toString(), longLink);
        return Tasks.forResult(new ShortDynamicLink()
        {
            @Override
            public Uri getShortLink()
            {
                return shortLink;
            }

            @Override
            public Uri getPreviewLink()
            {
                return shortLink.buildUpon().appendQueryParameter("d", "1").build();
            }
        });
    }

    private static String suffix(String longLink)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(longLink.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(Arrays.copyOf(digest, 12));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
