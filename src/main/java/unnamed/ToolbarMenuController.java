/*
 * Lets a Toolbar show a menu item's action view in place of its usual children. Expanding moves
 * that view and toolbar.h into the toolbar and parks every other child except toolbar.a in
 * toolbar.u0; collapsing removes them and restores the parked children. expandedItem tracks the
 * expanded item, which updateMenuView and initForMenu collapse when it leaves the menu.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuController implements MenuPresenterCallbacks {
    public MenuModel menu;
    public final Toolbar toolbar;
    public MenuItemModel expandedItem;

    public ToolbarMenuController(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(MenuModel closedMenu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        return false;
    }

    @Override
    public final boolean expandItemActionView(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        ViewParent parent = toolbar.h.getParent();
        // A view can have only one parent, so it is detached from any other ViewGroup first;
        // otherwise addView would throw IllegalStateException.
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.h);
            }
            toolbar.addView(toolbar.h);
        }
        View actionView = item.getActionView();
        toolbar.i = actionView;
        this.expandedItem = item;
        ViewParent parent2 = actionView.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.i);
            }
            ToolbarLayoutParams layoutParams = Toolbar.h();
            // Keeps the vertical gravity bits of toolbar.n (mask 112) and sets START (8388611);
            // viewType 2 is what exempts the action view from the removal loop below.
            layoutParams.gravity = (toolbar.n & 112) | 8388611;
            layoutParams.viewType = 2;
            toolbar.i.setLayoutParams(layoutParams);
            toolbar.addView(toolbar.i);
        }
        // Walks from the last child down, so removeViewAt does not shift the indices still to be
        // visited; children A, B, C end up parked as C, B, A.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != toolbar.a) {
                toolbar.removeViewAt(childCount);
                toolbar.u0.add(childAt);
            }
        }
        toolbar.requestLayout();
        // Expand and collapse both end with the same three steps: set isActionViewExpanded, call
        // item.menu.onItemsChanged(false), then toolbar.v().
        item.isActionViewExpanded = true;
        item.menu.onItemsChanged(false);
        View view = toolbar.i;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) ((CollapsibleView) view)).wrapped.onActionViewExpanded();
        }
        toolbar.v();
        return true;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        View view = toolbar.i;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) ((CollapsibleView) view)).wrapped.onActionViewCollapsed();
        }
        toolbar.removeView(toolbar.i);
        toolbar.removeView(toolbar.h);
        toolbar.i = null;
        ArrayList arrayList = toolbar.u0;
        // Re-adding u0 from its end restores the original order, so parked C, B, A come back as A,
        // B, C; the list is then cleared for the next expansion.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        arrayList.clear();
        this.expandedItem = null;
        toolbar.requestLayout();
        item.isActionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar.v();
        return true;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void updateMenuView() {
        // Nothing happens unless an item is expanded; it is collapsed when the current menu is
        // null or no longer holds that exact item, compared by identity.
        if (this.expandedItem != null) {
            MenuModel currentMenu = this.menu;
            if (currentMenu != null) {
                int size = currentMenu.items.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            collapseItemActionView(this.expandedItem);
        }
    }

    @Override
    public final void initForMenu(Context context, MenuModel newMenu) {
        MenuItemModel item;
        MenuModel previousMenu = this.menu;
        // The expanded item is collapsed through the old menu before the reference is replaced,
        // because the old menu is not reachable here afterwards.
        if (previousMenu != null && (item = this.expandedItem) != null) {
            previousMenu.collapseItemActionView(item);
        }
        this.menu = newMenu;
    }
}
