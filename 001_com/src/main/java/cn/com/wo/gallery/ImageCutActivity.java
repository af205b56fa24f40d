/*
 * Lets the user drag and pinch-zoom an image under a fixed frame, then cuts the framed area out of
 * a screenshot of the window and saves it as a JPEG. onCreate loads the image through the
 * project's ImageLoader. Once the image view has been laid out, it adds a RectView frame and a
 * RectViewOther built from the four areas around the frame, and moves the image down to the
 * frame's top. The touch listener works on two matrices: savedMatrix is a snapshot taken when a
 * gesture starts, and currentMatrix is rebuilt from that snapshot on every move. click crops
 * through cropBitmap, which uses getImageRect to check that the image still overlaps the frame,
 * then writes the file on a background thread and returns its path as the activity result.
 */
package cn.com.wo.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.gallery.loader.ImageLoader;
import cn.com.wo.gallery.model.ImageMeta;
import cn.com.wo.gallery.widget.CutImageView;
import cn.com.wo.gallery.widget.RectView;
import cn.com.wo.gallery.widget.RectViewOther;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片切割页面
 */
public class ImageCutActivity extends Activity {
    /**
     * The same key reads the source image path from the starting intent and carries the saved
     * crop's path back in the result intent.
     */
    public static String EXTRA_PATH = "path";
    /**
     * Passed to setResult only when a file was actually written.
     */
    public static int RESULT_CODE = 101;
    /**
     * Display width, set in onCreate; the frame's horizontal bounds and its height in cropBitmap
     * are derived from it.
     */
    private static int screenWidth;
    RelativeLayout titleLayout;
    String imagePath;
    CutImageView imageView;
    ProgressDialog progressDialog;
    private int screenHeight;
    private RelativeLayout mainLayout; // 矩形图像的主布局
    private RectView rectView; // 矩形图像
    private boolean whiteBackground = true;
    private Scroller scroller;
    private Point defaultSize = new Point(480, 690);
    /**
     * Finger position at ACTION_DOWN; every drag offset is measured from here, not from the
     * previous move event.
     */
    private PointF lastTouch = new PointF(); // 按下时的Touch位置
    private PointF midPoint = new PointF(); // 两指中心点位置
    /**
     * currentMatrix is what the view shows; savedMatrix is the base that each move or scale step
     * is re-applied to, so steps replace each other instead of piling up.
     */
    private Matrix currentMatrix = new Matrix(); // 当前矩阵
    private Matrix savedMatrix = new Matrix(); // 保存矩阵
    /**
     * Mode 2 is entered only when the two fingers start more than 10 px apart; ACTION_POINTER_UP
     * drops to 0, so the remaining finger does not drag until a new ACTION_DOWN.
     */
    private int touchMode = 0; // 触摸模式: 0:无 1:拖动 2:缩放
    private float oldDistance = 0; // 两指之间起始距离
    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_cut_image_activity);
        progressDialog = new ProgressDialog(this);
        // 获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();

        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // The declared layout height of the title bar is used below as the top of the upper shaded
        // band, so the title stays uncovered.
        int titleheight = titleLayout.getLayoutParams().height;

        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        imageView = (CutImageView) findViewById(R.id.pv);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        imagePath = getIntent().getStringExtra(EXTRA_PATH);

        // The image view's size is only known after layout, so the frame is built here; the
        // listener removes itself at the end so this runs once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 初始化滚动控制类
                scroller = new Scroller(ImageCutActivity.this, new DecelerateInterpolator());
                // 创建矩形图像
                int screenH = imageView.getHeight();
                int screenW = imageView.getWidth();
                ImageMeta meta = new ImageMeta();
                // The meta object gets the full display size plus the image view's measured
                // height.
                meta.setHeight(screenHeight);
                meta.setWidth(screenWidth);
                meta.setViewHeight(screenH);
                rectView = new RectView(getApplicationContext(), meta);
                // 计算并填充矩形之外的区域
                int strokeWidth = (int) rectView.getRectLineWidth();
                Point startPoint = rectView.getStartXy();
                int left = startPoint.x + strokeWidth / 2;
                int top = startPoint.y - strokeWidth / 2;
                int right = (screenWidth - 20) - strokeWidth;
                // Frame bottom is top + screenWidth + stroke; e.g. width 720, stroke 4, top 200
                // gives 924.
                int bottom = strokeWidth
                        + (screenWidth + top);
                List<Rect> otherRects = new ArrayList<Rect>();
                // Four bands around the frame: top from the title's bottom to the frame top, thin
                // left and right strips, and bottom down to the screen edge. With stroke 4 on a
                // 720 px screen, the left strip is 0..8 and the right strip is 712..720.
                otherRects.add(new Rect(0, titleheight, screenWidth, top)); // 上边框
                otherRects.add(new Rect(0, top, 10 - strokeWidth / 2, bottom)); // 左边框
                otherRects.add(new Rect(screenWidth - 10 + strokeWidth / 2, top, screenWidth, bottom)); // 右边框
                otherRects.add(new Rect(0, bottom, screenWidth, screenHeight)); // 下边框
                RectViewOther otherRect = new RectViewOther(getApplicationContext(), otherRects);
                mainLayout.addView(rectView);
                mainLayout.addView(otherRect);
                // 设定初始化位置
                updateImageMatrix();
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The bitmap can come back directly or arrive later through the callback; both paths set
        // it on the view, and only when it is non-null.
        Bitmap bitmap = ImageLoader.getInstance().loadRotated(imagePath, defaultSize, screenWidth, new ImageLoader.LoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        setupTouchListener();
    }

    /**
     * 将图片移动到矩形区域的初始位置
     */
    private void updateImageMatrix() {
        // Starts from savedMatrix, which is still identity unless a touch has already stored one,
        // and shifts the image so its top sits 10 px above the frame's start y.
        Point startPoint = rectView.getStartXy();
        currentMatrix.set(savedMatrix);
        currentMatrix.postTranslate(0, startPoint.y - 10);
        imageView.setImageMatrix(currentMatrix);
        imageView.invalidate();
    }

    /**
     * 设置图片拖动及缩放监听
     */
    private void setupTouchListener() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 一个手指按下事件
                        Log.i("imagecut", "一个手指按下事件  ");
                        lastTouch.set(event.getX(), event.getY());
                        savedMatrix.set(currentMatrix);
                        touchMode = 1;
                        break;
                    // touchMode is left as it is here; the next ACTION_DOWN resets it anyway.
                    case MotionEvent.ACTION_UP:
                        Log.i("touchdebug", "ACTION_UP");
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Log.i("touchdebug", "ACTION_POINTER_UP");
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) { // 单指拖动
                            // 移动
                            Log.i("imagecut", "移动的事件   ");
                            // Offset from the down point; e.g. down at (100,300) and move to
                            // (130,280) gives a translation of (30,-20) on top of savedMatrix.
                            float dx = event.getX() - lastTouch.x;
                            float dy = event.getY() - lastTouch.y;
                            currentMatrix.set(savedMatrix);
                            currentMatrix.postTranslate(dx, dy);
                        } else if (touchMode == 2) {
                            Log.i("imagecut", "缩放的事件     ");
                            float newDistance = fingerDistance(event);
                            // Distances of 10 px or less are ignored, which keeps the ratio from
                            // swinging wildly when the fingers nearly touch.
                            if (newDistance > 10) {
                                // Ratio to the starting spread; e.g. 150/100 = 1.5, applied about
                                // the midpoint stored at POINTER_DOWN.
                                float scale = newDistance / oldDistance;
                                // Reads the matrix the view currently holds, i.e. the result of
                                // the previous event.
                                ImageRect imageRect = getImageRect();
                                if (imageRect != null) {
                                    int left = (int) imageRect.getLeft();
                                    int top = (int) imageRect.getTop();
                                    int right = (int) imageRect.getRight();
                                    int bottom = (int) imageRect.getBottom();
                                    // Once both on-screen sides are 200 px or less, only scales
                                    // above 1 are applied, so the image can't be shrunk much below
                                    // about 200 px.
                                    if ((right - left) > 200 || (bottom - top) > 200) {
                                        currentMatrix.set(savedMatrix);
                                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                    } else {
                                        if (scale > 1) {
                                            currentMatrix.set(savedMatrix);
                                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Log.i("imagecut", "第二个手指 的事件     ");
                        // Distance and midpoint are captured once at the second finger's touch;
                        // each later scale is computed against these values.
                        oldDistance = fingerDistance(event);
                        if (oldDistance > 10f) {
                            savedMatrix.set(currentMatrix);
                            touchMode = 2;
                            midPoint = fingerMidPoint(event);
                        }
                        break;
                }
                // The matrix is pushed on every event; returning true consumes the event, so the
                // view keeps receiving the rest of the gesture.
                imageView.setImageMatrix(currentMatrix);
                imageView.invalidate();
                return true;
            }
        });
    }

    /**
     * 图片缩放时两指之间距离
     */
    private float fingerDistance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 图片缩放时两指中心点位置
     */
    private PointF fingerMidPoint(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    @SuppressLint("NewApi")
    public void click(View view) {
        final Bitmap croppedBitmap = cropBitmap(this, rectView);
        if (croppedBitmap == null) {
            Toast.makeText(this, "请将图片放在矩形区域进行截图", Toast.LENGTH_SHORT).show();
        } else {
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.setMessage("请稍候...");
                    progressDialog.show();
                }

                @Override
                protected String doInBackground(Object[] params) {
                    return saveInBackground((Void[]) params);
                }

                protected String saveInBackground(Void... params) {
                    return saveBitmap(croppedBitmap);
                }

                @Override
                protected void onPostExecute(Object path) {
                    onSaved((String) path);
                }

                // The result is set only when a path exists; otherwise the activity finishes with
                // Android's default canceled result.
                protected void onSaved(String path) {
                    super.onPostExecute(path);
                    // Skips cancelling the dialog when the activity is already finishing.
                    if (!ImageCutActivity.this.isFinishing() && progressDialog != null) {
                        progressDialog.cancel();
                    }
                    imageView.setVisibility(View.GONE);
                    imageView.destroyDrawingCache();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PATH, path);
                    if (path != null) {
                        ImageCutActivity.this.setResult(RESULT_CODE, intent);
                    }
                    ImageCutActivity.this.finish();
                    System.gc();

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        }
    }

    /**
     * 截取当前屏幕中矩形区域内的图像，图片不在矩形区域内时返回null
     */
    public Bitmap cropBitmap(Activity activity, RectView rectView) {
        View view = null;
        Bitmap bmp = null;
        try {
            // The crop is taken from a drawing-cache screenshot of the whole window, so it
            // contains exactly what is on screen, frame lines included.
            view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap orgBitmap = view.getDrawingCache(); // 得到屏幕截图
            // The full screenshot is handed to ImageLoader's cache under the key "bitmap"; the
            // cropped bitmap is stored under the same key below.
            ImageLoader.getInstance().cacheBitmap("bitmap", orgBitmap);

            Rect outRect = new Rect();
            view.getWindowVisibleDisplayFrame(outRect);
            // Adds the visible frame's top to both the image and frame positions, so they line up
            // with pixels of the decor-view screenshot.
            int viewHeightTop = outRect.top; // 可见区域的顶部位置
            int mRectWidth = screenWidth;

            Point startPoint = rectView.getStartXy();
            Point endPoint = rectView.getEndXy();
            int strokeWidth = (int) rectView.getRectLineWidth();
            ImageRect imageRect = getImageRect();
            int left = (int) imageRect.getLeft();
            int top = (int) imageRect.getTop() + viewHeightTop;
            int right = (int) imageRect.getRight();
            int bottom = (int) imageRect.getBottom() + viewHeightTop;
            // Frame interior; e.g. width 720, start (10,200), stroke 4, visible top 50 gives
            // needLeft 12, needTop 252, needright 708, needbottom 968.
            int needLeft = startPoint.x + strokeWidth / 2;
            int needTop = startPoint.y + strokeWidth / 2 + viewHeightTop;
            int needright = (screenWidth - 20) - strokeWidth + needLeft;
            int needbottom = (mRectWidth - strokeWidth) + needTop;
            // Returns null only when the image lies wholly outside the frame; a partial overlap is
            // still cropped.
            if (left > needright || top > needbottom || right < needLeft || bottom < needTop) {
                return bmp;
            }
            int cropWidth = needright - needLeft;
            int cropHeight = needbottom - needTop;
            if (needLeft != 0 || needTop != 0 || cropWidth != 0 || cropHeight != 0) {
                // Insets the crop by 2 px to stay clear of the frame line; in the example above,
                // 696x716 from (12,252) becomes 694x714 from (14,254).
                int cropLeft = needLeft + 2;
                needTop = needTop + 2;
                cropWidth = cropWidth - 2;
                cropHeight = cropHeight - 2;
                try {
                    // If the area runs past the screenshot, createBitmap throws; the exception is
                    // caught, bmp stays null, and click shows the hint.
                    Bitmap cropped = Bitmap.createBitmap(orgBitmap, cropLeft, needTop, cropWidth, cropHeight);
                    ImageLoader.getInstance().cacheBitmap("bitmap", cropped);
                    bmp = cropped;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The window's drawing cache is switched off and released however the method exits.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return bmp;
    }

    /**
     * Derives on-screen bounds from the matrix: translation from values[2] and values[5], size
     * from values[0]. This holds because this page applies only translations and uniform scales.
     * E.g. a 400x300 drawable at scale 1.5 moved to (20,100) spans (20,100)-(620,550).
     */
    public ImageRect getImageRect() {
        ImageRect rect = null;
        try {
            Matrix m = imageView.getImageMatrix();
            Rect drawablerect = imageView.getDrawable().getBounds();
            float[] values = new float[9];
            m.getValues(values);
            rect = new ImageRect();
            rect.setLeft(values[2]);
            rect.setTop(values[5]);
            rect.setRight(rect.getLeft() + drawablerect.width() * values[0]);
            rect.setBottom(rect.getTop() + drawablerect.height() * values[0]);
        } catch (Exception e) {
            e.printStackTrace();
            rect = null;
        }
        return rect;
    }

    /**
     * Compresses to JPEG at quality 70 in memory, then writes the bytes to a new random UUID name
     * in the thumb directory, so no two crops share a file. Returns that path, or null when the
     * write failed.
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            String dir = ImageLoader.getThumbDir();
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bytes = baos.toByteArray();

            RandomAccessFile out = null;
            try {
                path = dir + "/" + UUID.randomUUID() + ".jpg";
                file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new RandomAccessFile(file, "rw");
                out.write(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }

            try {
                baos.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // file is set to null by a failed write, which turns the returned path into null.
            path = file != null ? file.getPath() : null;
        }
        return path;
    }

    /**
     * On-screen edges of the displayed image in the image view's coordinates, filled by
     * getImageRect.
     */
    class ImageRect {
        private float left;
        private float top;
        private float right;
        private float bottom;

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getBottom() {
            return bottom;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }
    }

    /**
     * Toggles the image view's background; since the flag starts true, the first call sets white.
     */
    public void changeBg(View view) {
        if (whiteBackground) {
            imageView.setBackgroundColor(Color.WHITE);
            whiteBackground = false;
        } else {
            imageView.setBackgroundColor(Color.BLACK);
            whiteBackground = true;
        }
    }
}
