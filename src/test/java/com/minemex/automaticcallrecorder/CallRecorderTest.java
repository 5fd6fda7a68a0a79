package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.minemex.automaticcallrecorder.bean.RecordBean;
import com.minemex.automaticcallrecorder.database.RecordDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderTest {

	// the broadcasts a phone sends for one call
	static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		Phone.app().sendBroadcast(intent);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void incomingCall(String number, boolean answered) throws InterruptedException {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		// Ringing then idle, with no offhook in between, is an unanswered call. The second test
		// expects no recording for it.
		if (answered) {
			phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
			// A short pause between offhook and idle, so the answered call lasts some time.
			Thread.sleep(5);
		}
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	static void outgoingCall(String number) throws InterruptedException {
		// The outgoing number comes only with the new-outgoing-call broadcast. The phone-state
		// broadcasts that follow carry none.
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		Thread.sleep(5);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	static ArrayList<RecordBean> recordings() {
		return new RecordDb().RetreiveValues(Phone.app());
	}

	@Test
	public void recordsEachAnsweredCallOfItsTypeWhileTheModeIsOn() throws Exception {
		new SaveRecorderPreference(Phone.app()).SaveRecordOnOff(true);
		incomingCall("5550101", true);
		outgoingCall("5550202");

		ArrayList<RecordBean> records = recordings();
		assertEquals(2, records.size());
		assertEquals("incoming", records.get(0).getType());
		assertEquals("5550101", records.get(0).getNamenum());
		assertEquals("outgoing", records.get(1).getType());
		assertEquals("5550202", records.get(1).getNamenum());
		assertTrue(records.get(0).getMediaurl().endsWith(".3gp"));
		// Each recording must get its own file.
		assertTrue(!records.get(0).getMediaurl().equals(records.get(1).getMediaurl()));
		assertTrue(records.get(0).getTimedur().matches("\\d\\d:\\d\\d"));
		assertTrue(records.get(0).getDatetime().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
	}

	@Test
	public void recordsNothingWhileTheModeIsOffOrWhenACallIsNotAnswered() throws Exception {
		// No mode is saved yet here, so these answered calls must leave no recording.
		incomingCall("5550101", true);
		outgoingCall("5550202");
		assertEquals(0, recordings().size());

		new SaveRecorderPreference(Phone.app()).SaveRecordOnOff(true);
		incomingCall("5550303", false);
		assertEquals(0, recordings().size());
	}
}
