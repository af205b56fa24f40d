/*
 * Result screen for one OrderEntity, passed in the arguments under KEY_CLOUD_PROTECT, shown with
 * its icon, name, description and a button. It also shows three count rows that lead to result
 * categories. onViewCreated copies any OrderEntity items from KEY_CLOUD_PROTECT_LIST into orders,
 * binds the views by skin resource name and fills them. Tapping a row calls openCategory, which
 * opens VirusResultFragment on that category. refreshView repeats the count update that
 * onViewCreated ends with.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.module.antivirus.entity.OrderEntity;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class VirusResultCloudFragment
        extends DataBindingFragment<CloudResultPage, DataBinder> {

    public static final String TAG = "VirusMainResultCloudFragment";
    public static final String KEY_CLOUD_PROTECT = "cloud_protect";
    public static final String KEY_CLOUD_PROTECT_LIST = "cloud_protect_list";

    @Override
    protected final Class<CloudResultPage> getViewDelegateClass() {
        return CloudResultPage.class;
    }

    @Override
    public final DataBinder getDataBinder() {
        return new EmptyDataBinder();
    }

    /**
     * Filled only in onViewCreated, from the optional list argument.
     */
    private List<OrderEntity> orders = new ArrayList<OrderEntity>();

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // This single entity supplies the icon URL, name and description shown below.
        OrderEntity order = (OrderEntity) bundle.getSerializable(KEY_CLOUD_PROTECT);
        // The list argument is optional: when it is null or not a List, orders stays empty.
        // Elements that are not OrderEntity are skipped, so [a, "x", b] with a and b being
        // OrderEntity gives orders [a, b].
        Serializable serializable = bundle.getSerializable(KEY_CLOUD_PROTECT_LIST);
        if(serializable != null) {
            if(serializable instanceof List) {
                List<?> list = (List<?>) serializable;
                for(Object obj : list) {
                    if(obj instanceof OrderEntity) {
                        OrderEntity oe = (OrderEntity) obj;
                        orders.add(oe);
                    }
                }
            }
        }
        // The names looked up here are the same names bindEventListener matches against, so both
        // places must change together.
        CloudResultPage delegate = mViewDelegate;
        delegate.virusCountView = (TextView) delegate.findView(ThemeManager.getSkin().getResId("tv_muma_size"));
        delegate.softCountView = (TextView) delegate.findView(ThemeManager.getSkin().getResId("tv_soft_size"));
        delegate.whiteCountView = (TextView) delegate.findView(ThemeManager.getSkin().getResId("tv_white_size"));
        delegate.virusLayout = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("ll_muma_virus"));
        delegate.softLayout = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("ll_soft_virus"));
        delegate.whiteLayout = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("ll_white_list"));
        delegate.iconView = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("iv_common_icon"));
        delegate.nameView = (TextView) delegate.findView(ThemeManager.getSkin().getResId("tv_common_name"));
        delegate.introView = (TextView) delegate.findView(ThemeManager.getSkin().getResId("tv_common_introduce"));
        delegate.openButton = (Button) delegate.findView(ThemeManager.getSkin().getResId("btn_common_open"));
        // The icon is requested at 40dp square, converted to pixels. The key returned is stored on
        // the order and used at once to read any bitmap already in the cache.
        order.cacheKey = ImageLoader.forUrlResized(order.imgUrl, DensityUtil.dpToPx(40.0F), DensityUtil.dpToPx(40.0F), new ImageLoadTarget(delegate.iconView));
        Bitmap bitmap = ImageLoader.get(order.cacheKey);
        // The launcher icon is shown until ImageLoadTarget sets the loaded image, or for good if
        // loading fails.
        if(bitmap != null) {
            delegate.iconView.setImageBitmap(bitmap);
        } else {
            delegate.iconView.setImageDrawable(ThemeManager.getSkin().getDrawable("ic_launcher"));
        }
        delegate.nameView.setText(order.name);
        delegate.introView.setText(order.descrition);
        delegate.openButton.setText("开启");
        // Runs after all the view fields are assigned, so the count views it fills are in place.
        delegate.updateCounts();
    }

    @Override
    protected final void bindEventListener() {
        super.bindEventListener();
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Each category row maps to an index: the "ll_muma_virus" row gives 0, the
                // "ll_soft_virus" row gives 1 and the "ll_white_list" row gives 2. That index
                // becomes "current_item" in openCategory.
                if(ThemeManager.getSkin().getResId("ll_muma_virus") == id) {
                    openCategory(0);
                } else if(ThemeManager.getSkin().getResId("ll_soft_virus") == id) {
                    openCategory(1);
                } else if(ThemeManager.getSkin().getResId("ll_white_list") == id) {
                    openCategory(2);
                } else if(ThemeManager.getSkin().getResId("btn_common_open") == id) {
                    // the open button has no action
                }
            }
        }, new int[]{ThemeManager.getSkin().getResId("ll_muma_virus")
            , ThemeManager.getSkin().getResId("ll_soft_virus")
            , ThemeManager.getSkin().getResId("ll_white_list")
            , ThemeManager.getSkin().getResId("btn_common_open")});
    }

    /**
     * The category travels under "current_item", the same key VirusScanFragment2 uses when a
     * result list row is tapped. Both screens therefore open VirusResultFragment the same way.
     */
    public final void openCategory(final int category) {
        LaunchFactory.start(getActivity(), new LaunchFactory.Creator() {
            @Override
            public Intent create() {
                Bundle bundle = new Bundle();
                bundle.putInt("current_item", category);
                return LaunchFactory.create(VirusResultFragment.class, bundle);
            }
        });
    }

    public final void refreshView() {
        mViewDelegate.updateCounts();
    }

}
