/*
 * Fills one list of places from AMap POI searches: when the screen opens, a search around the last
 * known position, and later a keyword search for each keyword the search screen sends back. Both
 * searches report to onPoiSearched on this activity, which hands the result to showList; showList
 * swaps it into poiList and the adapter and switches between the list and the empty view. The
 * search screen is started with request code MAPSEARCH and must answer with that same value as its
 * result code.
 */
package com.galdarix.frozenmallselling.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.MapAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Area picker of AccountAuditActivity: lists the places near the current position, or those
 * found for a keyword picked on MapLocationSearchActivity. Tapping a place (MapAddressAdapter)
 * returns its AddressInfo.
 */
public class MapLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	// 搜索页面的请求码和返回码
	public static int MAPSEARCH = 101;
	// 周边搜索半径（米）
	private static final int NEARBY_RADIUS = 3000;

	private Context mContext;
	private ImageButton backbtn;
	private TextView titletv;
	private TextView search_btn;
	private RecyclerView mRecyclerView;
	private LinearLayout listnocontent;
	/**
	 * Replaced, never changed in place, by showList; the adapter is handed each new list through
	 * setData.
	 */
	private List<PoiItem> poiList = new ArrayList<PoiItem>();
	private MapAddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
		mContext = this;
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletv = (TextView) findViewById(R.id.titletv);
		titletv.setText(getString(R.string.address_search_title));
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// mContext is used because inside the anonymous listener this is the listener, not
				// the activity.
				intent.setClass(mContext, MapLocationSearchActivity.class);
				startActivityForResult(intent, MAPSEARCH);
			}
		});
		listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MapAddressAdapter(poiList, LayoutInflater.from(this), this);
		mRecyclerView.setAdapter(adapter);
		// Runs last, after the adapter and the empty view exist, because the reply goes through
		// showList, which uses both.
		searchNearby();
	}

	// 当前位置周边的地点
	private void searchNearby() {
		// Only the position the location client last cached is read and no new fix is requested;
		// with none cached the list is shown empty at once.
		AMapLocation location = new AMapLocationClient(getApplicationContext()).getLastKnownLocation();
		if (location == null) {
			showList(new ArrayList<PoiItem>());
			return;
		}
		// Empty keyword, category and city, so the only limit on the search is the circle set
		// next: NEARBY_RADIUS metres around the position.
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query("", "", ""));
		poiSearch.setBound(new PoiSearch.SearchBound(
				new LatLonPoint(location.getLatitude(), location.getLongitude()), NEARBY_RADIUS));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	// 关键字搜索
	private void searchKeyword(String keyword) {
		// No bound is set here, so the keyword search is not limited to the area around the user.
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A failure code or a null result is shown as an empty list; no error message is shown.
		if (rCode == PoiSearch.SUCCESS && result != null) {
			showList(result.getPois());
		} else {
			showList(new ArrayList<PoiItem>());
		}
	}

	private void showList(List<PoiItem> list) {
		poiList = list;
		adapter.setData(poiList);
		adapter.notifyDataSetChanged();
		// Exactly one of the empty view and the list is visible at a time.
		listnocontent.setVisibility(poiList.size() == 0 ? View.VISIBLE : View.GONE);
		mRecyclerView.setVisibility(poiList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索页面选中的关键字
		if (requestCode == MAPSEARCH && resultCode == MAPSEARCH && data != null) {
			// A missing or empty keyword leaves the current list and the button text as they were.
			String keyword = data.getStringExtra("search_content");
			if (keyword != null && !keyword.equals("")) {
				// The search button now shows the keyword being listed.
				search_btn.setText(keyword);
				searchKeyword(keyword);
			}
		}
	}
}
