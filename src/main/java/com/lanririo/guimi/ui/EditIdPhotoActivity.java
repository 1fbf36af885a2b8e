/*
 * Lets the user view, replace, delete and submit the account's photo, which the server keeps under
 * a review status. On creation it asks the server for the current status and photo URL through
 * PhotoStatusHandler. photoStatus (0–6) then drives both the button and tip texts in
 * updateCheckTvShow and the image border in updateIdPhotoImg. A new picture comes from the camera
 * or from PhotoChoiceActivity through a permission round trip and an activity-result round trip;
 * it is compressed into smallPhotoUri and shown with status 6 until it is sent. Sending runs two
 * requests in order: UploadPictureHandler posts the file and stores the returned URL in photoSrc,
 * then checkOutIdPhoto submits that URL and CheckOutHandler applies the status the server returns.
 */
package com.lanririo.guimi.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soundcloud.android.crop.Crop;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.event.IdPhotoDeleteEvent;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.processor.IdPhotoProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.processor.impl.PhotoProcessor;
import com.lanririo.guimi.ui.sm.LyBaseActionBarActivity;
import com.lanririo.guimi.ui.widget.ChangeHeadImageDialog;
import com.lanririo.guimi.ui.widget.ComDialog;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.LogUtils;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.Utils;
import com.lanririo.guimi.util.math.MD5;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick dispatches taps on both the upload text and
 * the image by view id.
 */
public class EditIdPhotoActivity extends LyBaseActionBarActivity implements View.OnClickListener {

	private FeedsProcessor uploadProcessor;
	private IdPhotoProcessor idPhotoProcessor;
	private TextView uploadPhotoView;
	private XAADraweeView photoView;
	/**
	 * Set in each handler's onStart and cleared when its request ends; onClick ignores upload taps
	 * while it is true. After a successful upload it stays set until CheckOutHandler.onFinish, so
	 * the two-step send cannot be restarted midway.
	 */
	private boolean requesting = false;
	/**
	 * Static, so the value is shared by every instance of this activity in the process. It holds
	 * either the camera output target or the picked album image, and getSmallUriFromUri compresses
	 * from it.
	 */
	public static Uri photoUri;
	/**
	 * Compressed copy of photoUri; it is the only file that gets uploaded. The previous copy is
	 * deleted when a new one is made and again in onDestroy.
	 */
	private Uri smallPhotoUri;
	/**
	 * Server URL of the current photo, taken from the status response or from the upload response;
	 * deletePic and CheckOutHandler redraw the image from it.
	 */
	private String photoSrc;
	private TextView tipView;
	/**
	 * Holds the server's photo_status, except for 6, which is set locally once a new picture is
	 * chosen and has not yet been sent.
	 */
	private int photoStatus;
	private ChangeHeadImageDialog changeHeadDialog;
	/**
	 * Fixed display width of the image; each height is scaled from the source image so that its
	 * aspect ratio is kept.
	 */
	private int photoViewSize;
	private RelativeLayout loadingLayout;
	private TextView loadingTitle;
	private ImageView errorIcon;
	private ProgressBar progressBar;

	/**
	 * Handles only what=23, which showSuccess posts to hide the loading overlay after a delay.
	 */
	private Handler messageHandler;
	
