package com.soldabex.safe.base.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soldabex.safe.sdk.internal.Model;

/**
 * Activity side of the SDK's view/presenter split: the view delegate named by
 * {@link #getViewDelegateClass()} is made with the activity, builds the content view in onCreate,
 * and then {@link #bindEventListener()} hooks up its listeners. An activity without a delegate
 * class (null) sets its content itself.
 */
public abstract class PresenterActivity<T extends Model> extends AppCompatActivity {
    public T mViewDelegate;

    public PresenterActivity() {
        try {
            Class<T> cls = getViewDelegateClass();
            if (cls != null) {
                mViewDelegate = cls.newInstance();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    protected abstract Class<T> getViewDelegateClass();

    /** Hooks the delegate's views to the presenter; runs once the content view is set. */
    protected void bindEventListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mViewDelegate != null) {
            mViewDelegate.setContext(this);
            mViewDelegate.create(getLayoutInflater());
            setContentView(mViewDelegate.getRootView());
            bindEventListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewDelegate != null) {
            mViewDelegate.destroy();
        }
    }
}
