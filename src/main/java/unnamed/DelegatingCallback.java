/*
 * One class serves three callback interfaces through four loosely typed slots. Each callback
 * method casts target, cache and options to the concrete types it needs. Because of that, an
 * instance must be built with objects matching the one callback it will serve, or the casts throw
 * ClassCastException. The Sentry-typed constructor fills the slots for the scope callback, and the
 * generic constructor fills them for track grouping or token handling.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.Session;
import io.sentry.android.core.InternalSentrySdk;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingCallback implements TrackGroupFactory, TokenContinuation, ScopeCallback
{
	public final Object target;
	public final boolean enabled;
	public final Object cache;
	public final Object options;

	/**
	 * Fills the slots for run: target is the session state, cache is the AtomicReference and
	 * options is the SentryOptions.
	 */
	public DelegatingCallback(Session.State state, boolean enabled, AtomicReference reference, SentryOptions options)
	{
		this.target = state;
		this.enabled = enabled;
		this.cache = reference;
		this.options = options;
	}

	@Override
	public ItemList createGroups(int groupIndex, TrackGroupInfo groups, int[] sizes)
	{
		TrackSelectorImpl selector = (TrackSelectorImpl) this.target;
		TrackSelectionParams params = (TrackSelectionParams) this.cache;
		int[] supportFlags = (int[]) this.options;
		// Throws NullPointerException here when target is null, before the checker is built.
		selector.getClass();
		TrackSupportChecker checker = new TrackSupportChecker(selector, params);
		int groupSupport = supportFlags[groupIndex];
		ImmutableItemsBuilder builder = ImmutableItems.builder();
		for (int trackIndex = 0; trackIndex < groups.length; trackIndex++)
		{
			builder.add(new TrackCandidate(groupIndex, groups, trackIndex, params, sizes[trackIndex], enabled, checker, groupSupport));
		}
		return builder.build();
	}

	@Override // unnamed.TokenContinuation
	public FirebaseTask onTokenReceived(Object token)
	{
		FirebaseMessaging messaging = (FirebaseMessaging) target;
		String keySuffix = (String) cache;
		boolean z = enabled;
		LruKeys lruKeys = (LruKeys) options;
		String newToken = (String) token;
		UploadContext store = FirebaseMessaging.e(messaging.b);
		String keyPrefix = messaging.f();
		String versionValue = messaging.j.b();
		synchronized (store)
		{
			String serialized = LruKeys.serialize(System.currentTimeMillis(), newToken, versionValue);
			if (serialized != null)
			{
				SharedPreferences.Editor editor = store.preferences.edit();
				editor.putString(UploadContext.createKey(keyPrefix, keySuffix), serialized);
				// commit writes synchronously, so the entry is persisted before the lock is
				// released.
				editor.commit();
			}
		}
		// j runs when d.F() is true, when the enabled flag is set, when no previous LruKeys
		// exists, or when the new token differs from the previous one. It is skipped only for an
		// unchanged token with all other conditions false.
		if (messaging.d.F() || z || lruKeys == null || !newToken.equals((String) lruKeys.token))
		{
			messaging.j(newToken, false);
		}
		return VectorUtils.completed(newToken);
	}

	@Override // io.sentry.ScopeCallback
	public void run(IScope scope)
	{
		Session.State state = (Session.State) this.target;
		AtomicReference atomicReference = (AtomicReference) this.cache;
		SentryOptions sentryOptions = (SentryOptions) this.options;
		// Forwards all three slots, the flag and the scope unchanged to InternalSentrySdk.d.
		InternalSentrySdk.d(state, enabled, atomicReference, sentryOptions, scope);
	}

	/**
	 * The argument order here is target, cache, enabled, options, which differs from the Sentry
	 * constructor's order.
	 */
	public DelegatingCallback(Object target, Object cache, boolean enabled, Object options)
	{
		super();
		this.target = target;
		this.cache = cache;
		this.enabled = enabled;
		this.options = options;
	}
}
