/*
 * Static helpers for Android screens, covering layout sizing, dialogs, image capture, sharing and
 * value formatting. The layout methods derive square image sizes and divider heights from the
 * device width and keep the last-built params in shared static fields. The dialog builders show a
 * window with a custom layout and return a list holding the dialog at index 0 and its clickable
 * views after it, and the caller attaches the click handlers. Image capture runs from an action
 * sheet to a camera or gallery intent, then optionally to a crop intent. Each capture step records
 * the target file path under the "imgpath" key of the caller's SharedPreferences, so the result
 * handler can find the file, and clearImgData blanks that key.
 */
package com.galdarix.frozenmallselling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductLibraryActivity;
import com.galdarix.frozenmallselling.alert.AlertView;
import com.galdarix.frozenmallselling.alert.OnItemClickListener;
import com.galdarix.frozenmallselling.db.DBAdapter;
import com.galdarix.frozenmallselling.db.OrderPackingInfo;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * @ClassName:PublicUtil
 * @Description:公共工具类
 */
public class PublicUtil {
    /**
     * Shared, mutable params that each layout method below overwrites, so after any call this
     * holds the size from the most recent one.
     */
    public static LinearLayout.LayoutParams relaImg;
    public static LinearLayout.LayoutParams relaLine;
    public static AbsListView.LayoutParams relalprow;
    /**
     * Milliseconds that showToastContent waits before cancelling its dialog.
     */
    public static int stayTime = 1200;
    /**
     * Request codes passed to startActivityForResult; a caller's onActivityResult must compare
     * against these to tell pick, camera and crop results apart.
     */
    public static final int REQUEST_CODE_PICK = 0;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_CROP = 3;
    // 保存到SD的保存路径
    public static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/frozenmall/";
    /**
     * Set by startActionCamera to the relative path (without extension) and the full file of the
     * photo being taken.
     */
    public static String cerPathStr = null;
    public static File cerPath = null;
    /**
     * Hold the action sheets most recently shown by showChooseCamera and
     * showChooseCameraOrLibrary; each call replaces the previous reference.
     */
    static AlertView alertView = null;
    static AlertView alertViewAfter = null;


    /**
     * 网络状态
     */
    public static boolean NetWorkStatus(Context activiyContext) {
        // Returns false when there is no active network; otherwise it returns whether that network
        // reports itself available.
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) activiyContext
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        if (cwjManager.getActiveNetworkInfo() != null) {
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return netSataus;
    }

