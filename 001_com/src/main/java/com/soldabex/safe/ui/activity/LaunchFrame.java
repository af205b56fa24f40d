package com.soldabex.safe.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.ui.ToolBar;

/**
 * Opens the {@link MainFragment} that {@link LaunchFactory} put in the intent ("main_fragment",
 * with its arguments under "main_bundle") under a {@link ToolBar}. The toolbar is set up from the
 * page once the page's view exists; back closes the page's activity.
 */
public class LaunchFrame extends BaseActivity {
    public static final String EXTRA_FRAGMENT = "main_fragment";
    public static final String EXTRA_BUNDLE = "main_bundle";
    private static final String TAG_MAIN = "main_fragment";
    private static final String STATE_CONTAINER_ID = "container_id";

    private ToolBar toolbar;
    private FrameLayout container;
    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new ToolBar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(this);
        container.setId(savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Fragment existing = getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
        if (existing instanceof MainFragment) {
            mainFragment = (MainFragment) existing;
        } else {
            Class<?> cls = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT);
            if (cls == null) {
                finish();
                return;
            }
            mainFragment = (MainFragment) Fragment.instantiate(this, cls.getName(),
                    getIntent().getBundleExtra(EXTRA_BUNDLE));
        }
        if (existing != mainFragment) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), mainFragment, TAG_MAIN)
                    .commitAllowingStateLoss();
        }
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                onBackPressed();
            }

            @Override
            public void onRightClicked() {
                if (mainFragment != null) {
                    mainFragment.toolbarMenuClick(toolbar.getMenuView());
                }
            }

            @Override
            public void onSecRightClicked() {
                if (mainFragment != null) {
                    mainFragment.toolbarSecMenuClick();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (container != null) {
            outState.putInt(STATE_CONTAINER_ID, container.getId());
        }
    }

    /** The page's view exists by now (made in onStart), so the toolbar can ask the page. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mainFragment != null) {
            setupToolbar(mainFragment);
        }
    }

    private void setupToolbar(MainFragment fragment) {
        toolbar.setVisibility(fragment.toolbarVisible() ? View.VISIBLE : View.GONE);
        String title = fragment.toolbarTitle();
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setBackVisible(fragment.toolbarBackVisible());
        int color = fragment.toolbarBackgroundColor();
        if (color != 0) {
            toolbar.setBackgroundColor(color);
        }
        toolbar.setMenu(fragment.toolbarMenuVisible() ? fragment.toolbarMenuDrawable() : null);
        toolbar.setSecMenu(fragment.toolbarSecMenuDrawable());
        Drawable background = fragment.getContentViewBackground();
        if (background != null) {
            ViewCompat.setBackground(container, background);
        }
        fragment.onToolbarCreate(toolbar);
    }

    public ToolBar getToolbar() {
        return toolbar;
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }
}
