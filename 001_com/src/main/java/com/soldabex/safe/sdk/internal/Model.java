package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * The view side of a guard page: inflates the page's layout (getLayoutId, looked up through the
 * skin) and finds its views. The page's activity or fragment creates it, hands it the context and
 * shows its root view.
 */
public abstract class Model implements ClickBindable {

    protected Context context;
    protected View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    /** Layout of the page; subclasses give this or getLayoutRes. */
    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context != null ? context : (rootView != null ? rootView.getContext() : null);
    }

    /** The activity the page is shown in, or null. */
    public Activity getActivity() {
        Context current = getContext();
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public void create(LayoutInflater inflater) {
        create(inflater, null, null);
    }

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = inflater.getContext();
        }
        views.clear();
        rootView = createView();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
    }

    /** A page that builds its root view in code returns it here; null inflates getLayoutId. */
    protected View createView() {
        return null;
    }

    public Context getViewContext() {
        return getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Context getActivityContext() {
        return getContext();
    }

    public View getRootView() {
        return rootView;
    }

    public SkinProxy getSkinProxy() {
        return ThemeManager.getSkin();
    }

    public SkinProxy getSkin() {
        return getSkinProxy();
    }

    public SkinProxy getProxy() {
        return getSkinProxy();
    }

    public SkinProxy getResourceManager() {
        return getSkinProxy();
    }

    public SkinProxy getResourceResolver() {
        return getSkinProxy();
    }

    public SkinProxy getResUtil() {
        return getSkinProxy();
    }

    public Resources getResources() {
        Context c = getContext();
        return c != null ? c.getResources() : getSkinProxy().getResources();
    }

    /** Id of the view named name in the skin. */
    public int getViewId(String name) {
        return getSkinProxy().getResId(name);
    }

    public int findId(String name) {
        return getViewId(name);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null && rootView != null) {
            view = rootView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public <V extends View> V findView(String name) {
        return findView(getViewId(name));
    }

    public <V extends View> V findViewByName(String name) {
        return findView(name);
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }

    public <V extends View> V findViewByResId(int id) {
        return findView(id);
    }

    /** Sets the listener on each of the views with the ids given. */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        if (ids != null) {
            for (int id : ids) {
                View view = findView(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    @Override
    public void setClickListener(View.OnClickListener listener, int[] ids) {
        setOnClickListener(listener, ids);
    }

    public void bindClickListener(View.OnClickListener listener, int... ids) {
        setOnClickListener(listener, ids);
    }

    /** Sets the listener on each of the views named (skin id names). */
    public void bindClickListener(View.OnClickListener listener, String[] names) {
        if (names != null) {
            for (String name : names) {
                View view = findView(name);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /** Shows {@code message} to the user as a toast. */
    public void showMessage(CharSequence message) {
        ToastUtil.show(message);
    }

    public void destroy() {
        views.clear();
        rootView = null;
        context = null;
    }
}