    /**
     * 店铺列表初始化界面
     *
     * @param deviceWidth
     * @param row          item
     * @param productimg1
     * @param productimg2
     * @param productimg3
     * @param line
     */
    public static void setListStorelayout(int deviceWidth, View row,
                                          RoundedImageView productimg1, RoundedImageView productimg2,
                                          RoundedImageView productimg3, View line) {

        // Integer arithmetic multiplies before dividing; for a 1080 px width the images become 315
        // px squares (1080*21/72) and the line is 6 px high (6480/1068 truncated). For 720 px, the
        // results are 210 and 4.
        PublicUtil.relaImg = new LinearLayout.LayoutParams(deviceWidth * 21 / 72, deviceWidth * 21 / 72);
        PublicUtil.relaLine = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 6 / 1068);
        productimg1.setLayoutParams(relaImg);
        productimg2.setLayoutParams(relaImg);
        productimg3.setLayoutParams(relaImg);
        line.setLayoutParams(relaLine);

    }

    /**
     * 店内商品初始化界面
     *
     * @param tag
     * @param productimg
     */
    public static void setStoreProductImg(int deviceWidth, int tag, RoundedImageView productimg) {

        // Tag 0 selects the smaller size: at 1080 px that gives 150 px (1080*10/72), and any other
        // tag gives 210 px (1080*14/72).
        if (tag == 0) {
            PublicUtil.relaImg = new LinearLayout.LayoutParams(deviceWidth * 10 / 72, deviceWidth * 10 / 72);

        } else {
            PublicUtil.relaImg = new LinearLayout.LayoutParams(deviceWidth * 14 / 72, deviceWidth * 14 / 72);

        }
        productimg.setLayoutParams(relaImg);

    }

    /**
     * 搜索结果列表初始化界面
     *
     * @param deviceWidth
     * @param row
     * @param line
     */
    public static void setListSearchResultlayout(int deviceWidth, View row,
                                                 View line) {

        // Only the divider is sized here; with a 1080 px width its height is 6 px.
        PublicUtil.relaLine = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 6 / 1068);
        line.setLayoutParams(relaLine);

    }

    /**
     * 商品网格图片初始化界面
     *
     * @param deviceWidth
     * @param row
     * @param productimg
     */
    public static void setGridProductlayout(int deviceWidth, View row,
                                            RoundedImageView productimg) {

        // At 1080 px the image becomes a 225 px square (1080*15/72).
        PublicUtil.relaImg = new LinearLayout.LayoutParams(deviceWidth * 15 / 72, deviceWidth * 15 / 72);
        productimg.setLayoutParams(relaImg);

    }

    /**
     * 商品网格图片初始化界面（较小尺寸）
     *
     * @param deviceWidth
     * @param row
     * @param productimg
     */
    public static void setSmallGridProductlayout(int deviceWidth, View row,
                                             RoundedImageView productimg) {

        // The divisor is 80 instead of 72, so at 1080 px the result is 16200/80 = 202.5, truncated
        // to 202 px.
        PublicUtil.relaImg = new LinearLayout.LayoutParams(deviceWidth * 15 / 80, deviceWidth * 15 / 80);
        productimg.setLayoutParams(relaImg);

    }

    /**
     * @return void
     * @Title: hideSoftInput
     * @Description: 隐藏软键盘 activity
     */
    public static void hideSoftInput(Activity activity) {
        // Uses the decor view's token with flags 0, so this works regardless of which view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * @return void
     * @Title: hideSoftInput
     * @Description: 隐藏软键盘  view
     */
    public static void hideSoftInput(Activity activity, View view) {
        // Hides using the given view's window token with HIDE_NOT_ALWAYS.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * @param Stingid
     * @Title: showToast
     * @Description: 显示提示（字符串资源id）
     * @return: void
     */
    public static void showToast(Context context, int Stingid) {
        // The resource lookup happens outside showToastContent's try block, so an unknown id
        // throws Resources.NotFoundException to the caller.
        String contentString = context.getResources().getString(Stingid);
        showToastContent(context, contentString);
    }

    /**
     * @param content
     * @Title: showToast
     * @Description: 显示提示（字符串）
     * @return: void
     */
    public static void showToast(Context context, String content) {
        showToastContent(context, content);
    }

    /**
     * @param content
     * @Title: showToastContent
     * @Description: 以dialog显示提示，stayTime毫秒后自动关闭
     * @return: void
     */
    public static void showToastContent(Context context, String content) {
        try {
            final android.app.AlertDialog dialogPop = new AlertDialog.Builder(context).create();
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own content when first shown and would overwrite an earlier
            // setContentView.
            dialogPop.show();
            Window windowPop = dialogPop.getWindow();
            windowPop.setContentView(R.layout.toast_dialog);
            TextView toast_content = (TextView) windowPop
                    .findViewById(R.id.toast_content);
            toast_content.setText(content);
            // A Handler built with no looper binds to the calling thread's looper, so this must
            // run on a looper thread such as the UI thread. Otherwise the constructor throws, the
            // catch below swallows it, and the message stays on screen until dismissed.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    if (dialogPop != null) {
                        dialogPop.cancel();
                    }
                }
            }, stayTime);
        } catch (Exception e) {
        }
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        // Uses 24-hour hours and the default time zone, so 14:05 local time prints as "... 14:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * @Title: showChooseCamera
     * @Description: dialog选择相册或者照相
     * @return: AlertView
     */
    public static AlertView showChooseCamera(final SharedPreferences imgPreferences, final Activity mActivity) {
        // Item 0 is the album and item 1 the camera; any other position, such as the cancel
        // button, does nothing.
        alertView = new AlertView(mActivity.getResources().getString(R.string.choosephotos),
                null, mActivity.getResources().getString(R.string.cancel), null, new String[]{mActivity.getResources().getString(R.string.album), mActivity.getResources().getString(R.string.camera)},
                mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    startImagePick(mActivity);
                } else if (position == 1) {
                    startActionCamera(imgPreferences, mActivity);
                }
            }
        }).setCancelable(true);
        alertView.show();
        return alertView;
    }

    /**
     * @return AlertView
     * @Title: showChooseCameraOrLibrary
     * @Description: dialog选择相册、照相或者商品库
     */
    public static AlertView showChooseCameraOrLibrary(final SharedPreferences imgPreferences, final Activity mActivity) {
        // Adds a third item at position 2 that opens the product library with startActivity, so no
        // result comes back through the request codes.
        alertViewAfter = new AlertView(mActivity.getResources().getString(R.string.choosephotos),
                null, mActivity.getResources().getString(R.string.cancel), null, new String[]{mActivity.getResources().getString(R.string.album), mActivity.getResources().getString(R.string.camera), mActivity.getResources().getString(R.string.product_library)},
                mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Logs the position of every tap, including cancel.
                Log.e("photo_debug", position + "===");
                if (position == 0) {
                    startImagePick(mActivity);
                } else if (position == 1) {
                    startActionCamera(imgPreferences, mActivity);
                } else if (position != -1) { // 当点击取消的时候position为-1，此时不做跳转商品库处理
                    Intent intent = new Intent(mActivity, ProductLibraryActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        }).setCancelable(true);
        alertViewAfter.show();
        return alertViewAfter;
    }

    /**
     * @return void
     * @Title: startActionCamera
     * @Description: 拍照
     */
    private static void startActionCamera(final SharedPreferences imgPreferences, Activity act) {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The directory under FILE_SAVEPATH is created, but the photo itself goes to
            // dcim/Camera under the external storage root.
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            // The photo name is the time formatted as yyyy-MM-dd-hh-mm-ss, with ".jpg" appended
            // below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            cerPathStr = "dcim/Camera/" + formatter.format(curDate);
            cerPath = new File(Environment.getExternalStorageDirectory(), cerPathStr + ".jpg");
            Uri uri = Uri.fromFile(cerPath);
            // The path is committed synchronously before the camera starts, so the result handler
            // can read "imgpath" even if the activity is recreated meanwhile. If storage is not
            // mounted, nothing is written and no intent is started.
            SharedPreferences.Editor editor = imgPreferences.edit();
            editor.putString("imgpath", cerPath.getPath());
            editor.commit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.e("photo_debug", imgPreferences.getString("imgpath", "") + "====" + cerPath.getPath() + "===" + uri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            act.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * @return void
     * @Title: startImagePick
     * @Description: 选图
     */
    private static void startImagePick(Activity mActivity) {
        // The chosen image's URI comes back in the result intent under REQUEST_CODE_PICK.
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        mActivity.startActivityForResult(getAlbum, REQUEST_CODE_PICK);
    }

    /**
     * @return void
     * @Title: startActionCrop
     * @Description: 剪切操作
     */
    public static void startActionCrop(Activity act, Uri data, int aspectX,
                                       int aspectY, SharedPreferences imgPreferences) {
        // Each call to getUploadTempFile builds a fresh timestamped name and rewrites "imgpath",
        // so the stored path is the one from the second call, which is the URI passed as
        // EXTRA_OUTPUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // 裁剪结果输出到临时文件
        if (getUploadTempFile(act, data, imgPreferences) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    getUploadTempFile(act, data, imgPreferences));
            intent.putExtra("crop", "true");
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
        }
        // The crop intent is started even when no temp file could be made; in that case it carries
        // only the data and type, without the output and crop extras.
        act.startActivityForResult(intent, REQUEST_CODE_CROP);

    }

    /**
     * @return Uri
     * @Title: getUploadTempFile
     * @Description: 生成裁剪图片的临时文件uri，并把路径存入imgPreferences
     */
    public static Uri getUploadTempFile(Activity act, Uri uri, SharedPreferences imgPreferences) {
        String thePath = "";
        String ext = "";
        String cropFileName = "";
        String timeStamp = "";
        Uri uri1 = null;
        SharedPreferences.Editor editor = null;
        // Returns null when storage is not mounted, and also when
        // ImageUtil.getAbsolutePathFromNoStandardUri yields a non-empty path; a file URI is built
        // only when that path is empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            thePath = ImageUtil.getAbsolutePathFromNoStandardUri(uri);
            if (ValidateHelper.isEmpty(thePath)) {
                // The extension is taken from the image's resolved path and falls back to "jpg"
                // when empty, giving names like sjw_crop_ followed by 14 timestamp digits, then
                // the extension.
                ext = FileUtil.getFileFormat(ImageUtil.getAbsoluteImagePath(act, uri));
                if (ValidateHelper.isEmpty(ext)) {
                    ext = "jpg";
                }
                cropFileName = "sjw_crop_" + timeStamp + "." + ext;
                editor = imgPreferences.edit();
                // Records the crop target under "imgpath" before returning, overwriting any camera
                // path stored earlier.
                editor.putString("imgpath", FILE_SAVEPATH + cropFileName);
                editor.commit();
                uri1 = Uri.fromFile(new File(FILE_SAVEPATH + cropFileName));
            }
        }
        return uri1;
    }

    /**
     * @return void
     * @Title: showPicOnImgView
     * @Description: 在imgview上显示图片
     */
    public static void showPicOnImgView(ImageView iv, String path) {
        // The view is made visible first, then the bitmap from ImageUtil.getComimage is passed
        // with the same path to ImageUtil.saveMyBitmap before it is shown.
        iv.setVisibility(View.VISIBLE);
        Bitmap pic = ImageUtil.getComimage(path);
        ImageUtil.saveMyBitmap(pic, path);
        iv.setImageBitmap(pic);
    }

    /**
     * 拨打电话
     *
     * @param mContext
     * @param phone
     */
    public static void callPhone(final Context mContext, final String phone) {
        // The list holds the dialog at index 0, the confirm button at 1 and the cancel button at
        // 2; both buttons cancel the dialog.
        final List<Object> list = showTwoButtonDialog(mContext, phone);
        ((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlertDialog) list.get(0)).cancel();
                // ACTION_CALL places the call directly rather than opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + phone));
                mContext.startActivity(intent);
            }
        });
        ((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlertDialog) list.get(0)).cancel();
            }
        });
    }

    public static String getMsToDate(double ms) {
        // DateFormat.format(Object) accepts a Number and uses its long value as epoch
        // milliseconds. The result is that instant's clock time in the default zone, so 3,723,000
        // with a UTC zone gives 01:02:03.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(ms);
    }

    /**
     * @return void
     * @Title: clearImgData
     * @Description: 清除用户拍照、选图存储本地的数据
     */
    public static void clearImgData(Context mContext) {
        // Writes an empty string instead of removing the key, and only in the preferences file
        // named "img".
        SharedPreferences imgPreferences = mContext.getSharedPreferences("img", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = imgPreferences.edit();
        editor.putString("imgpath", "");
        editor.commit();
    }

    /**
     * 手机号中间四位隐藏
     *
     * @param phone
     * @return
     */
    public static String showPhone(String phone) {
        // Keeps the first three and last characters from index 7 onward, so "12345678901" becomes
        // "123****8901". Strings shorter than seven characters throw
        // StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    /**
     * 优惠券-滚动券和加量券dialog
     *
     * @param mContext
     * @return
     */
    public static List<Object> showChooseCouponDialog(final Context mContext) {
        // Returns [dialog, first option layout, second option layout] with no listeners attached.
        // Touching outside does not close it, but the back key still cancels it, because the
        // dialog stays cancelable.
        final android.app.AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
        List<Object> list = new ArrayList<Object>();
        dialogPop.show();
        dialogPop.setCanceledOnTouchOutside(false);
        Window windowPop = dialogPop.getWindow();
        windowPop.setContentView(R.layout.dialog_choose_addcoupon);
        LinearLayout add_coupon_rollcollar = (LinearLayout) windowPop
                .findViewById(R.id.add_coupon_rollcollar);
        LinearLayout add_coupon_increasevolume = (LinearLayout) windowPop
                .findViewById(R.id.add_coupon_increasevolume);
        list.add(dialogPop);
        list.add(add_coupon_rollcollar);
        list.add(add_coupon_increasevolume);
        return list;
    }

    /**
     * 两个按钮的dialog，标题为字符串资源
     *
     * @param mContext
     * @param titleid
     * @return
     */
    public static List<Object> showTwoButtonDialog(final Context mContext, int titleid) {
        // Same list shape as the phone variant, but setText(int) resolves the title from a string
        // resource.
        final android.app.AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
        List<Object> list = new ArrayList<Object>();
        dialogPop.show();
        dialogPop.setCanceledOnTouchOutside(false);
        Window windowPop = dialogPop.getWindow();
        windowPop.setContentView(R.layout.dialog_twobutton);
        TextView dialog_title = (TextView) windowPop.findViewById(R.id.dialog_title);
        Button dialog_sure = (Button) windowPop.findViewById(R.id.dialog_sure);
        Button dialog_cancle = (Button) windowPop.findViewById(R.id.dialog_cancle);
        dialog_title.setText(titleid);
        list.add(dialogPop);
        list.add(dialog_sure);
        list.add(dialog_cancle);
        return list;
    }

    /**
     * 打电话的两个按钮dialog
     *
     * @param mContext
     * @param phone
     * @return
     */
    public static List<Object> showTwoButtonDialog(final Context mContext, String phone) {
        // Shows the raw phone string as the title, and callPhone depends on this exact index
        // order.
        final android.app.AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
        List<Object> list = new ArrayList<Object>();
        dialogPop.show();
        dialogPop.setCanceledOnTouchOutside(false);
        Window windowPop = dialogPop.getWindow();
        windowPop.setContentView(R.layout.dialog_twobutton);
        TextView dialog_title = (TextView) windowPop
                .findViewById(R.id.dialog_title);
        Button dialog_sure = (Button) windowPop
                .findViewById(R.id.dialog_sure);
        Button dialog_cancle = (Button) windowPop
                .findViewById(R.id.dialog_cancle);
        dialog_title.setText(phone);
        list.add(dialogPop);
        list.add(dialog_sure);
        list.add(dialog_cancle);
        return list;
    }

    /**
     * 显示账号时两个按钮弹框
     *
     * @param mContext
     * @param titleid
     * @return
     */
    public static List<Object> showAccountButtonDialog(final Context mContext, String titleid) {
        // Same list shape, built on the account layout; the title parameter is literal text
        // despite its name.
        final android.app.AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
        List<Object> list = new ArrayList<Object>();
        dialogPop.show();
        dialogPop.setCanceledOnTouchOutside(false);
        Window windowPop = dialogPop.getWindow();
        windowPop.setContentView(R.layout.dialog_show_account_twobutton);
        TextView dialog_title = (TextView) windowPop.findViewById(R.id.dialog_title);
        Button dialog_sure = (Button) windowPop.findViewById(R.id.dialog_sure);
        Button dialog_cancle = (Button) windowPop.findViewById(R.id.dialog_cancle);
        dialog_title.setText(titleid);
        list.add(dialogPop);
        list.add(dialog_sure);
        list.add(dialog_cancle);
        return list;
    }

    /**
     * 分享
     */
    public static void shareShow(Activity mActivity, UMShareListener umShareListener,
                                 String title, String content, String Url, String imgUrl) {
        // Opens the share board limited to WEIXIN and WEIXIN_CIRCLE, carrying the text, title,
        // image and target URL, and sends the outcome to the caller's listener.
        UMImage image = new UMImage(mActivity, imgUrl);
        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content).withTitle(title).withMedia(image).withTargetUrl(Url).setCallback(umShareListener).open();
    }

    /**
     * 插入订单装箱数据
     *
     * @param orderPackingInfo
     */
    public static void insertOrderPacking(Context mContext, OrderPackingInfo orderPackingInfo) {
        // Opens and closes a new adapter for each row inserted.
        DBAdapter adapter = new DBAdapter(mContext);
        adapter.open();
        adapter.insertOrderPacking(orderPackingInfo);
        adapter.close();
    }

    /**
     * 检查是否含表情，不含时返回true
     *
     * @param temp
     * @return
     */
    public static boolean ishaveface(String temp) {
        return !StringEscapeUtils.escapeJava(temp).contains("\\uD");
    }

    /**
     * 读取程序当前版本
     *
     * @param context
     * @return
     */
    public static String getVerName(Context context) {
        // Returns an empty string when the package lookup fails.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 保留两位小数
     *
     * @param num
     * @return
     */
    public static BigDecimal showBigDecimal(double num) {
        // "" + num goes through Double.toString, so 0.1 stays 0.1 rather than its binary
        // expansion. Half-up rounding, so 2.345 becomes 2.35 and 2.344 becomes
        // 2.34. NaN or infinity throws NumberFormatException.
        return new BigDecimal("" + num).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 保留两位小数
     *
     * @param num
     * @return
     */
    public static String showBigDecimal(String num) {
        // A null or empty string gives "0.00", "3" gives "3.00" and "1.005" gives "1.01";
        // non-numeric text throws NumberFormatException.
        if (num == null || num.equals(""))
            return "0.00";
        else
            return new BigDecimal("" + num).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 日期的比较
     *
     * @param date1 日期，格式"yyyy-MM-dd"
     * @param date2 日期，格式"yyyy-MM-dd"
     * @return date1不晚于date2时返回true
     */
    public static boolean contrastDate(String date1, String date2) {
        boolean contrastFlag;
        // The parser is lenient by default and parse reads only a leading match, so an
        // out-of-range field such as month 13 rolls forward and trailing text is ignored.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(date1));
            c2.setTime(df.parse(date2));
        } catch (ParseException e) {
            System.err.println("格式不正确");
            return false;
        }
        // A string that fails to parse gives false. Parsed values are midnight, and equal dates
        // return true.
        int result = c1.compareTo(c2);
        if (result == 0) {
            System.out.println("c1相等c2");
            contrastFlag = true;
        } else if (result < 0) {
            System.out.println("c1小于c2");
            contrastFlag = true;
        } else {
            System.out.println("c1大于c2");
            contrastFlag = false;
        }
        return contrastFlag;
    }

    /**
     * Instance field, so using it requires a PublicUtil object; it only logs the platform on
     * success and ignores errors and cancellations.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享结果的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            }
        }

        /**
         * @descrption 分享错误的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
