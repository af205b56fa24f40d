/*
 * Shows a picture decoded from the path in the launching intent, shifted by start coordinates from
 * that intent and placed under a frame overlay, then crops what the frame covers into a JPEG and
 * returns its path as the activity result. The image view's first measure callback creates the
 * frame view and applies the shift. click then snapshots the window, intersects the frame with the
 * image bounds read from the image matrix, and hands the cropped bitmap to a background task that
 * writes the file and finishes. The frame must exist before click runs, because cropping reads its
 * corner.
 */
package cn.com.wo.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.gallery.loader.ImageLoader;
import cn.com.wo.gallery.model.ImageMeta;
import cn.com.wo.gallery.widget.CutImageView;
import cn.com.wo.gallery.widget.RectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.UUID;

public class AddBOWActivity extends Activity {

	public static String EXTRA_PATH = "path";
	public static int RESULT_CROP = 101;
	private Point defaultSize = new Point(480, 690);
	private PointF startTouch = new PointF();
	private PointF lastTouch = new PointF();
	
	/**
	 * Holds the initial shift; it becomes the image view's matrix, and getImageBounds reads its
	 * translation and scale entries back.
	 */
	private Matrix translateMatrix = new Matrix();
	private Matrix scaleMatrix = new Matrix();
	private int touchMode = 0;
	private float scaleDistance = 0.0F;
	private RelativeLayout mainLayout;
	private RectView rectView;
	CutImageView cutImageView;
	private int screenWidth;
	private int screenHeight;
	RelativeLayout titleLayout;
	
	private boolean widthOverflow;
	private boolean heightOverflow;
	/**
	 * Top and width of the last crop rectangle, recorded after the 2-pixel border trim.
	 */
	private int cropY;
	private int cropWidth;

