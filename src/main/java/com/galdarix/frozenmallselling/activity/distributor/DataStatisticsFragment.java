/*
 * Shows a line chart of one store report (order count, fee, store discount or platform discount)
 * for the last week or month. The constructor's tag picks the report. onCreateView → setData →
 * initView binds the views and the 1..7 axis labels. initData then shows the progress dialog and
 * requests the week report. getUserReport posts the store id to the endpoint chosen by status and
 * date range, and hands the reply body to mHandler. handleMessage parses the JSON, scales each
 * value into the int series and passes both series to the LineView; the two radio buttons
 * re-request week or month data.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.chart.LineView;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.StatisticsReportInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The four-argument constructor keeps its values in fields, not in fragment arguments. A fragment
 * rebuilt through the empty constructor gets typeTag 0; onCreateView gives it a progress dialog
 * and the store id from the prefs.
 */
@SuppressLint("ValidFragment")
public class DataStatisticsFragment extends Fragment {

    private Activity mActivity;

    /**
     * Static, so it is shared by every instance; setData overwrites it with the current screen
     * width on each view creation.
     */
    public static int deviceWidth;
    public View fragmentView;
    /**
     * Static flag shared by all instances: onResume compares it with status + 1, so 0 means no
     * report is marked, and 3 would match the fragment whose status is 2.
     */
    public static int dataRefresh = 0;
    /**
     * Toggled by onPause (1), onStop (0) and onResume, so onResume can tell a resume after a bare
     * pause from one after a stop or a fresh view.
     */
    private int pause = 0;
    private String userID = "";
    private String userStoreId = "";
    private int typeTag = 0;     // 0 下单数量，1 金额，2 店铺优惠，3 平台优惠
    private int bottomTextCount = 7;  // 横轴标签数量
    ArrayList<String> bottomTextList = new ArrayList<String>();
    /**
     * Divisors that turn raw values into the int chart series: counts are divided by 1, fees by
     * 1000. All three setDataList calls also pass them to the LineView.
     */
    private double numAverage = 1;
    private double feeAverage = 1000;

    /**
     * Holds a single series: each successful parse clears it and adds exactly one list, in step
     * with dataRealLists.
     */
    ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
    /**
     * Unscaled values matching dataLists entry for entry, so the chart receives the exact numbers
     * as well as the truncated ints.
     */
    ArrayList<ArrayList<Double>> dataRealLists = new ArrayList<ArrayList<Double>>();

    /**
     * Filled in setData and indexed by typeTag in initView, so the tag must be 0..3 for the title
     * lookup.
     */
    private String[] report_titleContexts = new String[4];
    /**
     * Drives both the endpoint choice in getUserReport and the message code in the response
     * callback; it mirrors typeTag.
     */
    private int status = 0;

    private RadioButton seven_days, thirty_days;
    private LineView lineView;
    private TextView report_title, report_hit;
    private Context mContext;
    private CustomProgressDialog mSVProgressHUD;

    /**
     * Date-range selectors for getUserReport; any value other than WEEK takes the month endpoints.
     */
    private int WEEK = 0;
    private int MONTH = 1;

    public DataStatisticsFragment() {
    }

    /**
     * The progress dialog is shared with the caller, and the ids come from the caller rather than
     * from fragment arguments.
     */
    public DataStatisticsFragment(int tag, CustomProgressDialog progressHUD, String userid,
            String userstoreId) {
        this.mSVProgressHUD = progressHUD;
        this.userID = userid;
        this.userStoreId = userstoreId;
        this.typeTag = tag;
        // Copies typeTag into status only for 0..3; any other tag leaves status at 0, the
        // order-count report.
        if (typeTag == 0) {
            status = 0;
        } else if (typeTag == 1) {
            status = 1;
        } else if (typeTag == 2) {
            status = 2;
        } else if (typeTag == 3) {
            status = 3;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        System.out.println("UserOrderAllFragment____onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("UserOrderAllFragment____onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("UserOrderAllFragment____onCreateView");
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.data_statistics_report, container, false);

        mContext = this.getActivity();
        // A null dialog means the fragment came from the empty constructor. It gets its own
        // dialog, and the store id is read from the "user" prefs instead of the constructor
        // arguments.
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new CustomProgressDialog(mContext);
            userStoreId = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("storeId", "");
        }
        // Resets the shared refresh flag and the pause toggle before the first load, so the first
        // onResume starts from pause 0.
        dataRefresh = 0;
        pause = 0;
        setData();
        return fragmentView;
    }

    public void setData() {
        pause = 0;
        // Read again on every view creation, so a rotation or resize updates the static width.
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        report_titleContexts[0] = getResources().getString(R.string.data_order);
        report_titleContexts[1] = getResources().getString(R.string.data_money);
        report_titleContexts[2] = getResources().getString(R.string.data_store_discount);
        report_titleContexts[3] = getResources().getString(R.string.data_platform_discount);

        initView();
        initData();
    }

