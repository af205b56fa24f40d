/*
 * Shows a flow alert screen with an on/off switch backed by the YJ_BZTX setting in DataPreferences
 * and up to four package tiles built from Flowutil.getFlowPackageItems. The tiles sit in two rows
 * of two, and onCreate picks which rows are visible from the number of items. initItem binds each
 * of the first four items to its tile: it loads the logo through Universal Image Loader, fills in
 * the texts and opens the item's detail URL on tap. Items past the fourth are never shown.
 */
package cn.com.wo.flow;

import cn.com.wo.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.domain.FlowPAItem;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.LogUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class TiXingActivity extends BaseActivity {

    /**
     * The activity itself, used as the Context for image loading, package lookup and opening
     * detail URLs from listeners.
     */
    Context context;
    /**
     * Universal Image Loader's process-wide singleton, shared by every tile on this screen.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /** The stored alert setting, loaded on every open; each tap flips and stores it. */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_flow_bzyj);
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_back);
        // The title bar's back button is hidden on this screen.
        backBtn.setVisibility(View.GONE);
        TextView titleContent = (TextView) findViewById(R.id.title_content);
        titleContent.setText("流量预警提醒");
        final ImageView alarmFlagImage = (ImageView) findViewById(R.id.flowbzyjtxiswitch);
        // Read fresh on every onCreate so the switch image matches the stored value.
        flag = DataPreferences.getInstance(getApplicationContext()).getYJ_BZTX();
        alarmFlagImage.setImageResource(flag ? R.drawable.bzyj_switch_on : R.drawable.bzyj_switch_off);
        alarmFlagImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image is chosen from the old value, and only then is flag flipped and
                // stored. For example, with flag true, a tap shows the off image, sets flag false
                // and saves false.
                if (flag) {
                    alarmFlagImage.setImageResource(R.drawable.bzyj_switch_off);
                } else {
                    alarmFlagImage.setImageResource(R.drawable.bzyj_switch_on);
                }
                flag = !flag;
                DataPreferences.getInstance(getApplicationContext())
                        .setYJ_BZTX(flag);
            }
        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.flowyjhuabu_view);

        // The rows and tiles are looked up inside their containers, so the shared ids only need to
        // be unique within each parent.
        LinearLayout layout1 = (LinearLayout) layout
                .findViewById(R.id.taocan_layout1);
        LinearLayout layout2 = (LinearLayout) layout
                .findViewById(R.id.taocan_layout2);

        LinearLayout item1 = (LinearLayout) layout1.findViewById(R.id.taocan1);
        LinearLayout item2 = (LinearLayout) layout1.findViewById(R.id.taocan2);
        LinearLayout item3 = (LinearLayout) layout2.findViewById(R.id.taocan3);
        LinearLayout item4 = (LinearLayout) layout2.findViewById(R.id.taocan4);
        // A null or empty list takes the else branch at the end, which hides both rows.
        List<FlowPAItem> items = Flowutil.getFlowPackageItems(context);
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            // Row visibility by item count: 4 or more shows both rows, 1 shows neither, and 2 or 3
            // shows only the first row. With 3 items, item3 is still bound below even though its
            // row is hidden.
            if (size >= 4) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            } else if (size == 1) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
            for (int i = 0; i < size; i++) {
                FlowPAItem item = items.get(i);

                // Maps list index to tile: 0 and 1 go to the first row, 2 and 3 to the second. An
                // index of 4 or more falls through to default and is dropped.
                switch (i) {
                case 0:
                    initItem(item1, item);
                    break;
                case 1:
                    initItem(item2, item);
                    break;
                case 2:
                    initItem(item3, item);
                    break;
                case 3:
                    initItem(item4, item);
                    break;
                default:
                    break;
                }
            }
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one package item to a tile. It finds the logo and three text views inside the given
     * layout, loads the logo from getPicUrl, sets price, flow value and product name, and makes a
     * tap open getDetailUrl through AppUtil.openByUrl. A null item leaves the tile untouched.
     */
    private void initItem(LinearLayout layout, final FlowPAItem item) {
        if (item != null) {
            ImageView imageview = (ImageView) layout
                    .findViewById(R.id.product_logo);
            TextView taocanPrice = (TextView) layout
                    .findViewById(R.id.taocan_price);
            TextView taocanLiuliang = (TextView) layout
                    .findViewById(R.id.taocan_liuliang);
            TextView taocanName = (TextView) layout
                    .findViewById(R.id.taocan_name);

            // Shows the loading drawable when the URL is empty or loading fails. The view is reset
            // before each load, results are cached on disk, and images are scaled exactly to the
            // view. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the image fades
            // in over 300 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.product_logo_loading)
                    .showImageOnFail(R.drawable.product_logo_loading)
                    .resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            // displayImage needs an initialized loader. Here it is initialized with the library's
            // default configuration for this context just before each load.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));

            imageLoader.displayImage(item.getPicUrl(), imageview, options);

            LogUtil.DZYJTT("ImageView taocan:" + item.getPicUrl());

            taocanPrice.setText(item.getPrice());
            taocanLiuliang.setText(item.getFlowValue());
            taocanName.setText(item.getProductName());
            // The item parameter is final so this listener can read its detail URL when the tile
            // is tapped.
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtil.openByUrl(context, item.getDetailUrl());
                }
            });
        }
    }
}
