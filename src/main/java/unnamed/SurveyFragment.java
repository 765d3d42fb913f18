/*
 * Hosts the survey screen: it inflates the layout, then in onActivityCreated takes a shared
 * controller, view factory and logo loader from a context service, styles the views from the
 * survey's appearance settings, places an optional progress bar, and shows either the current
 * question or the start question. The controller and this fragment point at each other while the
 * view exists; onDestroyView breaks that link and swaps in a silent listener. Presenter view state
 * and controller state travel through the saved-instance Bundle under the keys "qviewstate" and
 * "pstate".
 */
package unnamed;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.survey.SilentSurveyListener;

import com.talravel.android.R;
import com.garralin.GarralinSurveyEventReceiver;
import com.garralin.internal.model.Node;
import com.garralin.internal.model.Survey;
import com.garralin.ui.ProgressBarPosition;

import handlers.LogoLoader;

import java.util.Map;

public class SurveyFragment extends Fragment {
    public SurveyController controller;

    public SurveyViewFactory viewFactory;
    public LogoLoader logoLoader;
    public ViewGroup fragmentContainer;
    public LinearLayout surveyContainer;
    public ImageView logoView;
    public ImageView closeButton;
    public TextView questionTitleTop;
    public TextView questionTitleBottom;
    public FrameLayout questionContent;
    public ProgressBarView progressBar;
    public boolean centered;

    /**
     * Read only when saving state and cleared in onDestroyView; null means no question view state
     * gets saved.
     */
    public PresenterState presenterState;
    /**
     * Restored from "qviewstate" in onActivityCreated and stays null on a first creation.
     */
    public SavedViewState savedViewState;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        fragmentContainer = view.findViewById(R.id.garralin__fragment_survey_container);
        questionTitleTop = view.findViewById(R.id.garralin__question_title_top);
        questionTitleBottom = view.findViewById(R.id.garralin__question_title_bottom);
        questionContent = view.findViewById(R.id.garralin__question_content);
        surveyContainer = view.findViewById(R.id.garralin__survey_container);
        logoView = view.findViewById(R.id.garralin__survey_logo);

        try {
            // Looks up the host application's own icon through its package name.
            Drawable drawable = requireContext().getPackageManager().getApplicationIcon(requireContext().getPackageName());
            logoView.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException ignored) {
            // keep the default logo
        }

        closeButton = view.findViewById(R.id.garralin__survey_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.garralin__fragment_survey, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Cleanup runs before super.onDestroyView while views and controller are still reachable;
        // the silent listener replaces the live handler and controller.fragment drops its
        // reference to this fragment.
        this.presenterState = null;
        ViewAnimationUtils.cancelAnimations(surveyContainer);
        controller.interactor.actionHandler = new SilentSurveyListener();
        controller.fragment = null;
        super.onDestroyView();
    }

