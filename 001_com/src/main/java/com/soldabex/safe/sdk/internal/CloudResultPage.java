/*
 * Shows a cloud scan result page. The layout comes from the skin through getLayoutRes. bindEntity
 * then looks up every view, fills the app card from an OrderEntity and calls updateCounts.
 * updateCounts reads the summary from the ThreatListManager singleton and writes each category's
 * number and color into the matching count view, so it can be called again later to refresh only
 * the counts. Every view is found by name through the skin proxy, so the layout must contain each
 * of these ids.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.module.antivirus.entity.OrderEntity;

public class CloudResultPage extends BaseFragment2 {
    public TextView virusCountView;
    public TextView softCountView;
    public TextView whiteCountView;
    public LinearLayout virusLayout;
    public LinearLayout softLayout;
    public LinearLayout whiteLayout;
    public ImageView iconView;
    public TextView nameView;
    public TextView introView;
    public Button openButton;


    @Override
    protected final int getLayoutRes() {
        return this.getSkinProxy().getLayout("av_result_cloud_layout");
    }

    public final void bindEntity(OrderEntity order) {
        this.virusCountView = (TextView)this.findView(this.getSkinProxy().getResId("tv_muma_size"));
        this.softCountView = (TextView)this.findView(this.getSkinProxy().getResId("tv_soft_size"));
        this.whiteCountView = (TextView)this.findView(this.getSkinProxy().getResId("tv_white_size"));
        this.virusLayout = (LinearLayout)this.findView(this.getSkinProxy().getResId("ll_muma_virus"));
        this.softLayout = (LinearLayout)this.findView(this.getSkinProxy().getResId("ll_soft_virus"));
        this.whiteLayout = (LinearLayout)this.findView(this.getSkinProxy().getResId("ll_white_list"));
        this.iconView = (ImageView)this.findView(this.getSkinProxy().getResId("iv_common_icon"));
        this.nameView = (TextView)this.findView(this.getSkinProxy().getResId("tv_common_name"));
        this.introView = (TextView)this.findView(this.getSkinProxy().getResId("tv_common_introduce"));
        this.openButton = (Button)this.findView(this.getSkinProxy().getResId("btn_common_open"));
        // Asks ImageLoader2 for a 40 dp square load of the order's image, with a target bound to
        // iconView, and stores the returned key on the order; that key is then used to read the
        // cache.
        order.cacheKey = ImageLoader2.forUrlResized(order.imgUrl, DensityUtil.dp2px(40.0F), DensityUtil.dp2px(40.0F), new ImageLoadTarget(this.iconView));
        // Reads the cache right away. A bitmap already there is shown at once; otherwise the
        // skin's launcher drawable stands in.
        Bitmap bitmap = ImageLoader2.get(order.cacheKey);
        if(bitmap != null) {
            this.iconView.setImageBitmap(bitmap);
        } else {
            this.iconView.setImageDrawable(this.getSkinProxy().getDrawable("ic_launcher"));
        }

        this.nameView.setText(order.name);
        this.introView.setText(order.descrition);
        this.openButton.setText("开启");
        this.updateCounts();
    }

    /**
     * Needs the count views found by bindEntity first, because before that they are null.
     * Categories whose title matches none of the three known titles are skipped. A view whose
     * title is missing from the summary keeps its previous text and color.
     */
    public final void updateCounts() {
        for (ResultCategory category : ThreatListManager.getInstance().getSummary()) {
            if("木马病毒".equals(category.title)) {
                // The category's type value is shown as the count, and credible picks which of two
                // fixed text colors is used; the same rule repeats for the other two views.
                this.virusCountView.setText("" + category.type);
                if(category.credible) {
                    this.virusCountView.setTextColor(-14575885);
                } else {
                    this.virusCountView.setTextColor(-2293760);
                }
            }

            if("仿冒软件".equals(category.title)) {
                this.softCountView.setText("" + category.type);
                if(category.credible) {
                    this.softCountView.setTextColor(-14575885);
                } else {
                    this.softCountView.setTextColor(-2293760);
                }
            }

            if("白名单".equals(category.title)) {
                this.whiteCountView.setText("" + category.type);
                if(category.credible) {
                    this.whiteCountView.setTextColor(-14575885);
                } else {
                    this.whiteCountView.setTextColor(-2293760);
                }
            }
        }
    }
}
