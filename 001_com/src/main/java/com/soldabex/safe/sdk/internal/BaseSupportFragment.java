package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a guard page: it makes the page's view delegate (getViewDelegateClass, or
 * getModelClass), shows the delegate's root view, and binds the page's listeners once the view is
 * made.
 */
public abstract class BaseSupportFragment<T extends Model> extends Fragment {

    public T mViewDelegate;

    protected Class<T> getViewDelegateClass() {
        return null;
    }

    protected Class<T> getModelClass() {
        return null;
    }

    protected void bindEventListener() {
    }

    private void createDelegate() {
        if (mViewDelegate == null) {
            Class<T> cls = getViewDelegateClass();
            if (cls == null) {
                cls = getModelClass();
            }
            if (cls != null) {
                try {
                    mViewDelegate = cls.newInstance();
                } catch (java.lang.InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("create IDelegate error", e);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createDelegate();
        if (mViewDelegate == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mViewDelegate.setContext(getActivity());
        mViewDelegate.create(inflater, container, savedInstanceState);
        return mViewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewDelegate != null) {
            mViewDelegate.destroy();
        }
    }
}
