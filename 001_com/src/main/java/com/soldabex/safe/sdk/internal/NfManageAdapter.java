/*
 * Binds one RecyclerView row per app in the notification manager. Each row shows the icon, the
 * name, a state line and a collapsible radio group for choosing show, keep or prohibit. A row's
 * type picks its texts, checked button and state color, and its enabled flag picks whether the
 * radio group is expanded. ManageItemClickListener toggles expansion, and ModeChangeListener
 * forwards radio changes to checkListener, which CheckChangeHandler supplies to save the rule. The
 * items list is shared by reference with the owning view delegate, and setItems swaps it and
 * redraws every row.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

public final class NfManageAdapter extends RecyclerView.Adapter<NfManageAdapter.NfManageViewHolder>{
    /**
     * This is the same list object as NfManageViewDelegate.items, so the positions
     * CheckChangeHandler sees match the bound rows.
     */
    List<AppNfEntity> items;

    private Context context;
    private LayoutInflater inflater;
    //skin代理
    private SkinProxy skin;

    //数据发生改变时的接口监听
    public interface RefreshListener{
        void onRefresh();
    }

    //选项并改变时的回调
    public interface CheckChangeListener {
        void onCheckChanged(int position, int checkId);
    }

    public RefreshListener refreshListener;
    /**
     * Read at bind time: rows bound while it is null get no radio listener, so their choices are
     * not reported.
     */
    public CheckChangeListener checkListener;

    //构造方法
    public NfManageAdapter(List<AppNfEntity> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.skin = ThemeManager.getSkin();
    }

    //回调设置 所有的setListener方法都是设置回调接口的
    public final void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setCheckListener(CheckChangeListener listener) {
        this.checkListener = listener;
    }

    public final void setItems(List<AppNfEntity> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * 创建一个View,简单的说相当于listview adapter中的getView 中的那个view
     */
    @Override
    public final NfManageAdapter.NfManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's root layout params, so the row gets the
        // layout manager's defaults instead.
        View v = inflater.inflate(skin.getLayoutResId("nf_manager_item_layout"), null);
        return new NfManageViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(NfManageViewHolder v, int pos) {
        final NfManageViewHolder holder = v;
        final AppNfEntity item = items.get(pos);
        CacheKey key = ImageLoader2.forResource(item.packName);
        holder.icon.setImageBitmap(ImageLoader2.get(key));
        holder.nameText.setText(item.appName);
        //初始化箭头点击后对提示信息的显示
        String stateDesStr = skin.getStringByName("nf_show_notify");
        // The defaults describe the show state. Types 1 and 2 replace both texts, and any other
        // type keeps the show wording.
        String stateCheckDesStr = skin.formatString("nf_allow_app_show_notify",
                new Object[]{item.appName});
        /**
         * 设置消息的状态处理,不同状态有不同的显示效果
         */
        if (item.type == 1) {
            stateDesStr = skin.getStringByName("nf_keep_notify");
            stateCheckDesStr = skin.formatString("nf_keep_app_notify",
                    new Object[]{item.appName});

        } else if (item.type == 2) {
            stateDesStr = skin.getStringByName("nf_prohibit_notify");
            stateCheckDesStr = skin.formatString("nf_prohibit_app_show_notify",
                    new Object[]{item.appName});

        }
        //和holder对象中的控件进行绑定
        holder.stateDesText.setText(stateDesStr);
        holder.checkDesText.setText(stateCheckDesStr);
        // A new click listener is attached on every bind so that it always refers to the entity
        // now shown in this row.
        holder.clickLayout.setOnClickListener(new ManageItemClickListener(this, item));

        // With the listener still attached, the setChecked calls below would fire the previous
        // binding's ModeChangeListener and save a rule for that row's package.
        holder.checkGroup.setOnCheckedChangeListener(null);
        // Type 0 checks show and type 2 checks prohibit; 1 or any other value checks keep. For
        // example, type 2 checks prohibitButton and uses the prohibit state color.
        if (item.type == 0) {
            holder.showButton.setChecked(true);
            holder.stateDesText.setTextColor(skin.getColor("nf_show_state_color"));
        } else if (item.type == 2) {
            holder.prohibitButton.setChecked(true);
            holder.stateDesText.setTextColor(skin.getColor("nf_prohibit_state_color"));
        } else {
            holder.keepButton.setChecked(true);
            holder.stateDesText.setTextColor(skin.getColor("nf_keep_state_color"));
        }
        //消息的显示状态选项的切换
        if (checkListener != null) {
            // The listener is set only when checkListener exists. setChecked above runs with no
            // listener attached, so binding a recycled row reports no change for the position it
            // showed before.
            holder.checkGroup.setOnCheckedChangeListener(new ModeChangeListener(this, pos));
        }
        //处理折叠展开功能
        if (item.enabled) {
            // enabled true means expanded: the options show and the arrow points down. When false,
            // View.GONE hides the options so they take no space.
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageDrawable(skin.getDrawable("nf_arrow_down"));
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            holder.arrowIcon.setImageDrawable(skin.getDrawable("nf_arrow_up"));
        }
        // HolderClickListener only reads the layout position, so a tap on the row outside
        // clickLayout changes no state.
        holder.itemView.setOnClickListener(new HolderClickListener(this, holder));
    }

    /**
     * 管理列表项的控件缓存
     */
    final static class NfManageViewHolder extends RecyclerView.ViewHolder {
        /** 图标*/
        public ImageView icon;

        /**名称 */
        public TextView nameText;

        /**是否显示 */
        public TextView stateDesText;

        /**箭头*/
        public ImageView arrowIcon;

        public RadioGroup checkGroup;
        public LinearLayout checkLayout;
        public TextView checkDesText;
        public RadioButton showButton;
        public RadioButton keepButton;
        public RadioButton prohibitButton;
        public View clickLayout;

        /**构造方法 初始化view 容器 */
        public NfManageViewHolder(View v) {
            super(v);
            // Views are looked up once per holder through the current skin's ids and reused on
            // every rebind.
            SkinProxy skin = ThemeManager.getSkin();
            this.icon = (ImageView) v.findViewById(skin.getResId("nf_manage_app_icon"));
            this.nameText = (TextView) v.findViewById(skin.getResId("nf_manage_app_name"));
            this.stateDesText = (TextView) v.findViewById(skin.getResId("nf_manage_notify_state_des"));
            this.arrowIcon = (ImageView) v.findViewById(skin.getResId("nf_manage_state_arrow"));
            this.checkGroup = (RadioGroup)v.findViewById(skin.getResId("nf_manage_check_rg"));
            this.checkLayout = (LinearLayout)v.findViewById(skin.getResId("nf_manage_check_layout"));
            this.checkDesText = (TextView)v.findViewById(skin.getResId("nf_manage_check_des"));
            // These three button ids are the same names CheckChangeHandler resolves, because a
            // RadioGroup reports the checked button's id as checkedId.
            this.showButton = (RadioButton) v.findViewById(skin.getResId("nf_rb_show"));
            this.keepButton = (RadioButton)v.findViewById(skin.getResId("nf_rb_keep"));
            this.prohibitButton = (RadioButton)v.findViewById(skin.getResId("nf_rb_prohibit"));
            this.clickLayout = v.findViewById(skin.getResId("nf_manage_click_layout"));
        }
    }
}
