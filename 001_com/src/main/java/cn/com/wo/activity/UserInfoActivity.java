/*
 * Shows and edits the user's profile (phone, sex, birthday and avatar), keeping every value in
 * PreferenceStore and drawing the views from there. On create it reads the stored phone and, when
 * there is one, fetches the profile from the server on a background thread, saving each returned
 * field and showing it. The sex and avatar choices open bottom dialogs that share the popupDialog
 * field. Their clicks come back through the same onClick as the page's own views. Avatar changes
 * go from the gallery or camera to ImageCutActivity and store the cropped path. Pressing back
 * uploads the profile as a multipart form, then runs submitAvatar on success, and its paths end by
 * hiding the progress bar and calling finish.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.gallery.GalleryListActivity;
import cn.com.wo.gallery.ImageCutActivity;
import cn.com.wo.http.SsoInfoHttp;
import cn.com.wo.http.UploadHeadHttp;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.domain.TypedValue2;
import cn.com.wo.http.params.PhoneNumParams;
import cn.com.wo.http.params.TokenParams;
import cn.com.wo.http.response.AvatarUploadResponse;
import cn.com.wo.http.response.UserInfoResponse;
import cn.com.wo.util.DateUtils;
import cn.com.wo.util.HttpInterceptor;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.view.CircularImage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
	private RelativeLayout birthdayLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout headLayout;
	private TextView birthdayText;
	private TextView phoneText;
	private TextView sexText;
	private RelativeLayout addressLayout;
	private CircularImage avatarImage;
	/**
	 * Holds whichever dialog showSexDialog or showHeadDialog built last; the dialog-item cases in
	 * onClick dismiss or cancel this instance, so it must be set before those views can be
	 * clicked.
	 */
	private Dialog popupDialog;
	private TextView girlText;
	private TextView boyText;
	private ImageView girlImage;
	private ImageView boyImage;
	private RelativeLayout dialogBoyLayout;
	private RelativeLayout dialogGirlLayout;
	private RelativeLayout sexDialogLayout;
	private RelativeLayout headDialogLayout;
	private RelativeLayout cameraTakenLayout;
	private RelativeLayout photoCancelLayout;
	private RelativeLayout galleryPhotoLayout;
	/**
	 * Path returned by ImageCutActivity, kept even when the request code is not one that updates
	 * the avatar.
	 */
	private String cropResultPath;
	private String croppedPath;
	private RelativeLayout goBackLayout;
	private ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initViews();
		// The server fetch needs the stored phone as its key, so it is skipped entirely when none
		// is saved.
		String phone = PreferenceStore.getInstance(getApplicationContext())
				.getPhoneNumber();
		if (!TextUtils.isEmpty(phone)) {
			fetchUserInfo();
		}
	}

	private void initViews() {
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		birthdayText = (TextView) findViewById(R.id.birthday_content);
		phoneText = (TextView) findViewById(R.id.info_phone);
		avatarImage = (CircularImage) findViewById(R.id.user_photo);
		sexText = (TextView) findViewById(R.id.tv_sex);
		sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		goBackLayout = (RelativeLayout) findViewById(R.id.go_back);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		birthdayLayout.setOnClickListener(this);
		goBackLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		String phone = PreferenceStore.getInstance(this).getPhoneNumber();
		phoneText.setText(phone);
	}

	
	/**
	 * One handler serves the page rows and the views inside both dialogs, because initViews,
	 * showSexDialog and showHeadDialog all register this activity as the listener.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.birthday_layout:
			showBirthdayPicker();
			break;
		case R.id.head_layout:
			showHeadDialog();
			break;
		case R.id.sex_layout:
			showSexDialog();
			break;
		case R.id.go_back:
			// The progress bar is shown and back is disabled so a second tap cannot start another
			// upload; back is not re-enabled because the upload paths end in finish.
			progressBar.setVisibility(View.VISIBLE);
			goBackLayout.setEnabled(false);
			PreferenceStore store = PreferenceStore
					.getInstance(getApplicationContext());
			String birthday = store.getUserBirthday();
			if (TextUtils.isEmpty(birthday)) {
				// Fallback birthday in the same yyyyMMdd form the picker stores, so the server
				// always receives a bthDt value.
				birthday = "19800101";
			}
			LogUtils2.logInfo("userinfo_log", "birthday2:" + birthday);
			String sex = store.getUserSex();
			String phone = store.getPhoneNumber();
			if(!TextUtils.isEmpty(phone)){
				// Maps the stored label to the form's sex code: "男" gives "1", "女" gives "2", and
				// anything else, including an empty or missing value, gives "3".
				if("男".equals(sex)){
				uploadUserInfo(phone, "1", birthday);
				}else if("女".equals(sex)){
					uploadUserInfo(phone, "2", birthday);
				}else{
					uploadUserInfo(phone, "3", birthday);
				}
			}else{
				// Without a phone there is nothing to identify the user on the server, so the page
				// closes without uploading.
				progressBar.setVisibility(View.GONE);
				finish();
			}
			break;
		case R.id.dialog_boy_layout:
			// Moves the check mark and highlight to the male row, closes the dialog, then saves
			// the choice locally; it reaches the server only when back triggers uploadUserInfo.
			girlImage.setVisibility(View.INVISIBLE);
			boyImage.setVisibility(View.VISIBLE);
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			girlText.setTextColor(Color.parseColor("#000000"));
			boyText.setTextColor(Color.parseColor("#FF7F00"));
			sexText.setText("男");
			PreferenceStore.getInstance(this).setUserSex("男");
			break;
		case R.id.dialog_girl_layout:
			// Mirror of the male case: the female row gets the check mark and highlight colour,
			// and "女" is saved.
			girlImage.setVisibility(View.VISIBLE);
			boyImage.setVisibility(View.INVISIBLE);
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			girlText.setTextColor(Color.parseColor("#FF7F00"));
			boyText.setTextColor(Color.parseColor("#000000"));
			sexText.setText("女");
			PreferenceStore.getInstance(this).setUserSex("女");
			break;
		case R.id.sex_dialog_layout:
			// Tapping the sex dialog's outer layout closes it without changing the choice.
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			break;
		case R.id.head_dialog_layout:
			// Same for the avatar dialog's outer layout; photo_cancel below closes it the same
			// way.
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			break;
		case R.id.photo_cancel:
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			break;
		case R.id.gallery_photo:
			openGallery();
			break;
		case R.id.camera_taken_layout:
			openCamera();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a year-month-day picker limited to a span of 100 years; the chosen date is stored and
	 * shown on the page.
	 */
	private void showBirthdayPicker() {
		DatePickDialog dialog = new DatePickDialog(
				this);
		dialog.setYearLimt(100);
		dialog.setTitle("选择时间");
		dialog.setType(DateType.TYPE_YMD);
		dialog.setMessageFormat("yyyy-MM-dd");

		dialog.setOnSureLisener(new OnSureLisener() {

			@Override
			public void onSure(Date date) {
				// Stored as yyyyMMdd, for example 1990-03-05 becomes "19900305", the same form as
				// the fallback used on back; the display text is then rebuilt from it through
				// DateUtils.reformatDate with pattern yyyy-MM-dd.
				String day = new SimpleDateFormat("yyyyMMdd").format(date);
				LogUtils2.logInfo("Messer", "date:" + day);
				PreferenceStore.getInstance(getApplicationContext())
						.setUserBirthday(day);
                String formatDT = DateUtils.reformatDate(day, "yyyy-MM-dd");
				LogUtils2.logInfo("Messer", "formatDT:" + formatDT);
				birthdayText.setText(formatDT);
			}
		});
		dialog.show();
	}

	/**
	 * Shared by every avatar display here: images are cached in memory and on disk and drawn with
	 * rounded corners of radius 10.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

	/**
	 * File URI the camera app is told to write to; cameraPhotoPath is the same location as a plain
	 * path for the crop step.
	 */
	private Uri cameraUri;
	private String cameraPhotoPath;
	private String avatarPath;

	// 打开本地相册
	private void openGallery() {
		// Request code 11 marks a gallery pick; onActivityResult uses it to send the chosen image
		// on to cropping and later to accept the crop.
		Intent intent=new Intent(this, GalleryListActivity.class);
		startActivityForResult(intent, 11);
		popupDialog.cancel();
	}

	// 打开相机
	private void openCamera() {
		// A random UUID gives each capture its own file under the cache directory; only the parent
		// directories are created, and the camera app writes the file itself through EXTRA_OUTPUT.
		cameraPhotoPath = cn.com.wo.config.AppConfig.cacheDir + "/"
				+ UUID.randomUUID() + "_big.jpg";
		File file = new File(cameraPhotoPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		cameraUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// Request code 1000 marks a camera capture; a RESULT_OK for it starts cropping with
		// request code 200.
		startActivityForResult(intent, 1000);
		popupDialog.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the store on every return to the page, so values saved by the crop step or
		// the dialogs appear without another server call.
		loadAvatar();
		showSavedInfo();
	}

	private void showSavedInfo() {
		String birthday = PreferenceStore.getInstance(this).getUserBirthday();
		if (!TextUtils.isEmpty(birthday)) {
			String formatBirthday = DateUtils.reformatDate(birthday,
					"yyyy-MM-dd");
			birthdayText.setText(formatBirthday);
		}
		String sex = PreferenceStore.getInstance(this).getUserSex();
		if (!TextUtils.isEmpty(sex)) {
			sexText.setText(sex);
		}
	}

	private void showSexDialog() {
		// A new dialog is built on each open, full width and pinned to the bottom with the popup
		// animation, and its views are looked up again each time.
		popupDialog = new Dialog(this, R.style.pdDialog);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(R.layout.sex_dialog);
		Window window = popupDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.PopupAnimation;
		window.setAttributes(lp);

		girlText = (TextView) popupDialog.findViewById(R.id.girl_text);
		boyText = (TextView) popupDialog.findViewById(R.id.boy_text);
		girlImage = (ImageView) popupDialog.findViewById(R.id.sex_img_girl);
		boyImage = (ImageView) popupDialog.findViewById(R.id.sex_img_boy);
		dialogBoyLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.dialog_boy_layout);
		dialogGirlLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.dialog_girl_layout);
		sexDialogLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.sex_dialog_layout);
		String sex = PreferenceStore.getInstance(this).getUserSex();
		// Only a stored "女" preselects the female row; any other stored value shows male as
		// selected.
		if (sex.equals("女")) {
			girlImage.setVisibility(View.VISIBLE);
			boyImage.setVisibility(View.INVISIBLE);
			girlText.setTextColor(Color.parseColor("#FF7F00"));
			boyText.setTextColor(Color.parseColor("#000000"));
		} else {
			girlImage.setVisibility(View.INVISIBLE);
			boyImage.setVisibility(View.VISIBLE);
			girlText.setTextColor(Color.parseColor("#000000"));
			boyText.setTextColor(Color.parseColor("#FF7F00"));

		}

		dialogBoyLayout.setOnClickListener(this);
		dialogGirlLayout.setOnClickListener(this);
		sexDialogLayout.setOnClickListener(this);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//图片列表返回
		if(resultCode == GalleryListActivity.RESULT_EXIT){
			// A RESULT_EXIT under request code 200 starts cropping with code 110; the crop branch
			// below updates the avatar only for codes 11 and 200.
			String path=data.getStringExtra(GalleryListActivity.PATH_KEY);
			Intent intent=new Intent(UserInfoActivity.this, ImageCutActivity.class);
			intent.putExtra("path", path);
			switch (requestCode) {
			case 11:
				startActivityForResult(intent, 11);
				break;
			case 200:
				startActivityForResult(intent, 110);
				break;
			default:
				break;
			}
		}
		if(resultCode == ImageCutActivity.RESULT_CODE){
			try {
				cropResultPath = data
						.getStringExtra(ImageCutActivity.EXTRA_PATH);
				// The cropped file becomes the stored user photo and is shown at once as a file
				// URI; uploadUserInfo later reads this stored path.
				if(requestCode==11||requestCode==200){
					croppedPath=cropResultPath;
					avatarPath=cropResultPath;
					PreferenceStore.getInstance(this).setUserPhoto(
							cropResultPath);
					ImageLoader.getInstance().displayImage("file://" + croppedPath,
							avatarImage,displayOptions);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (resultCode == RESULT_OK) {
				// cameraPhotoPath is filled only once openCamera has run, so RESULT_OK from other
				// requests does not start a crop unless a capture was made earlier.
				if (!TextUtils.isEmpty(cameraPhotoPath)) {
					Intent intent=new Intent(UserInfoActivity.this, ImageCutActivity.class);
					intent.putExtra("path", cameraPhotoPath);
					if (requestCode == 1100) {
						startActivityForResult(intent, 210);
					}
					if(requestCode == 1000){
						startActivityForResult(intent, 200);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built the same way as the sex dialog; its camera, gallery and cancel rows and its outer
	 * layout all route to onClick.
	 */
	private void showHeadDialog() {
		popupDialog = new Dialog(this, R.style.pdDialog);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(R.layout.head_dialog);
		Window window = popupDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.PopupAnimation;
		window.setAttributes(lp);
		headDialogLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.head_dialog_layout);
		cameraTakenLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.camera_taken_layout);
		photoCancelLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.photo_cancel);
		galleryPhotoLayout = (RelativeLayout) popupDialog
				.findViewById(R.id.gallery_photo);
		headDialogLayout.setOnClickListener(this);
		cameraTakenLayout.setOnClickListener(this);
		galleryPhotoLayout.setOnClickListener(this);
		photoCancelLayout.setOnClickListener(this);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.show();
	}

	/**
	 * A stored path is loaded as a local file URI; with none stored, a bundled drawable resource
	 * is shown instead.
	 */
	private void loadAvatar() {
		String userPhotoPath = PreferenceStore.getInstance(this).getUserPhoto();
		if (!TextUtils.isEmpty(userPhotoPath)) {
			ImageLoader.getInstance().displayImage("file://" + userPhotoPath,
					avatarImage, displayOptions);
		} else {
			ImageLoader.getInstance().displayImage(
					"drawable://2131231127",
					avatarImage, displayOptions);
		}

	}

	// 提交用户信息
	
	public void uploadUserInfo(String phone, String sex, String birthday) {
		// Sends the profile as a multipart form with fields mblNum, sex code, bthDt and channel
		// (the app id from AppConfig).
		String filePath=PreferenceStore.getInstance(this).getUserPhoto();
		File file = new File(filePath);  
		RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file); 
		MultipartBody multipartBody = null;
		// The photo goes in as the "upload" part only when the stored path names an existing,
		// non-empty file; otherwise the same form is sent without it.
		if (file.exists()&&file.length()>0) {
				multipartBody = new MultipartBody.Builder()  
				.setType(MultipartBody.FORM)  
				.addFormDataPart(  
						"upload",  
						file.getName(),  
						fileBody)  
				.addFormDataPart("mblNum", phone)
				.addFormDataPart("sex", sex)
				.addFormDataPart("bthDt", birthday)
				.addFormDataPart("channel", cn.com.wo.config.AppConfig.appId)
				.build();  
				}else{
					multipartBody = new MultipartBody.Builder()  
					.setType(MultipartBody.FORM)  
					.addFormDataPart("mblNum", phone)
					.addFormDataPart("sex", sex)
					.addFormDataPart("bthDt", birthday)
					.addFormDataPart("channel", cn.com.wo.config.AppConfig.appId)
					.build();  
				}
		Request request = new Request.Builder().url("https://sso.example/sso/json/sj007").post(multipartBody) 
				.build();  
		// A new client is built per call, with a 10-second connect timeout and a 15-second read
		// timeout.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();  
		OkHttpClient client = builder  
				.addInterceptor(new HttpInterceptor())  
				.connectTimeout(10, TimeUnit.SECONDS)  
				.readTimeout(15, TimeUnit.SECONDS)  
				.build();  
		// OkHttp runs these callbacks on a background thread, so view changes and finish are
		// posted back through runOnUiThread.
		client.newCall(request).enqueue(new Callback() {  
			@Override  
			public void onFailure(Call call, IOException ex) { 
				Log.e("Messer","uploadMultiFile() e="+ex);
				runOnUiThread(new Runnable() {  
					    
					@Override  
					public void run() {  
						
						progressBar.setVisibility(View.GONE);
						finish();
					}  
				});  
			}  
			@Override  
			public void onResponse(Call call, Response response)  
					throws IOException {  
				// The body is read here only for logging; an OkHttp response body can be consumed
				// only once.
				Log.e("Messer","uploadMultiFile() response="+response.body().string());
				// isSuccessful covers HTTP codes 200 to 299; only then is a TypedValue2 event of
				// type 2 posted on the default EventBus and the avatar step started.
				if (response.isSuccessful()/* 判断返回码 */) {  
					TypedValue2 event=new TypedValue2();
					event.setType(2);
					EventBus.getDefault().post(event);
					runOnUiThread(new Runnable() {  
					
						@Override  
						public void run() {  
							submitAvatar();
						}  
					});  
				} else {  
					runOnUiThread(new Runnable() {  
						
						@Override  
						public void run() {  
							progressBar.setVisibility(View.GONE);
							finish();
						}  
					});  
				}  
			}  
		});  
	}

	/**
	 * Runs after a successful profile upload: sends the stored token through UploadHeadHttp on a
	 * new thread, logs each returned resource value, and closes the page whether or not a response
	 * came back.
	 */
	private void submitAvatar() {
		PreferenceStore.getInstance(
				getApplicationContext()).getPhoneNumber();
		final String token = PreferenceStore.getInstance(
				getApplicationContext()).getToken();
		new Thread(new Runnable() {

			@Override
			public void run() {
				UploadHeadHttp http = new UploadHeadHttp();
				AvatarUploadResponse response = http.uploadHead(getApplicationContext(), new TokenParams(getApplicationContext(),token));
				if (response != null) {
					List<TextPair> resourceList = response
							.getResourceList();
					for (int i = 0; i < resourceList
							.size(); i++) {
						TextPair resource = resourceList
								.get(i);
						String url = resource
								.getValue();
						resource.getKey();
						LogUtils2.logInfo(
								"touxiangshangchuan",
								url);
						
					}
					// Both outcomes end the same way, so the page always closes after this step.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							finish();
							
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							finish();
						}
					});
				}
			}
		}).start();
	}
	/**
	 * Loads the server profile on a worker thread; fields are copied into final locals so the UI
	 * runnable can use them.
	 */
	private void fetchUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SsoInfoHttp http = new SsoInfoHttp();
				UserInfoResponse userInfoResponse = http.getSsoInfo(
						getApplicationContext(),
						new PhoneNumParams(
								getApplicationContext(),
								PreferenceStore
										.getInstance(
												getApplicationContext())
										.getPhoneNumber()));
				if (userInfoResponse != null
						&& userInfoResponse.isValid()) {
					final String birthDate = userInfoResponse
							.getBirthDate();
					final String photo = userInfoResponse
							.getPicturePath();
					final String sex = userInfoResponse.getSex();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Each non-empty server field overwrites the stored value and updates
							// its view; empty fields leave both the store and the view unchanged.
							if (!TextUtils.isEmpty(sex)) {
								PreferenceStore
										.getInstance(
												getApplicationContext())
										.setUserSex(sex);
								sexText.setText(sex);
							}
							if (!TextUtils.isEmpty(birthDate)) {
								PreferenceStore
										.getInstance(
												getApplicationContext())
										.setUserBirthday(birthDate);
								String formatBirthday = DateUtils.reformatDate(birthDate,
										"yyyy-MM-dd");
								birthdayText.setText(formatBirthday);
							}
							if (!TextUtils.isEmpty(photo)) {
								PreferenceStore
								.getInstance(
										getApplicationContext())
								.setUserPhoto(photo);
								ImageLoader.getInstance().displayImage(
										photo, avatarImage,
										displayOptions);
							}
						}
					});
				}
			}
		}).start();
	}
}
