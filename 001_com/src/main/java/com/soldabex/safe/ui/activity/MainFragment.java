package com.soldabex.safe.ui.activity;

import android.graphics.drawable.Drawable;

import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.DataBindingFragment;
import com.soldabex.safe.sdk.internal.Model;
import com.soldabex.safe.ui.ToolBar;

/**
 * A guard page. {@link LaunchFactory} opens it in a {@link LaunchFrame}, which shows the page under
 * a {@link ToolBar} set up from the toolbar methods below (title, back button, menus, colour) and
 * lays the page on {@link #getContentViewBackground()}. The same page can also sit in a pager.
 */
public abstract class MainFragment<T extends Model, D extends DataBinder> extends DataBindingFragment<T, D> {

    @Override
    public D getDataBinder() {
        return null;
    }

    /** The toolbar title; null leaves it empty. */
    public String toolbarTitle() {
        return null;
    }

    public boolean toolbarVisible() {
        return true;
    }

    public boolean toolbarBackVisible() {
        return true;
    }

    /** The toolbar colour (ARGB); 0 keeps the skin's toolbar colour. */
    public int toolbarBackgroundColor() {
        return 0;
    }

    public boolean toolbarMenuVisible() {
        return toolbarMenuDrawable() != null;
    }

    public Drawable toolbarMenuDrawable() {
        return null;
    }

    public void toolbarMenuClick() {
    }

    /** The toolbar's menu was clicked; anchor is the menu view (for a popup). */
    public void toolbarMenuClick(android.view.View anchor) {
        toolbarMenuClick();
    }

    public Drawable toolbarSecMenuDrawable() {
        return null;
    }

    public void toolbarSecMenuClick() {
    }

    /** Called once the host has set the toolbar up from this page. */
    public void onToolbarCreate(ToolBar toolbar) {
    }

    /** The page background; null keeps the host's. */
    public Drawable getContentViewBackground() {
        return null;
    }
}
