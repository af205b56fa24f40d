package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Constructor;

/**
 * A page's view delegate whose real view is chosen at run time: the view class registered in
 * PageRegistry under getProxyName() is made, and the page's layout, views and clicks are its.
 */
public abstract class ViewProxy<T extends Model> extends Model {

    /** The real view of the page. */
    public T viewProxy;

    protected abstract String getProxyName();

    @SuppressWarnings("unchecked")
    private T ensureView() {
        if (viewProxy == null) {
            Class<? extends Model> cls = PageRegistry.getPageClass(getProxyName());
            if (cls == null) {
                throw new IllegalStateException("no page registered for " + getProxyName());
            }
            try {
                Constructor<? extends Model> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                viewProxy = (T) constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("create page view error", e);
            }
        }
        return viewProxy;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        ensureView().setContext(context);
    }

    @Override
    public int getLayoutId() {
        return ensureView().getLayoutId();
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = inflater.getContext();
        }
        ensureView().create(inflater, container, savedInstanceState);
        rootView = viewProxy.getRootView();
    }

    @Override
    public <V extends View> V findView(int id) {
        return viewProxy == null ? null : viewProxy.<V>findView(id);
    }

    public void bindClick(View.OnClickListener listener, String... names) {
        if (names != null) {
            for (String name : names) {
                setOnClickListener(listener, getViewId(name));
            }
        }
    }

    public void bindClickListener(View.OnClickListener listener, String... names) {
        bindClick(listener, names);
    }

    /** Shows the skin string named name, formatted with args. */
    public void showMessage(String name, Object... args) {
        showMessage((CharSequence) getSkinProxy().formatString(name, args), args);
    }

    public void showMessage(CharSequence message, Object... args) {
        Context c = getContext();
        if (c != null && message != null) {
            Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The host's toolbar is shown unless the page's own layout carries a view named "toolbar".
     */
    public boolean isToolbarVisible() {
        try {
            return findView("toolbar") == null;
        } catch (RuntimeException e) {
            return true;
        }
    }

    @Override
    public void destroy() {
        if (viewProxy != null) {
            viewProxy.destroy();
        }
        super.destroy();
    }
}
