/*
 * Drives DownloadImgService directly with an image URL and reads its outcome from the toast it
 * shows. It checks that a first save writes the file and that a second save finds it already
 * there.
 */
package com.nordavel.inspection.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.utils.ConstantsUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Saving an image into the image cache. */
@RunWith(RobolectricTestRunner.class)
public class DownloadImgServiceTest {

	private static String save(String url) {
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadImgService.class).putExtra("imgUrl", url);
		// create and then startCommand hand the intent to the service; the toast arrives later, so
		// the helper waits for it.
		Robolectric.buildService(DownloadImgService.class, intent).create().startCommand(0, 1);
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void savesTheImageOnceThenSaysItExists() {
		Host.startBackend();
		String url = ConstantsUtil.PhotoUri + "river01";
		File file = new File(InitApplication.SdCardImagePath, "show?fileId=river01");
		// The file is removed first, so the first save starts from an empty cache whatever earlier
		// runs left.
		file.delete();
		assertEquals("图片保存到：" + InitApplication.SdCardImagePath, save(url));
		assertTrue(file.length() > 0);
		assertEquals("图片已存在", save(url));
	}
}
