package com.minemex.automaticcallrecorder;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import promo.PromoServer;

// the promo stand-in for one test, serving files that the test writes
final class Promo extends ExternalResource {

	final TemporaryFolder folder = new TemporaryFolder();
	PromoServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		// The server serves files from this folder, so a test writes each file before the app asks
		// for it.
		server = new PromoServer(folder.getRoot());
	}

	@Override
	protected void after() {
		server.stop();
		folder.delete();
	}

	File file(String path) {
		File file = new File(folder.getRoot(), path);
		// Creates the parent folders, so paths like add/icons/1.png can be written directly.
		file.getParentFile().mkdirs();
		return file;
	}

	void text(String path, String text) throws Exception {
		Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	void image(String path, int width, int height) throws Exception {
		// An empty PNG of the given size. The tests tell icons apart by their width.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file(path));
	}
}
