/*
 * A Function0 over an AndroidComposeView whose mode picks one of four actions. It can report
 * whether the view is attached, build the list of configured locales, resend a hover event after a
 * relayout, or fetch the view-tree owners and return null.
 */
package unnamed;

import android.os.LocaleList;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewInvoker extends LambdaBase implements Function0 {
    public final int mode;
    public final AndroidComposeView view;

    public ViewInvoker(AndroidComposeView view, int mode) {
        super(0);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        AndroidComposeView view = this.view;
        switch (mode) {
            case 0: {
                return view.isAttached();
            }
            case 1: {
                LocaleList localeInfo = view.getConfiguration().getLocales();
                LocaleListHolder locales = new LocaleListHolder(new AndroidLocaleList(localeInfo));
                // An empty configured locale list falls back to the system default list.
                if (localeInfo.isEmpty()) {
                    LocaleList defaultLocales = LocaleList.getDefault();
                    locales = new LocaleListHolder(new AndroidLocaleList(defaultLocales));
                }
                AndroidLocaleList $this$fastMap$iv = locales.platformLocales;

                int size = $this$fastMap$iv.localeList.size();
                ArrayList destination$iv = new ArrayList(size);
                // Each platform Locale is wrapped in a LocaleItem, keeping list order;
                // requireNonNull rejects a null entry.
                for (int index = 0; index < size; index++) {
                    destination$iv.add(new LocaleItem(Objects.requireNonNull($this$fastMap$iv.localeList.get(index))));
                }

                return new LocaleItemList(destination$iv);
            }
            case 2: {
                MotionEvent previousMotionEvent = view.previousMotionEvent;
                if (previousMotionEvent != null) {
                    int actionMasked = previousMotionEvent.getActionMasked();
                    // 7 and 9 are MotionEvent.ACTION_HOVER_MOVE and ACTION_HOVER_ENTER. Only a
                    // last event of one of these kinds triggers a resend, and the current uptime
                    // is stored first.
                    if (actionMasked == 7 || actionMasked == 9) {
                        long now = SystemClock.uptimeMillis();
                        view.relayoutTime = now;
                        view.post(view.resendMotionEventRunnable);
                    }
                }

                return Unit.INSTANCE;
            }
            default: {
                // The value returned by get_viewTreeOwners is discarded, and this mode returns
                // null.
                view.get_viewTreeOwners();
                return null;
            }
        }
    }
}
