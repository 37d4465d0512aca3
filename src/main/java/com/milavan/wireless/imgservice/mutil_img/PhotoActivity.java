/*
 * Runs a multi-photo capture screen that fills a fixed row of picture slots from the camera or the
 * gallery, shows a shooting guide for each slot, can upload each picture, and hands the finished
 * list back to a listener registered under an id. onCreate must run parseParams, then initView,
 * then initList, because each later step reads the parsed parameters and the bound views. A
 * shutter press or album pick stores the target slot in oldPosition and moves selectPosition on.
 * Background tasks on executorService then decode, rotate and save the image through PhotoManager,
 * and its callback fills the slot on the UI thread. callback() checks the count and upload rules,
 * turns each filled slot into a map, and delivers the maps in slot order before closing.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.NewGuideParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.PhotoParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.imgservice.Base64;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.adapter.OssUploadCallback;
import com.milavan.wireless.imgservice.compress.ThreadExcutor;
import com.milavan.wireless.imgservice.mutil_img.adapter.PicAdapter;
import com.milavan.wireless.imgservice.mutil_img.bean.FlashLigthStatus;
import com.milavan.wireless.imgservice.mutil_img.bean.PixBean;
import com.milavan.wireless.imgservice.mutil_img.select.entity.LocalMedia;
import com.milavan.wireless.imgservice.mutil_img.select.interfaces.OnResultCallbackListener;
import com.milavan.wireless.imgservice.mutil_img.select.utils.AnimUtils;
import com.milavan.wireless.imgservice.mutil_img.select.view.photoview.PhotoView;
import com.milavan.wireless.imgservice.mutil_img.utils.CameraUtils;
import com.milavan.wireless.imgservice.mutil_img.utils.ExifUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.NV21ToBitmap;
import com.milavan.wireless.imgservice.mutil_img.utils.NewGuideUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.SettingManager;
import com.milavan.wireless.imgservice.mutil_img.view.CommonDialog;
import com.milavan.wireless.imgservice.mutil_img.view.HollowMaskView;
import com.milavan.wireless.imgservice.mutil_img.view.RoundCornerImageView;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;
import com.milavan.wireless.imgservice.mutil_img.view.camera.FocusImageView;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.core.CompressEngine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Serves as camera callback, click handler, upload callback and slot-list listener at once, so all
 * of these events act on the shared slot list mPictureBeans and on the selection fields below.
 */
