/*
 * Sends form posts to the backend and reports each outcome to a caller's Handler, plus one
 * blocking multipart image upload. The form methods share one shape: show the given progress
 * dialog, post fields to a Constants URL through HttpRestClient.enqueue, then in the callback read
 * the reply's ATTRIBUTES object and compare its RETURNCODE with Constants.SUCCESS. The result goes
 * back as a Message whose what identifies the call and whose obj carries the outcome. None of them
 * dismisses the dialog, so the code handling the message has to. The upload instead calls
 * HttpRestClient.mOkHttpClient directly and returns the raw reply text.
 */
package com.galdarix.frozenmallselling.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PublicRequest {
    /**
     * 发送关怀
     */
    public static void sendCare(final CustomProgressDialog mSVProgressHUD,
                                String supId, String terId, final Handler mHandler) {
        // The dialog is shown before the request is built and stays up after this method returns;
        // only the Handler side learns when to hide it.
        mSVProgressHUD.show();
        RequestBody formBody = new FormBody.Builder()
                .add("supId", supId)
                .add("terId", terId)
                .build();
        // The logged text joins the fields as a query string for reading only; the request itself
        // carries them in the POST body.
        Log.e("demouser", "====" + Constants.URL_APPSENDCAREFUL + "&supId=" + supId
                + "&terId=" + terId);
        Request request = new Request.Builder()
                .url(Constants.URL_APPSENDCAREFUL)
                .post(formBody)
                .build();
        HttpRestClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure sends a bare what = -1 with no obj, so the Handler has to
                // handle both -1 and 11 to hear back from this call.
                mHandler.sendEmptyMessage(-1);
                Log.e("demouser", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body once and it cannot be read again, so the same
                    // text is kept in result for both parsing and the log below.
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    // getString returns a nested object's JSON text as well as a plain string, and
                    // parsing it again gives the attribute object either way.
                    String respAttributes = json.getString(Constants.ATTRIBUTES);
                    JSONObject jsonAttr = new JSONObject(respAttributes);
                    int respCode = jsonAttr.getInt(Constants.RETURNCODE);
                    // Every reply that parses ends as what = 11, with obj "1" when RETURNCODE
                    // equals Constants.SUCCESS and "-1" for any other code.
                    if (respCode == Constants.SUCCESS) {
                        Message message = new Message();
                        message.what = 11;
                        message.obj = "1";
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 11;
                        message.obj = "-1";
                        mHandler.sendMessage(message);
                    }

                    Log.e("demouser", "====返回=成功===" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not JSON or lacks either key lands here and is reported as
                    // -1, the same as a network failure, not as what = 11 with "-1".
                    mHandler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Content type given to the file part built in uploadImg.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * execute blocks until the reply arrives, so on Android this has to run off the main thread;
     * the result is the body text, or "" after any IOException or non-2xx status.
     */
    public static String uploadImg(String uploadImgPath) {
        File file = new File(uploadImgPath);
         // One form part named "file" carries the file's bytes under its own name, e.g.
         // "/sdcard/a.jpg" is sent as "a.jpg".
         RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                .build();
        Request request = new Request.Builder()
                .url(Constants.URL_IMG_UPLOAD)
                .post(requestBody)
                .build();
        String resultString = "";
        try {
            Response response = HttpRestClient.mOkHttpClient.newCall(request).execute();
            // A non-2xx status closes its body and is routed into the catch below, giving the same
            // empty result as a network error.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            resultString = response.body().string();
            // The text is printed to standard output and also logged before being returned
            // unparsed.
            System.out.println(resultString);
            Log.e("demouser", resultString+"=====");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultString;
    }

    /**
     * many person-delete group
     */
    public static void deleteGroup(final CustomProgressDialog mSVProgressHUD,
                                 String groupId, final Handler mHandler) {
        // Same flow as sendCare, but every reply and every parse failure is reported as what = 13,
        // leaving only the transport failure as a bare -1.
        mSVProgressHUD.show();
        RequestBody formBody = new FormBody.Builder()
                .add("id", groupId)
                .build();
        Log.e("demouser", "====" + Constants.URL_DELGROUP+ "&id=" + groupId);
        Request request = new Request.Builder()
                .url(Constants.URL_DELGROUP)
                .post(formBody)
                .build();
        HttpRestClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(-1);
                Log.e("demouser", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    String respAttributes = json.getString(Constants.ATTRIBUTES);
                    JSONObject jsonAttr = new JSONObject(respAttributes);
                    int respCode = jsonAttr.getInt(Constants.RETURNCODE);
                    if (respCode == Constants.SUCCESS) {
                        Message message = new Message();
                        message.what = 13;
                        message.obj = "1";
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 13;
                        message.obj = "-1";
                        mHandler.sendMessage(message);
                    }

                    Log.e("demouser", "====返回=成功===" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike sendCare, a malformed body becomes what = 13 with "-1", the same
                    // message as a non-success RETURNCODE.
                    Message message = new Message();
                    message.what = 13;
                    message.obj = "-1";
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 生鲜管理-准备送货
     */
    public static void sendProduct(final CustomProgressDialog mSVProgressHUD,
                                   String orderId, String date, final Handler mHandler) {
        // Posts the order id and the given prepare date as they are; the date string is not
        // formatted or checked here.
        mSVProgressHUD.show();
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", orderId)
                .add("prepareDate", date)
                .build();
        Request request = new Request.Builder()
                .url(Constants.URL_SENDPRODUCT)
                .post(formBody)
                .build();
        HttpRestClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(-1);
                Log.e("demouser", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    String respAttributes = json.getString(Constants.ATTRIBUTES);
                    JSONObject jsonAttr = new JSONObject(respAttributes);
                    int respCode = jsonAttr.getInt(Constants.RETURNCODE);
                    if (respCode == Constants.SUCCESS) {
                        Message message = new Message();
                        message.what = 15;
                        message.obj = "1";
                        mHandler.sendMessage(message);
                        // Only this success branch sets the shared static flag
                        // Constants.mainRefresh to true; every other outcome leaves it as it was,
                        // and nothing here resets it.
                        Constants.mainRefresh = true;
                    } else {
                        Message message = new Message();
                        message.what = 15;
                        message.obj = "-1";
                        mHandler.sendMessage(message);
                    }

                    Log.e("demouser", "====返回=成功===" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in deleteGroup, a malformed body reports what = 15 with "-1" rather than
                    // the bare -1 used on transport failure.
                    Message message = new Message();
                    message.what = 15;
                    message.obj = "-1";
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 删除活动
     */
    public static void deleteCoupon(final CustomProgressDialog mSVProgressHUD,
                                  String activeId, final Handler mHandler) {
        // Reports with what = 22 on every path, including transport failure, so the Handler sees
        // only obj "1" for success or "2" for anything else; -1 is never sent.
        mSVProgressHUD.show();
        RequestBody formBody = new FormBody.Builder()
                .add("id", activeId)
                .build();
        Log.e("demouser", "====" + Constants.URL_DELETEACTIVE+ "&id=" + activeId);
        Request request = new Request.Builder()
                .url(Constants.URL_DELETEACTIVE)
                .post(formBody)
                .build();
        HttpRestClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 22;
                message.obj = "2";
                mHandler.sendMessage(message);
                Log.e("demouser", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    String respAttributes = json.getString(Constants.ATTRIBUTES);
                    JSONObject jsonAttr = new JSONObject(respAttributes);
                    int respCode = jsonAttr.getInt(Constants.RETURNCODE);
                    if (respCode == Constants.SUCCESS) {
                        Message message = new Message();
                        message.what = 22;
                        message.obj = "1";
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 22;
                        message.obj = "2";
                        mHandler.sendMessage(message);
                    }

                    Log.e("demouser", "====返回=成功===" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The Response object is logged rather than the body, which string() may
                    // already have consumed.
                    Log.e("demouser", "====返回=四百===" + response);
                    Message message = new Message();
                    message.what = 22;
                    message.obj = "2";
                    mHandler.sendMessage(message);
                }
            }
        });
    }


}
