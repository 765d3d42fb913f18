/*
 * A single Function1 whose behavior is chosen by a kind fixed at construction. invoke casts its
 * argument to the type that kind expects and returns a result or Unit. The cases are small
 * adapters (identity, constant true, superclass lookup, key-value formatting, JSON map wrapping),
 * side effects (running a Function0, logging purchase errors, routing an intent, setting semantics
 * properties, configuring keyframes) and calls to static helpers. An argument of the wrong type
 * throws ClassCastException, and kinds outside 0 to 28 return the argument unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import androidx.compose.ui.semantics.SemanticsProperties;

import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsKt;

import io.customer.messaginginapp.gist.presentation.PollingLifecycleManager;
import io.customer.messaginginapp.state.InAppMessagingState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okio.internal.ResourceFileSystem;
import okio.internal.ZipEntry;

public final class SwitchFunction1 implements Function1 {
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                EmptyResult emptyResult = (EmptyResult) obj;
                return Unit.INSTANCE;
            case 1:
                Function0 function0 = (Function0) obj;
                // getClass is called only to throw NullPointerException on a null argument; later
                // cases use the same idiom.
                function0.getClass();
                function0.invoke();
                return Unit.INSTANCE;
            case 2:
                // Subclasses of IOException also count, and a null argument yields false.
                return Boolean.valueOf(((Throwable) obj) instanceof IOException);
            case 3:
                ValueHolder holder = (ValueHolder) obj;
                holder.getClass();
                return holder.value;
            case 4:
                // Cases 4, 6 to 8, 13 and 25 only pass their argument to a static helper and
                // return its result.
                return PerformanceStatisticsController.b((Result) obj);
            case 5:
                Throwable th = ((PurchaseUpdateResult) obj).error;
                if (th != null) {
                    // Only a non-null error is logged; the result is Unit either way.
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + th);
                }
                return Unit.INSTANCE;
            case 6:
                return PollingLifecycleManager.c((InAppMessagingState) obj);
            case 7:
                return PollingLifecycleManager.b((InAppMessagingState) obj);
            case 8:
                return PollingLifecycleManager.e((InAppMessagingState) obj);
            case 9:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                // Example: an entry with key "a" and value 1 becomes "a: 1".
                return ((String) entry.getKey()) + ": " + entry.getValue();
            case 10:
                UUID id = (UUID) obj;
                id.getClass();
                return id;
            case 11:
                Thread thread = (Thread) obj;
                thread.getClass();
                return Boolean.TRUE;
            case 12:
                Class newClass = (Class) obj;
                newClass.getClass();
                // Returns null for Object, for interfaces and for primitive types, as
                // Class.getSuperclass does.
                return newClass.getSuperclass();
            case 13:
                return BrimeLioTriggerGroupsKt.a((String) obj);
            case 14:
                Intent intent = (Intent) obj;
                // Static reads load the owning classes before the intent is routed.
                ArrayList arrayList = ChannelBridge.entries;
                BrimeLioHolder brimeLioHolder = SharedUiUtils.sharedInstance;
                // The intent is routed only when a shared holder exists and is hidden; otherwise
                // nothing happens and Unit is returned.
                if (brimeLioHolder != null && brimeLioHolder.isHidden && intent != null) {
                    AtomicBoolean atomicBoolean = ActivityLifecycleHandler.initialized;
                    IntentRouter.handle(intent, EventSink2.DEFAULT_SINK, brimeLioHolder, true);
                }
                return Unit.INSTANCE;
            case 15:
                Context appContext = (Context) obj;
                appContext.getClass();
                return EmptyValues.EMPTY;
            case 16:
                Void nothing = (Void) obj;
                return VoidResult.NONE;
            case 17:
                Context context2 = (Context) obj;
                // Lists activities that accept text/plain PROCESS_TEXT intents, queried with no
                // extra flags.
                List<ResolveInfo> queryIntentActivities = context2.getPackageManager().queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0);
                ArrayList arrayList2 = new ArrayList(queryIntentActivities.size());
                int size = queryIntentActivities.size();
                for (int i = 0; i < size; i++) {
                    Object obj3 = queryIntentActivities.get(i);
                    ResolveInfo resolveInfo2 = (ResolveInfo) obj3;
                    // Activities of this app are kept without further checks.
                    if (!context2.getPackageName().equals(resolveInfo2.activityInfo.packageName)) {
                        ActivityInfo activityInfo = resolveInfo2.activityInfo;
                        // An activity from another app must be exported, and any permission it
                        // declares must be granted, since checkSelfPermission returns 0 for
                        // granted. An exported activity that requires an ungranted permission is
                        // therefore dropped.
                        if (!activityInfo.exported) {
                            continue;
                        }
                        String permission = activityInfo.permission;
                        if (permission != null && context2.checkSelfPermission(permission) != 0) {
                            continue;
                        }
                    }
                    // Kept entries stay in query order.
                    arrayList2.add(obj3);
                }
                return arrayList2;
            case 18:
                KeyframesConfig keyframes = (KeyframesConfig) obj;
                // A 6000 ms cycle. The value reaches 90 at 300 ms and holds until 1500. It then
                // steps to 180 by 1800, 270 by 3300 and 360 by 4800, and each value holds for 1200
                // ms.
                keyframes.durationMillis = 6000;
                // Only the keyframe at 300 gets an explicit easing.
                keyframes.at(300, Float.valueOf(90.0f)).easing = EasingCurves.DEFAULT_EASING;
                keyframes.at(1500, Float.valueOf(90.0f));
                keyframes.at(1800, Float.valueOf(180.0f));
                keyframes.at(3000, Float.valueOf(180.0f));
                keyframes.at(3300, Float.valueOf(270.0f));
                keyframes.at(4500, Float.valueOf(270.0f));
                keyframes.at(4800, Float.valueOf(360.0f));
                keyframes.at(6000, Float.valueOf(360.0f));
                return Unit.INSTANCE;
            case 19:
                ProcessorHelper.applyProperty((ProcessorState) obj, SemanticsValues.DEFAULT);
                return Unit.INSTANCE;
            case 20:
                ((List) obj).getClass();
                return Unit.INSTANCE;
            case 21:
                Context context3 = (Context) obj;
                context3.getClass();
                ProviderRegistry.INSTANCE.getClass();
                return BlockListFactory.create(new ContextFunction(context3, 4));
            case 22:
                ((ViewState) obj).getClass();
                return Unit.INSTANCE;
            case 23:
                ProcessorState pushParent2 = (ProcessorState) obj;
                pushParent2.getClass();
                DelegatedProperty[] delegatedProperties = ProcessorHelper.delegatedProperties;
                SemanticsKey heading = SemanticsProperties.INSTANCE.getHeading();
                Unit unit = Unit.INSTANCE;
                // Marks the node as a heading by setting the heading semantics key to Unit.
                pushParent2.set(heading, unit);
                return unit;
            case 24:
                ProcessorState pushParent3 = (ProcessorState) obj;
                pushParent3.getClass();
                ProcessorHelper.applyIndex(pushParent3, 0);
                return Unit.INSTANCE;
            case 25:
                return ResourceFileSystem.j((ZipEntry) obj);
            case 26:
                ((Unit) obj).getClass();
                return Boolean.TRUE;
            case 27:
                ((TaskInput) obj).getClass();
                // This kind throws whatever the input. The null check runs first, so a null input
                // throws NullPointerException instead.
                throw new UnsupportedCallException(0);
            case 28:
                Map map = (Map) obj;
                return new MapJsonObject(map);
            default:
                return obj;
        }
    }

    public SwitchFunction1(int i) {
        this.kind = i;
    }

    public SwitchFunction1(WorkSpecStore workSpecStore) {
        // The store argument is not kept; this constructor always produces the throwing kind 27.
        this.kind = 27;
    }
}
