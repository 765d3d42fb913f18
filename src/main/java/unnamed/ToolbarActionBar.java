/*
 * Implements the action bar over a Toolbar through a ToolbarWrapper, which holds the title,
 * display options and window callback. The constructor wires the callback and a menu item click
 * listener into the toolbar, and sets the title unless one was already set. Menu callbacks are
 * attached lazily by ensureMenu on first use. postMenuUpdate and cancelMenuUpdate schedule and
 * remove the menuUpdater runnable on the toolbar. Overflow and expanded-view queries read the
 * toolbar's menu view and menu controller directly.
 */
package unnamed;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarActionBar extends BaseActionBar
{
	public final ToolbarWrapper toolbarWrapper;
	public final Window.Callback windowCallback;
	public final MultiPurposeAdapter menuPresenter;
	public boolean menuShowing;
	public boolean menuPrepared;
	public boolean windowFocused;
	public final ArrayList menuCallbacks;
	public final DelayedRunnable menuUpdater;

	public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, AppCompatWindowCallback callback)
	{
		super();
		// This delegate becomes the toolbar's menu item click listener below.
		TaggedDelegate taggedDelegate = new TaggedDelegate(13, this);
		this.menuCallbacks = new ArrayList();
		this.menuUpdater = new DelayedRunnable(8, this);
		ToolbarWrapper wrapper = new ToolbarWrapper(toolbar, false);
		this.toolbarWrapper = wrapper;
		this.windowCallback = callback;
		wrapper.windowCallback = callback;
		toolbar.setOnMenuItemClickListener(taggedDelegate);
		boolean titleSet = wrapper.titleSet;
		if (!titleSet) {
			wrapper.title = charSequence;
			// Bit 8 of displayOptions gates showing the title. With options 8 or 12 the toolbar
			// displays it; with 0 or 4 the title is only stored in the wrapper.
			if ((wrapper.displayOptions & 8) != 0) {
				toolbar.setTitle(charSequence);
				if (titleSet) {
					ViewUtils.updatePaneTitle(toolbar.getRootView(), charSequence);
				}
			}
		}
		this.menuPresenter = new MultiPurposeAdapter(this);
	}

	@Override // unnamed.BaseActionBar
	public final void cancelMenuUpdate()
	{
		// Removes any menuUpdater still pending from postMenuUpdate.
		this.toolbarWrapper.toolbar.removeCallbacks(this.menuUpdater);
	}

	@Override // unnamed.BaseActionBar
	public final Context getContext()
	{
		return this.toolbarWrapper.toolbar.getContext();
	}

	@Override // unnamed.BaseActionBar
	public final void onDestroy() {}

	@Override // unnamed.BaseActionBar
	public final int getDisplayOptions()
	{
		return this.toolbarWrapper.displayOptions;
	}

	@Override // unnamed.BaseActionBar
	public final boolean onKeyUpEvent(KeyEvent keyEvent)
	{
		// Action 1 is KeyEvent.ACTION_UP, so the overflow menu hides on key release. The method
		// reports the event as handled either way.
		if (keyEvent.getAction() == 1)
		{
			hideOverflowMenu();
			return true;
		}
		return true;
	}

	@Override // unnamed.BaseActionBar
	public final boolean hideOverflowMenu()
	{
		return this.toolbarWrapper.toolbar.u();
	}

	@Override // unnamed.BaseActionBar
	public final boolean isOverflowMenuShowing()
	{
		// Returns false whenever the toolbar has no menu view yet, or that view has no presenter.
		ActionMenuView actionMenuView = this.toolbarWrapper.toolbar.a;
		if (actionMenuView != null)
		{
			androidx.appcompat.widget.c presenter = actionMenuView.H;
			if (presenter != null && presenter.i())
			{
				return true;
			}
		}
		return false;
	}

	@Override // unnamed.BaseActionBar
	public final void onMenuModeChanged(boolean z) {}

	@Override // unnamed.BaseActionBar
	public final void onMenuVisibilityChanged(boolean z) {}

	@Override // unnamed.BaseActionBar
	public final boolean performShortcut(int i, KeyEvent keyEvent)
	{
		Menu menuEnsureMenu = ensureMenu();
		if (menuEnsureMenu != null)
		{
			// A keyboard type of 1 is KeyCharacterMap.NUMERIC, so qwerty mode is on for every
			// other keyboard type.
			menuEnsureMenu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
			return menuEnsureMenu.performShortcut(i, keyEvent, 0);
		}
		return false;
	}

	@Override // unnamed.BaseActionBar
	public final boolean postMenuUpdate()
	{
		ToolbarWrapper wrapper = this.toolbarWrapper;
		DelayedRunnable delayedRunnable = this.menuUpdater;
		// Removing before posting leaves at most one update queued, so repeated calls within a
		// frame collapse into one run.
		wrapper.toolbar.removeCallbacks(delayedRunnable);
		wrapper.toolbar.postOnAnimation(delayedRunnable);
		return true;
	}

	@Override // unnamed.BaseActionBar
	public final void setTitle(CharSequence charSequence) {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		// Once the wrapper marks the title as set, later calls are ignored.
		if (wrapper.titleSet) {
			return;
		}
		wrapper.title = charSequence;
		if ((wrapper.displayOptions & 8) != 0) {
			Toolbar toolbar = wrapper.toolbar;
			toolbar.setTitle(charSequence);
			if (wrapper.titleSet) {
				ViewUtils.updatePaneTitle(toolbar.getRootView(), charSequence);
			}
		}
	}

	@Override // unnamed.BaseActionBar
	public final void setWindowFocus(boolean z) {
		// Acts only on an actual focus change. When any menu callback is registered, the first one
		// is null-checked and a log call is made.
		if (z != this.windowFocused)
		{
			this.windowFocused = z;
			ArrayList arrayList = this.menuCallbacks;
			if (arrayList.size() > 0) {
				arrayList.get(0).getClass();
				WebViewUnsupportedLogger.log();
			}
		}
	}

	@Override // unnamed.BaseActionBar
	public final boolean collapseActionView()
	{
		// Returns true and collapses the item when the menu controller has an expanded item.
		// Returns false when there is no controller or no expanded item.
		ToolbarMenuController toolbarMenuController = this.toolbarWrapper.toolbar.C0;
		if (toolbarMenuController != null)
		{
			ExpandableMenuItem expandedItem = toolbarMenuController.expandedItem;
			if (expandedItem != null)
			{
				if (toolbarMenuController == null)
				{
					expandedItem = null;
				}
				if (expandedItem != null)
				{
					expandedItem.collapseActionView();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The first call installs ComposeContext and DelegatingHandler as the toolbar's menu
	 * callbacks, and also on the menu view if it already exists. It then sets menuPrepared, so
	 * later calls only return the menu.
	 */
	public final Menu ensureMenu() {
		boolean z = this.menuPrepared;
		ToolbarWrapper wrapper = this.toolbarWrapper;
		if (!z) {
			ComposeContext composeContext = new ComposeContext(this, false);
			DelegatingHandler delegatingHandler = new DelegatingHandler(this);
			Toolbar toolbar = wrapper.toolbar;
			toolbar.D0 = composeContext;
			toolbar.E0 = delegatingHandler;
			ActionMenuView actionMenuView = toolbar.a;
			if (actionMenuView != null) {
				actionMenuView.L = composeContext;
				actionMenuView.M = delegatingHandler;
			}
			this.menuPrepared = true;
		}
		return wrapper.toolbar.getMenu();
	}
}
