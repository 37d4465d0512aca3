/*
 * Shows a full-screen, non-cancelable dialog holding one pushed banner image, and routes a tap on
 * that banner according to the push model's type. The constructor inflates the layout, wires the
 * banner's click listener and starts loading the image from the model's imgUrl. A tap with type 1
 * opens WebviewActivity_ on forwardUrl, and a tap with type 2 hands forwardUrl, checkId and
 * deadline to a new SelfCheckManager. Both of those paths close the dialog.
 */
package com.weldaro.rider.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.SelfCheckManager;
import com.weldaro.rider.model.ImagePushModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CommonPushImageDialog extends Dialog implements View.OnClickListener{

	ImageView bannerView;

	private ImagePushModel pushModel;

	private BaseActivity activity;
	private ImageLoader imageLoader;

	public CommonPushImageDialog(BaseActivity activity,ImagePushModel pushModel) {
		super(activity,R.style.DialogStyle);
		this.activity = activity;
		this.pushModel = pushModel;
		// Back presses and outside touches are both disabled, so within this class the dialog
		// closes only when a banner tap matches type 1 or 2.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dwd_common_push_image_activity, null);
		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bannerView = (ImageView) view.findViewById(R.id.dwd_push_banner);
		bannerView.setOnClickListener(this);
		loadBannerImage();
	}

	private void loadBannerImage(){
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// Neither memory nor disk caching is used, so each dialog fetches the image again, and
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dwd_task_push_loading)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(pushModel.imgUrl, bannerView,options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// Only a failed load has a visible effect, a toast on the owning activity; the
				// placeholder image stays in the banner.
				activity.toast("图片加载失败");
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.dwd_push_banner:
				// Any type other than 1 or 2 falls through without a dismiss, so the tap does
				// nothing and the dialog stays on screen.
				if(pushModel.type==1){//跳转到h5的详情页面
					Intent intent = new Intent(activity, WebviewActivity_.class);
					intent.putExtra("WEBVIEW_URL",pushModel.forwardUrl);
					activity.startActivity(intent);
					this.dismiss();
				}else if(pushModel.type==2){
					// The SelfCheckManager is constructed and then dropped; any work it does has
					// to start from its constructor.
					new SelfCheckManager(activity,pushModel.forwardUrl,pushModel.checkId,pushModel.deadline);
					this.dismiss();
				}
				break;
		}
	}
}
