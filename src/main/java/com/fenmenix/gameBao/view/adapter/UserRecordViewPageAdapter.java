/*
 * Maps three pager positions to fragments looked up by fixed keys in the caller's map: 0
 * "joinrecord", 1 "luckrecord", 2 "showorderrecord". Any other position yields null. The page
 * count is the map's size, so the map should hold exactly these three keys.
 */
package com.fenmenix.gameBao.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Map;

public class UserRecordViewPageAdapter extends FragmentPagerAdapter {
	public Map<String, Fragment> fragmentMap;
	
	public UserRecordViewPageAdapter(FragmentManager fm, Map<String, Fragment> fragments) {
		super(fm);
		this.fragmentMap = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) { 
		case 0:
			f = fragmentMap.get("joinrecord");
			break;
		case 1:
			f = fragmentMap.get("luckrecord");
			break;
		case 2:
			f = fragmentMap.get("showorderrecord");
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		return fragmentMap.size();
	}

	
}
