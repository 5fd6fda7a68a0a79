package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

	@Rule
	public Promo promo = new Promo();

	/**
	 * The assertions read columns by index from this list, so 5 is icon and 6 is background.
	 */
	static Cursor stored() {
		return new DBhelper(Phone.app()).getReadableDatabase().rawQuery(
				"SELECT name, disc, package, install, size, icon, background FROM promoapps ORDER BY id", null);
	}

	static String size(byte[] image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(image, 0, image.length, options);
		return options.outWidth + "x" + options.outHeight;
	}

	@Test
	public void switchOnStoresEachPromotedApp() throws Exception {
		// Spaces and a newline around on must still count as on.
		promo.text("add/mainswitch.php", " on\n");
		promo.text("add/details.txt", "{\"data\":[{\"name\":\"One\",\"disc\":\"First app\",\"package\":\"com.promo.one\",\"size\":\"2 MB\"},"
				+ "{\"name\":\"Two\",\"disc\":\"Second app\",\"package\":\"com.promo.two\",\"size\":\"3 MB\"}]}");
		promo.text("add/switch.php", "install");
		promo.image("add/1.png", 512, 512);
		promo.image("add/1_bg.png", 800, 600);
		// This is just over 512 wide, so this app's images come back halved: 513x512 to 256x256
		// and 800x601 to 400x300.
		promo.image("add/2.png", 513, 512);
		promo.image("add/2_bg.png", 800, 601);

		Robolectric.buildService(TimeService.class).create();
		Phone.waitUntil(() -> stored().getCount() == 2);

		Cursor apps = stored();
		apps.moveToFirst();
		assertEquals("One|First app|com.promo.one|install|2 MB", apps.getString(0) + "|" + apps.getString(1) + "|"
				+ apps.getString(2) + "|" + apps.getString(3) + "|" + apps.getString(4));
		assertNotNull(apps.getBlob(5));
		assertNotNull(apps.getBlob(6));
		apps.moveToNext();
		assertEquals("Two", apps.getString(0));
		// too large, so kept at half size
		assertEquals("256x256", size(apps.getBlob(5)));
		assertEquals("400x300", size(apps.getBlob(6)));
	}

	@Test
	public void switchOffOrNoServerStoresNothing() throws Exception {
		promo.text("add/mainswitch.php", "off");
		Robolectric.buildService(TimeService.class).create();
		Phone.waitUntil(() -> !promo.server.requests.isEmpty());
		// Gives any further request time to arrive, because with the switch off only the switch
		// may be fetched.
		Thread.sleep(300);
		assertEquals("[GET /add/mainswitch.php]", promo.server.requests.toString());
		assertEquals(0, stored().getCount());

		// Requests now fail to connect, and there is no request to wait for, so a fixed sleep
		// follows.
		promo.server.stop();
		Robolectric.buildService(TimeService.class).create();
		Thread.sleep(500);
		assertEquals(0, stored().getCount());
	}
}
