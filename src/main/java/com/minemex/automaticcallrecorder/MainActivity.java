package com.minemex.automaticcallrecorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.minemex.automaticcallrecorder.fragments.HomeFragment;
import com.minemex.automaticcallrecorder.fragments.IncomingCalls;
import com.minemex.automaticcallrecorder.fragments.OutgoingCalls;

public class MainActivity extends FragmentActivity {

	String[] tabs = { "Home", "Incoming", "Outgoing" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
	}

	// the three swipeable tabs
	class TabsAdapter extends FragmentPagerAdapter {

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new HomeFragment();
			} else if (position == 1) {
				return new IncomingCalls();
			}
			return new OutgoingCalls();
		}

		@Override
		public int getCount() {
			return tabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}
	}
}
