/*
 * Lists the safe addresses of one HeartEntity inside a SafeAddressView delegate backed by a
 * SafeEntityRepository binder. start launches it in its own activity with the entity in the
 * arguments. onViewCreated reads that entity, fills the delegate's fields and wires the list and
 * add-button listeners. The list is queried by follow phone on every resume and on each
 * "safe_address_setting" event. That event's subscriber is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;

public class SafeAddressFragment extends MainFragment {
    private static final String ARG_HEART_ENTITY = "heart_entity";
    private HeartEntity heartEntity;
    private EventSubscriber addressListener;

    @Override
    public Drawable getContentViewBackground() {
        // Unlike the parent, any key other than "06" yields no background drawable at all.
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            SafeAddressView viewDelegate = (SafeAddressView) this.mViewDelegate;
            return viewDelegate.getSkinProxy().getDrawable("common_layout_bg");
        } else {
            return null;
        }
    }

    public static void start(HeartEntity entity, Context context) {
        Bundle bundle = new Bundle();
        // The literal matches ARG_HEART_ENTITY's value and the key onViewCreated reads.
        // onViewCreated and onResume depend on this argument for the entity.
        bundle.putSerializable("heart_entity", entity);
        context.startActivity(LaunchFactory.create(SafeAddressFragment.class, bundle));
    }

    @Override
    protected Class<SafeAddressView> getViewDelegateClass() {
        return SafeAddressView.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // Each call builds a new SafeEntityRepository, the type the rest of the class casts
        // mBinder to.
        return createBinder();
    }

    private static SafeEntityRepository createBinder() {
        return new SafeEntityRepository();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but registered only from onViewCreated, so events are handled only while a
        // view exists.
        this.addressListener = new EventSubscriber() {
            public String getName() {
                return "safe_address_setting";
            }

            public void onEvent(EventMessage message) {
                ((SafeEntityRepository)SafeAddressFragment.this.mBinder).querySafeList(SafeAddressFragment.this.heartEntity.getFollowPhone(), (SafeAddressView)SafeAddressFragment.this.mViewDelegate);
            }
        };
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        // The arguments set by start are required here; the entity must be read before the first
        // list query in onResume.
        this.heartEntity = (HeartEntity)bundle.getSerializable("heart_entity");
        SafeAddressView viewDelegate = (SafeAddressView)this.mViewDelegate;
        HeartEntity mHeartEntity = this.heartEntity;
        SafeEntityRepository presenter = (SafeEntityRepository)this.mBinder;
        viewDelegate.heartEntity = mHeartEntity;
        viewDelegate.presenter = presenter;
        viewDelegate.addButton = viewDelegate.getView(viewDelegate.getSkinProxy().getResId("hc_add_safe_address"));
        viewDelegate.contentLayout = viewDelegate.getView(viewDelegate.getSkinProxy().getResId("content_layout"));
        viewDelegate.listView = (ListView)viewDelegate.getView(viewDelegate.getSkinProxy().getResId("lv_report_safe"));
        viewDelegate.title = (TextView)viewDelegate.getView(viewDelegate.getSkinProxy().getResId("hc_report_safe_title"));
        viewDelegate.emptyView = (EmptyView)viewDelegate.getView(viewDelegate.getSkinProxy().getResId("empty_layout"));
        // The adapter is given the same list object the delegate keeps.
        viewDelegate.safeEntities = new ArrayList();
        viewDelegate.adapter = new SafeAddressAdapter(viewDelegate.safeEntities);
        viewDelegate.listView.setAdapter(viewDelegate.adapter);
        viewDelegate.listView.setOnItemClickListener(new SafeAddressClickListener(viewDelegate));
        viewDelegate.listView.setOnItemLongClickListener(new SafeAddressLongClickListener(viewDelegate, mHeartEntity));
        viewDelegate.addButton.setOnClickListener(new AddAddressClickListener(viewDelegate, mHeartEntity));
        MessageDispatcher.InstanceHolder.getInstance().register(this.addressListener);
    }

    public void onDestroyView() {
        // Paired with the registration in onViewCreated.
        MessageDispatcher.InstanceHolder.getInstance().unregister(this.addressListener);
        super.onDestroyView();
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("hc_safe_address_fun_name");
    }

    public void onResume() {
        // onResume follows onViewCreated in the fragment lifecycle, so the entity field is already
        // set when this query runs.
        super.onResume();
        ((SafeEntityRepository)this.mBinder).querySafeList(this.heartEntity.getFollowPhone(), (SafeAddressView)this.mViewDelegate);
    }
}
