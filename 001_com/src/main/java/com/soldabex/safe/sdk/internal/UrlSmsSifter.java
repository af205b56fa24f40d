/*
 * Extracts links from an SMS body and, when any are found, sends them as UpdateRecord items to
 * UpdateRecordNotifier, whose callback decides the outcome. On success the message is shown in an
 * alert dialog and blocked as SWINDLE_SMS; on error or completion it is forwarded to the next
 * handler. A message with an empty body, or whose linkified text holds no URL spans, is forwarded
 * at once without contacting the notifier.
 */
package com.soldabex.safe.sdk.internal;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 含url的短信处理
 */

public final class UrlSmsSifter extends SmsHandlerChain.AbstractSmsHandler {

    @Override
    public final void handle(final SiftedSmsEntity sms, final SmsHandlerChain.SmsHandler next, final ActionCallback callback) {
        // 解析sms中的url
        final String body = sms.body;
        List<String> url = null;
        if (!EmptyChecker.isEmpty(body)) {
            List<String> list = new ArrayList<>();

            // 解析url
            TextView textView = new TextView(SdkEnvironment.getContext());
            // A throwaway TextView with an auto-link mask is used only as a link detector; its
            // text is read back below and scanned for URLSpan objects.
            textView.setText(body);
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence charSequence = textView.getText();
            // Only spannable text is scanned; any other text leaves an empty list, which still
            // goes to the notifier, with no records.
            if (charSequence instanceof Spannable) {
                int end = charSequence.length();
                SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
                URLSpan[] urls = style.getSpans(0, end, URLSpan.class);
                // url stays null when no span is found, which sends the message straight to
                // forward.
                if (urls.length != 0) {
                    for (URLSpan urlSpan : urls) {
                        list.add(urlSpan.getURL());
                    }

                    url = list;
                }
            } else {
                url = list;
            }
        }

        if (url == null) {
            forward(sms, next, callback);
        } else {
            // Each extracted string becomes one UpdateRecord in the same order as the spans.
            final List<UpdateRecord> source = new ArrayList<>();
            for (String s : url) {
                source.add(new UpdateRecord(s));
            }

            UpdateRecordNotifier.InstanceHolder.getInstance().onUpdateRecords(source, new ActionCallback() {
                @Override
                public void onSuccess() { // 拦截，并弹窗
                    // The alert is shown before blocking, using the same entity that is then
                    // blocked.
                    showUrlAlert(sms);
                    blockWith(sms, Rule.Smart.SWINDLE_SMS, callback);
                }

                @Override
                public void onError() {
                    forward(sms, next, callback);
                }

                @Override
                public void onComplete() {
                    forward(sms, next, callback);
                }
            });
        }
    }

    /**
     * Builds the alert from skin resources: it inflates tp_sms_url_alert_dialog, fills the address
     * and body views from the entity, and shows the dialog through showOnSystemUI. Both buttons
     * are set with -1 and no listener, and the dialog closes on back or on a tap outside it.
     */
    private static void showUrlAlert(SmsTabbEntity sms) {
        SkinProxy proxy = ThemeManager.getSkin();
        MaterialDialog dialog = new MaterialDialog(SdkEnvironment.getContext());
        final View dv = proxy.getLayoutInflater().inflate(proxy.getLayoutResId("tp_sms_url_alert_dialog"), null);
        ((TextView) dv.findViewById(proxy.getResId("tp_tv_address"))).setText(sms.address);
        ((TextView) dv.findViewById(proxy.getResId("tp_tv_body"))).setText(sms.body);

        dialog.setContentView(dv);
        dialog.setNegativeButton(-1, null);
        dialog.setPositiveButton(-1, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showOnSystemUI();
    }

}
