/*
 * Switches the visible fragment inside one container as the radio group's checked button changes.
 * The constructor shows tab 0 at once and then listens to the group. onCheckedChanged maps the
 * checked id to a tab index, and showTab applies it in a single transaction. currentTab and
 * added[] are the state carried between calls.
 */
package com.galdarix.frozenmallselling.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one of the given fragments in the container: fragment 0 first, then fragment i whenever the
 * i-th radio button of the group is checked (by the user or from code). The fragments are added
 * once and then only hidden or shown, so each keeps its instance and state; the tab that is left is
 * paused and a tab shown again is resumed, so it can reload what it lists.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	/**
	 * Stays -1 until the first showTab, so that first call has no previous tab to pause.
	 */
	private int currentTab = -1;
	// added[i]: fragment i has been added (commits run later, so isAdded() can still be false)
	private boolean[] added;

	public FragmentTabAdapter(Context context, FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.added = new boolean[fragments.size()];
		showTab(0);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// index counts only RadioButton children, so other views in the group don't shift the
		// mapping. For example, children [button, divider, button] give the second button index 1.
		int index = 0;
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (!(radioGroup.getChildAt(i) instanceof RadioButton)) {
				continue;
			}
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				showTab(index);
				return;
			}
			index++;
		}
	}

	private void showTab(int index) {
		// Re-checking the current tab, or checking a button beyond the end of the fragment list,
		// does nothing.
		if (index == currentTab || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!added[i]) {
					ft.add(fragmentContentId, fragment);
					added[i] = true;
				} else {
					// Only a fragment that was added before gets onResume here; a newly added one
					// is started by the transaction when it commits.
					fragment.onResume();
				}
				ft.show(fragment);
			} else if (added[i]) {
				ft.hide(fragment);
			}
		}
		// The previous tab is paused before the commit. currentTab is updated only after the
		// commit, so here it still names the old tab.
		if (currentTab >= 0) {
			fragments.get(currentTab).onPause();
		}
		ft.commit();
		currentTab = index;
	}
}
