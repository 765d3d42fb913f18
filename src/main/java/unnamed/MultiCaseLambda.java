/*
 * Packs many small unrelated callbacks into one Function1. A kind index picks the branch, and two
 * captured objects give that branch its inputs. invoke casts the captures and the argument to the
 * types that kind expects, then either performs side effects and returns Unit or builds and
 * returns an object. Some of those returned objects are a wrapper, a view, a list or a measured
 * item. The branches cover semantics setup, lazy list building, drawing, layout, notifications,
 * serialization descriptors, media selection and invalidation bookkeeping. The kind passed at
 * construction must match the runtime types of the captures, or invoke throws ClassCastException.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.semantics.SemanticsActions;

import io.customer.messaginginapp.gist.presentation.hostwindow.InAppMessagingManagerModalStateSource;
import io.customer.messaginginapp.state.ModalMessageState;
import io.intercom.android.sdk.conversation.ReactionInputView;
import io.intercom.android.sdk.metrics.MetricTracker$ReactionLocation;
import io.intercom.android.sdk.post.IntercomPostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

/**
 * Holds no state beyond the three final fields, so one instance behaves the same on every call
 * with the same argument.
 */
public final class MultiCaseLambda implements Function1 {
    /**
     * Chooses the branch in invoke; values from 0 to 28 have their own case, and any other value
     * falls to the default case.
     */
    public final int kind;
    public final Object captured1;
    public final Object captured2;

