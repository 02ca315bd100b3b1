/*
 * Serves a caller-supplied list of fragments as pager pages: the position indexes the list
 * directly, so list order is page order, and the page count is the list size.
 */
package com.fenmenix.gameBao.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {


	private FragmentManager fm;
	private List<Fragment> fragments;


	public MainFragmentAdapter(List<Fragment> fs, FragmentManager fm) {
		super(fm);
		this.fm = fm;
		this.fragments = fs;
	}
	

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
