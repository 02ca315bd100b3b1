/*
 * Keeps a fixed list of fragments stacked in one container and switches between them by hiding and
 * showing them rather than replacing them. The constructor adds every fragment in one transaction.
 * showFragment hides them all and then shows the one at the given index, setting each user-visible
 * hint to match.
 */
package com.fenmenix.gameBao.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

	private int containerId;
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;

	public FragmentSwitcher(FragmentActivity activity, int containerId, ArrayList<Fragment> list) {
		this.containerId = containerId;
		fragmentManager = activity.getSupportFragmentManager();
		fragments = list;
		addAllFragments();
	}

	private void addAllFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			transaction.add(containerId, fragment);
		}
		// Uses commit rather than commitAllowingStateLoss, so building a switcher after the
		// activity has saved its state throws.
		transaction.commit();
	}

	public void showFragment(int pos) {
		// The hide transaction is committed before the show transaction is built. A position
		// outside the list throws IndexOutOfBoundsException at get.
		hideAll();
		Fragment fragment = fragments.get(pos);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(fragment);
		fragment.setUserVisibleHint(true);
		transaction.commitAllowingStateLoss();
	}

	public void hideAll() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
				fragment.setUserVisibleHint(false);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	public Fragment getFragment(int pos) {
		return fragments.get(pos);
	}

}
