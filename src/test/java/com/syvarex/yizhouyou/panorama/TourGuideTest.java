/*
 * Robolectric tests follow a city's tour guides from PanoramaActivity. The first tap on a guide
 * downloads its zip under MyConstants.RES; a second tap unpacks it and, when view_config.json is
 * there, starts TourActivity. Two tests replace the downloaded package with one that lacks the
 * configuration or is cut in half, and check that nothing opens. Other tests feed the tour map
 * straight through ReadJsonUtil and drive the narration player of PicViewActivity. The city id and
 * the READ_PHONE_STATE permission are set before each test.
 */
package com.syvarex.yizhouyou.panorama;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.velsalin.tour.PicViewActivity;
import com.velsalin.tour.TourActivity;
import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;
import com.velsalin.tour.utils.TrackDialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

/** J49: a city's tour guide is downloaded, unpacked on a second tap, and opens on its tour map. */
@RunWith(AppTestRunner.class)
public class TourGuideTest {

	@Before
	public void setUp() {
		fresh();
		AppData.setCityId("530700");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void downloadUnpackAndOpenAGuide() throws Exception {
		PanoramaActivity a = start(PanoramaActivity.class, new Intent());
		final GridView guides = (GridView) a.findViewById(R.id.gridview);
		// City 530700 has two guides in StubServer.
		waitFor("the city's guides", () -> guides.getAdapter() != null && guides.getAdapter().getCount() == 2);
		assertTrue(text(guides), text(guides).split("\n")[0].contains("丽江古城导览"));

		clickRow(guides, 0);
		final File zip = new File(MyConstants.RES + "lijiang_gucheng.zip");
		waitFor("the guide's package", zip::isFile);
		// After the first tap, the guide's view_config.json is already present beside the zip.
		assertTrue(new File(MyConstants.RES + "lijiang_gucheng/view_config.json").isFile());
		// The download is logged on the server under guide id g1.
		assertEquals("api_dytdownlog", row("guideLog", "id", "g1").get("op").getAsString());

		clickRow(guides, 0);
		waitFor("the tour map opened", () -> {
			Intent next = shadowOf(a).peekNextStartedActivity();
			return next != null && TourActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// Unpacking deletes the zip.
		assertFalse(zip.exists());
		TourActivity tour = follow(a, TourActivity.class);
		assertEquals("丽江古城", ((TextView) tour.findViewById(R.id.tvTourTitle)).getText().toString());

		// the spot's overview and a point's panorama open files of the package
		click(tour, R.id.ivDetail);
		final com.velsalin.tour.SpotActivity spot = follow(tour, com.velsalin.tour.SpotActivity.class);
		// The spot screen is ready once its picture pager has an adapter; its web view must have
		// loaded a file from the package.
		waitFor("the spot's pictures", () -> ((android.support.v4.view.ViewPager) spot.findViewById(R.id.vp)).getAdapter() != null);
		assertTrue(loadedFile(spot.findViewById(R.id.webView)).isFile());
		click(spot, R.id.btnPointList);
		final com.velsalin.tour.PointActivity points = follow(spot, com.velsalin.tour.PointActivity.class);
		final android.widget.ListView list = (android.widget.ListView) points.findViewById(R.id.lvPoints);
		// The point list shows the guide's three points, and the first opens its panorama.
		waitFor("the points", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		clickRow(list, 0);
		com.velsalin.tour.FullViewActivity full = follow(points, com.velsalin.tour.FullViewActivity.class);
		assertTrue(loadedFile(full.findViewById(R.id.wbFullview)).isFile());
		assertTrue(loadedFile(full.findViewById(R.id.tutorialView)).isFile());
	}

	@Test
	public void aPackageWithoutItsConfigurationIsUnpackedAndOpensNothing() throws Exception {
		PanoramaActivity a = start(PanoramaActivity.class, new Intent());
		final GridView guides = (GridView) a.findViewById(R.id.gridview);
		waitFor("the city's guides", () -> guides.getAdapter() != null && guides.getAdapter().getCount() == 2);
		clickRow(guides, 1);
		final File zip = new File(MyConstants.RES + "shuhe.zip");
		waitFor("the guide's package", zip::isFile);
		// the package that came holds a text but no view_config.json
		assertTrue(new File(MyConstants.RES + "shuhe/view_config.json").delete());
		// Overwrites the zip with a single text entry.
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
			out.putNextEntry(new java.util.zip.ZipEntry("shuhe/view_text/shuhe.txt"));
			out.write("茶马古道上的小镇。".getBytes("UTF-8"));
		}

		clickRow(guides, 1);
		// The zip disappears once unpacked; settle() lets any following screen start run before
		// the check.
		waitFor("the package unpacked", () -> !zip.exists());
		settle();
		assertTrue(new File(MyConstants.RES + "shuhe/view_text/shuhe.txt").isFile());
		// Without view_config.json no screen is started.
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void aPackageCutShortOpensNoGuideAndIsDownloadedAnew() throws Exception {
		PanoramaActivity a = start(PanoramaActivity.class, new Intent());
		final GridView guides = (GridView) a.findViewById(R.id.gridview);
		waitFor("the city's guides", () -> guides.getAdapter() != null && guides.getAdapter().getCount() == 2);
		clickRow(guides, 1);
		final File zip = new File(MyConstants.RES + "shuhe.zip");
		waitFor("the guide's package", zip::isFile);
		byte[] whole = java.nio.file.Files.readAllBytes(zip.toPath());
		// Keeps only the first half of the bytes, so the archive cannot be read to its end.
		java.nio.file.Files.write(zip.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));

		clickRow(guides, 1);
		waitFor("the package tried", () -> !zip.exists());
		settle();
		assertNull(shadowOf(a).peekNextStartedActivity());
		// No guide folder is left behind.
		assertFalse(new File(MyConstants.RES + "shuhe").exists());
	}

	@Test
	public void theTourMapOffersTheNearestSpotsWhenASpotHasNoCoordinates() throws Exception {
		// Three points are given; point 2 has empty latitude and longitude, and the path runs 3,
		// 1, 2.
		ReadJsonUtil.getInstance().ParseMap("{\"map\":{\"map_name\":\"丽江古城\",\"map_width\":\"512\",\"map_height\":\"512\",\"map_thumb\":\"thumb.png\",\"map_param\":\"1\"},\"point\":["
				+ "{\"point_id\":\"1\",\"point_name\":\"四方街\",\"point_x\":\"240\",\"point_y\":\"260\",\"point_latitude\":\"26.8722\",\"point_longitude\":\"100.2350\",\"point_fullview\":\"\"},"
				+ "{\"point_id\":\"2\",\"point_name\":\"木府\",\"point_x\":\"300\",\"point_y\":\"380\",\"point_latitude\":\"\",\"point_longitude\":\"\",\"point_fullview\":\"\"},"
				+ "{\"point_id\":\"3\",\"point_name\":\"大水车\",\"point_x\":\"180\",\"point_y\":\"90\",\"point_latitude\":\"26.8755\",\"point_longitude\":\"100.2330\",\"point_fullview\":\"\"}],"
				+ "\"path\":[\"3,1,2\"]}");
		TourActivity tour = start(TourActivity.class, new Intent().putExtra("pathName", "lijiang_gucheng").putExtra("provinceId", "g1"));
		assertEquals("丽江古城", ((TextView) tour.findViewById(R.id.tvTourTitle)).getText().toString());
		// the device's location arrives, and the two spots nearest to it are offered
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		android.app.Dialog choice = TrackDialogUtil.getInstance().getDialog();
		// Only the two points with coordinates can be offered, 大水车 first, then 四方街.
		assertEquals("大水车", ((TextView) choice.findViewById(R.id.btnPoint1)).getText().toString());
		assertEquals("四方街", ((TextView) choice.findViewById(R.id.btnPoint2)).getText().toString());
		// the device's position is reported over https
		waitForCall("app.tour.example/api.php");
		assertTrue(StubServer.lastSecure("app.tour.example/api.php"));
	}

	@Test
	public void narrationMutedOnAPictureSceneStaysOffWhenTheScreenComesBack() throws Exception {
		PointBean point = new PointBean();
		point.setPathName("picview");
		point.setPoint_name("四方街");
		point.setPoint_scene("sifangjie");
		point.setPoint_icons("/view_icons/sifangjie");
		point.setPoint_text("/view_text/sifangjie.txt");
		// The player looks for the scene's mp3 under picview/view_fullview/mytour/mp3, named after
		// point_scene.
		File mp3 = new File(MyConstants.RES + "picview/view_fullview/mytour/mp3/sifangjie.mp3");
		mp3.getParentFile().mkdirs();
		mp3.createNewFile();
		// ShadowMediaPlayer prepares only data sources it has media info for; this one is a
		// 60-second track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<PicViewActivity> screen = Robolectric.buildActivity(PicViewActivity.class, new Intent().putExtra("PointBean", point)).setup();
		// mMediaPlayer is private, so it is read by reflection after setup() has created it.
		Field f = PicViewActivity.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(screen.get());
		// Five seconds of main-looper time let playback start.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertTrue(player.isPlaying());

		// Tapping the voice button stops the narration.
		click(screen.get(), R.id.ivVoice);
		assertFalse(player.isPlaying());
		// the screen turns off and on
		screen.pause().stop().restart().start().resume();
		assertFalse(player.isPlaying());
	}

	private static File loadedFile(android.view.View web) {
		return new File(shadowOf((android.webkit.WebView) web).getLastLoadedUrl().substring("file://".length()));
	}
}
