/*
 * Shows one customer's orders as a paged list, with pull-to-refresh and load-more.
 * getCustomerOrderData posts terId, page, rows and supId, and its network callback hands the
 * outcome to mHandler as a Message. mHandler parses the reply, appends orders to array, advances
 * the paging counters and ends the refresh or load-more. The shared counters pageTag, pageCont and
 * getTag must be set before each request. A refresh resets them to fetch page 1, and load-more
 * asks for the next page only while the last page came back full.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.ListCustomerOrderAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerOrderInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户订单
 */
public class CustomerDetailsActivity extends BaseActivity {
    private Context mContext;
    private ImageButton backbtn;
    private TextView titletv;
    private LinearLayout listnocontent = null;
    private TextView tvnocontent = null;
    /**
     * Set to 1 in onPause and back to 0 in onResume and setData.
     */
    private int pause = 0;


    private List<CustomerOrderInfo> array = new ArrayList<CustomerOrderInfo>();//客户订单列表
    private ListCustomerOrderAdapter adapter = null;

    /**
     * Page number sent as "page" in the next request; it starts at 1 and advances by one for each
     * non-empty page received.
     */
    private int pageTag = 1;
    /**
     * Total rows appended since the last reset. A multiple of Constants.ROWS means the last page
     * came back full, so another may follow.
     */
    private int pageCont = 0;
    /**
     * Zero until the first non-empty page arrives after a reset, so the handler and endRefresh
     * read zero as "ending a refresh" and above zero as "ending a load-more". It grows by one on
     * each load-more request and again on each non-empty page.
     */
    private int getTag = 0;

    private CustomProgressDialog mSVProgressHUD;

    private LayoutInflater myInflater;
    private String customerId;
    private String customerName;

    /**
     * Sent as "supId"; it is empty when the "user" preferences hold no storeId.
     */
    private String userStoreId = "";
    private SharedPreferences userSp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = CustomerDetailsActivity.this;
        mSVProgressHUD = new CustomProgressDialog(mContext);
        pause = 0;
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry these extras; getExtras() returns null for an intent
        // without extras, and this line would then throw.
        customerId = bundle.getString("customerId");
        customerName = bundle.getString("customerName");
        userSp = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        userStoreId = userSp.getString("storeId", "");//当前供应商id
        setData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (pause == 1) {
            pause = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause = 1;
    }

    /**
     * initView must run before initData, because initData uses ptrClassicFrameLayout, which
     * initView assigns.
     */
    public void setData() {
        pageTag = 1;
        pageCont = 0;
        getTag = 0;
        pause = 0;
        deviceWidth = getResources().getDisplayMetrics().widthPixels;//获取像素
        initView();
        initData();
        initListener();
    }

    /**
     * Screen width in pixels, passed to the order adapter; being static, it is shared by every
     * instance.
     */
    public static int deviceWidth;


