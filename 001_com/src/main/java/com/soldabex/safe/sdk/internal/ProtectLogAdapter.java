/*
 * Shows a protection log in a RecyclerView. Each entity becomes an SMS, call or address card
 * according to its protect type, and a single footer row follows the last entity. Binding first
 * fills the shared header part (date, title, description, avatar, time) and then the type-specific
 * part: a clickable tail on the text, a button that decrypts a recorded call to a temporary file
 * and then plays it, or a map image that opens an address screen. Binding call and address cards
 * also posts guide mask overlays 500 ms later. The call guide chains to a second overlay on the
 * volume button, and advancing that overlay reports completion to the OnGuideCompleteListener.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.common.media.player.IAudioPlayer;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.module.heartconnect.presenter.SearchAddressMainActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RoundImageView;
import com.soldabex.safe.ui.maskview.MaskViewManager;
import com.soldabex.safe.ui.maskview.guidecomponent.AddressUpComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.LeftUpComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.UpComponent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 防护日志适配器
 *
 */
public final class ProtectLogAdapter extends RecyclerView.Adapter {

    /**
     * Finds the views common to every card type through skin resource ids, so each card layout
     * must contain all of these ids.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerContainer;
        TextView headerTime;

        LinearLayout contentLayout;
        RoundImageView avatarView;
        TextView titleText;
        TextView desText;
        TextView timeText;

        BaseViewHolder(View itemView) {
            super(itemView);
            headerContainer =
                    (LinearLayout) itemView.findViewById(
                            ThemeManager.getSkin().getResId("ll_header"));
            contentLayout =
                    (LinearLayout) itemView.findViewById(
                            ThemeManager.getSkin().getResId("header_layout"));
            headerTime =
                    (TextView) itemView.findViewById(
                            ThemeManager.getSkin().getResId("tv_header_time"));
            avatarView =
                    (RoundImageView) itemView.findViewById(
                            ThemeManager.getSkin().getResId("rv_item_header"));
            titleText =
                    (TextView) itemView.findViewById(
                            ThemeManager.getSkin().getResId("tv_item_title"));
            desText =
                    (TextView) itemView.findViewById(
                            ThemeManager.getSkin().getResId("tv_item_des"));
            timeText =
                    (TextView) itemView.findViewById(
                            ThemeManager.getSkin().getResId("tv_item_time"));
        }
    }

    /**
     * 诈骗短信ViewHolder
     */
    final class SmsViewHolder extends BaseViewHolder {



        private TextView detailText;

        SmsViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(ThemeManager.getSkin().getResId("tv_detail"));


        }
    }

    /**
     * 诈骗电话ViewHolder
     */
    final class CallViewHolder extends BaseViewHolder {



        private TextView detailText;
        Button volumeButton;
        private TextView durationText;

        CallViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(ThemeManager.getSkin().getResId("tv_detail"));
            volumeButton = (Button) itemView.findViewById(ThemeManager.getSkin().getResId("btn_audio_volume"));
            durationText = (TextView) itemView.findViewById(ThemeManager.getSkin().getResId("tv_audio_duration"));
        }
    }

    /**
     * 安全地址ViewHolder
     */
    final class MapViewHolder extends BaseViewHolder {
        private ImageView mapView;

        MapViewHolder(View itemView) {
            super(itemView);
            mapView = (ImageView) itemView.findViewById(ThemeManager.getSkin().getResId("iv_map_view"));
        }
    }

    /**
     * 多处区分是否为尾部
     */
    private final int noneViewType = -1;
    /**
     * 日志数据集
     */
    public List<ProtectLogEntity> items = new ArrayList<>();
    /**
     * 播放器控制对象
     */
    public AudioPlayerController player = new AudioPlayerController(SdkEnvironment.getContext());
   /**
    * Notified when the left-up guide on a call card's volume button is advanced, which ends the
    * call guide chain.
    */
   public OnGuideCompleteListener listener;
    /**
     * Decides between stopping and starting by reading the adapter-wide playerState. Starting
     * stops the player, shows a decrypting label, and runs a DecryptAudioTask; a non-empty result
     * path is loaded and played. The button's first compound drawable must be an
     * AnimationDrawable, or the cast here throws.
     */
    private void toggleAudio(final String audioPath, final Button volumeButton) {
        final AnimationDrawable drawable = (AnimationDrawable) volumeButton.getCompoundDrawables()[0];

        // playerState is shared by all rows, so tapping any row's button while audio plays stops
        // the playback instead of switching to that row's recording.
        if (IAudioPlayer.PlayerState.Playing == playerState) {
            player.stop();

            drawable.stop();
            playerState=null;
            volumeButton.setText("");
        } else {
            // Any earlier playback session is stopped before a new decryption and load begin.
            player.stop();
            volumeButton.setText("解密中...");
            DecryptAudioTask decryptAudioTask = new DecryptAudioTask(audioPath);
            decryptAudioTask.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    // A null or empty result skips loading, and the button keeps the decrypting
                    // label set above.
                    if (!TextUtils.isEmpty((String)data)) {
                        player.load((String) data,
                            new IAudioPlayer.PlayerCallback() {
                                @Override
                                public void onStateChanged(IAudioPlayer.PlayerState state) {
                                    // Every reported state is stored, so the next toggle knows
                                    // whether playback is running.
                                    playerState=state;
                                    switch (state) {
                                        case Prepared:
                                            drawable.start();
                                            volumeButton.setText("");
                                            break;
                                        // When playback finishes, the file deleted is the one in
                                        // the shared audioFile field, which is the output of the
                                        // most recent decryption.
                                        case Finish:
                                            drawable.stop();
                                            FileUtils.deleteRecursively(audioFile);
                                            break;
                                    }
                                }
                            });
                        player.play();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
            TaskManager.getDefault();
            TaskManager.executeImmediately(decryptAudioTask);
        }
    }

    /**
     * The decrypted temporary file is shared across tasks. Every decryption writes to the same
     * cache path plus ".temp", so a new decryption replaces the previous output.
     */
    File audioFile;
    /**
     * 解密Task，解密成功后播放
     */
    final class DecryptAudioTask extends Task {

        /**
         * The path of the encrypted recording to decrypt.
         */
        private String path;

        DecryptAudioTask(String path) {
            this.path = path;
        }

        @Override
        protected final Object execute() {
            // Returns the decrypted file path, or null when decryption is skipped or fails.
            return decryptAudio();
        }

        /**
         * Produces a path only when the source path is non-empty, the source file exists,
         * decryption succeeds and the output file exists. Otherwise it returns null, and an
         * IOException is printed and swallowed.
         */
        private String decryptAudio() {
            if (!TextUtils.isEmpty(path)) {
                File encode = new File(path);
                if (encode.exists()) {
                    try {
                        audioFile = new File(CachePathProvider.getPath() + ".temp");
                        AesCipherUtil.decryptFile(encode, audioFile);
                        if (audioFile != null && audioFile.exists()) {
                            return audioFile.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }
    }

    @Override
    public final int getItemCount() {
        // One extra row is added for the footer, but only when there is at least one entity. For
        // example, 3 entities give 4 rows with the footer at position 3, and an empty list shows
        // no rows at all.
        return items.size() > 0 ? items.size() + 1 : 0;
    }
    /**
     * Holds the last state reported by the player callback, and is set to null when toggleAudio
     * stops playback.
     */
    IAudioPlayer.PlayerState playerState;
    /**
     * 创建响应体
     *
     * @param parent 父类
     * @param type   类型
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        // The footer type (-1) is checked first and returns right away with a FooterViewHolder, so
        // the protect-type branches below handle only entity rows.
        if (noneViewType == type) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutResId("protect_history_list_foot"), parent, false);
 viewHolder = new FooterViewHolder(view);
            return viewHolder;
        }
        if (ProtectType.SWINDLESMS.getType() == type) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutResId("hc_protect_guide_item_sms_layout"), parent, false);
            viewHolder = new SmsViewHolder(view);
        } else if (ProtectType.SAFEADDRESS.getType() == type) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutResId("hc_protect_guide_item_address_layout"), parent, false);
            viewHolder = new MapViewHolder(view);
        } else if (ProtectType.SWINDLECALL.getType() == type) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutResId("hc_protect_guide_item_record_layout"), parent, false);
            viewHolder = new CallViewHolder(view);
        }
        return viewHolder;

    }
    /**
     * 绑定响应数据
     *
     * @param viewHolder RecyclerView的尺寸项
     * @param position   索引
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The row at position items.size() is the footer, so it gets no entity and no binding;
      // FooterViewHolder sets its own text when it is built.
      final   ProtectLogEntity entity = position == items.size() ? null : items.get(position);
        if (entity != null) {
            // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
            if (viewHolder instanceof SmsViewHolder) {
                final SmsViewHolder smsViewHolder = (SmsViewHolder) viewHolder;
                bindSmsItem(entity, smsViewHolder);
            } else if (viewHolder instanceof CallViewHolder) {
                final CallViewHolder callViewHolder = (CallViewHolder) viewHolder;
                bindCallItem(entity, callViewHolder);
            } else if (viewHolder instanceof MapViewHolder) {
                final MapViewHolder mapViewHolder = (MapViewHolder) viewHolder;
                bindMapItem(entity, mapViewHolder);
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param entity     日志数据
     * @param smsViewHolder SMS视图
     */
    private void bindSmsItem(final ProtectLogEntity entity, final SmsViewHolder smsViewHolder) {
        // Binds the header, then the content with a "[查看详情]" tail drawn in the toolbar colour.
        bindHeader(entity, smsViewHolder);
        smsViewHolder.detailText.setText(buildSpannableContent(entity, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ThemeManager.getSkin().getColorValue("common_toolbar_color"));
            }
        }));
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
        // tail is not clickable.
        smsViewHolder.detailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 绑定数据
     *
     * @param entity         日志对象
     * @param callViewHolder 诈骗电话ViewHolder
     */
    private void bindCallItem(final ProtectLogEntity entity, final CallViewHolder callViewHolder) {
        // Kept in a final local so the delayed guide below can point its second overlay at this
        // button.
        final   Button volumeButton;
        bindHeader(entity, callViewHolder);
        volumeButton = callViewHolder.volumeButton;
        // call_time is scaled by 1000 in long arithmetic before formatting, so 75 becomes 75000
        // and large values cannot overflow an int.
        callViewHolder.durationText.setText(DateFormatUtil.formatDuration(entity.call_time * 1000L));
        callViewHolder.detailText.setText(buildSpannableContent(entity, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the "[110报警]" tail opens the dialer with 110 already filled in.
                // ACTION_DIAL only opens the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.parse("tel:" + 110);
                intent.setData(data);
                callViewHolder.itemView.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ThemeManager.getSkin().getColorValue("common_red"));
            }
        }));
        callViewHolder.detailText.setMovementMethod(LinkMovementMethod.getInstance());

        callViewHolder.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is attempted only when a recording path is set and the file exists;
                // otherwise a toast reports that the demo recording is missing.
                if (!TextUtils.isEmpty(entity.recorderPath) && new File(entity.recorderPath).exists()) {
                    toggleAudio(entity.recorderPath, callViewHolder.volumeButton);
                } else {
                    ToastUtil.ToastManager.getInstance().show("演示录音文件不存在");
                }
            }
        });
        final View itemView = callViewHolder.itemView;
        // Each bind of a call card posts the guide again after 500 ms. That guide highlights the
        // card, and its onNext moves to the volume-button guide, whose onNext reports completion
        // to listener.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaskViewManager.showMaskView(itemView, new UpComponent(false),
                    ActivityStack.getInstance().getTopActivity()
                    , 0, false, new MaskViewManager.OnStateChangedListener() {
                        @Override
                        public void onNext() {
                            showLeftUpGuide(volumeButton);
                        }
                    });
            }
        }, 500);
    }

    /**
     * 绑定数据
     *
     * @param entity      日志对象
     * @param mapViewHolder 安全地址ViewHolder
     */
    private void bindMapItem(final ProtectLogEntity entity, final MapViewHolder mapViewHolder) {
        bindHeader(entity, mapViewHolder);
        // The map image is taken from BitmapCache2, keyed by the entity's address string.
        mapViewHolder.mapView.setImageBitmap(BitmapCache2.getBitmap(entity.address));
        mapViewHolder.mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address screen opens only for a non-empty address and receives the whole
                // entity as the "address" extra. FLAG_ACTIVITY_NEW_TASK lets the start succeed
                // from a non-activity context.
                if (!TextUtils.isEmpty(entity.address)) {
                    Intent intent = new Intent(SdkEnvironment.getContext(), SearchAddressMainActivity.class);
                    intent.putExtra("address", entity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SdkEnvironment.getContext().startActivity(intent);
                }
            }
        });
        final View itemView = mapViewHolder.itemView;
        // The address guide's onNext does nothing, so address cards never reach the completion
        // listener.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaskViewManager.showMaskView(itemView, new AddressUpComponent(), ActivityStack.getInstance().getTopActivity(),
                        0, false, new MaskViewManager.OnStateChangedListener() {
                            @Override
                            public void onNext() {
                            }
                        });
            }
        }, 500);
    }

    /**
     * 创建响应内容
     *
     * @param entity   日志
     * @param callback 响应监听
     */
    private static SpannableString buildSpannableContent(ProtectLogEntity entity, ClickableSpan callback) {
        // Appends a type-specific tail to the content and makes only that tail clickable. For SMS
        // content "abc" the text is "abc[查看详情]", with the span from 3 to 9. Address entities get
        // an empty tail, which gives a zero-length span at the end.
        String detail = "";
        if (entity.protectType == ProtectType.SWINDLECALL) {
            detail = "[110报警]";
        } else if (entity.protectType == ProtectType.SWINDLESMS) {
            detail = "[查看详情]";
            // SMS content longer than 20 characters is cut to its first 19. The cut is written
            // back into the entity, so the shorter text stays for later binds and for other users
            // of the entity.
            if (entity.content.length() > 20) {
                entity.content = entity.content.substring(0, 19);
            }
        }
        final String content = entity.content + detail;
        SpannableString string = new SpannableString(content);
        string.setSpan(callback,
                string.length() - detail.length(), string.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * 显示头标
     *
     * @param entity        日志
     * @param baseViewHolder 响应
     */
    private static void bindHeader(final ProtectLogEntity entity, BaseViewHolder baseViewHolder) {
        // The date header is shown only for entities marked isHeader, yet its text is set in every
        // case.
        baseViewHolder.headerContainer.setVisibility(entity.isHeader ? View.VISIBLE : View.GONE);
        baseViewHolder.headerTime.setText(DateFormatUtil.format( DateFormatUtil.Format.MM_dd1, entity.date));

        // RecyclerView recycles holders only within a view type, so these address-only colours
        // never carry over to SMS or call cards.
        if (entity.protectType == ProtectType.SAFEADDRESS) {
            baseViewHolder.contentLayout.setBackgroundColor(ThemeManager.getSkin().getColorValue("hc_protect_item_color_me"));
            baseViewHolder.titleText.setTextColor(ThemeManager.getSkin().getColorValue("hc_protect_item_content_color_white"));
        }
        String itemTitle = null;
        SkinProxy skinProxy = ThemeManager.getSkin();
        // For SMS and call cards, operatorType 0 picks the "_a" string and any other value picks
        // "_b", with swindle_number as the format argument. For address cards the test is
        // reversed: 1 picks "_b" and any other value picks "_a".
        if (entity.protectType == ProtectType.SWINDLESMS) {
            itemTitle = skinProxy.getString(entity.operatorType  == 0
                    ? skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_swindle_sms_a")
                    : skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_swindle_sms_b"),entity.swindle_number);
        } else if (entity.protectType == ProtectType.SWINDLECALL) {
            itemTitle = skinProxy.getString(entity.operatorType == 0
                    ? skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_swindle_call_a")
                    : skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_swindle_call_b"),entity.swindle_number);
        } else if (entity.protectType == ProtectType.SAFEADDRESS) {
            itemTitle = skinProxy.getString(entity.operatorType == 1
                    ? skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_get_address_b")
                    : skinProxy.getIdentifier(SkinProxy.R2.string, "hc_log_get_address_a"));
        }
        baseViewHolder.titleText.setText(itemTitle);

        if (entity.protectType == ProtectType.SWINDLESMS) {
            baseViewHolder.desText.setText("疑似诈骗短信");
            baseViewHolder.desText.setTextColor(ThemeManager.getSkin().getColorValue("btn_orange"));
        } else if (entity.protectType == ProtectType.SWINDLECALL) {
            baseViewHolder.desText.setText("疑似诈骗电话");
            baseViewHolder.desText.setTextColor(ThemeManager.getSkin().getColorValue("btn_orange"));
        } else if (entity.protectType == ProtectType.SAFEADDRESS) {
            // Address cards show the entity's own content as their description, while SMS and call
            // cards show a fixed label in orange.
            baseViewHolder.desText.setText(entity.content);
            baseViewHolder.desText.setTextColor(ThemeManager.getSkin().getColorValue("hc_protext_item_des_color_me"));
        }
        baseViewHolder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("common_ic_default_header"));
        baseViewHolder.timeText.setText(DateFormatUtil.format( DateFormatUtil.Format.hh_MM, entity.date));
    }
/** 底部的 holder */
final class FooterViewHolder extends RecyclerView.ViewHolder {


    /**
     * The footer's only text, set once when the holder is created and never rebound.
     */
    private TextView tipText;


    FooterViewHolder(View view) {
        super(view);

        tipText = (TextView) view.findViewById(ThemeManager.getSkin().getResId("tv_foot_time"));


        tipText.setText("已防护1天");
    }
   }
    @Override
    public final int getItemViewType(int position) {
        // The row at items.size() gets the footer type (-1) and other rows get their entity's
        // protect type. The 0 returned for an empty list is never used, because the item count is
        // then 0.
        return items.size() > 0 ? (position == items.size() ? noneViewType : items.get(position).protectType.getType()) : 0;
    }

    /**
     * 设置数据集
     *
     * @param items 日志数据集
     */
    public final void setItems(List<ProtectLogEntity> items) {
        // Null or empty input is ignored, so this method cannot clear the list.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 添加数据集
     *
     * @param entity 保护项
     */
    public final void addItem(ProtectLogEntity entity) {
        if (null == items || null == entity) {
            return;
        }
        // Appends after the last entity and reports an insertion at that index. For example, with
        // 3 entities the insertion is at 3 and the footer moves to 4.
        items.add(entity);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * 关闭播放
     */
    public final void stopAudio() {
        // Stops the shared player, then releases it. The adapter does not create a new player
        // afterwards.
        player.stop();
        player.release();
    }

    /**
     * 显示引导对话框
     */
    private void showUpGuideDelayed(final View view, final Button button) {
        // Posts the same two-step call guide that bindCallItem schedules: a highlight on view,
        // then the left-up guide on button.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaskViewManager.showMaskView(view, new UpComponent(false), ActivityStack.getInstance().getTopActivity(),
                        0, false, new MaskViewManager.OnStateChangedListener() {
                            @Override
                            public void onNext() {
                                showLeftUpGuide(button);
                            }
                        });
            }
        }, 500);
    }

    /**
     * Shows the left-up overlay with an offset of 10. Its onNext ends the call guide chain and
     * calls listener.onComplete when a listener is set.
     */
    private void showLeftUpGuide(View view) {
        MaskViewManager.showMaskView(view, new LeftUpComponent(), ActivityStack.getInstance().getTopActivity(),
                10, false, new MaskViewManager.OnStateChangedListener() {
                    @Override
                    public void onNext() {


                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    private void showAddressGuideDelayed(final View view) {
        // Posts the same address overlay that bindMapItem schedules, 500 ms later and without any
        // follow-up step.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaskViewManager.showMaskView(view, new AddressUpComponent(), ActivityStack.getInstance().getTopActivity(),
                        0, false, new MaskViewManager.OnStateChangedListener() {
                            @Override
                            public void onNext() {
                            }
                        });
            }
        }, 500);
    }

    /**
     * Callback fired once the call card's guide sequence has been advanced to its end.
     */
    public interface OnGuideCompleteListener {
        void onComplete();
    }

    public final void setListener(OnGuideCompleteListener listener) {
        // Passing null removes the listener, so the end of the guide is no longer reported.
        this.listener = listener;
    }
}
