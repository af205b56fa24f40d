/*
 * Lets the user drag and pinch-zoom a picture behind a fixed square frame, then cuts the framed
 * part out of a screen snapshot, saves it as a JPEG and opens AddBOWActivity with it. onCreate
 * loads the picture through ImageLoader and waits for CutImageView's first measure to build the
 * RectView frame and the RectViewOther mask strips. The touch listener edits the shared matrix and
 * savedMatrix pair. click calls captureCropBitmap, which reads the image position through
 * getImageBounds and sets the crop fields and the widthOk and heightOk flags. An AsyncTask then
 * saves the crop off the UI thread and passes the crop fields and file path on.
 */
package cn.com.wo.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.Window;
import android.widget.RelativeLayout;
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

public class ImageCutBwActivity extends Activity{
	CutImageView imageView;
	public static String EXTRA_PATH = "path";
	public static int REQUEST_CODE = 101;
	/**
	 * Static and set in onCreate from the display width. The frame's side length and the crop size
	 * are both derived from it.
	 */
	private static int screenWidth;
	private int screenHeight;
	
	private Point targetSize=new Point(480,690);								//目标大小
    private PointF lastTouch = new PointF();  									// 触摸点
    private PointF midPoint = new PointF(); 										// 两指连线中点
    private Matrix matrix = new Matrix();  										// 矩阵
    private Matrix savedMatrix = new Matrix(); 									// 记录上一次的位置

    /**
     * Mode 2 is entered only on a second finger more than 10 px away from the first. Mode 1 is
     * entered on the first finger down.
     */
    private int touchMode = 0;  													// 0:无，1:移动，2:缩放
    private float oldDistance = 0f;												//保存旧的值
    
    RelativeLayout titleLayout;
	