    public void initView() {
        backbtn = (ImageButton) findViewById(R.id.leftbtn);
        backbtn.setBackgroundResource(R.drawable.back_btn);
        titletv = (TextView) findViewById(R.id.titletv);
        backbtn.setVisibility(View.VISIBLE);
        backbtn.setOnClickListener(myClickListener);
        titletv.setText(customerName);

        listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
        listnocontent.setVisibility(View.VISIBLE);
        tvnocontent = (TextView) findViewById(R.id.tvnocontent);
        tvnocontent.setText("暂无订单");

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        // The adapter gets the current array and mHandler, so it can send what=15 results back;
        // RecyclerAdapterWithHF wraps it for the pull-to-refresh layout.
        adapter = new ListCustomerOrderAdapter(array, myInflater, deviceWidth,
                mContext, mSVProgressHUD, mHandler);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSVProgressHUD.show();
                // After Constants.DELAYMILLIS it clears the list and resets all three counters, so
                // the request asks for page 1 and its reply is treated as a refresh because getTag
                // is 0.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (array != null) {
                            array.clear();
                            adapter.notifyDataSetChanged();
                        }
                        pageTag = 1;
                        pageCont = 0;
                        getTag = 0;
                        getCustomerOrderData();
                    }
                }, Constants.DELAYMILLIS);
            }
        });

        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                mSVProgressHUD.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches only after a page has loaded and the count is a multiple of
                        // ROWS. If ROWS were 10, 20 rows give remainder 0 and page 3 is requested;
                        // 25 rows give 5 and load-more just ends.
                        if (getTag > 0) {
                            if (pageCont % Constants.ROWS == 0) {
                                getTag += 1;
                                getCustomerOrderData();
                            } else {
                                ptrClassicFrameLayout.loadMoreComplete(true);
                                mSVProgressHUD.dismiss();
                            }
                        } else {
                            ptrClassicFrameLayout.loadMoreComplete(true);
                            mSVProgressHUD.dismiss();
                        }
                    }
                }, Constants.DELAYMILLIS);
            }
        });
    }

    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Runs the delayed refresh and load-more runnables; replies go through mHandler instead.
     */
    Handler handler = new Handler();

    public void initData() {
        // A new list replaces array here; the adapter keeps its earlier list until setData hands
        // it this one when the first page arrives.
        array = new ArrayList<CustomerOrderInfo>();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        if (array != null) {
            array.clear();
        }
        pageTag = 1;
        pageCont = 0;
        getTag = 0;
        mSVProgressHUD.show();
        getCustomerOrderData();
    }

    public void initListener() {
    }

    /** Ends the pull-to-refresh or the load-more that asked for the page. */
    private void endRefresh() {
        if (getTag == 0) {
            ptrClassicFrameLayout.refreshComplete();
        } else {
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    /**
     * Handles what -1 (request failed), 1 (response body in obj) and 15 (a result string from the
     * adapter); it dismisses the progress dialog first on every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            mSVProgressHUD.dismiss();
            switch (msg.what) {
                case -1:
                    PublicUtil.showToast(mContext, R.string.timeout);
                    // A failed refresh or load-more is ended like a finished one.
                    endRefresh();
                    break;
                case 1:
                    try {
                        // The expected shape is an object whose Constants.ATTRIBUTES value is
                        // itself a JSON string holding RETURNCODE and LIST. Any other return code
                        // leaves the list and views unchanged, shows the failure message and ends the
                        // refresh or load-more.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json
                                .getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if (returnCode == Constants.SUCCESS) {
                            String respList = jsonAttr.getString(Constants.LIST);
                            JSONArray jsonList = new JSONArray(respList);
                            if (jsonList != null) {
                                if (jsonList.length() > 0) {
                                    // A non-empty page moves all three counters: from a reset, a
                                    // first page of 10 rows leaves getTag 1, pageTag 2 and
                                    // pageCont 10.
                                    getTag += 1;
                                    pageTag += 1;
                                    pageCont += jsonList.length();
                                    for (int i = 0; i < jsonList.length(); i++) {
                                        CustomerOrderInfo customerOrderInfo = new CustomerOrderInfo();
                                        customerOrderInfo.jsonDecoder(jsonList.getJSONObject(i));
                                        array.add(customerOrderInfo);
                                    }
                                    adapter.setData(array);
                                    // Only the first page after a reset reaches getTag 1, because
                                    // load-more adds one before its request and the reply adds
                                    // another.
                                    if (getTag == 1) {
                                        mAdapter.notifyDataSetChanged();
                                        ptrClassicFrameLayout.refreshComplete();
                                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        mAdapter.notifyDataSetChanged();
                                        ptrClassicFrameLayout.loadMoreComplete(true);
                                    }
                                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                                    listnocontent.setVisibility(View.GONE);

                                    // A short last page turns load-more off; a full one leaves it
                                    // on for the next page.
                                    if (pageCont % Constants.ROWS == 0) {
                                        ptrClassicFrameLayout.loadMoreComplete(true);
                                    } else {
                                        ptrClassicFrameLayout.loadMoreComplete(false);
                                    }
                                } else {
                                    // An empty page on refresh shows the "暂无订单" view; on load-more
                                    // it only turns load-more off.
                                    if (getTag == 0) {
                                        ptrClassicFrameLayout.refreshComplete();
                                        ptrClassicFrameLayout.setVisibility(View.GONE);
                                        listnocontent.setVisibility(View.VISIBLE);
                                    } else {
                                        ptrClassicFrameLayout.loadMoreComplete(false);
                                    }
                                }
                            }
                        } else {
                            PublicUtil.showToast(mContext, R.string.order_commit_faile);
                            endRefresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that can't be parsed gets the same handling as an empty page.
                        if (getTag == 0) {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setVisibility(View.GONE);
                            listnocontent.setVisibility(View.VISIBLE);
                        } else {
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                    }
                    break;
                // Sent by the adapter: "1" shows success and reloads from page 1 through initData,
                // "-1" only shows the failure toast, and other values do nothing.
                case 15:
                    String operTag = msg.obj.toString();
                    if (operTag.equals("1")) {
                        PublicUtil.showToast(mContext, R.string.send_product_success);
                        initData();
                    } else if (operTag.equals("-1")) {
                        PublicUtil.showToast(mContext, R.string.send_product_fail);
                    }
                    break;
            }
        }
    };
    View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftbtn:// 返回
                    CustomerDetailsActivity.this.finish();
                    break;
            }
        }
    };


    /**
     * Uses the current pageTag, so callers set the counters first; the result arrives later
     * through mHandler, not as a return value.
     */
    public void getCustomerOrderData() {
        RequestBody formBody = new FormBody.Builder()
                .add("terId", customerId)
                .add("page", pageTag + "")
                .add("rows", Constants.ROWS + "")
                .add("supId", userStoreId)
                .build();
        Request request = new Request.Builder()
                .url(Constants.URL_MYORDER).post(formBody).build();
        // The log shows the values as a query string, but the request sends them as form fields.
        Log.e("chenyu", "====请求===" + Constants.URL_MYORDER + "&supId=" + userStoreId + "&terId=" + customerId + "&page=" + pageTag + "&rows=" + Constants.ROWS);

        HttpRestClient.enqueue(request, new Callback() {

            @Override
            public void onResponse(Call arg0, Response response) {
                try {
                    String result = response.body().string();
                    android.os.Message message = new android.os.Message();
                    message.obj = result;
                    message.what = 1;
                    mHandler.sendMessage(message);
                    Log.e("chenyu", "====返回=成功===" + result);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                    Log.e("chenyu", "====返回===失败==");
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                mHandler.sendEmptyMessage(-1);
                Log.e("chenyu", "====返回===失败==");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes the adapter's pvTime picker if it is showing, otherwise it
        // finishes the activity; either way the key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (adapter != null && adapter.pvTime != null
                    && adapter.pvTime.isShowing()) {
                adapter.pvTime.dismiss();
            } else {
                this.finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
