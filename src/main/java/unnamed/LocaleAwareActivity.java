/*
 * Activity base whose lifecycle hooks depend on a shared injector: before the activity gets its
 * context, the locale is replaced with one taken from the app config; on create the activity
 * registers with the injector's executor, and on destroy it unregisters. When the injector holder
 * reports shut down, the context is left as it is, creation finishes the activity at once, and
 * destroy skips unregistering.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

/**
 * The variant picks the locale: 0 and 1 use the messenger's locale, any other value the help
 * center's language.
 */
public abstract class LocaleAwareActivity extends ComponentActivity implements ActivityCallbacks {
    public final int variant;

    public LocaleAwareActivity(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The three branches differ only in which config field supplies the locale tag.
        switch (this.variant) {
            case 0: {
                InjectorHolder holder = AppInjector.holder;
                // When the holder is shut down no config is read, so the system's own locale stays
                // in effect.
                if (holder.isShutDown()) {
                    super.attachBaseContext(base);
                    return;
                }
                AppConfig state = (AppConfig) holder.getInjector().lazyStatus.get();
                // Copies the base configuration so the base context's own configuration isn't
                // changed; attachBaseContext runs before onCreate, so every resource the activity
                // loads sees the new locale.
                Configuration config = new Configuration(base.getResources().getConfiguration());
                config.setLocale(LocaleContextWrapper.parseLocale(state.localeTag));
                Context it = base.createConfigurationContext(config);
                super.attachBaseContext(it);
                return;
            }
            case 1: {
                InjectorHolder holder = AppInjector.holder;
                if (holder.isShutDown()) {
                    super.attachBaseContext(base);
                    return;
                }
                AppConfig state = (AppConfig) holder.getInjector().lazyStatus.get();
                Configuration config = new Configuration(base.getResources().getConfiguration());
                config.setLocale(LocaleContextWrapper.parseLocale(state.localeTag));
                Context it = base.createConfigurationContext(config);
                super.attachBaseContext(it);
                return;
            }
            default: {
                InjectorHolder holder = AppInjector.holder;
                if (holder.isShutDown()) {
                    super.attachBaseContext(base);
                    return;
                }
                AppConfig state = (AppConfig) holder.getInjector().lazyStatus.get();
                Configuration config = new Configuration(base.getResources().getConfiguration());
                config.setLocale(LocaleContextWrapper.parseLocale(state.helpCenterLanguage));
                Context it = base.createConfigurationContext(config);
                super.attachBaseContext(it);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (this.variant) {
            case 0:
                if (AppInjector.holder.isShutDown()) {
                    // super.onCreate must still run because Android requires it; passing null
                    // drops any saved state, and finish() closes the activity without registering
                    // it with the executor.
                    super.onCreate(null);
                    finish();
                    return;
                }
                super.onCreate(savedInstanceState);
                // Pairs with the remove call in onDestroy, which is skipped while the holder is
                // shut down.
                AppInjector.getInstance().executor.add(this);
                return;
            case 1: {
                // Only variant 1 draws behind the system bars (edge to edge), and it does so even when
                // shut down.
                EdgeToEdge.enable(this);
                InjectorHolder holder = AppInjector.holder;
                if (holder.isShutDown()) {
                    super.onCreate(null);
                    finish();
                    return;
                }
                super.onCreate(savedInstanceState);
                holder.getInjector().executor.add(this);
                return;
            }
            default: {
                InjectorHolder holder = AppInjector.holder;
                if (holder.isShutDown()) {
                    super.onCreate(null);
                    finish();
                    return;
                }
                super.onCreate(savedInstanceState);
                holder.getInjector().executor.add(this);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        switch (this.variant) {
            case 0:
                // super.onDestroy runs first in every branch; removal from the executor follows
                // only while the holder is not shut down.
                super.onDestroy();
                if (!AppInjector.holder.isShutDown()) {
                    AppInjector.getInstance().executor.remove(this);
                    return;
                }
                return;
            case 1: {
                super.onDestroy();
                InjectorHolder holder = AppInjector.holder;
                if (!holder.isShutDown()) {
                    holder.getInjector().executor.remove(this);
                    return;
                }
                return;
            }
            default: {
                super.onDestroy();
                InjectorHolder holder = AppInjector.holder;
                if (!holder.isShutDown()) {
                    holder.getInjector().executor.remove(this);
                    return;
                }
                return;
            }
        }
    }
}
