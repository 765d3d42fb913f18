/*
 * Waits for the renderer to report a displayed UI. On that callback it unregisters itself and runs
 * the given action. Then, unless the view's render surface is an ImageSurfaceView, it detaches the
 * view's image view, closes that view's image reader, removes it from the view and clears the
 * field.
 */
package unnamed;

public final class FirstFrameListener implements FirstFrameCallback
{
    public final DispatchRunnable5 onFirstFrame;
    public final io.flutter.embedding.engine.renderer.e renderer;
    public final RenderView view;

    public FirstFrameListener(RenderView view, final io.flutter.embedding.engine.renderer.e renderer, final DispatchRunnable5 onFirstFrame)
    {
        this.renderer = renderer;
        this.onFirstFrame = onFirstFrame;
        this.view = view;
    }

    @Override
    public final void onUiNoLongerDisplayed()
    {
    }

    @Override
    public final void onUiDisplayed()
    {
        // Removing itself first means a later display callback does not run the action again.
        this.renderer.a.removeIsDisplayingFlutterUiListener(this);
        this.onFirstFrame.run();
        if (!(this.view.renderSurface instanceof ImageSurfaceView))
        {
            ImageSurfaceView imageView = this.view.imageView;
            if (imageView != null)
            {
                imageView.detachFromRenderer();
                imageView = this.view.imageView;
                if (imageView != null)
                {
                    imageView.imageReader.close();
                    this.view.removeView(this.view.imageView);
                    this.view.imageView = null;
                }
            }
        }
    }
}
