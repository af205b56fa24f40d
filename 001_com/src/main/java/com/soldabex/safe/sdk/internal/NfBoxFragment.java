/*
 * Builds the notification box screen: a ListView of boxed notifications, a total counter and a
 * clear button. setupView must run before setEntries or clearEntries, because it creates the list,
 * adapter and counter they use. Clearing empties the in-memory list and counter at once, then
 * deletes the stored rows on a background task whose callback shows a toast and republishes the
 * counts. Tapping a row launches that app, deletes its stored entries and asks the
 * NotifyBoxFragment to reload. The fragment and its adapter share one entries list, so a row
 * position indexes the same entry in both.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息盒子界面
 */
public class NfBoxFragment extends BaseFragment2 {
    /**
     * 消息盒子的展示
     */
    public ListView listView;
    /**
     * 盒子的信息数量显示
     */
    public TextView totalText;
    /**
     * 适配器
     **/
    public NfBoxAdapter adapter;
    /**
     * 消息实体类的集合
     */
    public List<NfBoxEntity> entries;

    /**
     * 初始化布局
     */
    @Override
    public final int getLayoutId() {
        return getSkinProxy().getLayoutResId("nf_box_layout");
    }

    /**
     * 初始化界面
     */
    public final void setupView(final NotifyBoxFragment fragment) {
        //初始化数据源
        entries = new ArrayList<NfBoxEntity>();
        //布局控件加载
        Button clearBtn = (Button) findView(getSkinProxy().getResId("nf_box_btn"));
        listView = (ListView) findView(getSkinProxy().getResId("nf_box_lv"));
        //对数据适配器的加载绑定
        adapter = new NfBoxAdapter(getContext(), entries);
        listView.setAdapter(adapter);
        //设置清理按钮的点击事件
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对界面信号的监控
                UserPerceptionProvider.getPerception().setLevel(1405);
                //清理数据
                clearEntries();
            }
        });
        //设置消息里面的条目的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开对应的应用,从消息盒子中清理条目
                PackageManager pm = getContext().getPackageManager();
                String packName = entries.get(position).packageName;
                Intent intent = pm.getLaunchIntentForPackage(packName);
                // getLaunchIntentForPackage returns null for packages with no launcher activity;
                // tapping such an entry does nothing and the entry stays in the box.
                if (intent != null) {
                    getContext().startActivity(intent);
                    //清理该应用的信息实体类
                    NfBoxDao.InstanceHolder.INSTANCE.deleteByPackName(packName);
                    //刷新列表
                    fragment.refreshList();
                    //更新通知
                    NotificationProvider.getNotificationService().getNotifier().startNotificationTask();

                }
            }
        });
        //盒子右上角显示的消息数量
        totalText = (TextView) findView(getSkinProxy().getResId("nf_box_total"));
    }

    /**
     * 将消息盒子右上角显示的文字封装成可供显示的字符串
     */
    public Spanned buildTotalText(int count) {
        //获得组装好的字符串
        String result = getSkinProxy().formatString("nf_box_total", new Object[]{count + ""});
        //对字符串进行处理
        String before = result.substring(0, result.indexOf("条") + 1);
        // The split falls just after the first 条, which puts that character in the bold monospace
        // part: a formatted text of the form A条B becomes <b><tt>A条  </tt></b>B. With no 条, indexOf
        // gives -1, so before is empty and the whole text lands unstyled in after.
        String after = result.substring(result.indexOf("条") + 1);
        String mid = "  ";
        //构建最终的字符串
        String last = "<b><tt>" + before + mid + "</tt></b>" + after;
        //生成可供显示的字符串
        return Html.fromHtml(last);
    }

    /**
     * 清理消息盒子里的数据
     */
    void clearEntries() {
        //立即清除数据并且同步到界面
        entries.clear();
        // Handing over the same cleared list makes the adapter redraw empty right away, before the
        // database delete finishes.
        adapter.setEntries(entries);
        totalText.setText(buildTotalText(0));
        //执行异步任务到后台更新
        Task task = new ClearTask(this);
        task.setCallback(new ClearCallback(this));
        // Only the stored rows are deleted off the UI thread. The screen is already empty, so
        // after success nothing reloads beyond the count republish in ClearCallback.
        TaskManager.getDefault().execute(task);
    }

    /**
     * 设置数据到列表的封装
     */
    public final void setEntries(List<NfBoxEntity> entries) {
        this.entries = entries;
        // totalText is assigned in setupView, so calling this earlier fails. The count is taken
        // from the new list before that list goes to the adapter.
        totalText.setText(buildTotalText(entries.size()));
        adapter.setEntries(entries);
    }

    /**
     * 通过包名来移除内存中的信息实体类
     */
    private void removeEntry(String packName) {
        // Only the first entry with a matching package is removed. The break right after remove
        // stops the for-each iterator from advancing over the changed list, which would throw
        // ConcurrentModificationException.
        for (NfBoxEntity item : entries) {
            if (!item.packageName.equals(packName)) {
                continue;
            }
            entries.remove(item);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Clear button of the notification box: records the click and empties the box.
     */
    public static final class ClearClickListener implements View.OnClickListener {

        final NfBoxFragment delegate;

        public ClearClickListener(NfBoxFragment delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            UserPerceptionProvider.getPerception().setLevel(1405);
            delegate.clearEntries();
        }
    }

    /**
     * A tap on a boxed notification opens its app and drops the app's entries from the box; apps
     * with no launch intent stay in the box.
     */
    public static final class OpenAppItemClickListener implements AdapterView.OnItemClickListener {

        final NfBoxFragment delegate;
        final NotifyBoxFragment fragment;

        public OpenAppItemClickListener(NfBoxFragment delegate, NotifyBoxFragment fragment) {
            this.delegate = delegate;
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads delegate.entries at click time, so it follows whatever list setEntries last
            // installed.
            PackageManager pm = delegate.getContext().getPackageManager();
            String packName = delegate.entries.get(position).packageName;
            Intent intent = pm.getLaunchIntentForPackage(packName);
            if (intent != null) {
                delegate.getContext().startActivity(intent);
                NfBoxDao.InstanceHolder.INSTANCE.deleteByPackName(packName);
                // After the package's stored entries are deleted, refreshList is called on the
                // NotifyBoxFragment passed in, not on this fragment.
                fragment.refreshList();
                NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
            }
        }
    }
}