    /**
     * Returns the logo to zero translation and unit scale and fades the top title to full opacity.
     */
    public final void animateLogoIn() {
        this.logoView
                .animate()
                .translationY(0f)
                .translationX(0f)
                .start();

        this.questionTitleTop
                .animate()
                .alpha(1f)
                .start();

        this.logoView.animate().scaleX(1);
        this.logoView.animate().scaleY(1);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory is looked up as a system service named by its class name, so the context
        // must serve that name; a null result fails on the next line.
        SurveyPresenterFactory factory = (SurveyPresenterFactory) requireContext().getSystemService(SurveyPresenterFactory.class.getName());

        controller = factory.controller;
        viewFactory = factory.viewFactory;
        logoLoader = factory.logoLoader;

        // From here until onDestroyView the controller holds this fragment; controller.fragment is
        // read back below.
        controller.fragment = this;

        final ButtonStyle buttonStyle = controller.buttonStyle;
        final int textColor = buttonStyle.textColor;
        final int bgColor = buttonStyle.backgroundColor;
        final int tintColor = buttonStyle.progressColor;
        final int disabledTintColor = buttonStyle.progressTrackColor;
        final int overlayColor = buttonStyle.overlayColor;
        final float overlayAlpha = buttonStyle.overlayOpacity;
        final boolean hideClose = controller.survey.getSettings().getAppearance().isCloseHidden();
        final boolean centered = controller.survey.getSettings().getAppearance().isCentered();
        final String logo = controller.survey.getSettings().getAppearance().getLogo();
        final ProgressBarPosition barPosition = ProgressBarPosition.fromValue(controller.survey.getSettings().getAppearance().getProgressBar());

        questionTitleTop.setTextColor(textColor);
        questionTitleBottom.setTextColor(textColor);

        surveyContainer.setBackgroundColor(bgColor);

        // The first state set needs both enabled and pressed, so a pressed button shows tintColor
        // and an enabled, unpressed one shows disabledTintColor.
        closeButton.setImageTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_enabled, android.R.attr.state_pressed}, {android.R.attr.state_enabled}}, new int[]{tintColor, disabledTintColor}));

        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        closeButton.setVisibility(hideClose ? View.INVISIBLE : View.VISIBLE);

        // Starts transparent; the branch near the end either fades it in for a fresh start or
        // makes it opaque on restore.
        fragmentContainer.setAlpha(0f);
        // Overlay alpha is the color's own alpha scaled by overlayOpacity and truncated: alpha 255
        // at opacity 0.5 gives 127.
        fragmentContainer.setBackgroundColor(Color.argb((int) (overlayAlpha * Color.alpha(overlayColor)),
                Color.red(overlayColor),
                Color.green(overlayColor),
                Color.blue(overlayColor)));

        this.centered = centered;

        // Needs a LayoutTransition already set on surveyContainer, since getLayoutTransition
        // returns null otherwise.
        surveyContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Centered mode stretches the container to full height and centers its children.
        if (this.centered) {
            final ViewGroup.LayoutParams layoutParams = surveyContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surveyContainer.setLayoutParams(layoutParams);
            surveyContainer.setGravity(Gravity.CENTER);
        }

        logoView.setBackgroundTintList(ColorStateList.valueOf(bgColor));

        logoLoader.load(logo, new LogoListener(this));

        // The bar's own white and red stay only when barPosition is NONE, and then the bar is never
        // added.
        progressBar = new ProgressBarView(requireContext(), null);

        if (barPosition != ProgressBarPosition.NONE) {
            // A shown bar uses the close-button colors: tintColor for progress and
            // disabledTintColor for the track.
            progressBar.progressColor = tintColor;
            progressBar.trackColor = disabledTintColor;
            progressBar.invalidate();

            final int progressBarHeightPixels = getResources().getDimensionPixelSize(R.dimen.garralin__progress_bar_height);
            final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeightPixels);
            progressBar.setLayoutParams(layoutParams);

            // In centered mode the bar sits in the FrameLayout at the top for TOP and at the
            // bottom for any other shown position.
            if (centered) {
                final int gravity;
                if (barPosition == ProgressBarPosition.TOP) {
                    gravity = Gravity.TOP;
                } else {
                    gravity = Gravity.BOTTOM;
                }

                // Copies width and height from the LinearLayout params into FrameLayout params,
                // since the parent here is a FrameLayout.
                final ViewGroup.LayoutParams newParams = new FrameLayout.LayoutParams(progressBar.getLayoutParams());
                ((FrameLayout.LayoutParams) newParams).gravity = gravity;
                progressBar.setLayoutParams(newParams);

                fragmentContainer.addView(progressBar);
            } else {
                // Outside centered mode the bar joins the LinearLayout: index 0 puts it before the
                // question, the child count appends it; only BOTTOM appends.
                final boolean shouldAddTop;
                if (barPosition == ProgressBarPosition.BOTTOM) {
                    shouldAddTop = false;
                } else {
                    shouldAddTop = true;
                }

                surveyContainer.addView(progressBar,
                        shouldAddTop ? 0 : surveyContainer.getChildCount());
            }
        }

        SurveyInteractor interactor = controller.interactor;
        // Installs the live action handler; onDestroyView swaps it back to a silent one.
        interactor.actionHandler = new UXCamHelper(17, controller.screen, interactor.tracker);

        SerializableState state = null;
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            state = (SerializableState) savedInstanceState.getSerializable("pstate");
            savedViewState = savedInstanceState.getParcelable("qviewstate");
        }

        // Same object as this, since controller.fragment was set above.
        SurveyFragment fragment = controller.fragment;
        // No saved controller state means a fresh open: fade the container in over 300 ms and post
        // the entrance work to the view's message queue; a restore reuses the saved state and
        // shows everything at once.
        if (state == null) {
            fragment.fragmentContainer.setAlpha(0f);
            fragment.fragmentContainer.animate().alpha(1f).setDuration(300).start();

            fragment.surveyContainer.post(new PostRunnable(fragment, 0));
        } else {
            controller.state = state.state;
            fragment.fragmentContainer.setAlpha(1f);
            fragment.surveyContainer.setVisibility(View.VISIBLE);
            fragment.surveyContainer.setTranslationY(0f);
        }

        SurveyInteractor activeInteractor = controller.interactor;
        Survey activeSurvey = activeInteractor.survey;
        Node currentNode = activeInteractor.currentNode;
        if (currentNode == null) {
            // nothing shown yet: record the survey, notify receivers and go to the start node
            SurveyStore store = activeInteractor.store;
            // The store write and InteractorTask run on executors, so they may finish after
            // showNode below.
            store.executor.execute(new SurveyStoreTask(store, activeSurvey, false, 14));
            EventBroadcaster broadcaster = activeInteractor.broadcaster;
            String surveyId = activeSurvey.getName();
            SurveyEvent event = new SurveyEvent(surveyId, 1);
            Context context = broadcaster.context;
            context.sendBroadcast(GarralinSurveyEventReceiver.buildIntent(context, event));
            activeInteractor.executor.execute(new InteractorTask(activeInteractor, 0));
            Map nodes = activeSurvey.getSettings().getNodes();
            // An empty node map shows null; otherwise the key from StartNodeResolver for the
            // interactor's language picks the node, and a key absent from the map also yields
            // null.
            activeInteractor.showNode(!nodes.isEmpty() ? (Node) nodes.get(StartNodeResolver.resolveStartKey(activeSurvey, activeInteractor.language)) : null);
            return;
        }
        // An existing node, as after recreation, is shown again instead of restarting the survey.
        activeInteractor.showNode(currentNode);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Question view state is saved only with an active presenter; its id is written even when
        // viewState is null, with an empty bundle.
        if (this.presenterState != null) {
            Bundle viewStateBundle = new Bundle();
            ViewStateBundle presenterBundle = this.presenterState.viewState;
            if (presenterBundle != null) {
                presenterBundle.writeTo(viewStateBundle);
            }
            SavedViewState viewState = new SavedViewState(viewStateBundle, this.presenterState.id);
            outState.putParcelable("qviewstate", viewState);
        }

        // Controller state is always saved, so a recreated fragment takes the restore branch in
        // onActivityCreated.
        outState.putSerializable("pstate", new SerializableState(controller.state));
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an EditText, else the
     * first EditText found below it, else null.
     */
    public static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                EditText result = findEditText(child);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    public static void setFontSizePx(TextView textView, String font) {
        // Parses the text before the first "px" as an integer and applies it in sp units: "18px"
        // gives 18 sp; a non-numeric prefix throws NumberFormatException.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(font.split("px")[0]));
    }

    public static void setFontStyle(TextView textView, String font) {
        // String.valueOf turns null into "null", which falls to NORMAL instead of throwing; italic
        // and oblique both map to ITALIC.
        switch (String.valueOf(font)) {
            case "italic":
                textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                break;
            case "oblique":
                textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                break;
            default:
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
        }
    }
}
