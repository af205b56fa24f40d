/*
 * Hosts the recommended-contacts screen by pairing RecommendContactsPresenter with a
 * RecommendViewDelegate. The contacts to exclude travel in the fragment arguments, and the hosting
 * context must implement OnRecommendItemClickListener or attaching throws. After the view exists,
 * the presenter is bound first and the click listener is handed to the delegate second, and any
 * pending load is cancelled in onDestroy.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Extend:
 * </code>
 * class ReCommendActivity extends AppCompatActivity implements
 * HeartConnectRecommendFragment.OnRecommendItemClickListener {
 *
 *     @Override
 *     public void onItemClick(ContactEntity contact) {
 *     }
 *
 *     public void clickContact() {
 *         HeartConnectRecommendFragment fragment = HeartConnectRecommendFragment.newInstance(excludeList);
 *         getSupportFragmentManager().beginTransaction().addToBackStack("dialog").
 *          add(android.R.id.content, fragment, "recommend").commit();
 *     }
 * }
 * </code>
 */
public final class HeartConnectRecommendFragment extends MainFragment {

    private static final String EXCLUDE_HEART_CONNECT_LIST = "exclude_heart_connect_list";

    private List<String> excludeList;

    private OnRecommendItemClickListener itemClickListener;

    @Override
    public DataBinder getDataBinder() {
        return new RecommendContactsPresenter();
    }

    @Override
    protected Class<RecommendViewDelegate> getViewDelegateClass() {
        return RecommendViewDelegate.class;
    }

    /**
     * A background drawable is returned only when the key provider matches "06"; otherwise it is
     * null.
     */
    @Override
    public Drawable getContentViewBackground() {
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }
        return null;
    }

    /**
     * The exclusions are copied into a new ArrayList for the Bundle; with null no key is stored,
     * so onCreate reads null into excludeList.
     */
    public static HeartConnectRecommendFragment newInstance(List<String> excludeContacts) {
        HeartConnectRecommendFragment fragment = new HeartConnectRecommendFragment();
        Bundle args = new Bundle();
        if (excludeContacts != null) {
            args.putStringArrayList(EXCLUDE_HEART_CONNECT_LIST, new ArrayList<>(excludeContacts));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * excludeList stays null when the fragment has no arguments or was built with a null list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            excludeList = getArguments().getStringArrayList(EXCLUDE_HEART_CONNECT_LIST);
        }
    }

    /**
     * setItemClickListener only takes effect once the delegate's recyclerView and adapter exist,
     * so it runs after the presenter is bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecommendContactsPresenter) mBinder).bind((RecommendViewDelegate) mViewDelegate, excludeList);
        ((RecommendViewDelegate) mViewDelegate).setItemClickListener(itemClickListener);
    }

    /**
     * Fails fast with a RuntimeException when the host context cannot receive item clicks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRecommendItemClickListener) {
            itemClickListener = (OnRecommendItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRecommendItemClick");
        }
    }

    @Override
    public void onDestroy() {
        if (mBinder != null) {
            ((RecommendContactsPresenter)mBinder).cancelLoad();
        }
        super.onDestroy();
    }

    /**
     * Dropping the reference keeps the fragment from holding the detached context.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        itemClickListener = null;
    }

    public interface OnRecommendItemClickListener {
        void onItemClick(ContactEntity contact);
    }
}