    public void initView() {
        seven_days = (RadioButton)fragmentView.findViewById(R.id.report_seven_days);
        thirty_days = (RadioButton)fragmentView.findViewById(R.id.report_thirty_days);
        lineView = (LineView)fragmentView.findViewById(R.id.report_line_view);
        report_title = (TextView)fragmentView.findViewById(R.id.report_title);
        // Title is picked by typeTag, not status; for tags 0..3 the two match.
        report_title.setText(report_titleContexts[typeTag]);
        report_hit = (TextView)fragmentView.findViewById(R.id.report_hit);

        // The label list is a field that outlives the view, so it is cleared before the seven
        // labels "1".."7" are rebuilt; otherwise each new view would append seven more.
        bottomTextList.clear();
        for (int i = 0; i < bottomTextCount; i++) {
            bottomTextList.add(String.valueOf(i + 1));
        }
        lineView.setBottomTextList(bottomTextList);
        lineView.setDrawDotLine(true);// 是否显示虚线
        lineView.setShowPopup(3);
        seven_days.setOnClickListener(myClickListener);
        thirty_days.setOnClickListener(myClickListener);

    }

    public void initData() {
        // The dialog is shown only for this first load; mHandler dismisses it when any reply or
        // failure arrives.
        mSVProgressHUD.show();
        getUserReport(WEEK);
    }

    /**
     * Each click sends a new request and sets the hint text at once, before the reply comes back;
     * the chart changes only when handleMessage parses a successful reply.
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.report_seven_days:
                    getUserReport(WEEK);
                    report_hit.setText(R.string.show_week);
                    break;
                case R.id.report_thirty_days:
                    getUserReport(MONTH);
                    report_hit.setText(R.string.show_month);
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * The body always has supId set to the store id; both discount reports also send actScore.
     * Status 2 sends "02" and status 3 sends "01", on the same shared week and month endpoints.
     */
    public void getUserReport(int dateType) {
        Request mRequest = null;
        RequestBody formBody = null;
        String urlString = "";
        if(status == 0){   // 查询下单数量
            if (dateType == WEEK) {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICWEEKORDERDATE).post(formBody)
                        .build();

                // urlString is not sent; it only renders the same parameters as a query string for
                // the debug log below.
                urlString = Constants.URL_STATISTICWEEKORDERDATE+"&supId="+userStoreId;
            } else {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICMONTHORDERDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICMONTHORDERDATE+"&supId="+userStoreId;
            }
        }else if(status == 1){  // 查询费用
            if (dateType == WEEK) {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICWEEKFEEDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICWEEKFEEDATE+"&supId="+userStoreId;
            } else {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICMONTHFEEDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICMONTHFEEDATE+"&supId="+userStoreId;
            }
        }else if (status == 2){ // 查询店铺优惠
            if (dateType == WEEK) {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .add("actScore", "02")
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICWEEKDISCOUDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICWEEKDISCOUDATE+"&supId="+userStoreId+"&actScore="+"02";
            } else {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .add("actScore", "02")
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICMONTHDISCOUNUMDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICMONTHDISCOUNUMDATE+"&supId="+userStoreId+"&actScore="+"02";
            }
        }else if(status == 3){   // 查询平台优惠
            if (dateType == WEEK) {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .add("actScore", "01")
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICWEEKDISCOUDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICWEEKDISCOUDATE+"&supId="+userStoreId+"&actScore="+"01";
            } else {
                formBody = new FormBody.Builder()
                        .add("supId", userStoreId)
                        .add("actScore", "01")
                        .build();
                mRequest = new Request.Builder()
                        .url(Constants.URL_STATISTICMONTHDISCOUNUMDATE).post(formBody)
                        .build();
                urlString = Constants.URL_STATISTICMONTHDISCOUNUMDATE+"&supId="+userStoreId+"&actScore="+"01";
            }
        }

        Log.e("reportdebug", "====店铺报表===" + urlString);

