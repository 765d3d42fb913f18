/*
 * A Compose modifier node that drives a platform Magnifier. It keeps the zoom, source center,
 * corner radius, elevation, clipping and enabled settings, creates the magnifier through a factory
 * when it is needed, and shows it at a center combined from the requested center and the animated
 * center. It publishes the magnifier's size, converted through density, to a size sink. M0 opens a
 * channel and launches a coroutine, each draw sends Unit into that channel, and N0 dismisses and
 * drops the magnifier. A packed position whose two halves are NaN means unspecified and hides the
 * magnifier.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.NodeCoordinator;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineStart;

public final class MagnifierNode extends Modifier$Node implements CoordinatorAwareNode, DrawModifierNode, SemanticsContributor, ReadObserver {
    public View view;
    public ScreenDensity density;
    public DelegatingHandler magnifier;
    public ProviderHolder3 animatedCenter;
    /**
     * Holds the last raw size seen from the magnifier, so an unchanged size is not published to
     * the sink again.
     */
    public PackedId lastSize;
    public ChannelRef updateChannel;
    public CenterProvider centerProvider;
    public MagnifierSizeSink sizeState;
    public float zoom;
    public boolean clippingEnabled;
    public long sourceCenter;
    public float cornerRadius;
    public float elevation;
    public boolean isEnabled;
    public MagnifierFactory magnifierFactory;
    /**
     * Holds the coordinator received through setCoordinator as observable state, starting at null.
     */
    public final MutableState2 coordinatesState;
    public long lastCenter;

    public MagnifierNode(CenterProvider centerProvider, MagnifierSizeSink sizeState, MagnifierFactory factory) {
        this.centerProvider = centerProvider;
        this.sizeState = sizeState;
        this.zoom = Float.NaN;
        this.clippingEnabled = true;
        // 9205357640488583168L is a packed position whose coordinates are both NaN (unspecified)
        this.sourceCenter = 9205357640488583168L;
        this.cornerRadius = Float.NaN;
        this.elevation = Float.NaN;
        this.isEnabled = true;
        this.magnifierFactory = factory;
        ChangePolicy policy = ChangePolicy.DEFAULT;
        this.coordinatesState = new MutableState2(null, policy);
        this.lastCenter = 9205357640488583168L;
    }

    @Override
    public final void setCoordinator(NodeCoordinator coordinator) {
        this.coordinatesState.setValue(coordinator);
    }

    @Override
    public final void M0() {
        invalidateSemantics();
        this.updateChannel = ThrowableStringKt.createChannel(0, null, null, 7);
        AppHelpers2.launch(I0(), null, CoroutineStart.UNDISPATCHED, new SourceFetchLambda(this, null, 0), 1);
    }

    @Override
    public final void N0() {
        DelegatingHandler delegatingHandler = this.magnifier;
        if (delegatingHandler != null) {
            ((Magnifier) delegatingHandler.platformMagnifier).dismiss();
        }
        // Clearing the field makes the next shown update create a fresh magnifier.
        this.magnifier = null;
    }

    /**
     * The derived state is created on the first call and reused for every later call.
     */
    public final long getAnimatedCenter() {
        ProviderHolder3 providerHolder3 = this.animatedCenter;
        if (providerHolder3 == null) {
            providerHolder3 = DerivedStates.create(new MagnifierNodeCallback(this, 2));
            this.animatedCenter = providerHolder3;
        }
        return ((TimestampValue) providerHolder3.getValue()).packedValue;
    }

    /**
     * Any existing magnifier is dismissed first, so at most one platform magnifier from this node
     * stays live. The view and density are resolved once and cached.
     */
    public final void createMagnifier() {
        DelegatingHandler delegatingHandler = this.magnifier;
        if (delegatingHandler != null) {
            ((Magnifier) delegatingHandler.platformMagnifier).dismiss();
        }
        View view = this.view;
        if (view == null) {
            view = ConversationBuilder.requireView(this);
        }
        this.view = view;
        ScreenDensity density = this.density;
        if (density == null) {
            density = NodeStackUtils.requireDensity(this);
        }
        this.density = density;
        this.magnifier = this.magnifierFactory.create(view, this.clippingEnabled, this.sourceCenter, this.cornerRadius, this.elevation, this.isEnabled, density, this.zoom);
        updateSize();
    }

    public final void updateMagnifier() {
        ScreenDensity density = this.density;
        if (density == null) {
            density = NodeStackUtils.requireDensity(this);
            this.density = density;
        }
        long value = ((TimestampValue) this.centerProvider.invoke(density)).packedValue;
        // the magnifier is only shown while both the requested and the animated center are specified
        if ((value & 0x7fffffff7fffffffL) != 9205357640488583168L && (0x7fffffff7fffffffL & getAnimatedCenter()) != 9205357640488583168L) {
            this.lastCenter = TimestampValue.combine(getAnimatedCenter(), value);
            // The magnifier is created lazily, the first time there is a center to show.
            if (this.magnifier == null) {
                createMagnifier();
            }
            DelegatingHandler delegatingHandler2 = this.magnifier;
            if (delegatingHandler2 != null) {
                delegatingHandler2.showMagnifier(this.zoom, this.lastCenter, 9205357640488583168L);
            }
            updateSize();
            return;
        }
        // The magnifier is only dismissed, not dropped, so a later specified center can show it
        // again without creating it anew.
        this.lastCenter = 9205357640488583168L;
        DelegatingHandler delegatingHandler = this.magnifier;
        if (delegatingHandler != null) {
            ((Magnifier) delegatingHandler.platformMagnifier).dismiss();
        }
    }

    public final void updateSize() {
        DelegatingHandler delegatingHandler = this.magnifier;
        if (delegatingHandler != null) {
            ScreenDensity density = this.density;
            if (density != null) {
                long size2 = delegatingHandler.getSize();
                PackedId lastSize = this.lastSize;
                // The size is published only when none has been recorded yet or when the raw size
                // has changed since the last call.
                if (lastSize == null || size2 != lastSize.packed) {
                    MagnifierSizeSink sizeState = this.sizeState;
                    if (sizeState != null) {
                        // The pixel size is converted to dp with the node's density, and the sink
                        // then rounds it back to pixels with its own density.
                        long dpSize = density.toDpSize(SizeConversions.toSize(delegatingHandler.getSize()));
                        ScreenDensity sinkDensity = sizeState.density;
                        MutableValue sizeValue = sizeState.sizeValue;
                        // rounded width in the high 32 bits, rounded height in the low 32 bits
                        long packed = (long) sinkDensity.roundToPx(DpSizes.width(dpSize)) << 32 | sinkDensity.roundToPx(DpSizes.height(dpSize)) & 0xffffffffL;
                        sizeValue.setValue(new PackedId(packed));
                    }
                    // The raw size is recorded even when there is no sink, so the next call
                    // compares against it.
                    this.lastSize = new PackedId(delegatingHandler.getSize());
                }
            }
        }
    }

    @Override
    public void applySemantics(ProcessorState processorState) {
        processorState.set(MagnifierSemantics.KEY, new MagnifierNodeCallback(this, 1));
    }

    @Override
    public final void draw(NodeDrawScope drawScope) {
        // Content is drawn first, and then a Unit is offered to the update channel when the
        // channel exists, that is, after M0.
        drawScope.drawContent();
        ChannelKey channelKey = this.updateChannel;
        if (channelKey != null) {
            channelKey.trySend(Unit.INSTANCE);
        }
    }

    @Override
    public final void invalidateSemantics() {
        StreamUtils.observeReads(this, new MagnifierNodeCallback(this, 0));
    }
}
