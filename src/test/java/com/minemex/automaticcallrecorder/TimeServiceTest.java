package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	PromoServer server;

	@Before
	public void startServer() throws Exception {
		server = new PromoServer(folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void serve(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), "add/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	void image(String path, int width, int height) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", new File(folder.getRoot(), "add/" + path));
	}

	static Cursor stored() {
		return new DBhelper(Phone.app()).getReadableDatabase().rawQuery(
				"SELECT name, disc, package, install, size, icon, background FROM promoapps ORDER BY id", null);
	}

	@Test
	public void switchOnStoresEachPromotedApp() throws Exception {
		serve("mainswitch.php", " on\n");
		serve("details.txt", "{\"data\":[{\"name\":\"One\",\"disc\":\"First app\",\"package\":\"com.promo.one\",\"size\":\"2 MB\"},"
				+ "{\"name\":\"Two\",\"disc\":\"Second app\",\"package\":\"com.promo.two\",\"size\":\"3 MB\"}]}");
		serve("switch.php", "install");
		image("1.png", 512, 512);
		image("1_bg.png", 800, 600);
		image("2.png", 513, 512);
		image("2_bg.png", 800, 601);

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
		assertNull(apps.getBlob(5));
		assertNull(apps.getBlob(6));
	}

	@Test
	public void switchOffOrNoServerStoresNothing() throws Exception {
		serve("mainswitch.php", "off");
		Robolectric.buildService(TimeService.class).create();
		Phone.waitUntil(() -> !server.requests.isEmpty());
		Thread.sleep(300);
		assertEquals("[GET /add/mainswitch.php]", server.requests.toString());
		assertEquals(0, stored().getCount());

		server.stop();
		Robolectric.buildService(TimeService.class).create();
		Thread.sleep(500);
		assertEquals(0, stored().getCount());
	}
}
