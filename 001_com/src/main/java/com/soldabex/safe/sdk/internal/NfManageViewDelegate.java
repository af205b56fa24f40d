/*
 * Builds the notification manager view: a RecyclerView of apps with per-app show, keep or prohibit
 * choices, plus a switch for the notification feature. initViews must run before setItems, because
 * it creates the adapter over an empty list and wires CheckChangeHandler and SettingClickListener
 * back to this delegate. saveRule is the database side of a choice and keeps one row per package.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soldabex.safe.ui.SettingCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知管理
 */
public class NfManageViewDelegate extends BaseFragment2 {
    /**
     * 列表
     */
    public RecyclerView recyclerView;
    /**
     * 消息通知
     */
    public SettingCheckBox settingBox;
    /**
     * 消息管理的app的数据信息
     **/
    public List<AppNfEntity> items;
    /**
     * 适配器,抽象出adapter类
     **/
    public NfManageAdapter adapter;

    /**
     * 设置过滤策略,数据库操作
     */
    static void saveRule(String packName, int type, String appName) {
        // A fresh entity is written whether the row is inserted or updated, and it is built from
        // the three given values only.
        AppNfEntity item = new AppNfEntity();
        item.packName = packName;
        item.appName = appName;
        item.type = type;
        //判断数据库中是否存在该包名的记录,先查
        AppNfEntity entity = AppNfDao.InstanceHolder.getInstance().findByPackName(packName);

        // The lookup comes first so each package keeps one row. A miss inserts and logs the insert
        // result, and a hit updates the row whose pack_name matches.
        if (entity == null) {
            //如果不存在,则直接插入这条数据
            Logger2.log("insert " + AppNfDao.InstanceHolder.getInstance().insert(item));
        } else {
            //如果存在,则更新该记录
            AppNfDao.InstanceHolder.getInstance().update(item, "pack_name", new String[]{item.packName});
        }
    }

    @Override
    public final int getLayoutId() {
        return getSkinProxy().getLayoutResId("nf_main_layout");
    }

    /**
     * 初始化数据 setData
     */
    public final void initViews(){
        //返回的是一个recyclerview 对象,布局控件加载
        recyclerView = (RecyclerView) findView(getSkinProxy().getResId("nf_main_rv"));
        //返回SettingCheckBox 对象
        settingBox = (SettingCheckBox) findView(getSkinProxy().getResId("nf_main_setting"));
        //设置布局管理器为LinearLayoutManager ，线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //应用信息和通知信息实体类的集合
        items = new ArrayList<AppNfEntity>();
        //设置通知的打开或关闭
        settingBox.setChecked(NotificationProvider.getNotificationService().getSettings().isEnabled());
        // The box is set from the stored setting before the click listener is attached, so the two
        // start out in agreement.
        bindSettingSwitch();
        //设置消息的三个的条目间的分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        adapter = new NfManageAdapter(items, getContext());
        adapter.setRefreshListener(new NoopRefreshListener(NfManageViewDelegate.this));
        recyclerView.setAdapter(adapter);
        // The adapter reads checkListener when rows bind, so rows bound after this call report
        // their radio changes.
        adapter.setCheckListener(new CheckChangeHandler(NfManageViewDelegate.this));
    }

    /**
     * 重新设置数据的加载
     */
    public final void setItems(List<AppNfEntity> items) {
        this.items = items;
        // This field and the adapter get the same list, which keeps CheckChangeHandler's
        // items.get(position) in step with the rows.
        adapter.setItems(items);
    }

    /**
     * @param packName 包名
     *                 根据包名移除内存中的信息
     */
    private void removeItem(String packName) {
        // Only the first matching app is removed. The break stops the for-each before its iterator
        // sees the modified list and throws ConcurrentModificationException.
        for (AppNfEntity item : items) {
            if (!item.packName.equals(packName)) {
                continue;
            }
            //移除内存中的信息和刷新adapter
            items.remove(item);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * 设置消息是否启用或者禁用
     */
    private void bindSettingSwitch() {
        if (settingBox != null) {
            settingBox.setOnClickListener(new SettingClickListener(NfManageViewDelegate.this));
        }
    }



}