public class PhotoActivity extends Activity implements Camera.PictureCallback,
    View.OnClickListener, OssUploadCallback, PicAdapter.ItemClickListener,
    CameraView.AutoFocusListener, CameraView.ErrorListener, CameraView.PointFocusListener {
  private static final int RC_CHOOSE_PHOTO = 530;
  /**
   * Request code matched in onRequestPermissionsResult, where a camera grant refreshes the camera
   * view.
   */
  private static final int RC_PERMISSION_CAMERA = 531;
  private static final int RC_PERMISSION_FILE = 532;

  /**
   * Runs the decode-and-save tasks for shutter presses and album picks, so several album pictures
   * can be processed at the same time; onDestroy shuts it down.
   */
  private ExecutorService executorService = Executors.newFixedThreadPool(6);

  private static final String PIC_LEVEL = "pic_level";
  private static final String FLASH_MODE = "flash_mode";
  private View ivCameraTxt;

  /**
   * Intent extra keys: the listener id finds the MutilCameraListener in
   * ImgService.mutilCameraListeners, and params carries the MutilCameraParams; the fileprovider
   * value defaults to the package name plus ".fileprovider".
   */
  public static final String PARAM_LISTENER_ID = "listener_id";
  public static final String PARAM_FILEPROVIDER = "fileprovider";
  public static final String PARAM_ = "params";

  /**
   * Labels for the text flash button, indexed by flashMode together with FLASH_DRAWABLE; both
   * arrays need four entries because turnLight cycles flashMode modulo 4.
   */
  public static final String[] FLASH_NAME = {"自动", "打开", "常亮", "关闭"};
  public static final int[] FLASH_DRAWABLE = {R.drawable.selector_btn_flashlight_auto,
      R.drawable.selector_btn_flashlight_on, R.drawable.selector_btn_flashlight_on,
      R.drawable.selector_btn_flashlight_off};
  /**
   * 1 selects the image-list guide built from photoGuideUrls, 2 the per-slot guide built from
   * newGuides; initGuide sets it from params.
   */
  private int guideType = 1;
  public ArrayList<NewGuideParams> newGuides;
  private static final String DEFAULT_CAMERA_FAIL_TIP = "获取拍照权限失败，请去设置开启权限!";
  private static final String DEFAULT_STORAGE_FAIL_TIP = "获取存储权限失败，请去设置开启相关权限!";
  private static final String DEFAULT_CAMERA_DESC = "app需要获取拍照权限";
  private static final String DEFAULT_STORAGE_DESC = "app需要获取存储权限";

  private ConstraintLayout conTop;
  private ConstraintLayout conBottom;
  private LinearLayout conNewIips;
  private ConstraintLayout conNewGuide;
  private ConstraintLayout conTips;
  private HollowMaskView hollowMask;
  private ImageView ivBack;
  private TextView tvTitle;
  private TextView tvShowTips;
  private TextView tips1;
  private TextView tips2;
  private TextView tvNewTipsTitle;
  private TextView tvNewTipsDes;
  private TextView tvNewTipsDoor;


  private ImageView ivSample;
  private ImageView ivSetting;
  private ImageView ivFlash;
  private ImageView ivChangeCamera;
  private ImageView ivPicDelete;
  private ImageView ivCamera;
  private RoundCornerImageView ivAlbum;
  private Button btEnsure;
  private PhotoView ivPreview;
  private LinearLayout relAlbum;

  private RecyclerView picListView;

  private CameraView mCameraView;

  private FocusImageView focusImageView;

  private boolean showTips = false;
  public ArrayList<String> photoGuideUrls;

  private boolean showNewTips = false;
  private int uiType = 0;
  /**
   * Latest preview frame, replaced on every preview callback; mLock guards it because the callback
   * writes it while ProcessPreviewDataTask reads it on a pool thread.
   */
  private byte[] mCurrentYUV;
  private ReadWriteLock mLock = new ReentrantReadWriteLock();
  private boolean mIsFlashOpen = false;
  /**
   * Set by a shutter press and cleared by the save callbacks, a camera error or a failed frame;
   * captures with photoType other than 1 and album picks refuse to start while it is set.
   */
  private volatile boolean mPictureSaving = false;
  /**
   * Count of slots that hold a picture or are about to: a capture or album pick increments it when
   * it starts, and a save failure or a delete decrements it. photoType 1 capture and the album
   * picker compare it against maxLimit.
   */
  private int mClickNum = 0;
  private int mWidth;
  private int mHeight;
  /**
   * Both the number of slots and the most pictures allowed; initList creates exactly this many
   * beans, and selectPosition equal to maxLimit means no slot is selected because all are used.
   */
  private int maxLimit = 6;
  private MutilCameraParams params;
  private PicAdapter picAdapter;
  private List<PhotoManager.PictureBean> mPictureBeans = new ArrayList<>();
  /**
   * selectPosition is the highlighted slot and the next capture target. oldPosition keeps the slot
   * that a running capture writes to, and keeps the camera-mode selection while a preview is open
   * so resetView can restore it.
   */
  private int selectPosition = 0;
  private int oldPosition = 0;

  /**
   * Slot to open at start if it is still empty; -1 means none.
   */
  private int initPosition = -1;
  private boolean supportAlbum = true;
  private boolean supportClearAll;
  private View clearAllLayout;
  /**
   * Maps collected by realCallBack, delivered once their count equals the number of complete
   * slots.
   */
  ArrayList<Map<String, Object>> backList = new ArrayList<>();
  private CommonDialog dialog;
  /**
   * Stays false until the first preview frame arrives; until then onClick reacts only to the back
   * button.
   */
  private boolean clickable = false;
  private String listenerId;
  private SoundPool soundPool;
  private String watermark;

  /**
   * Watermark position passed with the watermark text to PhotoManager.saveCapturePicture.
   */
  private float markX = 0;
  private float markY = 1;

  /**
   * When true, callback() returns paths only; when false, each slot is first compressed to a 200
   * by 200 thumbnail whose JPEG bytes are embedded as base64.
   */
  private boolean noBase64 = true;
  private boolean autoGuide = false;

  /**
   * photoType 1 captures from preview frames and uses the icon flash button and the auto-dark
   * check; other values use Camera.takePicture, the four-mode text flash button and the low,
   * medium and high picture sizes.
   */
  private int photoType = 1;
  private boolean autoDark = false;
  public boolean adjustOrientation = false;

  private boolean originPic = false;
  private String fileprovider;
  /**
   * Counts down once per album picture in a batch. It starts at zero so onClick is not blocked,
   * and onClick refuses every button while it is above zero; countDown on a latch already at zero
   * leaves it at zero, so camera saves that call it change nothing.
   */
  private CountDownLatch latch = new CountDownLatch(0);
  private CameraUtils cameraUtils = new CameraUtils();
  private CameraUtils.LightMode lightMode = CameraUtils.LightMode.NONE;

  private boolean canChangeCamera = true;
  /**
   * cameraPosition 1 maps to camera id 0 and any other value to id 1, unless SettingManager holds
   * a stored id; frontMirror flips pictures only while camera id 1 is active.
   */
  private int cameraPosition = 1;
  private boolean frontMirror = false;

  /**
   * Picture sizes for picLevel 1 to 3, filled once from the three sizes the camera reports.
   */
  List<PixBean> picSizes = new ArrayList<>();

  private CameraOrientationListener cameraOrientationListener;

  TextView tv_flash;
  /**
   * flashMode 0 to 3 indexes FLASH_NAME and FlashLigthStatus; picLevel 1 to 3 selects
   * picSizes.get(picLevel - 1).
   */
  int flashMode = 0;
  int picLevel = 0;

  /**
   * Makes initSpinnerData build the size list once; it is reset to false when the camera does not
   * yet report exactly three sizes, so a later call tries again.
   */
  AtomicBoolean spinnerInit = new AtomicBoolean(false);

  /**
   * takeType 1 packs pictures toward the front and ignores taps on empty slots; takeType 2 keeps
   * each picture in its own slot, lets any empty slot be chosen, and keeps slot names on delete.
   */
  private int takeType = 1;

  /**
   * Set by deletePic so the next resetView picks a fresh slot instead of restoring oldPosition.
   */
  private boolean hasDelete = false;

  /**
   * Turns false after any saved or deleted picture, so back then asks whether to bring the edited
   * pictures back instead of closing.
   */
  private boolean backImmediately = true;

  NV21ToBitmap nv21ToBitmap;

  public OssUploadRequestParams ossInfo;

  /**
   * minCount is the fewest complete pictures callback() accepts; minPreCount is how many leading
   * slots must all be filled.
   */
  public int minCount = 0;
  public int minPreCount = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);
    // Sets window brightness before the camera starts (see getScreenBrightness).
    getScreenBrightness();
    // Must run before initView and initList, which read maxLimit, cameraPosition, supportAlbum and
    // the guide data that parsing fills.
    parseParams();
    initView();
    initList();
    // Camera setup is only completed in the permission callback, which sizes and refreshes the
    // camera view.
    requestPermisson();
    // The NV21 converter exists only on API 17 and above; below that, ProcessPreviewDataTask uses
    // ImageProcessor.save instead.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
      nv21ToBitmap = new NV21ToBitmap(this);
    }
    // Tracks device tilt from here on so a shutter press can record it; onStart enables it again
    // and onStop disables it.
    cameraOrientationListener = new CameraOrientationListener(this);
    cameraOrientationListener.enable();
  }

  /**
   * Prompt texts come from params when they are non-empty, otherwise from the defaults. On a
   * grant, the camera view gets the full screen width and the screen height minus 244 dp (732 px
   * less at density 3), is marked as permitted and refreshed, and the image guide opens when
   * autoGuide is set.
   */
  private void requestPermisson(){
    PermissionTrigger permissionTrigger = new PermissionTrigger();
    permissionTrigger.setPerms(new String[]{Manifest.permission.CAMERA});
    permissionTrigger.setFailTip(params != null && !TextUtils.isEmpty(params.camera_fail_tip) ? params.camera_fail_tip :DEFAULT_CAMERA_FAIL_TIP);
    permissionTrigger.setDesc(params != null && !TextUtils.isEmpty(params.camera_desc) ? params.camera_desc :DEFAULT_CAMERA_DESC);
    PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
      @Override public void onCheckResult(boolean checkResult, PermissionTrigger permissionTrigger) {
        if(checkResult && mCameraView != null){
          mCameraView.setSize(ScreenUtil.getDisplayWidth(PhotoActivity.this), ScreenUtil.getDisplayHeight(PhotoActivity.this)-dp2px(PhotoActivity.this, 244));
          mCameraView.permission = true;
          mCameraView.refreshCamera();
          if(autoGuide) showTips();
        }
      }
    });
  }

  /**
   * Values kept in SettingManager replace those parsed from params on every resume. The flash
   * state and picture size are applied 1000 ms later on the camera view's queue, and initFlashMode
   * applies the text flash mode after its own 1000 ms delay.
   */
  protected void onResume(){
    super.onResume();
    initFromCache();
    mCameraView.postDelayed(()->{
      if (mIsFlashOpen) {
        mCameraView.openFlash();
        ivFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_enable_icon));
      } else {
        mCameraView.closeFlash();
        ivFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_unable_icon));
      }
      initSpinnerData();
    }, 1000);
    initFlashMode();
  }

  /**
   * Without params the defaults stay (6 slots, album allowed, photoType 1). An ossInfo string that
   * fails to parse leaves ossInfo null, which turns uploads off through needUpLoad.
   */
  private void parseParams() {
    Intent intent = getIntent();
    params = intent.getParcelableExtra(PARAM_);
    if (params != null) {
      maxLimit = params.limitCount;
      supportAlbum = params.canLocal;
      uiType = params.cameraType;
      initGuide();
      initTakeType();
      watermark = params.watermark;
      autoGuide = params.autoGuide;
      noBase64 = params.noBase64;
      markX = params.markX;
      markY = params.markY;
      if(params.photoType != 0){//新增的无该字段
        photoType = params.photoType;
      }
      originPic = params.originPic;
      autoDark = params.autoDark;
      adjustOrientation = params.adjustOrientation;
      canChangeCamera = params.canChangeCamera;
      frontMirror = params.frontMirror;
      picLevel = params.photoQuality;
      cameraPosition = params.cameraPosition;

      initPosition = params.initPosition;
      minCount = params.minCount;
      supportClearAll = params.supportClearAll;

      if (!TextUtils.isEmpty(params.ossInfo)) {
        try{
          ossInfo = JSON.parseObject(params.ossInfo, OssUploadRequestParams.class);
        }catch (Exception e){
          e.printStackTrace();
        }
      }

      minPreCount = params.minPreCount;
    }
    listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
    fileprovider =  intent.getStringExtra(PARAM_FILEPROVIDER);
    if(TextUtils.isEmpty(fileprovider)){
      fileprovider = AppUtil.getPackageName() + ".fileprovider";
    }
  }

  /**
   * A non-zero takeType from params wins; otherwise guideType 2 implies takeType 2 and anything
   * else keeps 1. For example, takeType 0 with guideType 2 gives 2.
   */
  private void initTakeType(){
    if(params.takeType != 0){
      takeType = params.takeType;
      return;
    }
    if(2 == params.guideType){
      takeType = 2;
    }
  }

  /**
   * At most one guide mode turns on. guideType 1 with URLs sets showTips and returns before
   * newGuides is read, so newGuides stays null. guideType 2 with guides sets showNewTips and
   * normalizes the list through NewGuideUtil.formatParams.
   */
  private void initGuide() {
    guideType = params.guideType;
    photoGuideUrls = params.photoGuideUrls;
    if (guideType == 1
        && photoGuideUrls != null
        && !photoGuideUrls.isEmpty()) {
      showTips = true;
      return;
    }

    newGuides = params.newGuides;
    if (guideType == 2
        && newGuides != null
        && !newGuides.isEmpty()) {
      showNewTips = true;
      newGuides = NewGuideUtil.formatParams(newGuides);
    }
  }

  /**
   * Reads the saved choices on each resume, replacing the autoDark and picLevel values taken from
   * params.
   */
  private void initFromCache() {
    autoDark = SettingManager.getInstance().isLightSensor();
    picLevel = SettingManager.getInstance().getPicLevel();
    flashMode  = SettingManager.getInstance().getFlashMode();
    mIsFlashOpen = SettingManager.getInstance().isFlashOpen();
  }

  /**
   * Builds maxLimit empty slots, restores earlier pictures, then selects the first empty slot. If
   * initPosition points at an empty slot, onItemClick selects it under takeType 2 and does nothing
   * under takeType 1.
   */
  private void initList() {
    for (int i = 0; i < maxLimit; i++) {
      PhotoManager.PictureBean pictureBean = new PhotoManager.PictureBean();
      mPictureBeans.add(pictureBean);
    }
    // Must run after initView, because it writes to btEnsure and clearAllLayout.
    initPictureBeanData(true);
    picListView = ((RecyclerView) findViewById(R.id.pic_list_view));
    picListView.setLayoutManager(new LinearLayoutManager(PhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
    picAdapter = new PicAdapter(mPictureBeans, this);
    picListView.setAdapter(picAdapter);
    oldPosition = selectPosition = initSelectPostion();
    picAdapter.selectPosition = selectPosition;
    initGuideView();

    if (initPosition != -1 && initPosition < mPictureBeans.size()) {
      if (TextUtils.isEmpty(mPictureBeans.get(initPosition).originPath)
          && TextUtils.isEmpty(mPictureBeans.get(initPosition).url)) {
        onItemClick(initPosition, mPictureBeans.get(initPosition));
      }
    }
  }

  /**
   * For each slot, clears the name and copies the name and tip image from the matching guide. With
   * fromParams true it also restores a prior picture from params.photos when that photo has a path
   * or a URL, counting it in mClickNum; two restored photos start mClickNum at 2. It ends by
   * refreshing the complete count on the button and the clear-all visibility.
   */
  private void initPictureBeanData(boolean fromParams){
    int size = mPictureBeans.size();
    ArrayList<PhotoParams> resumeList = params.photos;
    for (int i = 0; i < size; i++) {
      PhotoManager.PictureBean pictureBean = mPictureBeans.get(i);
      pictureBean.itemName = null;
      NewGuideParams newGuideParams = NewGuideUtil.findTagParams(newGuides, i);
      if (newGuideParams != null && newGuideParams.itemName != null) {
        mPictureBeans.get(i).itemName = newGuideParams.itemName;
        mPictureBeans.get(i).itemTipImgUrl = newGuideParams.itemTipImgUrl;
      }
      if(!fromParams){
        continue;
      }
      PhotoParams resumeParams = NewGuideUtil.findTagPhotoParams(resumeList, i, takeType);
      if (resumeParams != null
          && (!TextUtils.isEmpty(resumeParams.path) || !TextUtils.isEmpty(resumeParams.url))) {
        pictureBean.originPath = resumeParams.path;
        pictureBean.from = resumeParams.from;
        pictureBean.date = resumeParams.date;
        pictureBean.lat = resumeParams.lat;
        pictureBean.lng = resumeParams.lng;
        pictureBean.state = resumeParams.state;
        pictureBean.url = resumeParams.url;

        mClickNum++;
      }
    }
    btEnsure.setText(
        getString(R.string.ps_complete) + "(" + PhotoManager.getCompleteNum(mPictureBeans) + ")");
    setClearLayout();
  }

  /**
   * Returns the first slot with neither path nor URL; if every slot is filled, selectPosition is
   * returned unchanged.
   */
  private int initSelectPostion() {
    int size = mPictureBeans.size();
    for (int i = 0; i < size; i++) {
      if (TextUtils.isEmpty(mPictureBeans.get(i).originPath)
          && TextUtils.isEmpty(mPictureBeans.get(i).url)) {
        selectPosition = i;
        return i;
      }
    }
    return selectPosition;
  }

  private void initView() {
    tips1 = (TextView) findViewById(R.id.tv_tip1);
    tips2 = (TextView) findViewById(R.id.tv_tip2);
    if (params != null && !TextUtils.isEmpty(params.tips1)) {
      tips1.setText(params.tips1);
    }
    if (params != null && !TextUtils.isEmpty(params.tips2)) {
      tips2.setText(params.tips2);
    }
    conBottom = findViewById(R.id.con_bottom);
    conTop = findViewById(R.id.con_top);
    ivBack = findViewById(R.id.iv_back);
    tvTitle = findViewById(R.id.tv_title);
    if (params != null && !TextUtils.isEmpty(params.title)) {
      tvTitle.setText(params.title);
    } else {
      tvTitle.setText(R.string.ps_take_photo);
    }

    ivSetting = findViewById(R.id.iv_setting);
    ivFlash = findViewById(R.id.iv_flash);
    ivChangeCamera = findViewById(R.id.iv_change_camera);
    ivPicDelete = findViewById(R.id.iv_pic_delete);
    ivCamera = findViewById(R.id.iv_camera);
    ivCameraTxt = findViewById(R.id.iv_camera_txt);
    ivAlbum = (RoundCornerImageView) findViewById(R.id.iv_album);
    btEnsure = (Button) findViewById(R.id.bt_ensure);
    ivPreview = (PhotoView) findViewById(R.id.iv_preview);
    relAlbum = (LinearLayout) findViewById(R.id.rel_album);
    focusImageView = findViewById(R.id.focus_image_view);
    tv_flash = findViewById(R.id.tv_flash);
    clearAllLayout = findViewById(R.id.clear_all_layout);
    setClearLayout();
    ivChangeCamera.setVisibility(canChangeCamera ? View.VISIBLE : View.INVISIBLE);

    conTop.setOnClickListener(this);
    conBottom.setOnClickListener(this);
    ivBack.setOnClickListener(this);
    ivSetting.setOnClickListener(this);
    ivFlash.setOnClickListener(this);
    ivChangeCamera.setOnClickListener(this);
    ivPicDelete.setOnClickListener(this);
    ivCamera.setOnClickListener(this);
    ivAlbum.setOnClickListener(this);
    btEnsure.setOnClickListener(this);
    tv_flash.setOnClickListener(this);
    clearAllLayout.setOnClickListener(this);

    if (uiType == 1) {
      btEnsure.setBackgroundResource(R.drawable.orange_corner_bg);
    }
    relAlbum.setVisibility(supportAlbum ? View.VISIBLE : View.GONE);

    mCameraView = (CameraView) findViewById(R.id.camera_view);

    // cameraPosition 1 gives camera id 0, anything else id 1; a stored camera id other than -1
    // overrides both.
    int defaultCameraId = cameraPosition == 1 ? 0: 1;
      if(SettingManager.getInstance().getCameraPosition()!=-1){
          defaultCameraId = SettingManager.getInstance().getCameraPosition();
      }
    mCameraView.setDefalutCameraId(defaultCameraId);
    mCameraView.setPointFocusListener(this);

    mCameraView.setCallback(this);
    mCameraView.setInWorkThread(true);
    // Each preview frame replaces mCurrentYUV under the write lock and records its size; the first
    // frame makes the screen clickable.
    mCameraView.setPreviewCallback((yuv, width, height, angle,
        rotation) -> {
      mLock.writeLock().lock();
      mCurrentYUV = yuv;
      mLock.writeLock().unlock();
      mWidth = width;
      mHeight = height;
      if(!clickable) clickable = true;
      if(cameraUtils == null) cameraUtils = new CameraUtils();
      // Auto-dark applies with photoType 1 and autoDark: a dark frame while the flash is off turns
      // the flash on without saving the setting. The flag is checked again on the UI thread
      // because several frames can post before the first post runs. lightMode keeps the last
      // result.
      if(photoType == 1 && autoDark &&
          (lightMode = cameraUtils.isDark(yuv, width, height)) == CameraUtils.LightMode.DARK && !mIsFlashOpen){
        runOnUiThread(()->{
          if(!mIsFlashOpen) onClickFlash(false);
        });
      }
    });
  }

  private void initGuideView() {
    conTips = findViewById(R.id.con_tips);
    conNewGuide = findViewById(R.id.con_newguide);
    hollowMask = findViewById(R.id.hollowMask);
    conNewIips = findViewById(R.id.con_new_tips);
    tvNewTipsTitle = findViewById(R.id.tv_new_tips_title);
    tvNewTipsDes = findViewById(R.id.tv_new_tips_des);
    tvNewTipsDoor = findViewById(R.id.tv_new_tips_door);
    ivSample = findViewById(R.id.iv_sample);
    // The image-list guide shows an underlined link that opens the guide images; otherwise the
    // per-slot guide shows the guide for the selected slot.
    if (showTips){
      conTips.setVisibility(View.VISIBLE);
      tvShowTips = findViewById(R.id.tv_show_tips);
      tvShowTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
      tvShowTips.setOnClickListener(this);
    }else if(showNewTips){
      initGuideByIndex(selectPosition);
    }
  }

  /**
   * Hides the whole guide panel when the slot has no guide. Empty title and description rows hide
   * one by one; with a notice, description and notice are rendered as two-color HTML, and a null
   * Spanned hides the row. A detail image URL shows the sample thumbnail and its link. The mask
   * shows the overlay image, a plain mask for type 1, or nothing.
   */
  private void initGuideByIndex(int index){
    NewGuideParams newGuideParams = NewGuideUtil.findTagParams(newGuides, index);
    if(newGuideParams == null){
      conNewGuide.setVisibility(View.GONE);
      return;
    }
    conNewGuide.setVisibility(View.VISIBLE);
    if(TextUtils.isEmpty(newGuideParams.title) && TextUtils.isEmpty(newGuideParams.des) && TextUtils.isEmpty(newGuideParams.notice)){
      conNewIips.setVisibility(View.GONE);
    }else{
      conNewIips.setVisibility(View.VISIBLE);
      if(TextUtils.isEmpty(newGuideParams.title)){
        tvNewTipsTitle.setVisibility(View.GONE);
      }else{
        tvNewTipsTitle.setText(newGuideParams.title);
      }

      if(TextUtils.isEmpty(newGuideParams.des) && TextUtils.isEmpty(newGuideParams.notice)){
        tvNewTipsDes.setVisibility(View.GONE);
      }else{
        tvNewTipsDes.setVisibility(View.VISIBLE);
        String des = "";
        if(!TextUtils.isEmpty(newGuideParams.des)){
          des = newGuideParams.des;
        }
        if(TextUtils.isEmpty(newGuideParams.notice)){
          tvNewTipsDes.setText(des);
        }else{
          String html = "<font color=\"#FFFFFF\">"+newGuideParams.des + "</font>" +
              "<font color=\"#FF4D4D\">"+newGuideParams.notice + "</font>";
          Spanned spanned = NewGuideUtil.fromHtml(html,Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING );
          if(spanned != null){
            tvNewTipsDes.setText(spanned);
          }else{
            tvNewTipsDes.setVisibility(View.GONE);
          }
        }

      }
    }
    if(TextUtils.isEmpty(newGuideParams.detailImgUrl)){
      tvNewTipsDoor.setVisibility(View.GONE);
      ivSample.setVisibility(View.GONE);
    }else{
      tvNewTipsDoor.setVisibility(View.VISIBLE);
      ivSample.setVisibility(View.VISIBLE);
      if(!TextUtils.isEmpty(newGuideParams.thumbUrl)){
        ImgService.imageEngine.loadSmallImage(PhotoActivity.this, newGuideParams.thumbUrl, ivSample, 180, 180, R.drawable.tips_default_sample);
      }else{
        ivSample.setImageResource(R.drawable.tips_default_sample);
      }
      ivSample.setOnClickListener(this);
    }
    if(!TextUtils.isEmpty(newGuideParams.overLayUrl)){
      hollowMask.setDrawDefaultMask(false);
      hollowMask.setVisibility(View.VISIBLE);
      ImgService.imageEngine.loadImage(PhotoActivity.this, newGuideParams.overLayUrl, hollowMask);
    }else if(newGuideParams.type == 1){
      hollowMask.setImageDrawable(null);
      hollowMask.setVisibility(View.VISIBLE);
    }else{
      hollowMask.setVisibility(View.GONE);
    }
  }

  /**
   * For photoType other than 1, the text button replaces the icon button. Its label follows
   * flashMode at once, while the camera receives the mode 1000 ms later.
   */
  private void initFlashMode(){
    if(photoType != 1) {
      ivFlash.setVisibility(View.GONE);
      tv_flash.setVisibility(View.VISIBLE);
      changeTvFlash();
      mCameraView.postDelayed(()-> {
        mCameraView.setFlashLigthStatus(FlashLigthStatus.valueOf(flashMode));
        mCameraView.turnLight(FlashLigthStatus.valueOf(flashMode));
      }, 1000);
    }
  }

  /**
   * flashMode must be 0 to 3, the bounds of both arrays.
   */
  private void changeTvFlash(){
    tv_flash.setText(FLASH_NAME[flashMode]);
    Drawable drawable= getResources().getDrawable(FLASH_DRAWABLE[flashMode]);
    tv_flash.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
  }

  /**
   * Runs only for photoType other than 1. It builds picSizes once, treating the camera's three
   * sizes as low, medium and high, and an out-of-range picLevel (0 or above 3) becomes 2 and is
   * saved. The chosen level then sets the picture size; picLevel 3 uses picSizes.get(2).
   */
  private void initSpinnerData() {
    if(photoType == 1) return;

    if(spinnerInit.compareAndSet(false, true)) {
      List<Camera.Size> sizes = mCameraView.getPicSizes();
      if(sizes == null || sizes.size() != 3) {
        spinnerInit.set(false);
          return;
      }
      if (picLevel == 0 || picLevel > 3) {
        picLevel = 2;
        SettingManager.getInstance().setPicLevel(picLevel);
      }
      picSizes.clear();
      picSizes.add(new PixBean("低", sizes.get(0).width, sizes.get(0).height));
      picSizes.add(new PixBean("中", sizes.get(1).width, sizes.get(1).height));
      picSizes.add(new PixBean("高", sizes.get(2).width, sizes.get(2).height));
    }
    if(mCameraView != null && picSizes.size() >= picLevel) {
      mCameraView.setPicSize(picSizes.get(picLevel - 1).getWidth(), picSizes.get(picLevel - 1).getHeight());
    }
  }

  private void initSoundPool() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SoundPool.Builder builder = new SoundPool.Builder();
      //传入最多播放音频数量,
      builder.setMaxStreams(3);
      //AudioAttributes是一个封装音频各种属性的方法
      AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
      //设置音频流的合适的属性
      attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
      //加载一个AudioAttributes
      builder.setAudioAttributes(attrBuilder.build());

      soundPool = builder.build();
    } else {
      /**
       * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
       * 第二个参数：int streamType：AudioManager中描述音频流的常量
       * 第三个参数：int srcQuality：采样率转换器的质量。
       */
      soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
    }
    soundPool.load(this, R.raw.capture, 1);
  }

  private void play() {
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A granted camera request with this code refreshes the camera view.
    if (requestCode == RC_PERMISSION_CAMERA
        && grantResults.length >= 1
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if (mCameraView != null) {
        mCameraView.refreshCamera();
      }
    } else if (requestCode == RC_PERMISSION_FILE && grantResults.length >= 1) {
      int permissionRes = grantResults[0];
    }
  }

  /**
   * Sets window brightness to 200 of 255, about 0.784 on the 0 to 1 scale.
   */
  private void getScreenBrightness() {
    //屏幕亮度在哪个范围设置，会导致算法计算白天黑夜准确度
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.screenBrightness = Float.valueOf(200) * (1f / 255f);
    getWindow().setAttributes(lp);
  }

  /**
   * Toggles the torch and its icon. changeType true, used for a button tap, saves the new state;
   * false, used for auto-dark, leaves the saved setting alone.
   */
  private void onClickFlash(boolean changeType) {
    if (!mIsFlashOpen) {
      mCameraView.openFlash();
      ivFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_enable_icon));
      mIsFlashOpen = true;
    } else {
      mCameraView.closeFlash();
      ivFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_unable_icon));
      mIsFlashOpen = false;
    }
    if(changeType){
      SettingManager.getInstance().setFlashOpen(mIsFlashOpen);
    }
  }

  /**
   * Resets the frame converter before switching to the other camera.
   */
  private void onChangeCamera() {
    nv21ToBitmap.resetData();
    mCameraView.switchCamera();
  }

  /**
   * photoType 1 limits captures by mClickNum; other types limit by completed pictures and also
   * refuse while a save is running. The target slot goes into oldPosition before dealmClickNum
   * moves the selection, and the device tilt is recorded so getDegress later uses the angle from
   * the moment of the press. The "camera_time" timer started here is ended in cameraHit.
   */
  private void onClickCapture() {
    if(photoType == 1){
      if(mClickNum >= maxLimit){
        toast(getString(R.string.ps_pic_num_exceeded));
        return;
      }
    }else{
      if(PhotoManager.getCompleteNum(mPictureBeans) >= maxLimit){
        toast(getString(R.string.ps_pic_num_exceeded));
        return;
      }
      if(mPictureSaving){
        toast(getString(R.string.ps_pic_processing));
        return;
      }
    }
    oldPosition = selectPosition;
    dealmClickNum(1);
    HxTrackerSdk.getInstance().hitStart("camera_time", null);
    AnimUtils.selectZoomIn(mCameraView);
    play();
    mPictureSaving = true;
    cameraOrientationListener.rememberOrientation();
    if(photoType == 1){
      processPreviewData();
    }else{
      mCameraView.takePicture(this);
    }
  }

  /**
   * Adds add to mClickNum and moves the selection. When all slots are used, selectPosition becomes
   * maxLimit, meaning no slot. Otherwise it moves to the add-th empty slot after the current one,
   * wrapping around, and add 0 keeps it. Example: maxLimit 6, slots 0 and 1 filled, current slot 2
   * still empty, add 1 gives slot 3.
   */
  private void dealmClickNum(int add){
    mClickNum+=add;
    if(mClickNum >= maxLimit){
      selectPosition = maxLimit;
    }else{
      selectPosition = findNextIndex(selectPosition, add, false);
    }
    picAdapter.selectPosition = selectPosition;
    initGuideByIndex(selectPosition);
  }

  /**
   * A camera error clears the saving flag so a new capture can start.
   */
  @Override public void error() {
    mPictureSaving = false;
  }

  /**
   * Marks the target slot as loading and hands the current preview frame to the pool.
   */
  private void processPreviewData() {
    updateItemLoadingStatus(oldPosition, true);
    executorService.execute(new ProcessPreviewDataTask(oldPosition));
  }

  /**
   * Restarts the preview at once and processes the data on the pool for slot oldPosition; an
   * exception here refreshes the camera instead. A null camera skips everything.
   */
  @Override public void onPictureTaken(byte[] data, final Camera camera) {
    if (camera == null) {
      return;
    }
    try{
      mCameraView.resetFocus(camera);
      camera.startPreview();
      updateItemLoadingStatus(oldPosition, true);
      executorService.execute(new ProcessTakePhotoDataTask(data, 1, oldPosition));
    }catch (Exception e){
      e.printStackTrace();
      mCameraView.refreshCamera();
    }

  }

  /**
   * Posts to the UI thread; indices outside 0 to maxLimit - 1, such as maxLimit meaning no slot,
   * are ignored.
   */
  private void updateItemLoadingStatus(final int index, final boolean loading){
    runOnUiThread(()->{
      if(index >= 0 && index < maxLimit){
        mPictureBeans.get(index).loading = loading;
        picAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Saves the full picture; rotation and mirroring are left to PhotoManager, using getDegress and
   * needMirror evaluated on the pool thread.
   */
  private class ProcessTakePhotoDataTask implements Runnable {

    byte[] data;
    int sampleSize = 1;
    int index;

    ProcessTakePhotoDataTask(byte[] data, int sampleSize, int index){
      this.data = data;
      this.sampleSize = sampleSize;
      this.index = index;
    }

    @Override public void run() {
      saveCapturePictureAndUpdate(index, data, getDegress(), null, null, "camera", System.currentTimeMillis(), 0, 0,
          needMirror());
    }
  }

  /**
   * True only when frontMirror is set and camera id 1 is active.
   */
  public boolean needMirror(){
    if(!frontMirror) return false;
    return mCameraView != null && mCameraView.getCameraId() == 1;
  }

  /**
   * Without a camera view it returns 90. For photoType 1 it starts from the camera orientation,
   * and with adjustOrientation or camera id 1 adds the recorded tilt modulo 360, where id 1 uses
   * 180 minus that sum: orientation 270 and tilt 90 give 0, then 180. For photoType 2, id 1 uses
   * (360 - sum % 360 + 180) % 360: orientation 270 and tilt 0 give 270. Other types return 90.
   */
  public int getDegress(){
    if(mCameraView == null) return 90;
    int degress = 90;
    if(photoType == 1){
      degress = mCameraView.getCameraOrientation();
      if(adjustOrientation || mCameraView.getCameraId() == 1){
        int rotationAngle = (degress + cameraOrientationListener.getRememberedNormalOrientation()) % 360;
        degress = mCameraView.getCameraId() == 1?180-rotationAngle:rotationAngle;
      }else{
        degress = mCameraView.getCameraOrientation();
      }
    }else if(photoType == 2){
        degress = mCameraView.getCameraOrientation();
      if(adjustOrientation || mCameraView.getCameraId() == 1){
          if(mCameraView.getCameraId() == 1){
              degress = (360 - (degress +  cameraOrientationListener.getRememberedNormalOrientation()) % 360 + 180)%360;
          }else{
              degress = (degress +  cameraOrientationListener.getRememberedNormalOrientation()) % 360;
          }
      }
    }
    Log.e("getDegress", "degress: "+degress);
    return degress;
  }

  /**
   * Upload callbacks may arrive on any thread, so slot changes are posted to the UI thread; state
   * 2 marks a finished upload with its remote URL.
   */
  @Override public void upLoadSuccess(final PhotoManager.PictureBean bean, String url) {
    runOnUiThread(()->{
        bean.state = 2;
        bean.url = url;
        bean.loading = false;
        picAdapter.notifyDataSetChanged();
    });
  }

  /**
   * State 3 marks a failed upload; tapping that slot later starts a new upload (see onItemClick).
   */
  @Override public void upLoadFail(final PhotoManager.PictureBean bean, String errorMsg) {
    runOnUiThread(()->{
        bean.state = 3;
        bean.loading = false;
        picAdapter.notifyDataSetChanged();
    });
  }

  private class ProcessPreviewDataTask implements Runnable {

    int index;

    ProcessPreviewDataTask(int index){
      this.index = index;
    }

    /**
     * Copies the frame reference under the read lock and releases it before the slow conversion,
     * so preview callbacks are not held up. An empty frame shows a toast, clears the saving flag
     * and stops the slot spinner.
     */
    @Override public void run() {
      try {
        mLock.readLock().lock();
        byte[] yuv = mCurrentYUV;
        mLock.readLock().unlock();
        if (yuv == null || yuv.length == 0) {
          runOnUiThread(()->{
            toast(getString(R.string.ps_pic_generate_failed));
            mPictureSaving = false;
            updateItemLoadingStatus(index, false);
          });
          return;
        }
        // Size fallback: first the camera's preview size, then 1080 by 1920 if the size is still
        // unknown.
        if(mWidth == 0 || mHeight == 0){
          Camera.Size size = mCameraView.getPreviewSize();
          mWidth = size.width;
          mHeight = size.height;
        }
        if(mWidth == 0 || mHeight == 0){
          mWidth = 1080;
          mHeight = 1920;
        }
        Bitmap mBitmap;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
          mBitmap = nv21ToBitmap.nv21ToBitmap(yuv, mWidth, mHeight);
        }else{
          mBitmap = ImageProcessor.save(yuv, mWidth, mHeight);
        }

        // Rotation and mirroring are applied to the bitmap here, so the save call receives 0
        // degrees and mirror false.
        mBitmap = ImageProcessor.bitmapRotation(mBitmap, getDegress());
        if(needMirror()){
          mBitmap = ImageProcessor.bitmapScale(mBitmap, -1 , 1);
        }
        saveCapturePictureAndUpdate(index, null, 0, mBitmap, null, "camera", System.currentTimeMillis(), 0, 0,
            false);
      }catch (Exception e){
        e.printStackTrace();
        runOnUiThread(()->{
          toast(getString(R.string.ps_pic_generate_failed));
          mPictureSaving = false;
          updateItemLoadingStatus(index, false);
        });
      }
    }
  }

  /**
   * The three callers each supply one source: camera bytes, a preview bitmap, or an album file
   * path. A valid index goes to PhotoManager; otherwise the saving flag is cleared on the UI
   * thread.
   */
  private void saveCapturePictureAndUpdate(int index, byte[] data, int degress, Bitmap bitmap,
      String path, String from, long date, float lat, float lng,
      boolean mirror) {
    if(index >= 0 && index < maxLimit){
      PhotoManager.CapturePictureCallback callback = new PhotoManager.CapturePictureCallback() {
        // With a non-null originPath, the slot is filled and an upload starts when ossInfo has a
        // bucket and an adapter exists: state 1, spinner left on. Without an upload the spinner
        // stops. The album thumbnail, complete count and clear-all button are updated, and
        // backImmediately turns false. Every success clears the saving flag, counts down the latch
        // and ends the timer with success 1.
        @Override public void onSuccess(PhotoManager.PictureBean pictureBean) {
          runOnUiThread(()->{
            if (pictureBean.originPath != null) {
              mPictureBeans.get(index).originPath = pictureBean.originPath;
              mPictureBeans.get(index).from = from;
              mPictureBeans.get(index).date = date;
              mPictureBeans.get(index).lat = lat;
              mPictureBeans.get(index).lng = lng;
              if(needUpLoad() && ImgService.imgServiceAdapter != null){
                mPictureBeans.get(index).state = 1;
                ImgService.imgServiceAdapter.ossUpload(mPictureBeans.get(index), ossInfo, PhotoActivity.this);
              }else{
                mPictureBeans.get(index).loading = false;
              }
              picAdapter.notifyDataSetChanged();
              Log.e("index", index+"");
              ImgService.imageEngine.loadSmallImage(PhotoActivity.this, pictureBean.originPath, ivAlbum, 180, 180,
                  -1);
              btEnsure.setText(getString(R.string.ps_complete) + "(" + PhotoManager.getCompleteNum(mPictureBeans) + ")");
              setClearLayout();
              backImmediately = false;
            }
            mPictureSaving = false;
            latch.countDown();
            cameraHit(1);
          });
        }

        // Gives back the started count and points the selection back at the failed slot: with
        // selectPosition set to index, dealmClickNum(0) keeps index unless mClickNum still reaches
        // maxLimit. Example: maxLimit 6, 6 started, slot 5 fails, mClickNum becomes 5 and the
        // selection is 5.
        @Override public void onFailure() {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              mClickNum--;
              selectPosition = index;
              dealmClickNum(0);
              toast(getString(R.string.ps_pic_save_exce));
              mPictureSaving = false;
              latch.countDown();
              cameraHit(0);
              updateItemLoadingStatus(index, false);
            }
          });
        }
      };
      PhotoManager.saveCapturePicture(this, originPic, data, degress, bitmap, path, watermark, markX, markY, mirror, callback);
    }else{
      runOnUiThread(new Runnable() {
        @Override public void run() {
          mPictureSaving = false;
        }
      });
    }
  }

  /**
   * Ends the "camera_time" timer with photo type, origin flag, quality level and a success flag of
   * 1 or 0.
   */
  private void cameraHit(int success){
    Map<String, Object> params = new HashMap<>();
    params.put("photoType", photoType);
    params.put("originPic", originPic);
    params.put("picLevel", picLevel);
    params.put("success", success);
    HxTrackerSdk.getInstance().hitEnd("camera_time", params);
  }

  /**
   * Uses the same limit and busy checks as capture, then requests storage permission and opens the
   * picker on a grant; oldPosition becomes the first target slot.
   */
  private void onClickPicture() {
    if(!supportAlbum) return;
    if(mClickNum >= maxLimit){
      toast(getString(R.string.ps_pic_num_exceeded));
      return;
    }
    if(mPictureSaving){
      toast(getString(R.string.ps_pic_processing));
      return;
    }
    oldPosition = selectPosition;
    PermissionTrigger permissionTrigger = new PermissionTrigger();
    permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    permissionTrigger.setFailTip(!TextUtils.isEmpty(params.storage_fail_tip) ? params.storage_fail_tip :DEFAULT_STORAGE_FAIL_TIP);
    permissionTrigger.setDesc(!TextUtils.isEmpty(params.storage_desc) ? params.storage_desc :DEFAULT_STORAGE_DESC);
    PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
      @Override
      public void onCheckResult(boolean checkResult, PermissionTrigger permissionTrigger) {
        if(checkResult){
          toPicSelect();
        }
      }
    });
  }

  /**
   * The picker allows maxLimit - mClickNum pictures, for example 6 - 4 = 2, and the result is
   * clamped to that again. The latch is rearmed with that count, so onClick stays blocked until
   * every picture is saved, fails or is skipped.
   */
  private void toPicSelect(){
    PictureSelector.getInstance()
        .setMaxSize(maxLimit -mClickNum)
        .setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
      @Override public void onResult(ArrayList<LocalMedia> result) {
        int temp = result.size();
        if(temp > maxLimit -mClickNum){
          temp = maxLimit -mClickNum;
        }
        final int finalSize = temp;
        latch = new CountDownLatch(finalSize);
        updateItemLoadingStatus(oldPosition, true);
        executorService.execute(new ProcessPictureDataTask(result, finalSize, oldPosition));
      }

      @Override public void onCancel() {
      }
    }).launch(PhotoActivity.this);
  }

  /**
   * Returns the time-th empty slot. isFromHead counts from slot 0. Otherwise it counts from
   * startIndex + 1 to the end, then wraps from 0 to startIndex - 1, so startIndex itself is never
   * returned. time 0 returns startIndex, and a negative start or too few empty slots return size.
   * Example: empty slots {1, 3, 4}, start 1, time 2 returns 4.
   */
  private int findNextIndex(int startIndex, int time, boolean isFromHead){
    if(startIndex < 0){
      return mPictureBeans.size();
    }
    if(time == 0){
      return startIndex;
    }
    int size = mPictureBeans.size();
    int temp = 0;
    if(isFromHead){
      for (int i = 0; i < size; i++) {
        if(TextUtils.isEmpty(mPictureBeans.get(i).originPath) && TextUtils.isEmpty(mPictureBeans.get(i).url)){
            temp++;
          if(temp == time){
            return i;
          }
        }
      }
    }else{
      for (int i = startIndex + 1; i < size; i++) {
        if(TextUtils.isEmpty(mPictureBeans.get(i).originPath)
            && TextUtils.isEmpty(mPictureBeans.get(i).url)
        ){
          temp++;
          if(temp == time){
            return i;
          }
        }
      }
      if(temp < time){
        for (int i = 0; i < startIndex; i++) {
          if(TextUtils.isEmpty(mPictureBeans.get(i).originPath)
              && TextUtils.isEmpty(mPictureBeans.get(i).url)
          ){
            temp++;
            if(temp == time){
              return i;
            }
          }
        }
      }
    }

    return size;
  }

  private class ProcessPictureDataTask implements Runnable {
    ArrayList<LocalMedia> result;
    int finalSize;
    int index;
    ProcessPictureDataTask(ArrayList<LocalMedia> result, int finalSize, int index){
      this.result = result;
      this.finalSize = finalSize;
      this.index = index;
    }

    /**
     * The i-th picture goes to findNextIndex(index, i, false): i 0 is the start slot, i 1 the
     * first empty slot after it, and so on. With start 1 and empty slots {1, 3, 4}, three pictures
     * go to 1, 3 and 4.
     */
    @Override public void run() {
      for (int i = 0; i < finalSize; i++) {
        int dstIndex = findNextIndex(index, i, false);
        // When no slot is left, counts down the latch for this picture and all remaining ones so
        // it still reaches zero.
        if(mPictureBeans.size() == dstIndex){
          for (int j = i; j < finalSize; j++) latch.countDown();
          break;
        }
        LocalMedia localMedia = result.get(i);
        String path = localMedia.getRealPath();
        long date = localMedia.getDateAddedTime();
        // Values below 10^10 are taken as seconds and scaled to milliseconds; 1,600,000,000
        // becomes 1,600,000,000,000.
        if(date < 10000000000L) date = date * 1000;
        // GPS position comes from EXIF through ExifUtil.format; unreadable EXIF leaves 0, 0.
        float[] latLong = new float[2];
        try{
          ExifInterface exifInterface = new ExifInterface(path);
          String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
          String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
          latLong = ExifUtil.format(latValue, lngValue);
        }catch (Exception e){
          e.printStackTrace();
        }
        if(path != null){
          int finalDstIndex = dstIndex;
          runOnUiThread(()->{
            // Posted to the UI thread because dealmClickNum touches the adapter and the guide
            // views; a null path only counts down the latch.
            dealmClickNum(1);
          });
          saveCapturePictureAndUpdate(finalDstIndex, null, 0, null, path, "album", date, latLong[0], latLong[1],
              false);
        }else{
          latch.countDown();
        }
      }
    }
  }

  private boolean isOPPOorVIVO(){
    String val = Build.MANUFACTURER;
    if(val == null) return false;
    val = val.toUpperCase();
    return val.equals("OPPO") || val.equals("VIVO");
  }

  /**
   * Before the first frame only back works. While an album batch is saving every button is
   * refused. While a preview is shown, the back, shutter and album buttons close the preview
   * instead of doing their usual action.
   */
  @Override public void onClick(View v) {
      if(!clickable){
          if(v.getId() == R.id.iv_back) {
              onBackPressed(backImmediately);
          }
        return;
      }
    if(latch.getCount()!=0){
      toast(getString(R.string.ps_pic_processing));
      return;
    }
    int id = v.getId();
    if (id == R.id.iv_back) {
      if (ivPreview.getVisibility() == View.GONE) {
        onBackPressed(backImmediately);
      } else {
        resetView();
      }
    } else if (id == R.id.iv_setting) {
      toSetting();
    } else if (id == R.id.iv_flash) {
      onClickFlash(true);
    } else if (id == R.id.iv_change_camera) {
      onChangeCamera();
    } else if (id == R.id.iv_pic_delete) {
        if(mPictureBeans == null || mPictureBeans.size() < selectPosition) return;
        showDeleteDialog();
    } else if (id == R.id.iv_camera) {
      if (ivPreview.getVisibility() == View.GONE) {
        onClickCapture();
      } else {
        resetView();
      }
    } else if (id == R.id.iv_album) {
      if (ivPreview.getVisibility() == View.GONE) {
        onClickPicture();
      } else {
        resetView();
      }
    } else if (id == R.id.bt_ensure) {
      callback();
    } else if (id == R.id.tv_show_tips) {
      showTips();
    } else if (id == R.id.tv_flash) {
      turnLight();
    } else if (id == R.id.iv_sample){
      // Opens TipsActivity with the detail image of the selected slot's guide.
      NewGuideParams newGuideParams = NewGuideUtil.findTagParams(newGuides, selectPosition);
      if(newGuideParams != null && !TextUtils.isEmpty(newGuideParams.detailImgUrl)){
        ArrayList<String> samples = new ArrayList<>();
        samples.add(newGuideParams.detailImgUrl);
        String[] imgs = new String[samples.size()];
        samples.toArray(imgs);
        Intent intent = new Intent(PhotoActivity.this, TipsActivity.class);
        intent.putExtra("imgs", imgs);
        startActivity(intent);
      }
    } else if(id == R.id.clear_all_layout){
        clearAllPic();
    }
  }

  /**
   * On confirm, every slot gets a fresh bean with its guide name reapplied, and the counts reset.
   * oldPosition becomes 0, so resetView selects slot 0.
   */
  private void clearAllPic(){
    dialog = new CommonDialog(this);
    dialog.setTitle("确认删除所有照片吗？")
      .setPositive("确认").setNegtive("取消")
      .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
        @Override public void onPositiveClick() {
          int size = mPictureBeans.size();
          for (int i = 0; i < size; i++) {
            mPictureBeans.set(i, new PhotoManager.PictureBean());
            initPictureBeanData(false);
          }
          oldPosition = 0;
          mClickNum = 0;
          resetView();
          dialog.dismiss();
        }
        @Override public void onNegtiveClick() {
          dialog.dismiss();
        }
      }).show();
  }

  private void toSetting() {
    Intent intent = new Intent(this, SettingActivity.class);
    intent.putExtra("photoType", photoType);
    startActivity(intent);
  }

  /**
   * Cycles flashMode 0, 1, 2, 3, 0, applies it, saves it and relabels the button.
   */
  private void turnLight(){
    try {
      flashMode  = (flashMode + 1) % 4;
      if(mCameraView != null) mCameraView.turnLight(FlashLigthStatus.valueOf(flashMode));
      SettingManager.getInstance().setFlashMode(flashMode);
      changeTvFlash();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Uploading is on only when ossInfo was parsed and has a bucket name.
   */
  private boolean needUpLoad(){
    return ossInfo != null && ossInfo.bucketName != null;
  }

  /**
   * True when uploads are on, backUploadingNeedTip is set, and some slot still has state 1,
   * meaning uploading.
   */
  private boolean hasUnFinishedUploadFile(){
    if(!needUpLoad()) return false;
    if(!ossInfo.backUploadingNeedTip) return false;
    for (int i = 0; i < mPictureBeans.size(); i++) {
      if(mPictureBeans.get(i).state == 1){
        return true;
      }
    }
    return false;
  }

  private void showUnFinishedUploadDialog(){
    dialog = new CommonDialog(this);
    dialog.setTitle(getString(R.string.ps_confirm_finish_upload_img)).setPositive(getString(R.string.ps_finish_upload_btn))
      .setNegtive(getString(R.string.ps_finish_upload_cancel_btn))
      .setUiType(uiType)
      .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
        // Clearing backUploadingNeedTip lets the rerun of callback() pass the unfinished-upload
        // check and continue.
        @Override public void onPositiveClick() {
          dialog.dismiss();
          ossInfo.backUploadingNeedTip = false;
          callback();
        }
        @Override public void onNegtiveClick() {
          dialog.dismiss();
        }
      }).show();
  }


  /**
   * Returns the first slot with neither path nor URL, or -1.
   */
  private int findFirstEmptyIndex(){
    for (int i = 0; i < mPictureBeans.size(); i++) {
      if(TextUtils.isEmpty(mPictureBeans.get(i).originPath) && TextUtils.isEmpty(mPictureBeans.get(i).url)){
          return i;
      }
    }
    return -1;
  }

  /**
   * photoType 1 first waits until every started capture is complete. With a listener id, the
   * checks run in order: minCount, unfinished uploads, then minPreCount. For example, minPreCount
   * 3 with slot 1 empty blocks, while only slot 4 empty passes. No complete pictures returns an
   * empty list at once. Otherwise each filled slot is converted, and realCallBack delivers the
   * result. Without a listener id the screen just closes.
   */
  private void callback() {
    if(photoType == 1){
      if(PhotoManager.getCompleteNum(mPictureBeans) < mClickNum){
        toast(getString(R.string.ps_pic_processing));
        return;
      }
    }
    if (!TextUtils.isEmpty(listenerId)) {
      if(mPictureBeans.isEmpty()) return;
      if(minCount > 0 && minCount > PhotoManager.getCompleteNum(mPictureBeans)){
        toast("请至少"+(needUpLoad()?"上传":"选择")+minCount+"张图片");
        return;
      }
      if(hasUnFinishedUploadFile()){
        showUnFinishedUploadDialog();
        return;
      }
      if(minPreCount > 0){
        int index = findFirstEmptyIndex();
        if(index != -1 && index < minPreCount){
          toast("请将前"+minPreCount+"张补充完整再提交");
          return;
        }
      }

      // Cleared so that a repeated attempt does not add the maps twice.
      backList.clear();
      if(PhotoManager.getCompleteNum(mPictureBeans) == 0){
        MutilCameraListener mutilCameraListener = ImgService.mutilCameraListeners.get(listenerId);
        if (mutilCameraListener == null) return;
        mutilCameraListener.onSuccess(backList);
        ImgService.mutilCameraListeners.remove(listenerId);
        onBackPressed(true);
        return;
      }

      for (int i = 0; i < mPictureBeans.size(); i++) {
        if(TextUtils.isEmpty(mPictureBeans.get(i).originPath)
            && TextUtils.isEmpty(mPictureBeans.get(i).url)) continue;
        if(noBase64){
          realCallBack(null,mPictureBeans.get(i), i);
        }else{
          processBitmap(mPictureBeans.get(i), i);
        }
      }
    } else {
      onBackPressed(true);
    }
  }

  /**
   * Compresses to 200 by 200 in RGB_565, from the local path if there is one, else from the URL.
   * When no source can be opened, the slot is still passed on without base64 so the count is
   * reached.
   */
  private void processBitmap(PhotoManager.PictureBean pictureBean, int index) {
    Tiny.BitmapCompressOptions options =
        new Tiny.BitmapCompressOptions();
    options.width = 200;
    options.height = 200;
    options.config = Bitmap.Config.RGB_565;
    CompressEngine compressEngine = null;
    if(!TextUtils.isEmpty(pictureBean.originPath)){
      compressEngine = Tiny.getInstance().source(pictureBean.originPath);
    }else if(!TextUtils.isEmpty(pictureBean.url)){
      try {
        compressEngine = Tiny.getInstance().source(Uri.parse(pictureBean.url));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if(compressEngine == null){
      realCallBack(null, pictureBean, index);
      return;
    }
    compressEngine.asBitmap()
        .withOptions(options)
        .compress((isSuccess, bitmap) -> {
          if (isSuccess && bitmap != null) {
            realCallBack(bitmap, pictureBean, index);
          } else {
            toast(getString(R.string.ps_pic_process_exce));
          }
        });
  }

  /**
   * Both "path" and "fileUrl" carry the local path; a bitmap adds a JPEG quality 80 base64 data
   * URI and is then recycled. Once the list size equals the complete count, the maps are sorted by
   * index because compressions finish in any order, delivered, and the listener is removed before
   * the screen closes.
   */
  private void realCallBack(Bitmap bitmap, PhotoManager.PictureBean pictureBean, int index){
    Map<String,Object> map = new HashMap<>(2);
    map.put("path", pictureBean.originPath);
    map.put("fileUrl", pictureBean.originPath);
    if (bitmap != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
      byte[] imgByted = baos.toByteArray();
      map.put("base64", "data:image/jpg;base64," + Base64.encode(imgByted));
      bitmap.recycle();
    }
    map.put("type", pictureBean.from);
    map.put("index", index);
    map.put("date", pictureBean.date);
    map.put("lat", pictureBean.lat);
    map.put("lng", pictureBean.lng);
    map.put("state", pictureBean.state);
    map.put("url", pictureBean.url);

    backList.add(map);
    if (backList.size() == PhotoManager.getCompleteNum(mPictureBeans)) {
      MutilCameraListener mutilCameraListener = ImgService.mutilCameraListeners.get(listenerId);
      if (mutilCameraListener == null) return;
      Collections.sort(backList, new Comparator<Map<String, Object>>() {
        @Override public int compare(Map<String, Object> o1, Map<String, Object> o2) {
          try {
            int key1 = (int) o1.get("index");
            int key2 = (int) o2.get("index");
            return key1 - key2;
          } catch (Exception e) {
            return 0;
          }
        }
      });
      mutilCameraListener.onSuccess(backList);
      ImgService.mutilCameraListeners.remove(listenerId);
      onBackPressed(true);
    }
  }

  /**
   * Opens TipsActivity with the image-list guide URLs when there are any.
   */
  private void showTips() {
    if (photoGuideUrls != null && photoGuideUrls.size() != 0) {
      String[] imgs = new String[photoGuideUrls.size()];
      photoGuideUrls.toArray(imgs);
      Intent intent = new Intent(this, TipsActivity.class);
      intent.putExtra("imgs", imgs);
      startActivity(intent);
    }
  }

  private void showDeleteDialog(){
    dialog = new CommonDialog(this);
    dialog.setTitle(getString(R.string.ps_confirm_del_img)).setPositive(getString(R.string.ps_del_btn))
        .setUiType(uiType)
        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
      @Override public void onPositiveClick() {
        dialog.dismiss();
        deletePic();
      }

      @Override public void onNegtiveClick() {
        dialog.dismiss();
        // Restores the selection that onItemDelete had moved to the tapped slot.
        selectPosition = oldPosition;
      }
    }).show();
  }

  /**
   * takeType 2 replaces the slot with an empty bean that keeps its name and tip image. takeType 1
   * removes the picture and appends an empty slot, shifting later pictures left, then reapplies
   * guide names by position. In preview, it shows the picture that moved in, or the previous
   * filled one, or closes the preview; otherwise the selection goes to the first empty slot. With
   * no pictures left the preview closes.
   */
  private void deletePic(){
    if(selectPosition >= 0 && selectPosition < mPictureBeans.size()){
      hasDelete = true;
      mClickNum--;
      if(takeType == 2){
        PhotoManager.PictureBean tempBean = mPictureBeans.remove(selectPosition);
        PhotoManager.PictureBean bean = new PhotoManager.PictureBean();
        bean.itemName = tempBean.itemName;
        bean.itemTipImgUrl = tempBean.itemTipImgUrl;
        mPictureBeans.add(selectPosition,bean);
        resetView();
      }else{
        mPictureBeans.remove(selectPosition);
        mPictureBeans.add(new PhotoManager.PictureBean());
        initPictureBeanData(false);
        if(ivPreview.getVisibility() == View.VISIBLE){
          if(TextUtils.isEmpty(mPictureBeans.get(selectPosition).originPath)&&TextUtils.isEmpty(mPictureBeans.get(selectPosition).url)) {
            selectPosition--;
            if(-1 != selectPosition && (!TextUtils.isEmpty(mPictureBeans.get(selectPosition).originPath) || !TextUtils.isEmpty(mPictureBeans.get(selectPosition).url))){
              onItemClick(selectPosition, mPictureBeans.get(selectPosition));
            }else{
              resetView();
            }
          }else{
            onItemClick(selectPosition, mPictureBeans.get(selectPosition));
          }
        }else{
          selectPosition = findNextIndex(selectPosition, 1, true);
          picAdapter.selectPosition = selectPosition;
        }
      }

      btEnsure.setText(getString(R.string.ps_complete) + "(" + PhotoManager.getCompleteNum(mPictureBeans) + ")");
      setClearLayout();
      backImmediately = false;
      picAdapter.notifyDataSetChanged();
      if(PhotoManager.getCompleteNum(mPictureBeans) == 0){
        _resetView();
      }
    }
  }

  /**
   * The clear-all button shows only with supportClearAll and at least one complete picture.
   */
  private void setClearLayout(){
    clearAllLayout.setVisibility(PhotoManager.getCompleteNum(mPictureBeans) > 0 && supportClearAll ? View.VISIBLE : View.GONE);
  }

  /**
   * After restoring camera mode, the selection returns to oldPosition unless a delete happened.
   * After a delete it becomes maxLimit when all slots are used, the first empty slot under
   * takeType 1, or stays put under takeType 2.
   */
  private void resetView() {
      _resetView();
    if(!hasDelete){
      selectPosition = oldPosition;
    }else{
      if(mClickNum >= maxLimit){
        selectPosition = maxLimit;
      }else{
        if(takeType == 1){
          selectPosition = findNextIndex(selectPosition, 1, true);
        }
      }
    }
    picAdapter.selectPosition = selectPosition;
    picAdapter.notifyDataSetChanged();
    initGuideByIndex(selectPosition);
    hasDelete = false;
  }

  /**
   * Restores the title and camera-mode controls without touching the selection.
   */
  private void _resetView(){
    if (params != null && !TextUtils.isEmpty(params.title)) {
      tvTitle.setText(params.title);
    } else {
      tvTitle.setText(R.string.ps_take_photo);
    }
    ivSetting.setVisibility(View.VISIBLE);
    ivPreview.setVisibility(View.GONE);
    ivPicDelete.setVisibility(View.GONE);
    if(canChangeCamera) ivChangeCamera.setVisibility(View.VISIBLE);
    if(photoType == 1){
      ivFlash.setVisibility(View.VISIBLE);
    }else{
      tv_flash.setVisibility(View.VISIBLE);
    }
    ivCamera.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon));
    ivCameraTxt.setVisibility(View.GONE);
  }

  private void toast(String txt){
    Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
  }

  /**
   * An empty slot is ignored under takeType 1 and selected with its guide under takeType 2. A
   * filled slot opens a preview that prefers the local path over the URL, and oldPosition is saved
   * only when entering the preview, so moving between previews keeps the camera-mode selection.
   */
  @Override public void onItemClick(int position, PhotoManager.PictureBean mPictureBean) {
    if(mPictureBean == null) return;
    if(TextUtils.isEmpty(mPictureBean.originPath) && TextUtils.isEmpty(mPictureBean.url)){
      if(takeType == 1) return;
      selectPosition = position;
      picAdapter.selectPosition = position;
      picAdapter.notifyDataSetChanged();
      _resetView();
      initGuideByIndex(selectPosition);
      return;
    }
    tvTitle.setText(R.string.ps_preview);
    if(ivPreview.getVisibility() != View.VISIBLE) {
      oldPosition = selectPosition;
    }
    ImgService.imageEngine.loadImage(this, TextUtils.isEmpty(mPictureBean.originPath) ? mPictureBean.url :mPictureBean.originPath, ivPreview);
    ivPreview.setVisibility(View.VISIBLE);
    ivSetting.setVisibility(View.GONE);
    ivFlash.setVisibility(View.GONE);
    ivChangeCamera.setVisibility(View.GONE);
    tv_flash.setVisibility(View.GONE);
    ivPicDelete.setVisibility(View.VISIBLE);
    selectPosition = position;
    picAdapter.selectPosition = position;
    picAdapter.notifyDataSetChanged();
    ivCamera.setImageDrawable(getResources().getDrawable(R.drawable.camera_con_icon));
    ivCameraTxt.setVisibility(View.VISIBLE);
    // A slot whose upload failed is uploaded again when it is tapped.
    if(mPictureBean.state == 3 && needUpLoad()){
      mPictureBean.state = 1;
      mPictureBean.loading = true;
      picAdapter.notifyDataSetChanged();
      ImgService.imgServiceAdapter.ossUpload(mPictureBean, ossInfo, PhotoActivity.this);
    }
  }

  /**
   * Saves oldPosition only outside a preview, selects the tapped slot and asks for confirmation.
   */
  @Override public void onItemDelete(int position, PhotoManager.PictureBean mPictureBean) {
    if(ivPreview.getVisibility() != View.VISIBLE) {
      oldPosition = selectPosition;
    }
    this.selectPosition = position;
    showDeleteDialog();
  }

  @Override public void focusSuccess() {

  }

  /**
   * Adds 44 dp to y for both metering and the focus indicator (132 px at density 3); the indicator
   * is marked done after 1000 ms whatever the camera reports.
   */
  @Override
  public void pointFocus(Camera camera, final float x, final float y) {
    if(focusImageView == null) return;
    mCameraView.handleFocusMetering(x, y+dp2px(this, 44), camera);
    focusImageView.startFocus((int) x, (int) y + dp2px(this, 44));
    focusImageView.postDelayed(()-> {
      if(focusImageView == null) return;
      focusImageView.onFocusSuccess();
    }, 1000);
  }

  private Bitmap zoomImage(Bitmap src, int newWidth, int newHeight) {
    int width = src.getWidth();
    int height = src.getHeight();
    Matrix matrix = new Matrix();
    float scaleWidth = (float) newWidth/width;
    float scaleHeight = (float) newHeight/height;
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(src,0,0,width,height,matrix,true);
  }

  @Override protected void onStart() {
    super.onStart();
    cameraOrientationListener.enable();
  }

  @Override protected void onStop() {
    super.onStop();
    mCameraView.onPause();
    cameraOrientationListener.disable();
  }

  @Override public void onBackPressed() {
    onBackPressed(backImmediately);
  }

  /**
   * Immediate close finishes the activity, turns the flash off and pauses the camera; otherwise it
   * asks first.
   */
  public void onBackPressed(boolean immediately){
    if(immediately){
      super.onBackPressed();
      if(mIsFlashOpen){
        mCameraView.closeFlash();
        ivFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_unable_icon));
      }
      mCameraView.onPause();
    }else{
      showEnsureDialog();
    }
  }

  /**
   * Yes runs callback(), which can stop with a toast and keep the screen open; no closes without a
   * result.
   */
  private void showEnsureDialog(){
    dialog = new CommonDialog(this);
    dialog.setTitle(getString(R.string.ps_bring_edited_img_back)).setPositive(getString(R.string.ps_yes))
      .setNegtive(getString(R.string.ps_no)).setUiType(uiType)
      .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
        @Override public void onPositiveClick() {
          callback();
          dialog.dismiss();
        }
        @Override public void onNegtiveClick() {
          onBackPressed(true);
          dialog.dismiss();
        }
      }).show();
  }

  /**
   * Clears the picker listener so it no longer points at this activity, drops the registered
   * listener even if no result was sent, releases the camera and stops both executors.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    PictureSelector.getInstance()
        .setOnResultCallbackListener(null);
    if (!TextUtils.isEmpty(listenerId)) {
      ImgService.mutilCameraListeners.remove(listenerId);
    }
    if (mCameraView != null) mCameraView.onDestroy();
    ThreadExcutor.shutDown();
    executorService.shutdown();
  }

  /**
   * Converts using display density and truncates; 44 dp at density 2.75 gives 121 px.
   */
  public static int dp2px(Context context, float dpValue) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dpValue, context.getResources().getDisplayMetrics());
  }

  /**
   * Snaps the sensor angle to the nearest quarter turn; rememberOrientation keeps the value seen
   * at the shutter press for getDegress.
   */
  private class CameraOrientationListener extends OrientationEventListener {
    private int mCurrentNormalizedOrientation;
    private int mRememberedNormalOrientation;

    public CameraOrientationListener(Context context) {
      super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onOrientationChanged(int orientation) {
      // ORIENTATION_UNKNOWN, reported when the device lies flat, keeps the last bucket.
      if (orientation != ORIENTATION_UNKNOWN) {
        mCurrentNormalizedOrientation = normalize(orientation);
      }
    }

    /**
     * Example: 100 gives 90 and 330 gives 0; the ranges cover 0 to 359, so the final throw is not
     * reached for sensor values.
     */
    private int normalize(int degrees) {
      if (degrees > 315 || degrees <= 45) {
        return 0;
      }

      if (degrees > 45 && degrees <= 135) {
        return 90;
      }

      if (degrees > 135 && degrees <= 225) {
        return 180;
      }

      if (degrees > 225 && degrees <= 315) {
        return 270;
      }

      throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
    }

    public void rememberOrientation() {
      mRememberedNormalOrientation = mCurrentNormalizedOrientation;
    }

    public int getRememberedNormalOrientation() {
      return mRememberedNormalOrientation;
    }
  }
}
