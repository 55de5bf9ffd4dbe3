/*
 * Runs one AMap POI keyword search per text change and lists the distinct place titles of each
 * reply. Replies arrive asynchronously at onPoiSearched, which rebuilds the name list and hands it
 * to the adapter through showNames. The empty view appears only when a non-blank keyword got no
 * names. Clearing the field empties the list at once without a search.
 */
package com.galdarix.frozenmallselling.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.MapAddressSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search of MapLocationActivity: while typing, the names of matching places are listed
 * (MapAddressSearchAdapter); a pick goes back as "search_content" with result MAPSEARCH.
 */
public class MapLocationSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	private EditText search_et;
	private LinearLayout listnocontent;
	private List<String> nameList = new ArrayList<String>();
	private MapAddressSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location_search);
		ImageButton backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.titletv)).setText(getString(R.string.address_search_title));
		listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MapAddressSearchAdapter(nameList, LayoutInflater.from(this), this);
		mRecyclerView.setAdapter(adapter);
		search_et = (EditText) findViewById(R.id.search_et);
		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so input of blanks only counts as empty; for example "  abc " searches
				// for "abc".
				String keyword = s.toString().trim();
				if (keyword.equals("")) {
					showNames(new ArrayList<String>(), false);
				} else {
					// Each edit starts its own search and none is cancelled, so whichever reply
					// arrives last fills the list.
					PoiSearch poiSearch = new PoiSearch(MapLocationSearchActivity.this,
							new PoiSearch.Query(keyword, "", ""));
					poiSearch.setOnPoiSearchListener(MapLocationSearchActivity.this);
					poiSearch.searchPOIAsyn();
				}
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		List<String> names = new ArrayList<String>();
		if (rCode == PoiSearch.SUCCESS && result != null) {
			for (PoiItem item : result.getPois()) {
				// Duplicates are skipped and the first-seen order is kept; two places with the
				// same title show once.
				if (!names.contains(item.getTitle())) {
					names.add(item.getTitle());
				}
			}
		}
		// A reply for text that has since been cleared is dropped.
		if (search_et.getText().toString().trim().equals("")) {
			names.clear();
		}
		// An empty result shows the empty view only while the field still holds text.
		showNames(names, names.size() == 0 && !search_et.getText().toString().trim().equals(""));
	}

	private void showNames(List<String> names, boolean showNoContent) {
		// The list is replaced, never changed in place, and the adapter gets the new one.
		nameList = names;
		adapter.setData(nameList);
		adapter.notifyDataSetChanged();
		listnocontent.setVisibility(showNoContent ? View.VISIBLE : View.GONE);
	}
}