	/** 图像宽高比 (w/h) */
	private float aspectRatio = 1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_id_photo);
		initData();
		initView();
	}

	@Override
	public String getTitleStr() {
		return "侣照";
	}

	private void initData() {
		// 54% of the screen width, truncated; on a 1080 px wide screen this gives 583.
		photoViewSize = (int) (Tools.getScreenSize(this).x * 0.54);
		uploadProcessor = new FeedsProcessor(this);
		idPhotoProcessor = new PhotoProcessor(this);

		// Created on the main thread, so delayed messages run there and may touch views.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 23:
					loadingLayout.setVisibility(View.GONE);
					break;

				}
			}
		};

		// Starts the first status request; its handler fills photoStatus and photoSrc, then draws
		// the image and the texts.
		getIdPhotoCheckStatus();

	}

	private void initView() {
		uploadPhotoView = (TextView) this.findViewById(R.id.aeip_upload_photo_tv);
		uploadPhotoView.setOnClickListener(this);
		tipView = (TextView) this.findViewById(R.id.aeip_tip);
		photoView = (XAADraweeView) this.findViewById(R.id.aeip_img);
		photoView.setHierarchy(FrescoUtils.createHierarchy(this, FrescoUtils.STYLE_ROUNDED));
		photoView.setOnClickListener(this);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_loading_tip);
		loadingTitle = (TextView) loadingLayout.findViewById(R.id.title);
		errorIcon = (ImageView) loadingLayout.findViewById(R.id.iv_net_error);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.dialog_progressbar);
		// 一开始显示的时候以方形框展示
		updateIdPhotoImg(Uri.parse("res://com.lanririo.guimi/2130838572"), photoViewSize, photoViewSize);
	}

	/**
	 * 更新"审核中" TextView显示状态
	 */
	private void updateCheckTvShow() {
		// Statuses 1 and 4 give a disabled checking button, a green tip and no icon. Statuses 2
		// and 5 give an enabled update button, a blue tip and the success icon. Statuses 0 and 3
		// hide both views, and 6 shows an enabled upload button with no tip. Any other value
		// leaves the views as they were.
		switch (photoStatus) {
		case 0:
			uploadPhotoView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			break;
		case 1:
			uploadPhotoView.setVisibility(View.VISIBLE);
			uploadPhotoView.setText(R.string.id_photo_checking);
			// A disabled view does not fire its click listener, so onClick never sees upload taps
			// in these statuses.
			uploadPhotoView.setEnabled(false);
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.parseColor("#FF3ECD33"));
			tipView.setText(getString(R.string.upload_ip_photo));
			hidSuccessIcon();
			break;
		case 2:
			uploadPhotoView.setVisibility(View.VISIBLE);
			uploadPhotoView.setText(R.string.id_photo_update);
			uploadPhotoView.setEnabled(true);
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.parseColor("#FF2471FF"));
			tipView.setText(getString(R.string.upload_ip_photo_tip));
			showSuccessIcon();
			break;
		case 3:
			uploadPhotoView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			break;
		case 4:
			uploadPhotoView.setVisibility(View.VISIBLE);
			uploadPhotoView.setText(R.string.id_photo_checking);
			uploadPhotoView.setEnabled(false);
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.parseColor("#FF3ECD33"));
			tipView.setText(getString(R.string.upload_ip_photo));
			hidSuccessIcon();
			break;
		case 5:
			uploadPhotoView.setVisibility(View.VISIBLE);
			uploadPhotoView.setText(R.string.id_photo_update);
			uploadPhotoView.setEnabled(true);
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.parseColor("#FF2471FF"));
			tipView.setText(getString(R.string.upload_ip_photo_tip));
			showSuccessIcon();
			break;
		case 6:
			uploadPhotoView.setVisibility(View.VISIBLE);
			uploadPhotoView.setText(R.string.upload_id_photo_check);
			uploadPhotoView.setEnabled(true);
			tipView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 显示成功图标
	 */
	private void showSuccessIcon() {
		// 在左边添加一张图片
		tipView.setCompoundDrawablePadding(Tools.dip2px(this, 9));
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
		// explicit bounds, so they are set here to the drawable's minimum size.
		Drawable drawableTextToTalLeft = getResources().getDrawable(R.drawable.ic_id_photo_check_success);
		drawableTextToTalLeft.setBounds(0, 0, drawableTextToTalLeft.getMinimumWidth(),
				drawableTextToTalLeft.getMinimumHeight());
		tipView.setCompoundDrawables(drawableTextToTalLeft, null, null, null);

	}

	/**
	 * 隐藏成功图标
	 */
	private void hidSuccessIcon() {
		// Padding is cleared along with the drawable so that the text is not indented by an empty
		// gap.
		tipView.setCompoundDrawablePadding(0);
		tipView.setCompoundDrawables(null, null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aeip_upload_photo_tv:
			// Status 0 or 6 submits the picked picture; status 2 or 5 opens the picture dialog
			// instead.
			if (photoStatus == 0 || photoStatus == 6) {
				// A null photoUri means no picture has been chosen; requesting blocks a second
				// send while one is in flight.
				if (photoUri == null || requesting) {
					return;
				}
				// 宽高比超出范围的图片不予上传
				if (aspectRatio >= 0.4f && aspectRatio <= 2.5f) {
					postIdPhoto();
				} else {
					Utils.showTip(this,
							getString(R.string.id_photo_invalid));
				}
			} else if (photoStatus == 2 || photoStatus == 5) {
				showChangeHeaderDialog(true);
			}
			break;
		case R.id.aeip_img:
			// Tapping the image opens the dialog with hasPic false in statuses 0 and 3, and with
			// true in status 6; other statuses do nothing.
			if (photoStatus == 0 || photoStatus == 3) {
				showChangeHeaderDialog(false);
			} else if (photoStatus == 6) {
				showChangeHeaderDialog(true);
			}
			break;
		}
	}

	private void deletePic() {
		if (photoStatus == 6) {
			photoView.setImageURI(Uri.parse("res://com.lanririo.guimi/2130838317"));
			if (StringUtils.isNotEmpty(photoSrc)) {
				photoStatus = 2;
				Point id_photo_bitmap_size = Tools.getImageSizeFromUrl(photoSrc);
				// A size of 0 means the dimensions could not be read from the URL, so a square of
				// photoViewSize is used.
				if (id_photo_bitmap_size.x == 0 || id_photo_bitmap_size.y == 0) {
					updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize, photoViewSize);
				} else {
					// Worked example: photoViewSize 583 and an 800x600 server image give a scale
					// of 0.72875 and a height of 437.
					float scale = (float) photoViewSize / (float) id_photo_bitmap_size.x;
					updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize,
							(int) ((float) id_photo_bitmap_size.y * scale));
				}
			} else {
				photoStatus = 0;
				updateIdPhotoImg(Uri.parse("res://com.lanririo.guimi/2130838572"), photoViewSize,
						photoViewSize);
			}
			updateCheckTvShow();
		} else {
			// Any other status removes the photo on the server; DeleteHandler updates the view and
			// the stored account once the server confirms.
			idPhotoProcessor.deleteIdPhoto(new DeleteHandler(this), AccountHandler.getInstance().getAccessToken());
		}
	}

	private void showChangeHeaderDialog(boolean hasPic) {

		// A new dialog is built on every call and kept in a field, so that the callbacks below can
		// dismiss it.
		changeHeadDialog = new ChangeHeadImageDialog(EditIdPhotoActivity.this, hasPic);
		changeHeadDialog.setOnSelectedListener(new ChangeHeadImageDialog.OnSelectedListener() {
			@Override
			public void onDelete() {
				// Deletion needs a second confirmation; only onConfirmClick reaches deletePic, and
				// cancelling does nothing.
				ComDialog delDlg = new ComDialog(EditIdPhotoActivity.this, "", getString(R.string.id_photo_delete_tip),
						ComDialog.TYPE_TWO_BUTTONS, true);
				delDlg.setOnCommonDialogClickListener(new ComDialog.OnCommonDialogClickListener() {

					@Override
					public void onConfirmClick() {
						deletePic();
					}

					@Override
					public void onCancelClick() {

					}
				});
				delDlg.show();
				changeHeadDialog.dismiss();
			}

			@Override
			public void onCamera() {
				// isFastDoubleClick keeps a quick second tap from launching the camera twice.
				if (!Utils.isFastDoubleClick()) {
					updatePicFromCamera();
					changeHeadDialog.dismiss();
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onAlbum() {
				int hasSDPermission = ActivityCompat.checkSelfPermission(EditIdPhotoActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE);
				if (hasSDPermission == PackageManager.PERMISSION_GRANTED) {
					// When the permission is already granted, onRequestPermissionsResult is called
					// directly with a granted result, so both paths share one continuation keyed
					// by request code 258.
					onRequestPermissionsResult(258, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							new int[] { PackageManager.PERMISSION_GRANTED });
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 258);
				}
				changeHeadDialog.dismiss();
			}
		});
		Window window = changeHeadDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimationStyle);
		changeHeadDialog.show();
	}

	@SuppressLint("NewApi")
	private void updatePicFromCamera() {
		// photoUri is set before the permission check so that the capture intent in
		// onRequestPermissionsResult has a target file; null means the temp file could not be
		// created.
		photoUri = getTempPicUri();
		if (photoUri == null) {
			Toast.makeText(this, getString(R.string.create_photo_cache_file_error), Toast.LENGTH_SHORT).show();
		} else {
			int hasCamPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (hasCamPermission == PackageManager.PERMISSION_GRANTED) {
				onRequestPermissionsResult(260, new String[] { Manifest.permission.CAMERA },
						new int[] { PackageManager.PERMISSION_GRANTED });
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 260);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 创建临时图片文件并返回其Uri，失败时返回null
	 */
	private Uri getTempPicUri() {
		// The file is named by the current time in milliseconds inside the image cache directory;
		// an existing file with that name is kept rather than recreated.
		File cacheDir = FileUtils.getImageCacheDir(this, true);
		Long timestamp = System.currentTimeMillis();
		String path = timestamp + ".jpg";

		File picFile = new File(cacheDir, path);
		try {
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Returning null makes updatePicFromCamera show the cache-file error instead of asking
			// for the camera.
			return null;
		}
		return Tools.getUriFromFile(picFile);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Loops over each permission and matches it by name; the request code then picks the
		// action. A denial shows a toast whatever the code, and the same path serves both system
		// callbacks and the direct calls made when a permission is already granted.
		for (int i = 0; i < permissions.length; i++) {
			if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					switch (requestCode) {
					case 258:
						updatePicFromAlbum();
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(this, getString(R.string.permissions_no_storage_tips), Toast.LENGTH_SHORT).show();
				}
			} else if (Manifest.permission.CAMERA.equals(permissions[i])) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					switch (requestCode) {
					case 260:
						// The camera writes the full-size picture into photoUri through
						// EXTRA_OUTPUT; onActivityResult handles the result under code 8192.
						startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri), 8192);
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(this, getString(R.string.permissions_no_camera_tips), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void updatePicFromAlbum() {
		// Asks the picker for at most one image.
		selectPicFromLocal(1);
	}

	public void selectPicFromLocal(int maxCount){
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        // The picker returns its choice as a Uri list under "uris", handled in onActivityResult
        // with request code 10.
        intent.putExtra("choice_count", maxCount);
        startActivityForResult(intent, 10);
    }

	private void postIdPhoto() {
		// A null smallPhotoUri means compression failed or nothing was picked; the activity shows
		// a toast and closes instead of sending.
		if (smallPhotoUri == null) {
			ToastUtil.showToast(this, "发送失败");
			finish();
			return;
		}
		String[] keys = { "new_0" };
		Uri[] values = { smallPhotoUri };
		uploadProcessor.uploadPictures(new UploadPictureHandler(this, "id_photo"), AccountHandler.getInstance().getAccessToken(),
				"new_0", keys, values);
	}

	private void checkOutIdPhoto() {
		// Second step of a send: it submits the URL that the upload returned in photoSrc, not the
		// local file.
		idPhotoProcessor.checkIdPhoto(new CheckOutHandler(this), AccountHandler.getInstance().getAccessToken(), photoSrc);
	}

	private void getIdPhotoCheckStatus() {
		idPhotoProcessor.getIdPhotoStatus(new PhotoStatusHandler(this), AccountHandler.getInstance().getAccessToken());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or picker, leave every field
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				if (data != null) {
					ArrayList<Uri> uris = data.getParcelableArrayListExtra("uris");
					if (uris == null) {
						ToastUtil.showToast(this, getString(R.string.seleted_photo_failure), Toast.LENGTH_SHORT);
					} else {
						// Each pass overwrites photoUri and smallPhotoUri, so with several results
						// the last one wins; a null entry stops the loop with a toast.
						for (int i = 0; i < uris.size(); i++) {
							photoUri = uris.get(i);
							if (photoUri == null) {
								ToastUtil.showToast(this, getString(R.string.seleted_photo_failure), Toast.LENGTH_SHORT);
								return;
							}
							// 选择了新的本地图片，尚未上传
							photoStatus = 6;
							Point id_photo_bitmap_size = getUriImageWidthAndHeight(photoUri);
							// Measured on the original image: 1000x1500 gives 0.667 and can be
							// sent, while 3000x1000 gives 3.0 and onClick rejects it.
							aspectRatio = id_photo_bitmap_size.x / (float)id_photo_bitmap_size.y;
							// Compresses before display, so the preview shows the same file that
							// postIdPhoto will upload.
							getSmallUriFromUri(1);
							// Scales the height to the fixed display width. With photoViewSize 583
							// and a 1000x1500 image, scale is 0.583 and the height is 874.
							float scale = (float) photoViewSize / (float) id_photo_bitmap_size.x;
							updateIdPhotoImg(smallPhotoUri, photoViewSize, (int) ((float) id_photo_bitmap_size.y * scale));
							updateCheckTvShow();
						}
					}
				}
				break;
			case 8192:
				photoStatus = 6;
				// The camera path measures the compressed copy instead of photoUri, so aspectRatio
				// comes from smallPhotoUri here.
				getSmallUriFromUri(0);
				Point id_photo_bitmap_size = getUriImageWidthAndHeight(smallPhotoUri);
				aspectRatio = id_photo_bitmap_size.x / (float)id_photo_bitmap_size.y;
				float scale = (float) photoViewSize / (float) id_photo_bitmap_size.x;
				updateIdPhotoImg(smallPhotoUri, photoViewSize, (int) ((float) id_photo_bitmap_size.y * scale));
				updateCheckTvShow();
				break;
			}
		}
	}

	/**
	 * Resizes the view first, then decodes at the same width and height through ResizeOptions,
	 * with EXIF auto-rotation. Any exception ends the update without a message.
	 */
	private void updateIdPhotoImg(Uri uri, int width, int height) {
		try {
			// 重新设置图片大小
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
			lp.height = height;
			lp.width = width;
			photoView.setLayoutParams(lp);

			RoundingParams  roundingParams = photoView.getHierarchy().getRoundingParams();
			// The border and the padding get 1 dp in statuses 1, 2, 4, 5 and 6, and 0 otherwise. Callers
			// set photoStatus before calling so that this matches the new state.
			if (photoStatus == 1 ||
					photoStatus == 4) {
				roundingParams.setBorder(Color.parseColor("#00000000"), Tools.dip2px(this, 1.0f));
				roundingParams.setPadding(Tools.dip2px(this, 1.0f));
			} else if (photoStatus == 2 ||
					photoStatus == 5 ||
					photoStatus == 6) {
				roundingParams.setBorder(Color.parseColor("#00000000"), Tools.dip2px(this, 1.0f));
				roundingParams.setPadding(Tools.dip2px(this, 1.0f));
			} else {
				// 显示透明背景
				roundingParams.setBorder(getResources().getColor(R.color.transparent), Tools.dip2px(this, 0.0f));
				roundingParams.setPadding(Tools.dip2px(this, 0.0f));
			}
			// Decoding at the view's size keeps large camera images from being loaded at full
			// resolution.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(width, height))
					.setAutoRotateEnabled(true).build();
			// Evicts the cached bitmap for this URI before it is shown. Compressed copies are named by
			// the MD5 of the source path, so the same URI can later point at a rewritten file.
			Fresco.getImagePipeline().evictFromCache(uri);
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			// Passing the old controller lets Fresco reuse it rather than build a new one for each
			// redraw.
			AbstractDraweeController controller = builder.setOldController(photoView.getController()).setImageRequest(imageRequest).build();
			photoView.setController(controller);
		} catch (Exception e) {

		}
	}

	/**
	 * 根据photoUri更新smallUri
	 */
	private void getSmallUriFromUri(int fromWay) {
		try {
			// The previous compressed copy is deleted and the field cleared first, so any later
			// failure leaves smallPhotoUri null and postIdPhoto refuses to send.
			if (smallPhotoUri != null) {
				FileUtils.deleteFile(this, smallPhotoUri.getPath()); // 清除原有smallUri缓存
				smallPhotoUri = null;
			}
			String photoPath = photoUri.getPath();
			// The name is the MD5 of the source path, so compressing the same source again
			// rewrites the same cache file.
			String photoName = MD5.getMD5(photoPath); // 压缩后图片名称
			File smallDir = FileUtils.getImageCacheDir(GuimiApplication.getInstance(), true);// 图片压缩后存放路径
			String smallPath = smallDir.getAbsolutePath() + "/" + photoName + ".jpg";// 图片路径
			smallPhotoUri = Tools.compressImage(GuimiApplication.getInstance(), smallPath, photoUri);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 处理请求失败
	 */
	private void showFail(String error) {
		loadingLayout.setVisibility(View.GONE);
		// Failure is shown in a dialog after the loading overlay is hidden.
		ComDialog dlg = new ComDialog(this, getString(R.string.group_notice_edit_upload_failure), error, ComDialog.TYPE_TWO_BUTTONS, "",
				getString(R.string.known), false);
		// finishing is set by finish(), so no dialog is shown on an activity that is closing.
		if (!finishing)
			dlg.show();
	}

	/**
	 * 显示成功提示，3秒后隐藏
	 */
	private void showSuccess(String success) {
		// Reuses the loading overlay as a success banner: the title and success icon are shown,
		// the spinner is hidden, and what=23 hides the whole overlay after 3000 ms.
		loadingTitle.setText(success);
		loadingTitle.setVisibility(View.VISIBLE);
		errorIcon.setVisibility(View.VISIBLE);
		errorIcon.setImageResource(R.drawable.ic_success);
		progressBar.setVisibility(View.GONE);
		Message msg = messageHandler.obtainMessage();
		msg.what = 23;
		messageHandler.sendMessageDelayed(msg, 3000);
	}
    
	private Point getUriImageWidthAndHeight(Uri uri){
		Point point = new Point();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is read, so no bitmap memory is allocated; any failure returns the
			// point as (0,0).
			options.inJustDecodeBounds = true;

			try (InputStream in = getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			point.x = options.outWidth;
			point.y = options.outHeight;
		} catch (Exception e) {

		}
		return point;
	}

	@Override
	protected void onDestroy() {
		if (smallPhotoUri != null) {
			// Removes the compressed copy; the file referenced by photoUri is not touched here.
			FileUtils.deleteFile(this, smallPhotoUri.getPath());
		}
		super.onDestroy();
	}

	/**
	 * Set only in finish() and read by showFail.
	 */
	private boolean finishing = false;

	@Override
	public void finish() {
		finishing = true;
		super.finish();
	}

	/**
	 * Loads the status when the screen opens: onStart shows the spinner overlay, and onFinish
	 * hides it and clears requesting after success or failure.
	 */
	class PhotoStatusHandler extends NativeJsonHttpResponseHandler {

		public PhotoStatusHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			showFail(ErrorProcessor.getThrowableMessage(EditIdPhotoActivity.this, throwable));
		}

		@Override
		public void onFinish() {
			super.onFinish();
			requesting = false;
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onStart() {
			super.onStart();
			requesting = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadingTitle.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				if (response.has("ret") && response.getInt("ret") == 0) {
					// optJSONObject returns null when "result" is missing, so getInt throws and
					// the catch shows the failure dialog.
					photoStatus = response.optJSONObject("result").getInt("photo_status");
					photoSrc = response.optJSONObject("result").optString("photo_src");
					if (StringUtils.isNotEmpty(photoSrc)) {
						Point id_photo_bitmap_size = Tools.getImageSizeFromUrl(photoSrc);
						if (id_photo_bitmap_size.x == 0 || id_photo_bitmap_size.y == 0) {
							updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize, photoViewSize);
						} else {
							float scale = (float) photoViewSize / (float) id_photo_bitmap_size.x;
							updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize,
									(int) ((float) id_photo_bitmap_size.y * scale));
						}
					} else {
						updateIdPhotoImg(Uri.parse("res://com.lanririo.guimi/2130838572"), photoViewSize,
								photoViewSize);
					}
					updateCheckTvShow();
				} else {
					showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
				}
			} catch (Exception e) {
				showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
			}
		}
	}

	/**
	 * Has no onFinish override: after a successful upload requesting stays set and the overlay
	 * stays visible while the check request runs; every failure path clears both itself.
	 */
	class UploadPictureHandler extends NativeJsonHttpResponseHandler {
		public UploadPictureHandler(Context context, String flag) {
			super(context, flag);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			loadingLayout.setVisibility(View.GONE);
            requesting = false;
            showFail(ErrorProcessor.getThrowableMessage(EditIdPhotoActivity.this, throwable));
        }

        @Override
        public void onStart() {
            super.onStart();
            requesting = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadingTitle.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
			try {
				if (response.has("ret") && response.getInt("ret") == 0) {
					JSONArray result = response.optJSONArray("result");
                    // The first element of the result array is taken as the uploaded photo's URL
                    // and kept for the check step.
                    photoSrc = result.optString(0);
                    Log.i("EditIdPhotoActivity", photoSrc);
					checkOutIdPhoto();
					LogUtils.log("EditIdPhotoActivity", "EditIdPhotoActivity" + "post idPhoto picture success");
				} else {
                    requesting = false;
					loadingLayout.setVisibility(View.GONE);
                    showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
                }
            } catch (Exception e) {
                requesting = false;
                loadingLayout.setVisibility(View.GONE);
                showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
            }
        }
    }

    /**
     * Its onStart does not show the overlay, because the upload step has already shown it. On
     * success it applies the new status, redraws from the server URL in photoSrc instead of the
     * local preview, and lets showSuccess hide the overlay after 3 s.
     */
    class CheckOutHandler extends NativeJsonHttpResponseHandler {

        public CheckOutHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            loadingLayout.setVisibility(View.GONE);
            showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, errorResponse));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            requesting = false;
        }

        @Override
        public void onStart() {
            super.onStart();
            requesting = true;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // getInt throws when "ret" is missing, which lands in the catch and shows the
                // failure dialog.
                if (response.getInt("ret") == 0) {
                    JSONObject result = response.optJSONObject("result");
					photoStatus = result.getInt("photo_status");
					// Texts are updated before the image so that updateIdPhotoImg picks its border
					// from the new status.
					updateCheckTvShow();
					if (StringUtils.isNotEmpty(photoSrc)) {
						Point id_photo_bitmap_size = Tools.getImageSizeFromUrl(photoSrc);
						if (id_photo_bitmap_size.x == 0 || id_photo_bitmap_size.y == 0) {
							updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize, photoViewSize);
						} else {
							float scale = (float) photoViewSize / (float) id_photo_bitmap_size.x;
							updateIdPhotoImg(Uri.parse(photoSrc), photoViewSize,
									(int) ((float) id_photo_bitmap_size.y * scale));
						}
					}
					showSuccess(getResources().getString(R.string.post_success));
				} else {
					loadingLayout.setVisibility(View.GONE);
					showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
                showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
            }
        }
    }

    /**
     * Removes the photo on the server. On success it resets the screen to status 0, clears the
     * photo source on the stored login user and saves it, then posts IdPhotoDeleteEvent for any
     * EventBus subscribers.
     */
    class DeleteHandler extends NativeJsonHttpResponseHandler {
        public DeleteHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            loadingLayout.setVisibility(View.GONE);
            showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, errorResponse));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            requesting = false;
        }

        @Override
        public void onStart() {
            super.onStart();
            requesting = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadingTitle.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			try {
				if (response.getInt("ret") == 0) {
					// The success banner hides the overlay after 3 s, so the screen is reset below
					// while it is still showing.
					showSuccess(getResources().getString(R.string.delete_success));
					photoStatus = 0;
					updateCheckTvShow();
					updateIdPhotoImg(Uri.parse("res://com.lanririo.guimi/2130838572"), photoViewSize,
							photoViewSize);

					AccountInfo info = AccountHandler.getInstance().getLoginUser();
					info.setIdPhotoSrc("");
					AccountDao.saveLoginUser(EditIdPhotoActivity.this);

					// The event carries the login user's getAiaiNum value so that subscribers can
					// tell which account lost its photo.
					EventBus.getDefault().post(new IdPhotoDeleteEvent(info.getAiaiNum()));
				} else {
					loadingLayout.setVisibility(View.GONE);
					showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadingLayout.setVisibility(View.GONE);
				showFail(ErrorProcessor.getErrorMessage(EditIdPhotoActivity.this, response));
			}
		}
	}

}
