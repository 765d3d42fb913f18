/*
 * Maps one FrameTiming to another, returning the transformed frame.
 */
package app.pipeline;

public interface Transformer {
    FrameTiming transform(FrameTiming inputFrame);
}
