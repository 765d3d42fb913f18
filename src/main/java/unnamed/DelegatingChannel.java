/*
 * Wraps an optional upstream MutableSnapshot, keeping its own merged input and output transforms
 * while forwarding size, scope, level, spec, ranges, flushing and observer attachment to the
 * upstream, or to the shared default snapshot when there is none. The constructor merges the
 * caller's transforms with the upstream's (or the default's) before handing them to the
 * superclass. wrapMutable and wrap stack further transforms on top: a single-shot channel passes
 * them straight to the upstream, otherwise a new wrapper is built. setScope, setSpec, setTimeout,
 * pull and drain never complete normally.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelegatingChannel extends MutableSnapshot {
  public final boolean isSingleShot;
  /**
   * When true, close also closes the upstream; wrapMutable sets it on the channels it creates,
   * since each of those owns the upstream wrapper made for it.
   */
  public final boolean isClosedSourceChannel;
  /**
   * Field initializers run after the super constructor, so this picks up whatever
   * baseInputTransform holds once that constructor has finished.
   */
  public Function1 inputTransform = baseInputTransform;
  public Function1 outputTransform = baseOutputTransform;
  public final long creationTime = ConversationBuilder.now();
  public final MutableSnapshot upstream;

  public DelegatingChannel(MutableSnapshot upstream, Function1 sourceInputTransformFn, Function1 sourceOutputTransformFn, boolean isSingleShot, boolean isClosedSourceChannel) {
    super(
        0L,
        Spec.DEFAULT,
        resolveInput(upstream, sourceInputTransformFn, isSingleShot),
        resolveOutput(upstream, sourceOutputTransformFn));
    this.upstream = upstream;
    this.isSingleShot = isSingleShot;
    this.isClosedSourceChannel = isClosedSourceChannel;
  }

  // Merges the given input transform with the upstream's one, or the default one without upstream.
  private static Function1 resolveInput(MutableSnapshot upstream, Function1 function1, boolean singleShot) {
    RegistryState registryState;
    Function1 parentInput;
    registryState = ListenerRegistry2.state;
    // A null transform reported by the upstream also falls back to the default, not only a missing
    // upstream.
    Function1 input = (upstream == null || (parentInput = upstream.getInputTransformFn()) == null) ? ListenerRegistry2.defaultSnapshot.baseInputTransform : parentInput;
    return ListenerRegistry2.mergeInputTransforms(function1, input, singleShot);
  }

  // Merges the given output transform with the upstream's one, or the default one without upstream.
  private static Function1 resolveOutput(MutableSnapshot upstream, Function1 function1) {
    Function1 parentOutput;
    Function1 output = (upstream == null || (parentOutput = upstream.getOutputTransformFn()) == null) ? ListenerRegistry2.defaultSnapshot.baseOutputTransform : parentOutput;
    return ListenerRegistry2.mergeOutputTransforms(function1, output);
  }

  @Override
  public final void setScope(Scope scope) {
    Failures.fail();
    throw null;
  }

  @Override
  public final Function1 getInputTransform() {
    return this.inputTransform;
  }

  @Override
  public final MutableSnapshot wrapMutable(Function1 inputFn, Function1 outputFn) {
    Function1 mergedInput = ListenerRegistry2.mergeInputTransforms(inputFn, this.inputTransform, true);
    Function1 mergedOutput = ListenerRegistry2.mergeOutputTransforms(outputFn, this.outputTransform);
    // A reusable channel wraps the upstream with output only and returns a new channel that
    // carries the merged input and owns that wrapper, so closing it also closes the wrapper.
    if (!this.isSingleShot) {
      return new DelegatingChannel(upstreamOrEmpty().wrapMutable(null, mergedOutput), mergedInput, mergedOutput, false, true);
    }
    return upstreamOrEmpty().wrapMutable(mergedInput, mergedOutput);
  }

  /**
   * Every forwarding method goes through this, so a channel built with a null upstream acts on the
   * shared default snapshot.
   */
  public final MutableSnapshot upstreamOrEmpty() {
    MutableSnapshot upstream = this.upstream;
    return upstream == null ? ListenerRegistry2.defaultSnapshot : upstream;
  }

  @Override
  public final void close() {
    // The upstream is closed only by channels that own it, and a null upstream is skipped, so the
    // default snapshot is never closed here.
    this.closed = true;
    if (this.isClosedSourceChannel) {
      MutableSnapshot upstream = this.upstream;
      if (upstream != null) {
        upstream.close();
      }
    }
  }

  @Override
  public final long getSize() {
    return upstreamOrEmpty().getSize();
  }

  @Override
  public final Scope getScope() {
    return upstreamOrEmpty().getScope();
  }

  @Override
  public final boolean isStarted() {
    return upstreamOrEmpty().isStarted();
  }

  @Override
  public final Spec getSpec() {
    return upstreamOrEmpty().getSpec();
  }

  @Override
  public final Function1 getInputTransformFn() {
    return this.inputTransform;
  }

  @Override
  public final int getLevel() {
    return upstreamOrEmpty().getLevel();
  }

  @Override
  public final Function1 getOutputTransformFn() {
    return this.outputTransform;
  }

  @Override
  public final void pull() {
    Failures.fail();
    throw null;
  }

  @Override
  public final void drain() {
    Failures.fail();
    throw null;
  }

  @Override
  public final void flush() {
    upstreamOrEmpty().flush();
  }

  @Override
  public final void attach(Observer observer) {
    upstreamOrEmpty().attach(observer);
  }

  @Override
  public final void setSpec(Spec spec) {
    Failures.fail();
    throw null;
  }

  @Override
  public final void setTimeout(long timeout) {
    Failures.fail();
    throw null;
  }

  @Override
  public final void setLevel(int level) {
    upstreamOrEmpty().setLevel(level);
  }

  @Override
  public final Snapshot wrap(Function1 function1) {
    Function1 mergedInput = ListenerRegistry2.mergeInputTransforms(function1, this.inputTransform, true);
    if (!this.isSingleShot) {
      // As in wrapMutable, a reusable channel takes an untransformed snapshot from the upstream
      // and applies the merged input on top of it.
      return ListenerRegistry2.wrapSnapshot(upstreamOrEmpty().wrap(null), mergedInput, true);
    }
    return upstreamOrEmpty().wrap(mergedInput);
  }

  @Override
  public final Ranges getRanges() {
    return upstreamOrEmpty().getRanges();
  }
}
