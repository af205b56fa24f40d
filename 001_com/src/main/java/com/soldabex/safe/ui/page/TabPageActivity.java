/*
 * Hosts one fragment under a skinned toolbar. onCreate reads the fragment class, title resource,
 * position and argument bundle from the launch intent, builds the fragment with those arguments
 * and puts it in the content container. Later swaps go through replaceFragment, which reuses a
 * fragment already registered under its class name as tag. The skin proxy and container id are
 * resolved in the constructor, so the theme must be ready when the activity object is created.
 */
package com.soldabex.safe.ui.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.SkinResources;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;

public class TabPageActivity extends BaseActivity {

    private static final String TAG = "TabPageActivity";
    public static final String EXTRA_KEY_LAUNCH_FRAGMENT = "launchFragment";
    public static final String EXTRA_KEY_TITLE = "title";

    /**
     * Resolved once by name from the skin; every transaction here replaces into this container.
     */
    private final int fragmentContainerId;

    private Fragment currentFrag;
    /**
     * Class of the fragment now shown; replaceFragmentImpl overwrites it on each swap.
     */
    private Class launchFragment;
    private SkinProxy mProxy;
    public static final String EXTRA_KEY_POSITION = "position";
    public static final String EXTRA_KEY_BUNDLE = "bundle";

    public TabPageActivity() {
        mProxy = ThemeManager.getSkin();
        fragmentContainerId = mProxy.getResId("common_fl_content");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(mProxy.getLayoutResId("common_tab_page_layout"));
        // Defaults to -1, and only a positive id is applied to the toolbar below.
        int titleRes = getIntent().getIntExtra(EXTRA_KEY_TITLE, -1);
        launchFragment = (Class) getIntent().getSerializableExtra(EXTRA_KEY_LAUNCH_FRAGMENT);
        ToolBar toolbar = (ToolBar) findViewById(mProxy.getResId("toolbar"));
        toolbar.setBackgroundColor(SkinResources.getColor("common_toolbar_color"));
        int position = getIntent().getIntExtra(EXTRA_KEY_POSITION, 0);
        // May be null; a bundle is only created when a fragment class was supplied.
        Bundle args = getIntent().getBundleExtra(EXTRA_KEY_BUNDLE);
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                Logger2.e(TAG, "onLeftClicked() called");
                // Acts like the system back key, so it pops a back-stack entry added by
                // replaceFragment before the activity finishes.
                onBackPressed();
            }

            @Override
            public void onRightClicked() {
            }
        });
        if (launchFragment != null) {
            if (null == args) {
                args = new Bundle();
            }
            // Copied before titleRes is applied below, so the fragment gets the toolbar's initial
            // title, not the title from the intent.
            args.putString("title", toolbar.getTitle());
            args.putInt(EXTRA_KEY_POSITION, position);
            String name = launchFragment.getName();
            currentFrag = Fragment.instantiate(getApplicationContext(), name, args);
            // The class name doubles as tag, which replaceFragmentImpl looks up to reuse this
            // fragment. commitAllowingStateLoss lets the commit run even after state was saved.
            getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, currentFrag, name).commitAllowingStateLoss();
        }

        if (titleRes > 0) {
            toolbar.setTitle(titleRes);
        }

    }

    public void replaceFragment(Class<? extends Fragment> fragmentClass, boolean addTobackStack, Bundle args, String tag) {
        // Always asks for reuse: if a fragment tagged with this class name exists, it is shown
        // again and args are not applied to it.
        replaceFragmentImpl(fragmentClass, true, addTobackStack, args);
    }

    private void replaceFragmentImpl(Class<? extends Fragment> launchFragment, boolean useCache, boolean addTobackStack, Bundle args) {
        this.launchFragment = launchFragment;
        Fragment fragment = null;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String name = launchFragment.getName();
        if (useCache) {
            fragment = fragmentManager.findFragmentByTag(name);
        }

        if (null == fragment) {
            fragment = Fragment.instantiate(this, name, args);
        }
        if (addTobackStack) {
            // Pressing back reverses this replace.
            fragmentTransaction.addToBackStack(null);
        }
        currentFrag = fragment;
        // Replace removes whatever is in the container, so only one fragment is shown at a time.
        fragmentTransaction.replace(fragmentContainerId, fragment, name).commitAllowingStateLoss();
    }

}
