/*
 * Runs a province, city and district picker in one ListView by swapping among three AreaAdapters
 * whose backing lists are refilled from AreaDatabase. level records which step is shown so back
 * navigation returns one step at a time. selectedAddress collects the chosen names in order. When
 * a city has no districts, or a district is tapped, the activity returns RESULT_OK with the names
 * under "address" and the last chosen area id under "addressId", then finishes.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.area.AreaDatabase;
import com.fenmenix.gameBao.bean.Area;
import com.fenmenix.gameBao.view.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelecteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private AreaAdapter provinceAdapter;
	private AreaAdapter cityAdapter;
	private AreaAdapter districtAdapter;
	private List<Area> provinces;
	private List<Area> cities;
	private List<Area> districts;
	private AreaDatabase areaDb;
	/**
	 * Ordered names of the choices so far: index 0 province, index 1 city, index 2 district.
	 */
	private ArrayList<String> selectedAddress;
	/**
	 * 0 shows provinces, 1 cities, 2 districts; onBackClick steps down one level and leaves the
	 * screen only at 0.
	 */
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecte);
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.selec_lv);
	}

	@Override
	public void initData() {
		titleText.setText(getString(R.string.str_address_selecte_p));
		selectedAddress = new ArrayList<String>();
		provinces = new ArrayList<Area>();

		districts = new ArrayList<Area>();
		cities = new ArrayList<Area>();
		provinceAdapter = new AreaAdapter(this, provinces, true);
		cityAdapter = new AreaAdapter(this, cities, true);
		districtAdapter = new AreaAdapter(this, districts, false);
		listView.setAdapter(provinceAdapter);
		areaDb = new AreaDatabase(this);
		loadProvinces();

	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(this);
	}

	private void loadProvinces() {
		// Clearing first means a repeated load replaces the list instead of appending duplicates.
		provinces.clear();
		provinces.addAll(areaDb.queryChildren("1"));
		provinceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackClick() {
		if (level == 1) {
			level = 0;
			titleText.setText(getString(R.string.str_address_selecte_p));
			listView.setAdapter(provinceAdapter);
			provinceAdapter.notifyDataSetChanged();
		} else if (level == 2) {
			level = 1;
			titleText.setText(getString(R.string.str_address_selecte_c));
			listView.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();
		} else if (level == 0) {
			super.onBackClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first BACK event is handled, so a held key that repeats does not skip several
		// levels; returning true stops the default BACK action that would finish the activity at
		// any level.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter currently on the list tells which step the tap came from.
		if (parent.getAdapter().equals(provinceAdapter)) {
			level = 1;
			titleText.setText(getString(R.string.str_address_selecte_c));
			// Clearing restarts the path, so a new province chosen after going back drops the old
			// city name.
			selectedAddress.clear();
			selectedAddress.add(provinces.get(position).getAreaName());
			cities.clear();
			cities.addAll(areaDb.queryByCodePrefix(provinces.get(position)
					.getAreaId()));
			listView.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();
			return;
		}
		if (parent.getAdapter().equals(cityAdapter)) {

			level = 2;
			// The city's districts are fetched first to decide whether a third step is needed.
			List<Area> datas = areaDb.queryByCodePrefixCopy(cities
					.get(position).getAreaId());
			// After going back from districts and picking another city, index 1 still holds the
			// old city; for example [Province, OldCity] becomes [Province] before the new city is
			// added.
			if (selectedAddress != null && selectedAddress.size() == 2) {
				selectedAddress.remove(1);
			}
			// With districts the list moves to the third step; with none the city is the final
			// choice and its id is returned.
			if (datas.size() > 0) {
				titleText.setText(getString(R.string.str_address_selecte_d));
				selectedAddress.add(cities.get(position).getAreaName());
				districts.clear();
				districts.addAll(datas);
				listView.setAdapter(districtAdapter);
				districtAdapter.notifyDataSetChanged();
			} else {
				selectedAddress.add(cities.get(position).getAreaName());
				Intent returnIntent = new Intent();
				returnIntent.putExtra("address", selectedAddress);
				returnIntent.putExtra("addressId", cities.get(position)
						.getAreaId());
				setResult(RESULT_OK, returnIntent);
				finish();
			}
			return;
		}

		if (parent.getAdapter().equals(districtAdapter)) {
			// The path now holds three names and the activity finishes right away, so level is not
			// changed.
			selectedAddress.add(districts.get(position).getAreaName());
			Intent returnIntent = new Intent();
			returnIntent.putExtra("address", selectedAddress);
			returnIntent.putExtra("addressId", districts.get(position)
					.getAreaId());
			setResult(RESULT_OK, returnIntent);
			finish();
			return;
		}
	}

}
