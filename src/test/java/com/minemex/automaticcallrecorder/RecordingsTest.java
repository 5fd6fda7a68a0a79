package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minemex.automaticcallrecorder.adapters.SingleListAdapter;
import com.minemex.automaticcallrecorder.bean.RecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

	MainActivity main;
	ViewPager pager;

	@Before
	public void recordCalls() throws Exception {
		new SaveRecorderPreference(Phone.app()).SaveRecordOnOff(true);
		CallRecorderTest.incomingCall("5550101", true);
		CallRecorderTest.outgoingCall("5550202");
		CallRecorderTest.incomingCall("5550303", true);
		for (RecordBean record : CallRecorderTest.recordings()) {
			// Gives each file a length of 1000 ms, so the shadow player can play it and complete.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getMediaurl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) main.findViewById(R.id.pager);
	}

	/**
	 * Tab 1 is incoming and tab 2 outgoing. Fragments are found by the tag the pager's fragment
	 * adapter gives them, built from the pager id and the position.
	 */
	ListView tab(int position) {
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return (ListView) fragment.getView().findViewById(R.id.listView1);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static ImageView play(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.imageView2);
	}

	static int image(ImageView view) {
		// The resource id the drawable came from, which tells play from pause.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static ListView menu(ListView list, int row) {
		list.getChildAt(row).findViewById(R.id.button1).performClick();
		// The row's menu button opens a popup whose content is a list. Item 0 deletes and item 1
		// shares.
		PopupWindow popup = shadowOf(Phone.app()).getLatestPopupWindow();
		return (ListView) popup.getContentView();
	}

	@Test
	public void incomingTabListsIncomingRecordingsNewestFirst() {
		ListView list = tab(1);

		assertEquals(2, list.getChildCount());
		assertEquals("5550303", text(list.getChildAt(0), R.id.textView1));
		assertEquals("5550101", text(list.getChildAt(1), R.id.textView1));
		// Newest first: get(2) is 5550303, the last call, shown on top.
		RecordBean newest = CallRecorderTest.recordings().get(2);
		assertEquals(newest.getDatetime(), text(list.getChildAt(0), R.id.textView2));
		assertEquals(newest.getTimedur(), text(list.getChildAt(0), R.id.textView3));
	}

	@Test
	public void outgoingTabListsOutgoingRecordings() {
		ListView list = tab(2);

		assertEquals(1, list.getChildCount());
		assertEquals("5550202", text(list.getChildAt(0), R.id.textView1));
	}

	@Test
	public void playButtonPlaysPausesAndSwitchesRecordings() {
		ListView list = tab(1);

		play(list, 0).performClick();
		MediaPlayer first = SingleListAdapter.mPlayer;
		assertTrue(first.isPlaying());
		assertEquals(R.drawable.pause, image(play(list, 0)));

		play(list, 0).performClick();
		assertFalse(first.isPlaying());
		assertEquals(R.drawable.play, image(play(list, 0)));

		// The third tap resumes row 0 before row 1 is tapped. Switching rows must stop the first
		// player and use a new one for row 1, which is recordings() index 0.
		play(list, 0).performClick();
		play(list, 1).performClick();
		MediaPlayer second = SingleListAdapter.mPlayer;
		assertNotSame(first, second);
		assertFalse(first.isPlaying());
		assertTrue(second.isPlaying());
		assertEquals(DataSource.toDataSource(CallRecorderTest.recordings().get(0).getMediaurl()), shadowOf(second).getDataSource());
		assertEquals(R.drawable.play, image(play(list, 0)));
		assertEquals(R.drawable.pause, image(play(list, 1)));

		// Two seconds pass the 1000 ms length, so the player completes and the icon returns to
		// play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(second.isPlaying());
		assertEquals(R.drawable.play, image(play(list, 1)));
	}

	@Test
	public void deleteRemovesTheRowAndTheRecording() {
		ListView list = tab(1);

		menu(list, 0).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list.getChildCount());
		assertEquals("5550101", text(list.getChildAt(0), R.id.textView1));
		// Deleting row 0, 5550303, leaves two recordings in the database.
		assertEquals(2, CallRecorderTest.recordings().size());
	}

	@Test
	public void shareSendsTheFileThroughAChooser() {
		ListView list = tab(1);

		menu(list, 0).performItemClick(null, 1, 1);

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The shared stream is the newest recording's file, which is row 0 of the incoming tab.
		assertEquals(Uri.parse(CallRecorderTest.recordings().get(2).getMediaurl()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void leavingATabStopsItsRecording() {
		ListView list = tab(1);
		play(list, 0).performClick();
		MediaPlayer playing = SingleListAdapter.mPlayer;

		// Moving to tab 0 stops the player, while the incoming list keeps its rows.
		tab(0);

		assertFalse(playing.isPlaying());
		assertEquals("5550303", text(list.getChildAt(0), R.id.textView1));
	}
}