	// 拍照图片坐标点,位置
	int bowStartX;
	int bowStartY;
	int bowEndX;
	int bowEndY;
	String picPath;
	ProgressDialog progressDialog;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).cacheInMemory(false)
			.displayer(new SimpleBitmapDisplayer()).build();
	
	public boolean firstMeasure = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bowStartX = this.getIntent().getIntExtra("picStartX", 0);
		// The start Y from the intent is reduced by 50 pixels before it is used as the vertical
		// shift; the start X is used as passed. Missing extras default to 0, so a missing start Y
		// gives -50.
		bowStartY = this.getIntent().getIntExtra("picStartY", 0) - 50;
		bowEndX = this.getIntent().getIntExtra("takePicEndX", 0);
		bowEndY = this.getIntent().getIntExtra("takePicEndY", 0);

		picPath = this.getIntent().getStringExtra(AddBOWActivity.EXTRA_PATH);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.gallery_addbow_image_activity);

		progressDialog = new ProgressDialog(AddBOWActivity.this);

		Display display = getWindowManager().getDefaultDisplay();
		titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
		int titleHeight = titleLayout.getLayoutParams().height;
		// screenWidth also sizes the crop frame, because captureCropBitmap derives the frame's
		// right and bottom edges from it.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		cutImageView = (CutImageView) findViewById(R.id.pv);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		// The callback can fire on every layout pass. firstMeasure limits the work to the first
		// pass, since a second postTranslate would shift the image again and a second frame view
		// would be added.
		cutImageView.setOnMeasureListener(new CutImageView.OnMeasureListener() {
			@Override
			public void onMeasured(int width, int height) {
				// 只在第一次测量时添加方形框
				if (firstMeasure) {
					ImageMeta meta = new ImageMeta();
					meta.setHeight(screenHeight);
					meta.setWidth(screenWidth);
					// The measured view height is passed as the meta's view height, while width and
					// height carry the full screen size.
					meta.setViewHeight(height);
					rectView = new RectView(getApplicationContext(), meta);
					mainLayout.addView(rectView);
					applyInitialTranslation();
					Point start = rectView.getStartXy();
					Point end = rectView.getEndXy();
					Log.i("cropdemo", "图片 picStartXy<<("+bowStartX+","+bowStartY+") endXY长度<<picEndx<<"+bowEndX+",picEndY<<"+bowEndY);
					Log.i("cropdemo", "方形startXy<<("+(start.x+2)+","+(start.y+2)+") endXy<<("+(end.x)+","+(end.y)+")");
					firstMeasure = false;
				}
			}
		});

		// If the file can't be decoded, the view has no drawable. getImageBounds then returns
		// null, capture yields null, and click shows the hint to place the image inside the
		// rectangle.
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		cutImageView.setImageBitmap(bitmap);
		ImageLoader.getInstance().cacheBitmap(picPath, bitmap);
	}

	/**
	 * 初始化图片位置
	 */
	private void applyInitialTranslation() {
		// Only a translation is applied here, so the matrix scale stays at its default of 1.
		float dx=bowStartX ,dy=bowStartY;
		translateMatrix.postTranslate(dx, dy);
		cutImageView.setImageMatrix(translateMatrix);
		cutImageView.invalidate();
	}

	/**
	 * Capture runs first. The square or not-square toast is shown whether or not capture
	 * succeeded. A null bitmap then shows a hint; otherwise the JPEG write runs off the main
	 * thread behind a progress dialog.
	 */
	public void click(View v) {
		Bitmap bitmap = captureCropBitmap(AddBOWActivity.this, rectView);
		// Both flags set means the image spanned the frame on both axes, so the crop is the full
		// frame size.
		if (widthOverflow && heightOverflow) {
			Toast.makeText(this,"这是一个正方形",Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this,"不是正方形",Toast.LENGTH_LONG).show();
		}
		if (bitmap == null) {
			Toast.makeText(this, "请将图片放在矩形区域进行截图", Toast.LENGTH_SHORT).show();
		} else {
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {
					return saveInBackground(params);
				}

				@Override
				protected void onPostExecute(String path) {
					finishWithPath(path);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.setMessage("请稍候...");
					progressDialog.show();
				}

				// Runs on the main thread after the write. path is null if writing failed, and it
				// is still returned as the result extra with RESULT_CROP. The isFinishing check
				// skips cancelling the dialog once the activity is going away.
				protected void finishWithPath(String path) {
					super.onPostExecute(path);
					if (!isFinishing() && progressDialog != null) {
						progressDialog.cancel();
					}
					cutImageView.setVisibility(View.GONE);
					cutImageView.destroyDrawingCache();
					Intent data = new Intent();
					data.putExtra(AddBOWActivity.EXTRA_PATH, path);
					setResult(RESULT_CROP, data);
					AddBOWActivity.this.finish();
					System.gc();
				};

				protected String saveInBackground(Void... params) {
					return saveBitmap(bitmap);
				}

			}.execute();

		}
	}

	/**
	 * Snapshots the whole window through the decor view's drawing cache and cuts out the part of
	 * the image that lies inside the frame, in window pixels. It returns null when the image and
	 * frame don't overlap, when all four crop values are zero, or when an exception occurs. On
	 * success it also records cropY and cropWidth and may set the overflow flags.
	 */
	public Bitmap captureCropBitmap(Activity context, RectView surfaceview) {
		Bitmap bitmap = null;
		View decorView = null;
		try {
			// 1.构建Bitmap
			decorView = context.getWindow().getDecorView();
			decorView.setDrawingCacheEnabled(true);
			decorView.buildDrawingCache();
			Bitmap drawingCache = decorView.getDrawingCache();
			ImageLoader.getInstance().cacheBitmap("bitmap", drawingCache);
			// 1.1获取状态栏高度
			Rect frame = new Rect();
			decorView.getWindowVisibleDisplayFrame(frame);
			// The frame corner and image bounds are in content coordinates, so the status bar
			// height is added to their Y values to line them up with the window snapshot.
			int statusBarHeight = frame.top;

			Point start = surfaceview.getStartXy();
			surfaceview.getEndXy();
			int lineWidth = (int) surfaceview.getRectLineWidth();
			ImageBounds imageBounds = getImageBounds();
			// 图片在屏幕上的边界: the image's left, top, right and bottom edges in screen coordinates
			int imageLeft = (int) imageBounds.getLeft();
			int imageTop = (int) imageBounds.getTop()+statusBarHeight;
			int imageRight = (int) imageBounds.getRight();
			int imageBottom = (int) imageBounds.getBottom()+statusBarHeight;
			
			// The frame's inner edge lies half a stroke width inside the corner from RectView.
			// Example: a corner at (20,100), line width 4 and a status bar of 50 give a start of
			// (22,152).
			int frameStartX = start.x + lineWidth/2;
			int frameStartY = start.y+statusBarHeight+lineWidth/2;
			
			int startX = frameStartX;
			int startY = frameStartY;
			int endX;
			int endY;
			int dX;
			int dY;			

			// 方形框的右下角坐标
			endX = screenWidth - 20 - lineWidth + startX;
			endY = screenWidth - lineWidth + startY;
			// 判断是否能截图成功
			if (imageLeft > endX || imageTop > endY
					|| imageRight < startX || imageBottom < startY) {
				return null;
			}
			
			// 计算是否能拿到完整的图片，并获取宽度和高度用来截图
			// 判断imageview的距离以及大小，是否能取到完整的图片
			//计算x轴的坐标和dx
			//计算起始x,y坐标
			if (imageLeft > startX) {
				startX = imageLeft;
				if (imageRight > endX) {
					dX = endX- startX;
				} else {
					dX = imageRight-startX;
				}
			} else {
				if (imageRight > endX) {
					dX = endX-startX;
					widthOverflow = true;
				} else {
					dX = imageRight - startX;
				}
			}
			
			//计算y轴的坐标和dy
			if (imageTop > startY) {
				startY = imageTop;
				if (imageBottom > endY) {
					dY = endY - startY;
				} else {
					dY = imageBottom - startY;
				}
			} else {
				if (imageBottom > endY) {					
					dY =endY-startY;
					heightOverflow = true;
				} else {
					dY = imageBottom - startY;
				}
			}

			// Only the all-zero case is rejected here. A length of 2 or less makes the trimmed
			// size zero or negative, so createBitmap throws, the inner catch handles it, and the
			// result stays null.
			if (startX != 0 || startY != 0 || dX != 0 || dY != 0) {
				// 执行截图,去掉边框线的2个像素
				try {
					this.cropY=startY+2;
					this.cropWidth=dX-2;
					Bitmap cropped = Bitmap.createBitmap(drawingCache, startX+2, this.cropY, this.cropWidth, dY -2);
					ImageLoader.getInstance().cacheBitmap("bitmap", cropped);
					bitmap = cropped;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit from the try, including the early null returns, so the drawing
			// cache is released each time.
			decorView.setDrawingCacheEnabled(false);
			decorView.destroyDrawingCache();
		}
		return bitmap;
	}

	/**
	 * Left and top come from the matrix translation entries (2 and 5). Right and bottom add the
	 * drawable's width and height, both multiplied by the X scale entry (0), so the bounds assume
	 * the image is scaled uniformly. Returns null when the view has no drawable or any other step
	 * throws.
	 */
	public ImageBounds getImageBounds(){
		try {
			// 根据图片矩阵计算图片边界
			Matrix m = cutImageView.getImageMatrix();
			Rect drawableBounds = cutImageView.getDrawable().getBounds();
			float[] values = new float[9];
			m.getValues(values);
			ImageBounds imageBounds = new ImageBounds();
			imageBounds.setLeft(values[2]);
			imageBounds.setTop(values[5]);
			imageBounds.setRight(imageBounds.getLeft()
					+ drawableBounds.width() * values[0] );
			imageBounds.setBottom(imageBounds.getTop() +
					drawableBounds.height() * values[0] );
			return imageBounds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 保存截图
	 */
	public String saveBitmap(Bitmap bm) {
		// Compresses the bitmap to JPEG at quality 70 in memory, then writes the bytes to a new
		// file named by a random UUID in the thumbnail directory. Returns that file's path, or
		// null for a null bitmap or when creating or writing the file throws.
		if(bm!=null){
		String path = ImageLoader.getThumbDir();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 70, bos);
		byte[] bytes = bos.toByteArray();
		// 序列文件产生图片
		RandomAccessFile raf = null;
		try {
			String filePath = path + "/" + UUID.randomUUID() + ".jpg";
			file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			raf.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		try {
			bos.close();
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file == null ? null : file.getPath();
		}
		return null;
	}
	
	/**
	 * The drawn image's edges as floats in view coordinates, filled by getImageBounds.
	 */
	class ImageBounds{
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
}