	String picPath;
	/**
	 * Cleared after the first onMeasured pass, so the frame and masks are added to mainLayout only
	 * once even though measuring repeats.
	 */
	public boolean needsRectInit = true;
	private RelativeLayout mainLayout;
	private RectView rectView;
	/**
	 * Filled only when a crop is actually cut. They hold the start point in snapshot pixels, with
	 * the status bar included. After captureCropBitmap, cropEndX and cropEndY hold the crop width
	 * and height, not end points.
	 */
	private int cropStartX,cropStartY,cropEndX,cropEndY;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Set on every captureCropBitmap call that gets as far as the image-bounds check, and read by
	 * click right after.
	 */
	private boolean widthOk,heightOk;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_cut_image_activity);
		progressDialog=new ProgressDialog(ImageCutBwActivity.this);

		Display display = getWindowManager().getDefaultDisplay();

		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		// The top mask strip starts below the title bar, so the title stays uncovered.
		int titleHeight = titleLayout.getLayoutParams().height;

		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		imageView= (CutImageView) findViewById(R.id.pv);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		picPath=getIntent().getStringExtra(EXTRA_PATH);

		imageView.setOnMeasureListener(new CutImageView.OnMeasureListener() {
			@Override
			public void onMeasured(int width, int height) {
				if (needsRectInit) {
					ImageMeta imageMeta=new ImageMeta();
					imageMeta.setHeight(screenHeight);
					imageMeta.setWidth(screenWidth);
					imageMeta.setViewHeight(height);
					rectView=new RectView(getApplicationContext(),imageMeta);
					int rectLineWidth=(int)rectView.getRectLineWidth();
					Point startXy=rectView.getStartXy();

					// Example: with screenWidth 720, a line width of 4 and a frame start of
					// (10,200), rectTop is 198 and rectBottom is 720+4+198=922, so the framed
					// height tracks the screen width.
					int rectLeft=startXy.x+rectLineWidth/2;
					int rectTop=startXy.y-rectLineWidth/2;
					int rectRight=screenWidth-20-rectLineWidth;
					int rectBottom=screenWidth+rectLineWidth+rectTop;

					List<Rect> mRectList=new ArrayList<Rect>();
					Rect rectTemp=null;
					// top 矩形
					rectTemp=new Rect(0,titleHeight, screenWidth,rectTop);
					mRectList.add(rectTemp);
					// left 矩形
					rectTemp=new Rect(0,rectTop,10-rectLineWidth/2,rectBottom);
					mRectList.add(rectTemp);
					// right矩形
					rectTemp=new Rect(screenWidth-10+rectLineWidth/2,rectTop,screenWidth,rectBottom);
					mRectList.add(rectTemp);
					// bottom矩形
					rectTemp=new Rect(0,rectBottom,screenWidth, screenHeight);
					mRectList.add(rectTemp);
					RectViewOther rectViewOther = new RectViewOther(getApplicationContext(),mRectList);
					mainLayout.addView(rectView);
					mainLayout.addView(rectViewOther);
					// savedMatrix is still identity here, so the image gets only the downward
					// shift that lines its top up with the frame.
					updateMatrix();
					needsRectInit = false;
				}
			}
		});

		ImageLoader imageLoader =ImageLoader.getInstance();
		// A non-null bitmap returned here is shown at once. The callback also sets the image when
		// it later delivers a non-null bitmap.
		Bitmap bitmap = imageLoader.loadRotated(picPath, targetSize, screenWidth, new ImageLoader.LoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String url) {
				if(bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

		setupTouchListener();
	}

	private void updateMatrix() {
		Point startXy = rectView.getStartXy();
		// Rebuilt from savedMatrix rather than added onto matrix, so repeated calls do not stack
		// the shift. Example: a frame top of 200 gives a translate of 190.
		matrix.set(savedMatrix);
		matrix.postTranslate(0,  startXy.y-10);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
	}

	// 触摸监听
	private void setupTouchListener() {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// 主点按下
				case MotionEvent.ACTION_DOWN:
					Log.i("imagecut", "一个手指按下事件  ");
					lastTouch.set(event.getX(), event.getY());
					// Both the touch point and the matrix are snapshotted here, because every move
					// rebuilds from this snapshot with the total offset since the press.
					savedMatrix.set(matrix);
					touchMode = 1;
					break;

				// 副点按下
				case MotionEvent.ACTION_POINTER_DOWN:
					Log.i("imagecut", "第二个手指 的事件     ");
					oldDistance = spacing(event);
					if (oldDistance > 10f) {   //两指距离超过10像素，记为缩放
						savedMatrix.set(matrix);
						touchMode = 2;
						midPoint = midPoint(event);
					}
					break;

				// 副点抬起
				case MotionEvent.ACTION_POINTER_UP:
					// Dropping to mode 0 means the finger left on the screen does not pan until a
					// new press starts mode 1.
					touchMode = 0;
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				// 移动事件
				case MotionEvent.ACTION_MOVE:
					//移动
					if (touchMode == 1) {
						Log.i("imagecut", "移动的事件   ");
						float curX = event.getX();
						float curY = event.getY();
						float offsetX = curX - lastTouch.x;           //水平位移
						float offsetY = curY - lastTouch.y;           //垂直位移 

						matrix.set(savedMatrix);
						matrix.postTranslate(offsetX, offsetY);
						
					} // 缩放
					else if (touchMode == 2) {
						Log.i("imagecut", "缩放的事件     ");
						float newDistance = spacing(event);          //记录当前距离
						if (newDistance > 10f) {   					// 两指距离超过10像素，记为缩放
							// Example: the fingers spreading from 200 px to 300 px give a scale of
							// 1.5, applied to the matrix saved when the second finger went down
							// and centred on the midpoint.
							float scale = newDistance / oldDistance;

							//控制缩放比例
							ImageBounds imageBounds = getImageBounds();
							if (null != imageBounds) {
								int left = (int) imageBounds.getLeft();
								int top = (int) imageBounds.getTop();
								int right = (int) imageBounds.getRight();
								int bottom = (int) imageBounds.getBottom();
								// Once both sides are 200 px or less, only enlarging (scale > 1)
								// is applied. When getImageBounds returns null, no scaling happens
								// at all.
								if ((right - left) > 200 || (bottom - top) > 200) {
									matrix.set(savedMatrix);
									matrix.postScale(scale, scale, midPoint.x, midPoint.y);
								}
								//图片较小时只允许放大
								else {
									if (scale > 1) {
										matrix.set(savedMatrix);
										matrix.postScale(scale, scale, midPoint.x, midPoint.y);
									}
								}
							}
						}
					}
					break;
				}
				
				// Applied after every event, including presses and lifts where the matrix did not
				// change.
				imageView.setImageMatrix(matrix);
				imageView.invalidate();
				return true;
			}
		});
	}

	// 计算两点间距离
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is called only when a second pointer is down. Example:
		// offsets of 3 and 4 give 5.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 两指连线中点
	private PointF midPoint(MotionEvent event) {
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}

	/**
	 * 裁切图片
	 * @param view
	 */
	public void click(View view) {
		// Runs first because it sets widthOk, heightOk and the crop fields that the code below
		// reads.
		Bitmap bitmap = captureCropBitmap(ImageCutBwActivity.this, rectView);
		if(widthOk&&heightOk){
			Toast.makeText(this, "这是一个正方形", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, "不是正方形", Toast.LENGTH_LONG).show();
		}
		if (bitmap == null) {
			Toast.makeText(this, "请将图片放在矩形区域进行截图", Toast.LENGTH_SHORT).show();
		} else {
			// onPreExecute and onPostExecute run on the UI thread and show and dismiss the dialog.
			// Only the JPEG save runs in the background.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.setMessage("请稍候...");
					progressDialog.show();
				}

				@Override
				protected String doInBackground(Void... params) {
					return saveInBackground(params);
				}

				protected String saveInBackground(Void... params) {
					return saveBitmap(bitmap);
				}


				@Override
				protected void onPostExecute(String result) {
					startAddBow(result);
				}

				protected void startAddBow(String result) {
					super.onPostExecute(result);
					if (!ImageCutBwActivity.this.isFinishing() && progressDialog != null) {
						progressDialog.cancel();
					}
					Intent intent = new Intent(ImageCutBwActivity.this, AddBOWActivity.class);
					// The two "End" extras carry the crop width and height that captureCropBitmap
					// left in cropEndX and cropEndY.
					intent.putExtra("picStartX", cropStartX);
					intent.putExtra("picStartY", cropStartY);
					intent.putExtra("takePicEndX", cropEndX);
					intent.putExtra("takePicEndY", cropEndY);
					intent.putExtra(EXTRA_PATH, result);
					ImageCutBwActivity.this.startActivity(intent);
					System.gc();
				}
			}.execute();
		}
	}
	
	/** 
     * 截取指定 View上的bitmap区域 
     * activity 
     * toAdd 
     * @return 裁切后的bitmap，未裁切时为null
     */  
    public Bitmap captureCropBitmap(Activity activity, RectView toAdd) {  
        Bitmap bitmap = null;
        View view = null;
        try{  
            // The snapshot is the whole decor view, so it includes the frame lines and mask strips
            // drawn over the image.
            view = activity.getWindow().getDecorView();  
            view.setDrawingCacheEnabled(true);  
            view.buildDrawingCache();  
        	Bitmap drawingCache = view.getDrawingCache();
        	ImageLoader.getInstance().cacheBitmap("bitmap", drawingCache);
            Rect rect = new Rect();  
            view.getWindowVisibleDisplayFrame(rect);  
            // Taken as the status bar height. The image bounds and frame corners are shifted by it
            // so they are measured in the same coordinates as the snapshot.
            int mStatusHeight=rect.top;  
              
            Point rectStart=toAdd.getStartXy();  
            Point rectEnd=toAdd.getEndXy();  
            int rectLineWidth=(int)toAdd.getRectLineWidth();
            
            ImageBounds imageBounds = getImageBounds();

            // A null result from getImageBounds makes these calls throw. The outer catch then
            // handles it, and the method returns null.
            int left =(int) imageBounds.getLeft();  
            int top = (int) imageBounds.getTop() + mStatusHeight;  
            int right =(int) imageBounds.getRight();  
            int bottom = (int) imageBounds.getBottom() + mStatusHeight;  
              
            int cropStartXTemp=rectStart.x+rectLineWidth/2;  
            int cropStartYtemp=rectStart.y+rectLineWidth/2 + mStatusHeight;
            // Example: a frame start x of 10 with a line width of 4 gives a start of 12 and an end
            // of 720-20-4+12=708. A start y of 252, after adding 200+2 and a 50 px status bar,
            // gives an end y of 720-4+252=968.
            int cropEndXtemp=screenWidth-20-rectLineWidth+cropStartXTemp;  
            int cropEndYtemp=screenWidth-rectLineWidth+cropStartYtemp;  
    
            // The frame is filled across when the image starts at or before its left edge and runs
            // past its right one, and filled down likewise; click reports the two together.
            widthOk = left <= cropStartXTemp && right > cropEndXtemp;
            heightOk = top <= cropStartYtemp && bottom > cropEndYtemp;

            // If the image lies wholly outside the frame on any side, nothing is cut and null is
            // returned.
            if ((left > cropEndXtemp) || (top > cropEndYtemp) ||right < cropStartXTemp || bottom < cropStartYtemp){
            	return bitmap;
            }

            // Converted from end points to sizes, so the example above becomes 696 by 716, the
            // form createBitmap expects.
            cropEndXtemp = cropEndXtemp-cropStartXTemp;  
            cropEndYtemp = cropEndYtemp-cropStartYtemp;  
  
            if (cropStartXTemp == 0 && cropStartYtemp ==0 && cropEndXtemp == 0 && cropEndYtemp == 0)  
                return bitmap;  
            try {  
        		this.cropStartX=cropStartXTemp;
        		this.cropStartY=cropStartYtemp;
        		this.cropEndX=cropEndXtemp;
        		this.cropEndY=cropEndYtemp;
                // createBitmap throws IllegalArgumentException when the region runs past the
                // snapshot. The inner catch then leaves the result null, but the crop fields keep
                // these values.
                bitmap = Bitmap.createBitmap(drawingCache, cropStartX, cropStartY, cropEndX, cropEndY);
                ImageLoader.getInstance().cacheBitmap("bitmap", bitmap);

            } catch (Exception e) {  
                e.printStackTrace();
            }
        }catch(Exception e){  
            e.printStackTrace();
        }finally{
            // Runs on every path, so the drawing cache is switched off and freed even after an
            // early return.
            view.setDrawingCacheEnabled(false);  
            view.destroyDrawingCache(); 
        }
        return bitmap;
    }
    
    /**
     * Returns null when reading the matrix or drawable throws, for example before a drawable is
     * set.
     */
    public ImageBounds getImageBounds() {
    	ImageBounds imageBounds = null;
    	try {
			Matrix matrix = imageView.getImageMatrix();
			Rect bounds = imageView.getDrawable().getBounds();
			
			// 保存值的数组
			float[] values = new float[9];
			// 读取到数组中
			matrix.getValues(values);
			// 对应关系
			// 水平缩放:MSCALE_X = 0;
			// 水平倾斜:MSKEW_X = 1;
			// 水平位移 :MTRANS_X = 2;
			// 垂直缩放 :MSCALE_Y = 4;
			// 垂直倾斜:MSKEW_Y = 3;
			// 垂直位移 :MTRANS_Y = 5;
			// 透视 :MPERSP_0 = 6;
			// 透视 :MPERSP_1 = 7;
			// 透视 :MPERSP_2 = 8;
			// 对角线为缩放系数，[2]和[5]为位移
			// [0] [1] [2]
			// [3] [4] [5]
			// [6] [7] [8]
			imageBounds = new ImageBounds();
			// Left and top are the matrix translation. The far edges add the drawable size times
			// scale entry 0. Example: a 480 px width at scale 1.5 with left -40 gives right 680.
			imageBounds.setLeft(values[2]);
			imageBounds.setTop(values[5]);
			imageBounds.setRight(imageBounds.getLeft() + bounds.width() * values[0]);
			imageBounds.setBottom(imageBounds.getTop() + bounds.height() * values[0]);
		} catch (Exception e) {
			e.printStackTrace();
			imageBounds = null;
		}
		
		return imageBounds;
	}
    
    //把bitmap保存到本地,返回文件路径
    public String saveBitmap(Bitmap bitmap){
        String path=null;
        if(null!=bitmap){
        	String imgCacheDir = ImageLoader.getThumbDir();
        	File file = new File(imgCacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            // Compressed fully into memory first at JPEG quality 70, then written in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] faceImages=baos.toByteArray();
            RandomAccessFile raf=null;
            try{
            	String imgFileName = imgCacheDir + "/" + UUID.randomUUID() + ".jpg";
            	file=new File(imgFileName);
            	if(!file.exists()) file.createNewFile();
                raf=new RandomAccessFile(file, "rw");
                raf.write(faceImages);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
            	baos.close();
            	raf.close();
            }catch(Exception e){
            	e.printStackTrace();
            }
            path = file.getPath();
        }
        return path;
    }
    
    /**
     * Holds the on-screen rectangle of the displayed image in imageView coordinates, as computed
     * from its matrix by getImageBounds.
     */
    class ImageBounds {  
		private float left, top, right, bottom;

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
