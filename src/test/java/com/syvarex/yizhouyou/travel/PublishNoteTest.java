/*
 * Drives the quick-note flow under Robolectric: a stub media provider exposes one generated PNG,
 * and the create screen opens a note over it. The note gets a title, and its picture gets a
 * caption and a place. TravelPublishService is then started by hand to publish the note, and the
 * home list must show it. setUp must run first, because it writes the picture, sets Media.path
 * before registering the provider, and reports a connected Wi-Fi network. Two further tests fill
 * TravelPicEngine's picture map directly to check the row and place editors, and a last one checks
 * that a note with no pictures is neither published nor stored.
 */
package com.syvarex.yizhouyou.travel;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.bean.TravelPicEngine;
import com.syvarex.yizhouyou.travelengine.TravelPublishService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** J51: a quick note from the album's pictures, renamed and published; it then shows in the list. */
@RunWith(AppTestRunner.class)
public class PublishNoteTest {

	/** The device's picture store: one album with one picture. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself, so setUp assigns the
		 * path before setupContentProvider runs; the other tests also reuse it as each ImageItem's
		 * imagePath.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its uri, selection or order, returns exactly one row shaped by
			// the caller's projection. For example, a projection of {_ID, DATA} yields the single
			// row ["7", path].
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				String col = projection[i];
				// The chained conditionals pick a value for each column name. A column that is not
				// listed falls through to 0, so the date column holds a long while any unknown
				// column holds an Integer zero.
				row[i] = MediaStore.Images.Media._ID.equals(col) ? "7" : MediaStore.Images.Media.BUCKET_ID.equals(col) ? "b1"
						: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(col) ? "Camera"
						: MediaStore.Images.Media.DATA.equals(col) ? path
						: MediaStore.Images.Media.DATE_TAKEN.equals(col) ? 1790000000000L : 0;
			}
			c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Matches the PNG file that setUp writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The store is read-only for these tests: inserts return null, and deletes and updates
			// report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Runs fresh and then login before any screen is built.
		fresh();
		login();
		// The picture is kept in the app's cache directory, and compressing a 40x30 bitmap gives
		// the provider a real, decodable file to point at.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "erhai.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Assigned before the provider is registered, so every query sees the file's absolute
		// path.
		Media.path = pic.getAbsolutePath();
		Robolectric.setupContentProvider(Media.class, "media");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Any connectivity check in the screens or in the service sees an active, connected Wi-Fi
		// network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void quickNoteIsPublishedAndListed() throws Exception {
		final CreateNoteActivity create = start(CreateNoteActivity.class, new Intent());
		// The wait gives the album load time to add the quick-release area.
		waitFor("the list's header", () -> create.findViewById(R.id.quick_release_area) != null);
		// The label counts one picture because Media returns exactly one row.
		assertEquals("1 张照片", ((TextView) create.findViewById(R.id.quick_release_pic_num)).getText().toString());
		create.findViewById(R.id.quick_release_area).performClick();

		NewNoteActivity note = follow(create, NewNoteActivity.class);
		ListView pics = (ListView) note.findViewById(R.id.lv_edit_new_travelogue);
		// The adapter's count includes header views, so subtracting them leaves only the picture
		// rows, which should be one.
		assertEquals(1, pics.getAdapter().getCount() - pics.getHeaderViewsCount());

		// Builds the first picture row fresh and clicks its description icon, which starts
		// EditNoteInfoActivity for a result.
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.iv_edit_desc).performClick();
		Intent edit = shadowOf(note).getNextStartedActivityForResult().intent;
		// Robolectric records the started intent but does not launch it, so the test starts the
		// info screen from that intent itself.
		EditNoteInfoActivity info = start(EditNoteInfoActivity.class, edit);
		((TextView) info.findViewById(R.id.et_name)).setText("洱海骑行");
		info.findViewById(R.id.iv_right_nav).performClick();
		// Hands the info screen's result back to the note screen under the same request intent, as
		// the framework would when that screen returns.
		shadowOf(note).receiveResult(edit, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		assertTrue(screenText(note), screenText(note).contains("洱海骑行"));
		// The picture's caption and place, as its edit screens leave them.
		ImageItem first = (ImageItem) pics.getAdapter().getItem(pics.getHeaderViewsCount());
		// These fields must reach the noteImages record that is checked after publishing.
		first.desc = "洗马潭的云";
		first.scenicName = "木府";

		note.findViewById(R.id.release_new_travelogue).performClick();
		// The publish click only starts the service. The test checks the service's component and
		// then runs it through buildService with start id 1.
		Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TravelPublishService.class.getName(), publish.getComponent().getClassName());
		Robolectric.buildService(TravelPublishService.class, publish).create().startCommand(0, 1);
		// Polls until a notes record with the new title exists and its state is published. The
		// null check keeps the lambda from reading state before that record is there.
		waitFor("note published", () -> row("notes", "title", "洱海骑行") != null
				&& "published".equals(row("notes", "title", "洱海骑行").get("state").getAsString()));
		JsonObject sent = row("notes", "title", "洱海骑行");
		assertEquals("501", sent.get("mId").getAsString());
		// The check passes when the image upload endpoint received any parameters.
		assertEquals(1, StubServer.lastParams("/notes/cuimage.json").size() > 0 ? 1 : 0);
		// The image record is looked up by the note's id in nid, which ties the caption and place
		// to this note.
		JsonObject image = row("noteImages", "nid", sent.get("id").getAsString());
		assertEquals("洗马潭的云", image.get("description").getAsString());
		assertEquals("木府", image.get("scenicName").getAsString());

		// A freshly started home screen must list the note, which shows the publish reached the
		// list that the app loads.
		TravelHomeActivity home = start(TravelHomeActivity.class, new Intent());
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_all_travels)).getRefreshableView();
		waitFor("the new note listed", () -> text(list).contains("洱海骑行"));
	}

	@Test
	public void aReusedPictureRowEditsItsOwnPicture() throws Exception {
		// Cleared first, so that only the two items added below are in the engine's map.
		TravelPicEngine.getTravelImageMaps().clear();
		for (String id : new String[] { "7", "8" }) {
			ImageItem item = new ImageItem();
			item.imageId = id;
			item.imagePath = Media.path;
			// Each item gets a different date taken, one more for each id.
			item.dateTaken = 1790000000000L + Integer.parseInt(id);
			TravelPicEngine.add(item);
		}
		// Opens the note screen directly in QUICK mode, without going through the create screen.
		NewNoteActivity note = start(NewNoteActivity.class, new Intent().putExtra("order", NewNoteActivity.TravelMode.QUICK));
		ListView pics = (ListView) note.findViewById(R.id.lv_edit_new_travelogue);
		int first = pics.getHeaderViewsCount();
		// Only the item at the first picture position gets a caption and a place.
		ImageItem placed = (ImageItem) pics.getAdapter().getItem(first);
		placed.desc = "洗马潭的云";
		placed.scenicName = "木府";
		// The first picture's row scrolls away and is reused for the second, which has no caption or place.
		View row = pics.getAdapter().getView(first, null, pics);
		// Passing row as the convertView for position first+1 is how a ListView recycles a row
		// that has scrolled away. The clicks below must then act on the second item.
		pics.getAdapter().getView(first + 1, row, pics);

		row.findViewById(R.id.tv_iamge_location).performClick();
		Intent edit = shadowOf(note).getNextStartedActivityForResult().intent;
		// The place editor must receive item 8, the row's current item, and not the item the row
		// was first built for.
		assertEquals("8", ((ImageItem) edit.getSerializableExtra(EditNoteInfoActivity.IMAGE_KEY)).imageId);
		row.findViewById(R.id.tv_iamge_desc).performClick();
		// An empty caption shows that the description click also reads the current item, which has
		// no caption.
		assertEquals("", shadowOf(note).getNextStartedActivityForResult().intent.getStringExtra("image_desc"));
	}

	@Test
	public void aPictureMovedToAnotherPlaceKeepsNoIdOfTheOldPlace() throws Exception {
		TravelPicEngine.getTravelImageMaps().clear();
		ImageItem item = new ImageItem();
		item.imageId = "7";
		item.imagePath = Media.path;
		item.dateTaken = 1790000000000L;
		TravelPicEngine.add(item);
		// The picture's place, as an earlier edit left it.
		item.scenicId = "S1";
		item.scenicName = "木府";
		NewNoteActivity note = start(NewNoteActivity.class, new Intent().putExtra("order", NewNoteActivity.TravelMode.QUICK));
		ListView pics = (ListView) note.findViewById(R.id.lv_edit_new_travelogue);
		// Clicking the location of the only row starts the place editor.
		pics.getAdapter().getView(pics.getHeaderViewsCount(), null, pics).findViewById(R.id.tv_iamge_location).performClick();
		Intent edit = shadowOf(note).getNextStartedActivityForResult().intent;
		EditNoteInfoActivity info = start(EditNoteInfoActivity.class, edit);
		((TextView) info.findViewById(R.id.et_name)).setText("玉龙雪山");
		info.findViewById(R.id.iv_right_nav).performClick();
		shadowOf(note).receiveResult(edit, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		ImageItem placed = (ImageItem) pics.getAdapter().getItem(pics.getHeaderViewsCount());
		assertEquals("玉龙雪山", placed.scenicName);
		// The new name comes back while scenicId is emptied, so the old S1 id is not kept for the
		// new place.
		assertEquals("", placed.scenicId);
	}

	@Test
	public void aNoteWithoutPicturesIsNotPublished() throws Exception {
		Intent create = new Intent().putExtra("order", NewNoteActivity.TravelMode.CREATE);
		// CREATE mode with no pictures chosen.
		NewNoteActivity note = start(NewNoteActivity.class, create);
		note.findViewById(R.id.release_new_travelogue).performClick();
		// The refusal is checked three ways: by the toast, by no started service, and by no travel
		// stored through TravelDBHelper.
		assertEquals("请至少选择一张照片！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(0, new com.syvarex.yizhouyou.db.TravelDBHelper(note).queryAllTravels().size());
	}
}