    /**
     * Builds a kind-0 instance whose captures are the click handler and the job handle, which that
     * case casts back.
     */
    public MultiCaseLambda(boolean z, String str, String str2, String str3, ClickHandler clickHandler, JobHandle jobHandle) {
        this.kind = 0;
        this.captured1 = clickHandler;
        this.captured2 = jobHandle;
    }
    @Override
    public final Object invoke(Object obj) {
        int kindIndex = this.kind;
        Object capturedA = this.captured1;
        Object capturedB = this.captured2;
        // Stays null only on paths that return directly, so each case that breaks must assign it.
        Object result = null;
        switch (kindIndex) {
            case 0: {
                ClickHandler name = (ClickHandler) capturedA;
                JobHandle email = (JobHandle) capturedB;
                ProcessorState semanticsPropertyReceiver = (ProcessorState) obj;

                // Sets the node's role to value 6, then installs an onClick semantics action whose
                // handler is a ClickInvoker over the captured click handler and job.
                ProcessorHelper.setRole(semanticsPropertyReceiver, 6);
                ClickInvoker onCheckedChange1 = new ClickInvoker(name, email);
                semanticsPropertyReceiver.set(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick(), new ClickAction(null, onCheckedChange1));

                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                View view = (View) capturedA;
                Function0 function0 = (Function0) capturedB;
                NavEvent navDestinationBackStackEntry = (NavEvent) obj;

                // Unlike most cases, the result here is a new object: a ResultWrapper of variant 8
                // that wraps a ContentRenderer2 built from the captured view and callback.
                ResultWrapper b_2 = new ResultWrapper(8, new ContentRenderer2(view, function0));
                result = b_2;
                break;
            }
            case 2: {
                Density coroutineContext = (Density) capturedA;
                Event2 cls = (Event2) capturedB;
                Throwable throwable = (Throwable) obj;

                // Dispatches the captured Event2 through the captured object regardless of the
                // Throwable received, so a null argument leads to the same dispatch.
                coroutineContext.dispatch(cls);

                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                List list = (List) capturedA;
                Function1 function1 = (Function1) capturedB;
                LazyIntervalScope lazyListScope = (LazyIntervalScope) obj;

                // Calling getClass() here and in later cases acts as a null check: it throws
                // NullPointerException before any work is done.
                lazyListScope.getClass();
                int size = list.size();
                ListGetterFunction getKey = new ListGetterFunction(0, list);
                ListItemFunction itemContent2 = new ListItemFunction(0, list, function1);
                ModifierState composableLambdaInstance = new ModifierState(itemContent2, true, -1466459515);
                // Adds a single interval holding list.size() items, with keys taken from the list
                // and content drawn by the captured function. An empty list adds an interval of
                // size zero.
                lazyListScope.intervals.addInterval(size, new ListItemHolder(getKey, composableLambdaInstance));

                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                MultiTaskHolder multiCallJob = (MultiTaskHolder) capturedA;
                MultiTaskRunnable2 runnable = (MultiTaskRunnable2) capturedB;
                Throwable th = (Throwable) obj;
                // Removes any pending posts of the captured runnable from the holder's handler, so
                // it does not run after this callback fires.
                multiCallJob.handler.removeCallbacks(runnable);
                result = Unit.INSTANCE;
                break;
            }
            case 5: {
                CounterKey intRef = (CounterKey) capturedA;
                CounterKey intRef2 = (CounterKey) capturedB;

                ResultHolder scanResult = (ResultHolder) obj;

                // A value of -1 marks the start as unset, so only the first match records its
                // start. Every match then overwrites the end with its end plus one. For example,
                // matches at 2..4 and 7..9 leave start at 2 and end at 10.
                if (intRef.value == -1) {
                    intRef.value = ((ResultValue) scanResult).getRange().start;
                }
                intRef2.value = ((ResultValue) scanResult).getRange().end + 1;
                result = "";
                break;
            }
            case 6: {
                Readable featuredContentPagelySate = (Readable) capturedA;
                Function1 function1 = (Function1) capturedB;
                LazyListScope listBuilder = (LazyListScope) obj;
                listBuilder.getClass();
                // Reads the current content state once. A None or Null value adds one placeholder
                // item. A single-item state adds one item. A collection adds a noItems item when
                // it is empty, or otherwise a header item followed by one item per element. Any
                // other type reports an unmatched branch and returns null.
                ContentState pageableContentState = (ContentState) featuredContentPagelySate.getValue();
                if (!StringUtils.areEqual(pageableContentState, ValueNone.INSTANCE) && !StringUtils.areEqual(pageableContentState, ValueNull.INSTANCE)) {
                    if (pageableContentState instanceof ContentCollectionsA) {
                        ContentCollectionsA sA = (ContentCollectionsA) pageableContentState;
                        ErrorLambda composableLambdaInstance2 = new ErrorLambda(8, sA);
                        LazyListScope.item(listBuilder, null, new ModifierState(composableLambdaInstance2, true, -2086280874), 3);
                    } else if (pageableContentState instanceof ContentCollections) {
                        ContentCollections s = (ContentCollections) pageableContentState;
                        List list2 = s.items;
                        if (list2.isEmpty()) {
                            LazyListScope.item(listBuilder, null, EmptyState.noItems, 3);
                        } else {
                            ErrorLambda composableLambdaInstance3 = new ErrorLambda(9, s);

                            LazyListScope.item(listBuilder, null, new ModifierState(composableLambdaInstance3, true, -464708772), 3);
                            // Keys come from ListGetterFunction and item content from
                            // ListItemFunction over the same list, so both use the same indices.
                            listBuilder.items(list2.size(), null, new ListGetterFunction(1, list2), new ModifierState(new ListItemFunction(1, list2, function1), true, 2039820996));

                        }
                    } else {
                        ErrorReporter.noBranchMatched();
                        return null;
                    }
                } else {
                    LazyListScope.item(listBuilder, null, EmptyState.placeholder, 3);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 7: {
                StateEvent headerLayout = (StateEvent) capturedA;
                BooleanState running = (BooleanState) capturedB;
                ModelRef cls = (ModelRef) obj;
                cls.getClass();
                // The running state is set before the target id is emitted, so anything that
                // reacts to the emission already sees the new state.
                running.setValue(cls);
                String e = cls.target.id;
                ((MutableValueFlow) headerLayout).emit(e);
                result = Unit.INSTANCE;
                break;
            }
            case 8: {
                // Hands the captured callback, the modal state source and the incoming modal state
                // to a static helper and returns whatever that helper produces.
                return InAppMessagingManagerModalStateSource.c((Function1) capturedA,
                        (InAppMessagingManagerModalStateSource) capturedB, (ModalMessageState) obj);
            }
            case 9: {
                PainterSource painter = (PainterSource) capturedA;
                ParsedColorHolder navigationView = (ParsedColorHolder) capturedB;
                Measurable animatedVectorPainter = (Measurable) obj;

                // The existing content is drawn first, so the painter, tinted with the color read
                // at draw time, is drawn on top of it.
                animatedVectorPainter.drawContent();
                CameraConnector color = navigationView.color;
                color.getClass();
                long j = ((ParsedColor) color.currentValue()).value;
                ColorWrapper ColorPainter = new ColorWrapper(j);
                DrawUtils.drawPainter(animatedVectorPainter, painter, ColorPainter, 0.0f, null, 60);
                result = Unit.INSTANCE;
                break;
            }
            case 10: {
                FrameClock ColorPainter = (FrameClock) capturedA;
                AnimatedTarget x = (AnimatedTarget) capturedB;

                NavEvent bearing = (NavEvent) obj;
                // Registers the target as a listener and marks the clock active, then returns an
                // ActionWrapper of variant 5 that holds both so the caller can act on the pair
                // later.
                ColorPainter.listeners.add(x);
                ColorPainter.isActive.setValue(Boolean.TRUE);

                ActionWrapper b_3 = new ActionWrapper(5, ColorPainter, x);
                result = b_3;
                break;
            }
            case 11: {
                SearchResultClick searchResultClick = (SearchResultClick) capturedA;
                Function1 function1 = (Function1) capturedB;

                LazyListScope lazyListScope2 = (LazyListScope) obj;

                lazyListScope2.getClass();
                // Emits exactly one lazy item per result in the group, and each item is drawn
                // through ClickListFunction with the captured callback.
                int i11 = ((SearchResultGroup) searchResultClick).results.size();
                ClickListFunction itemContent3 = new ClickListFunction(1, searchResultClick, function1);
                LazyListScope.itemsOf(lazyListScope2, i11, new ModifierState(itemContent3, true, 1308683973));
                result = Unit.INSTANCE;
                break;
            }

            case 12: {
                io.intercom.android.sdk.models.j part = (io.intercom.android.sdk.models.j) this.captured1;
                IntercomPostActivity intercomPostActivity = (IntercomPostActivity) this.captured2;

                Object obj2 = obj;
                Context context = (Context) obj2;
                context.getClass();

                // Layout params of -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so
                // the view fills its parent horizontally.
                ReactionInputView reactionInputView2 = new ReactionInputView(context, null);
                reactionInputView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                MetricTracker$ReactionLocation metricTracker$ReactionLocation = MetricTracker$ReactionLocation.IN_APP;

                String partId = part.a;
                int i11 = IntercomPostActivity.e;
                String postId = intercomPostActivity.n();

                ConversationConfig activeV2 = intercomPostActivity.o().s.b();
                LazyFactory reactionRepository = intercomPostActivity.o().d();
                // Reactions from this view are tracked as IN_APP and tied to the part id, the post
                // id, the current conversation config and the reaction repository, all read from
                // the activity when the view is built.
                ActiveCounter activeCounter = new ActiveCounter(metricTracker$ReactionLocation, partId, postId, activeV2, reactionRepository);
                reactionInputView2.d(part.d, activeCounter);

                result = reactionInputView2;
                break;
            }
            case 13:{
                GridSpanProvider spanProvider = (GridSpanProvider) this.captured1;
                GoFunction constraintsProvider = (GoFunction) this.captured2;
                int k = (Integer) obj;

                // Produces one (item index, child constraints) pair per span in line k. The offset
                // grows by each span's width. For example, with a first index of 4 and spans of 2
                // and 1, the pairs are (4, constraints(0,2)) and (5, constraints(2,1)).
                LineConfiguration line = spanProvider.lineConfiguration(k);
                int firstIndex = line.firstItemIndex;
                List spans = line.spans;
                ArrayList charLengths = new ArrayList<>(spans.size());
                int offset = 0;
                int itemIndex = firstIndex;
                for (int i = 0; i < spans.size(); i++) {
                    // The cast to int keeps only the low 32 bits of the packed span value.
                    int intValue = (int) ((ItemSpan) spans.get(i)).packed;
                    long j = constraintsProvider.childConstraints(offset, intValue);
                    TimeValue timeValue = new TimeValue(j);
                    charLengths.add(new Pair2(itemIndex, timeValue));
                    itemIndex++;
                    offset += intValue;
                }
                result = charLengths;
                break;
            }
            case 14:{
                GoFunction constraintsProvider = (GoFunction) this.captured1;
                ItemMeasurer measurer = (ItemMeasurer) this.captured2;
                int i = (Integer) obj;

                GridSpanProvider spanProvider = (GridSpanProvider) constraintsProvider.provider;
                int slotsPerLine = spanProvider.slotsPerLine;
                // The item is measured with constraints for its own span width, computed as if it
                // started at slot 0.
                int span = spanProvider.spanOf(i);
                long constraints = constraintsProvider.childConstraints(0, span);
                result = measurer.measure(i, 0, span, measurer.spacing, constraints);
                break;
            }

            case 15: {
                ValueHolder animationSpec = (ValueHolder) capturedA;
                NavEvent animatedContentTransitionScope = (NavEvent) obj;
                // Registers the second capture as an observer and returns an ActionWrapper of
                // variant 6 that pairs it with the holder.
                animationSpec.observers.register(capturedB);
                ActionWrapper b_4 = new ActionWrapper(6, animationSpec, capturedB);
                result = b_4;
                break;
            }

            case 16: {
                // Builds a ValueHolder directly from the source, the incoming map and the
                // descriptor.
                return new ValueHolder((ValueSource) capturedA, (Map) obj, (ValueDescriptor) capturedB);
            }

            case 17:{
                List items = (List) this.captured1;
                ContentMeasurePolicy policy = (ContentMeasurePolicy) this.captured2;
                PlacementScope scope = (PlacementScope) obj;

                // A null pairing means nothing is placed. Within a pair, a null offset provider
                // places the item at offset 0L.
                ArrayList pairs = OptionKeyMapper.pairWith(items, policy.items);
                if (pairs != null) {
                    int size = pairs.size();
                    for (int i = 0; i < size; ++i) {
                        Pair2 operator = (Pair2)pairs.get(i);
                        Placeable placeable = (Placeable)operator.first;
                        Object o = operator.second;
                        Function0 function0 = (Function0)o;
                        long offset = function0 != null ? ((HideColorFilterKey)function0.invoke()).value : 0L;
                        PlacementScope.place(scope, placeable, offset);
                    }
                }
                result = Unit.INSTANCE;
                break;
            }
            case 18:{
                NotificationConfig notificationConfig = (NotificationConfig) this.captured1;
                Bundle bundle = (Bundle) this.captured2;
                Function0 function0 = (Function0) obj;

                function0.getClass();
                Context context = AppLogging.INSTANCE.getComponent().getContext();
                // Missing meta-data leaves both the icon and the color unresolved from it; the
                // icon then falls back to the application icon and the color stays null.
                Bundle metaData = ManifestReader.readMetaData(context);
                String s = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

                Number icon;
                Integer b_icon;
                Number driverPackageVersion;
                if (metaData != null)
                     b_icon = SharedUiUtils.getIntOrNull(metaData, "com.google.firebase.messaging.default_notification_icon");
                else
                     b_icon = null;
                icon = b_icon;

                if (icon == null) {
                    icon = context.getApplicationInfo().icon;
                }

                Integer color = null;
                if (metaData != null) {
                    driverPackageVersion = SharedUiUtils.getIntOrNull(metaData, "com.google.firebase.messaging.default_notification_color");
                    if (driverPackageVersion != null) {
                        // A configured color value is resolved against the context before it is
                        // used; without meta-data or without that key, the notification is shown
                        // with a null color.
                        color = CloseUtils.resolveColor(driverPackageVersion.intValue(), context);
                    }
                }
                Object systemService = context.getSystemService("notification");
                systemService.getClass();
                NotificationManager notificationManager = (NotificationManager) systemService;

                // The channel id is resolved using the app label, the meta-data and the manager,
                // so it must be computed before the notification is shown.
                String channelId = notificationConfig.channels.resolveChannelId(context, s, metaData, notificationManager);

                NotificationDispatcher builder = new NotificationDispatcher(bundle);
                builder.show(context, null, null, icon.intValue(), color, channelId, notificationManager, true, function0);

                result = Unit.INSTANCE;
                break;
            }
            case 19:{
                KSerializer k2 = (KSerializer) this.captured1;
                KSerializer v = (KSerializer) this.captured2;

                SerialBuilder k2Descriptor = (SerialBuilder) obj;

                k2Descriptor.getClass();
                // Adds "key" first and "value" second, so the element indices follow that order.
                SerialBuilder.element(k2Descriptor, "key", k2.getDescriptor());
                SerialBuilder.element(k2Descriptor, "value", v.getDescriptor());

                result = Unit.INSTANCE;
                break;
            }
            case 20: {
                Function0 function0 = (Function0) capturedA;
                BooleanState email = (BooleanState) capturedB;
                ModelRef id = (ModelRef) obj;

                id.getClass();
                // The callback runs before the state is set, so it observes the previous value.
                function0.invoke();
                email.setValue(id);
                result = Unit.INSTANCE;
                break;
            }
            case 21: {
                MediaSelection inApp = (MediaSelection) capturedA;
                Function1 context = (Function1) capturedB;
                List seen = (List)obj;

                seen.getClass();

                // Matching works on a copy so the caller's list is not changed. Each seen URI can
                // remove at most one item. For example, with seen [u1] and items with URIs u1, u1
                // and u2, the first item matches, and the second and third go to the callback.
                ArrayList remaining = new ArrayList<>(seen);
                Iterable items = inApp.items;

                ArrayList unmatched = new ArrayList<>();
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ItemHolder item = (ItemHolder) next;
                    if(remaining.remove(item.media.getUri()) ) continue;
                    unmatched.add(next);
                }

                // The callback starts only after all items have been checked, so it never runs
                // during the matching loop.
                Iterator it = unmatched.iterator();
                while (it.hasNext()) {
                    Object next2 = it.next();
                    ItemHolder r = (ItemHolder) next2;
                    context.invoke(r);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 22: {
                PermissionRequester renewalJob = (PermissionRequester) capturedA;

                MediaSelection selection = (MediaSelection) capturedB;

                int index = (Integer) obj;

                Iterable iterable = selection.items;

                ArrayList previews = new ArrayList<>();

                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ItemHolder slice = (ItemHolder) next;
                    Uri slice3 = slice.media.getUri();
                    slice3.getClass();
                    UriHolder c2;
                    // Only content URIs become previews. Any other URI is logged by its scheme
                    // alone and dropped, so the preview list can be shorter than the selection.
                    if (UriValidator.isContentUri(slice3)) {
                        c2 = new UriHolder(slice3);
                    } else {
                        UriValidator.logger.warn("Rejected non-content preview URI (scheme=" + slice3.getScheme() + ")");
                        c2 = null;
                    }
                    if (c2 != null) {
                        previews.add(c2);
                    }
                }

                EmptyResult s = EmptyResult.INSTANCE;
                // Launches one request that carries all accepted previews and the tapped index
                // passed in as the argument.
                renewalJob.launch(new UriRequest(previews, s, null, false, index, null, 44), null);
                result = Unit.INSTANCE;
                break;
            }
            case 23:{
                ShareState shareState = (ShareState) this.captured1;
                io.flutter.plugin.common.a result2 = (io.flutter.plugin.common.a) this.captured2;

                Object obj2 = ((Result) obj).unbox_impl();

                // A successful result needs no action. On failure the completed flag is set and
                // the callback is cleared before the error is reported as "Share failed", so no
                // later path can use the callback again.
                Throwable exceptionOrNull = Result.exceptionOrNull_impl(obj2);
                if (exceptionOrNull == null) {
                    Unit unit = (Unit) obj2;
                } else {
                    ShareFlags shareFlags = shareState.flags;

                    shareFlags.completed.set(true);

                    shareFlags.callback = null;
                    result2.c("Share failed", exceptionOrNull.getMessage(), exceptionOrNull);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 24:{
                SheetHolder manager = (SheetHolder) this.captured1;
                CameraConnector colorProvider = (CameraConnector) this.captured2;
                GraphicsLayerState graphicsLayerState = (GraphicsLayerState) obj;

                float offset = ((ParcelableMutableFloatState) manager.state.offset).getFloatValue();
                // The height is the low 32 bits of the packed size, read back as a float.
                float height = Float.intBitsToFloat((int) (graphicsLayerState.size & 0xFFFFFFFFL));

                // The transform is left unchanged when the offset or height is NaN or the height
                // is zero, which also prevents a division by zero below. For example, an offset of
                // -100 and a height of 400 give an origin y of 0.75.
                if (!Float.isNaN(offset) && !Float.isNaN(height) && height != 0.0f) {
                    float floatValue = ((Number) colorProvider.currentValue()).floatValue();
                    graphicsLayerState.setScaleX(TextRangeMath.scaleX(graphicsLayerState, floatValue));
                    graphicsLayerState.setScaleY(TextRangeMath.scaleY(graphicsLayerState, floatValue));
                    graphicsLayerState.setTransformOrigin(StorageDirs.transformOrigin(0.5f, (offset + height) / height));
                }
                result = Unit.INSTANCE;
                break;
            }
            case 25:{
                String s = (String) this.captured1;
                Function0 function0 = (Function0) this.captured2;

                ProcessorState processorState = (ProcessorState) obj;

                // Sets the traversal index to 1.0, uses the captured string as the content
                // description, and installs an onClick action that calls the captured function
                // through ClickFunction variant 19.
                ProcessorHelper.setTraversalIndex(processorState, 1.0f);
                ProcessorHelper.setContentDescription(processorState, s);
                ClickFunction onClick = new ClickFunction(19, function0);
                processorState.set(SemanticsActions.INSTANCE.getOnClick(), new ClickAction(null, onClick));
                result = Unit.INSTANCE;
                break;
            }
            case 26:{
                MultiChannelManager manager = (MultiChannelManager) this.captured1;
                ChannelKey decoded = (ChannelKey) this.captured2;

                Object objectKey = obj;

                // Records one subscription that pairs the captured channel key with the incoming
                // object; repeated calls add repeated entries.
                manager.subscriptions.add(new ChannelSubscription(decoded,objectKey));

                result = Unit.INSTANCE;
                break;}

            case 27: {
                Set plannedSeqNums = (Set) this.captured1;
                MultiChannelManager manager = (MultiChannelManager) this.captured2;

                // Only objects in the planned set are processed. The map lookup yields either one
                // key or a set of keys, and every key found is added to the invalidated set.
                if (plannedSeqNums.contains(obj)) {
                    ScopeMultiMap poolExclusions = manager.scopeMap;
                    MutableHashedSet poolCandidates = manager.invalidated;
                    Object foundValue = poolExclusions.get(obj);

                    if (foundValue != null) {
                        if (foundValue instanceof MutableHashedSet) {
                            HashedSet multiValue = (MutableHashedSet)foundValue;
                            Object[] elements = multiValue.elements;
                            long[] metadata = multiValue.metadata;
                            int lastIndex = metadata.length - 2;
                            // Walk the control bytes group by group and add every occupied slot's element.
                            if (lastIndex >= 0) {
                                int i = 0;
                                while (true) {
                                    long bits = metadata[i];
                                    if (((~bits << 7) & bits & -9187201950435737472L) != -9187201950435737472L) {
                                        // A group normally has 8 slots. When i equals lastIndex,
                                        // ~(0) >>> 31 gives 1, so slotCount is 7; a group shorter
                                        // than 8 also ends the walk.
                                        int slotCount = 8 - (~(i - lastIndex) >>> 31);
                                        for (int i3 = 0; i3 < slotCount; i3++) {
                                            // A low byte below 128 marks a filled slot, and its
                                            // element is at index i * 8 + slot. Shifting by 8
                                            // moves on to the next slot's byte.
                                            if ((255L & bits) < 128) {
                                                Object exclusion = elements[(i << 3) + i3];
                                                poolCandidates.add((ChannelKey) exclusion);
                                            }
                                            bits >>= 8;
                                        }
                                        if (slotCount != 8) {
                                            break;
                                        }
                                    }
                                    if (i != lastIndex) {
                                        i++;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            poolCandidates.add((ChannelKey) foundValue);
                        }
                    }
                }
                result = Unit.INSTANCE;
                break;
            }
            case 28:{
                File file = (File) this.captured1;
                SheetStateHolder stateHolder = (SheetStateHolder) this.captured2;

                String s2 = (String) obj;

                // Only a name equal to the captured file's name offers Unit to the holder; any
                // other string is ignored.
                if (StringUtils.areEqual(s2, file.getName())) {
                    CoroutineSupport.offer(stateHolder, Unit.INSTANCE);
                }
                result = Unit.INSTANCE;
                break;
            }
            default: {
                SurveyAnswer textRange = (SurveyAnswer) this.captured1;
                Function1 cls = (Function1) this.captured2;
                String trim = (String) obj;
                trim.getClass();
                // Wraps the incoming string in a TextValue and passes it, together with the
                // captured answer and callback, to the update helper.
                TextRangeUtils.update(textRange, cls, new TextValue(trim));
                result = Unit.INSTANCE;
                break;
            }
        }

        return result;
    }
    /**
     * General constructor. The caller must choose the kind so that it matches the capture types
     * that case expects.
     */
    public MultiCaseLambda(int i, Object obj, Object obj2){
        this.kind = i;
        this.captured1 = obj;
        this.captured2 = obj2;
    }
}
