package unnamed;

import android.view.accessibility.AccessibilityManager;

/**
 * Subscribes to accessibility state changes and updates the accessibility and touchExplorationEnabled States.
 */
public final class AccessibilityStateListener2 implements AccessibilityManager.AccessibilityServicesStateChangeListener {

    public final MutableState2 accessibilityEnabled;
    public final MutableState2 touchExplorationEnabled;

    /**
     * Initializes both states to {@code false}.
     *
     * @param accessibilityObserver The AccessibilityObserver this listener belongs to.
     */
    public AccessibilityStateListener2(AccessibilityObserver accessibilityObserver) {
        // Both stay false until the first state-change callback arrives.
        this.accessibilityEnabled = AnimateRunner.createState(Boolean.FALSE);
        this.touchExplorationEnabled = AnimateRunner.createState(Boolean.FALSE);
    }

    /**
     * Both flags are re-read from the manager on every callback, so each state mirrors the
     * manager's current values, not a toggle.
     */
    @Override
    public final void onAccessibilityServicesStateChanged(AccessibilityManager accessibilityManager) {
        boolean enabled = AccessibilityObserver.isAccessibilityEnabled(accessibilityManager);
        this.accessibilityEnabled.setValue(enabled);
        boolean touchExploration = AccessibilityObserver.isTouchExplorationEnabled(accessibilityManager);
        this.touchExplorationEnabled.setValue(touchExploration);
    }
}
