/*
 * A concrete CaptureResultSink with no members of its own, so all its behavior is inherited.
 */
package app.camera.pipeline;

import app.runner.CaptureResultSink;

public final class PipelineStage extends CaptureResultSink {}