        // Neither callback touches views. Both pass the outcome to mHandler as a Message, so
        // parsing and the chart update run in handleMessage.
        HttpRestClient.enqueue(mRequest, new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    Message msg = new Message();
                    msg.obj = result;
                    // Maps status to the handler code: 0→1 (counts), 1→2 (fees). Both discount
                    // statuses map to 3, because both replies carry their value in disnum.
                    if (status == 0) {
                        msg.what = 1;
                    } else if (status  == 1) {
                        msg.what = 2;
                    } else if (status  == 2) {
                        msg.what = 3;
                    } else if (status  == 3) {
                        msg.what = 3;
                    }
                    mHandler.sendMessage(msg);
                    Log.e("reportdebug", "====返回=成功===" + result);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                    Log.e("reportdebug", "====返回===失败==");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(-1);
                Log.e("reportdebug", "====返回===失败==");
            }
        });
    }

    /**
     * Dispatches on msg.what: -1 shows the timeout toast, while 1, 2 and 3 parse the reply and
     * redraw the chart. Every code, including unknown ones, dismisses the dialog first.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mSVProgressHUD.dismiss();
            switch (msg.what) {
                case -1:
                    PublicUtil.showToast(mContext, R.string.timeout);
                    break;
                case 1: // 下单数量
                    mSVProgressHUD.dismiss();
                    try {
                        // The reply is a JSON object whose ATTRIBUTES member is itself a JSON
                        // string. It is parsed a second time to read the return code and the LIST
                        // string, which is parsed again into an array.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        // Any other return code leaves the chart and both series as they were.
                        if (returnCode == Constants.SUCCESS) {
                            String respOrderList = jsonAttr.getString(Constants.LIST);
                            JSONArray jsonOrderList = new JSONArray(respOrderList);
                            // An empty list also leaves the previous chart in place, because the
                            // series are cleared only after this check passes.
                            if (jsonOrderList != null && jsonOrderList.length() > 0) {
                                ArrayList<Integer> dataList = new ArrayList<Integer>();
                                ArrayList<Double> dataRealList = new ArrayList<Double>();
                                dataLists.clear();
                                dataRealLists.clear();

                                for (int i = 0; i < jsonOrderList.length(); i++) {
                                    StatisticsReportInfo reportInfo = new StatisticsReportInfo();
                                    reportInfo.jsonDecoder(jsonOrderList.getJSONObject(i));
                                    // The cast truncates toward zero: a count of 12.7 divided by
                                    // numAverage 1 gives 12 in the chart series, while 12.7 stays
                                    // in dataRealList.
                                    dataList.add((int)(reportInfo.getCounum()/numAverage));
                                    dataRealList.add(reportInfo.getCounum());
                                }
                                dataLists.add(dataList);
                                dataRealLists.add(dataRealList);
                                lineView.setDataList(dataLists, numAverage, feeAverage, dataRealLists);// 数据集合
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 费用
                    mSVProgressHUD.dismiss();
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if (returnCode == Constants.SUCCESS) {
                            String respOrderList = jsonAttr.getString(Constants.LIST);
                            JSONArray jsonOrderList = new JSONArray(respOrderList);
                            if (jsonOrderList != null && jsonOrderList.length() > 0) {
                                ArrayList<Integer> dataList = new ArrayList<Integer>();
                                ArrayList<Double> dataRealList = new ArrayList<Double>();
                                dataLists.clear();
                                dataRealLists.clear();
                                for (int i = 0; i < jsonOrderList.length(); i++) {
                                    StatisticsReportInfo reportInfo = new StatisticsReportInfo();
                                    reportInfo.jsonDecoder(jsonOrderList.getJSONObject(i));
                                    // Fees shrink by feeAverage: 2500.0 becomes 2 and 999.0
                                    // becomes 0 in the int series, with the exact fee kept in
                                    // dataRealList.
                                    dataList.add((int) (reportInfo.getFee()/feeAverage));
                                    dataRealList.add(reportInfo.getFee());
                                }
                                dataLists.add(dataList);
                                dataRealLists.add(dataRealList);
                                lineView.setDataList(dataLists, numAverage, feeAverage, dataRealLists);// 数据集合
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Serves both discount reports: it reads disnum and scales it by numAverage, the
                // same way as order counts.
                case 3: // 优惠数量
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if (returnCode == Constants.SUCCESS) {
                            String respOrderList = jsonAttr.getString(Constants.LIST);
                            JSONArray jsonOrderList = new JSONArray(respOrderList);
                            if (jsonOrderList != null && jsonOrderList.length() > 0) {
                                ArrayList<Integer> dataList = new ArrayList<Integer>();
                                ArrayList<Double> dataRealList = new ArrayList<Double>();
                                dataLists.clear();
                                dataRealLists.clear();

                                for (int i = 0; i < jsonOrderList.length(); i++) {
                                    StatisticsReportInfo reportInfo = new StatisticsReportInfo();
                                    reportInfo.jsonDecoder(jsonOrderList.getJSONObject(i));
                                    dataList.add((int)(reportInfo.getDisnum()/numAverage));
                                    dataRealList.add(reportInfo.getDisnum());
                                }
                                dataLists.add(dataList);
                                dataRealLists.add(dataRealList);
                                lineView.setDataList(dataLists, numAverage, feeAverage, dataRealLists);// 数据集合
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("UserOrderAllFragment____onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("UserOrderAllFragment____onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a resume with pause 0 (fresh view or after onStop), it clears the shared dataRefresh
        // when this fragment's status + 1 matches it, then sets pause to 1. A resume right after
        // onPause finds pause 1 and only flips it back to 0.
        if (pause == 0) {
            pause = 1;
            if (status == dataRefresh - 1) {
                dataRefresh = 0;
            }
        } else {
            pause = 0;
        }

        System.out.println("UserOrderAllFragment____onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks a pause, so the next onResume takes the flip-only branch unless onStop resets it
        // first.
        pause = 1;
        System.out.println("UserOrderAllFragment____onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a full stop, the next onResume is treated like a fresh start and performs the
        // dataRefresh check.
        pause = 0;
        System.out.println("UserOrderAllFragment____onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("UserOrderAllFragment____onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("UserOrderAllFragment____onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection on the support Fragment class to null its private child fragment
            // manager field after detach. If that field name is absent, the exception is rethrown
            // unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
