/*
 * Builds ListPopupWindow drop-downs anchored to a view, backed by a ListPopAdapter over the given
 * list. The most recently built popup is kept in one static field; the click handler dismisses it
 * after passing the picked item on, and dismiss() closes it. showListPopup sizes the content to
 * the widest measured row when WRAP_CONTENT is passed. The RecordFileSaveMode overload adapts an
 * ActionListener to the generic callback and adds the item's index.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;

import java.util.List;

public class ListPopupHelper {
    /**
     * Holds only the most recently built popup; building another one replaces this reference.
     */
    private static ListPopupWindow listPopupWindow;

    public static <T> void showListPopup(View anchorView, List<T> dataList,
                                         final OnItemClickListener<T> listener,
                                         int width) {
        // The popup is created with the SDK context, and the anchor's context is used only to
        // measure rows.
        listPopupWindow = new ListPopupWindow(SdkEnvironment.getContext());
        // 设置适配器
        final ListPopAdapter adapter = new ListPopAdapter<>(dataList);
        listPopupWindow.setAdapter(adapter);
        // 设置选择监听
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                T data = (T) adapterView.getAdapter().getItem(position);
                if (listener != null) {
                    listener.onItemClick(data);
                }
                // The popup closes after any row click, also when no listener was given.
                listPopupWindow.dismiss();
            }
        });
        // ListPopupWindow的宽度
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            listPopupWindow.setContentWidth(measureContentWidth(adapter, anchorView.getContext()));
        } else {
            listPopupWindow.setContentWidth(width);
        }
        // 设置ListPopupWindow的锚点
        listPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Modal makes the popup take focus while it shows.
        listPopupWindow.setModal(true);
        listPopupWindow.setAnchorView(anchorView);
        // 设置ListPopupWindow距离锚点View的水平偏差px
        listPopupWindow.setHorizontalOffset(DensityUtil.toPx(13));
        listPopupWindow.setForceIgnoreOutsideTouch(true);
        listPopupWindow.show();
    }


    /**
     * Returns a configured popup that is not yet shown; the caller shows it. The content width
     * that takes effect is the widest measured adapter row.
     */
    public static ListPopupWindow createPopupForWrapContent(View anchorView, List<String> dataList) {

        listPopupWindow = new ListPopupWindow(SdkEnvironment.getContext());
        // 设置适配器
        final ListPopAdapter adapter = new ListPopAdapter<>(dataList);
        listPopupWindow.setAdapter(adapter);
        int textSize = ThemeManager.getSkin().getDimension("list_popup_item_text_size");
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        float maxTxtWidth = 0.0f;
        for (int i = 0; i < dataList.size(); i++) {
            float width = textPaint.measureText(dataList.get(i));
            if (width > maxTxtWidth) {
                maxTxtWidth = width;
            }
        }
        // ListPopupWindow的宽度
        listPopupWindow.setContentWidth((int) maxTxtWidth);
        listPopupWindow.setContentWidth(measureContentWidth(adapter, anchorView.getContext()));
        // 设置ListPopupWindow的锚点
        listPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        listPopupWindow.setModal(true);
        listPopupWindow.setAnchorView(anchorView);
        return listPopupWindow;
    }

    // 计算ListContentWidth
    private static int measureContentWidth(ListAdapter listAdapter, Context context) {
        int maxWidth = 0;
        View itemView = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        final int count = listAdapter.getCount();
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < count; i++) {
            itemView = listAdapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }


    /**
     * 消除popup
     */
    public static void dismiss() {
        // Does nothing when no popup has been built or the last one is not showing.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data);
    }

    /** Told which save mode of the list was picked, with its index in the list. */
    public interface ActionListener {
        void onEvidenceOptionClick(int index, RecordFileSaveMode mode);
    }

    public static void showListPopup(View anchorView, final List<RecordFileSaveMode> modes,
                                     final ActionListener listener, int width) {
        showListPopup(anchorView, modes, new OnItemClickListener<RecordFileSaveMode>() {
            @Override
            public void onItemClick(RecordFileSaveMode data) {
                if (listener != null) {
                    // The index comes from modes.indexOf, so equal entries report the first
                    // match's index, and an item not in modes reports -1.
                    listener.onEvidenceOptionClick(modes.indexOf(data), data);
                }
            }
        }, width);
    }
}
