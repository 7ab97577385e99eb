/*
 * Checks the scenic spot screen: the detail load, which fragment sits in rv_scenic_fragholder as
 * the tab rows are tapped, the nearby spot and hotel screens it opens, and the guide package
 * download. shown reads the current fragment from the holder, so the tab test idles the main
 * looper after each tap to let the fragment change take place. setUp calls fresh before every
 * test. The last test creates files under MyConstants.RES, where the download test also writes,
 * and removes them afterwards.
 */
package com.syvarex.yizhouyou.scenic;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.velsalin.tour.utils.MyConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J46: a scenic spot's detail from the stand-in, its tabs (introduction, guide, traffic), its tickets. */
@RunWith(AppTestRunner.class)
public class ScenicInfoTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Returns null until the first fragment is committed, which is why the tests wait on it before
	 * reading header texts.
	 */
	static Fragment shown(ScenicInfoActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.rv_scenic_fragholder);
	}

	@Test
	public void detailThenTabsSwitch() throws Exception {
		final ScenicInfoActivity a = start(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S1001"));
		waitFor("detail", () -> shown(a) instanceof ScenicInfoFragment);
		assertEquals("故宫博物院", text(a, R.id.header_name));
		assertEquals("北京市东城区景山前街4号", text(a, R.id.location));
		String tickets = texts(a.findViewById(R.id.tickets_list));
		assertTrue(tickets, tickets.contains("故宫学生票"));
		// The detail request's id parameter is the same scenicId the screen was started with.
		assertEquals("S1001", sent("/scenic/detail.json").get("id"));

		click(a, R.id.rv_scenic_traffic);
		// The fragment change is posted to the main looper; without idling, shown would still
		// return the previous fragment.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof ScenicTrafficFragment);
		assertTrue(text(a, R.id.tv_railway).contains("地铁1号线天安门东站"));

		click(a, R.id.rv_scenic_guide);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof ScenicGuideFragment);
		WebView web = (WebView) shown(a).getView();
		// The guide tab loads a URL built from the spot id, and the WebView shadow records that
		// URL.
		assertEquals("http://api.travel.example/yizhouyou/scenic/guide/S1001.html", shadowOf(web).getLastLoadedUrl());

		click(a, R.id.rv_scenic_introduction);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof ScenicInfoFragment);
	}

	@Test
	public void gotoGuiderOpensTrafficFirst() throws Exception {
		final ScenicInfoActivity a = start(ScenicInfoActivity.class,
				new Intent().putExtra("scenicId", "S1003").putExtra("goto_guider", 1));
		waitFor("detail", () -> shown(a) != null);
		assertTrue(shown(a) instanceof ScenicTrafficFragment);
		assertEquals("八达岭长城", text(a, R.id.header_name));
	}

	@Test
	public void nearbySpotsFromTheDetail() throws Exception {
		final ScenicInfoActivity a = start(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S1001"));
		waitFor("detail", () -> shown(a) instanceof ScenicInfoFragment);
		click(a, R.id.rv_scenic_nearentertainment);
		final ScenicNearScenicActivity near = follow(a, ScenicNearScenicActivity.class);
		final android.widget.ListView list = (android.widget.ListView) near.findViewById(R.id.list);
		waitFor("spots near", () -> rows(list).contains("颐和园"));
		assertFalse(rows(list).contains("玉龙雪山"));
		// The nearby request carries the Beijing spot's city id, 1.
		assertEquals("1", sent("/travel/around/scenic.json").get("cityid"));
		clickRow(list, 0);
		assertNotNull(next(near, ScenicInfoActivity.class).getStringExtra("scenicId"));
	}

	@Test
	public void nearbyHotelsOfALijiangSpotAreInLijiang() throws Exception {
		final ScenicInfoActivity a = start(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S2001"));
		waitFor("detail", () -> shown(a) instanceof ScenicInfoFragment);
		click(a, R.id.rv_scenic_nearsleep);
		final android.widget.ListView list = (android.widget.ListView) follow(a, ScenicNearSleepActivity.class).findViewById(R.id.list);
		waitFor("hotels near", () -> rows(list).contains("玉龙雪山度假酒店"));
		// Checks that the hotel list holds no Shanghai entry.
		assertFalse(rows(list).contains("上海"));
	}

	@Test
	public void tourGuideOfTheSpotDownloads() throws Exception {
		// Granted before the screen starts, so that the permission is already in place when the
		// panorama tap runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		final ScenicInfoActivity a = start(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S1001"));
		waitFor("detail", () -> shown(a) instanceof ScenicInfoFragment);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_panorama).getVisibility());
		assertEquals("2.0M", text(a, R.id.tvSize));

		click(a, R.id.iv_panorama);
		final File zip = new File(MyConstants.RES + "gugong.zip");
		// Waits for both the zip and the hidden progress bar, because the file can exist before
		// the download has finished.
		waitFor("the guide's package", () -> zip.isFile() && a.findViewById(R.id.roundBar).getVisibility() == View.GONE);
		// The package is unpacked into a folder named after the zip, and that folder holds
		// view_config.json.
		assertTrue(new File(MyConstants.RES + "gugong/view_config.json").isFile());
		assertEquals("g3", sent("/api.php").get("id"));
	}

	@Test
	public void leavingTheIntroductionWhileTheGuideIsReadOpensNoGuide() throws Exception {
		// Six files make the guide folder look already present, so the panorama tap reads the
		// folder instead of downloading.
		File dir = new File(MyConstants.RES + "gugong");
		dir.mkdirs();
		for (int i = 0; i < 6; i++) {
			new File(dir, "f" + i).createNewFile();
		}
		try {
			final ScenicInfoActivity a = start(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S1001"));
			waitFor("detail", () -> shown(a) instanceof ScenicInfoFragment);
			click(a, R.id.iv_panorama);
			// Switching to the traffic tab while the read runs; once its dialog closes, no guide
			// activity may have been started.
			click(a, R.id.rv_scenic_traffic);
			a.getSupportFragmentManager().executePendingTransactions();
			waitFor("the guide read", () -> !ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			// the guide download of the other case needs the folder as it found it
			for (int i = 0; i < 6; i++) {
				// The files go first, because File.delete does not remove a directory that still
				// has entries.
				new File(dir, "f" + i).delete();
			}
			dir.delete();
		}
	}
}
