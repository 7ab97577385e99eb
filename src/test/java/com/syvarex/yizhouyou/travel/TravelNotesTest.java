/*
 * Checks the travel-notes screens against StubServer's canned notes. It covers the home list, a
 * note's detail with a like on a picture, a new cover for the member's own notes, and keyword
 * search with its input checks. Each test begins from fresh, and only the cover test logs in.
 * Screens are started directly or followed from the intents Robolectric records, and results are
 * read from screen text, stored records and the last request parameters.
 */
package com.syvarex.yizhouyou.travel;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StubServer;

/** J50: browse the travel notes, open one, like a picture; search notes by keyword; a new cover of my notes. */
@RunWith(AppTestRunner.class)
public class TravelNotesTest {

	@Before
	public void setUp() {
		fresh();
	}

	@Test
	public void browseOpenAndLikeANote() throws Exception {
		TravelHomeActivity home = start(TravelHomeActivity.class, new Intent());
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_all_travels)).getRefreshableView();
		// Counts only the data rows by subtracting header and footer views; three notes are
		// expected.
		waitFor("notes", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		String rows = text(list);
		// Comparing index positions in the joined row text checks the order of the rows on screen.
		assertTrue(rows, rows.indexOf("故宫的秋天") < rows.indexOf("古城慢时光"));
		// The list request's own parameters are read back from StubServer to check the query that
		// was sent.
		assertEquals("2", StubServer.lastParams("/notes/list.json").get("showtype"));

		// the row of "古城慢时光" (newest first: n3, n1, n2)
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.performClick();
		NotesDetailActivity detail = follow(home, NotesDetailActivity.class);
		final ListView pics = (ListView) detail.findViewById(R.id.lv_edit_new_travelogue);
		// Expects two pictures plus the header views; footers are not part of this count.
		waitFor("pictures", () -> pics.getAdapter() != null && pics.getAdapter().getCount() == 2 + pics.getHeaderViewsCount());
		// The title may sit in the screen's own views and the captions in the list rows, so both
		// texts are joined before searching.
		String shown = screenText(detail) + text(pics);
		assertTrue(shown, shown.contains("古城慢时光"));
		assertTrue(shown, shown.contains("四方街的傍晚"));

		View first = pics.getAdapter().getView(pics.getHeaderViewsCount(), null, pics);
		// The like count is shown on the same view that is clicked. The wait lets the like request
		// answer before the text becomes 4.
		first.findViewById(R.id.profile_favor_num).performClick();
		final android.widget.TextView likes = (android.widget.TextView) first.findViewById(R.id.profile_favor_num);
		waitFor("the like shown", () -> "4".equals(likes.getText().toString()));
		// The server's record for picture p1 must hold the same total.
		assertEquals(4, row("noteImages", "id", "p1").get("totalGood").getAsInt());
	}

	@Test
	public void aNewCoverOfMyNotesIsReportedSaved() throws Exception {
		login();
		// The phone has its storage card in, where the cropped cover is kept.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TravelHomeActivity home = start(TravelHomeActivity.class, new Intent().putExtra(TravelHomeActivity.ORDER, TravelHomeActivity.MINE));
		home.findViewById(R.id.author_cover).performClick();
		// The cover click opens a popup, and its from-photo button starts the album picker for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_from_photo).performClick();
		Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
		// Answering with a media content URI makes the screen start a crop request next.
		shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		// The test writes the crop output file named in EXTRA_OUTPUT itself, as a crop app would,
		// before it delivers the crop result.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Success is read from the toast, and a notesCovers record for mid 501 must then exist.
		waitFor("the cover saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(row("notesCovers", "mid", "501"));
	}

	@Test
	public void searchNotesByKeyword() throws Exception {
		TravelSearchActivity search = start(TravelSearchActivity.class, new Intent());
		((android.widget.TextView) search.findViewById(R.id.actv_travel_search_content)).setText("Snow");
		search.findViewById(R.id.ibtn_travel_search_icon_search).performClick();
		final ListView list = ((PullToRefreshListView) search.findViewById(R.id.plv_travel_search_result)).getRefreshableView();
		// A search for Snow must list one note, leave out another, and send the keyword as
		// appkeyword.
		waitFor("results", () -> text(list).contains("雪山一日"));
		assertFalse(text(list).contains("古城慢时光"));
		assertEquals("Snow", StubServer.lastParams("/notes/list.json").get("appkeyword"));
	}

	@Test
	public void searchRefusesAnEmptyOrSpecialKeyword() throws Exception {
		TravelSearchActivity search = start(TravelSearchActivity.class, new Intent());
		// First an empty box and then a keyword containing an ampersand; each is refused with its
		// own toast.
		search.findViewById(R.id.ibtn_travel_search_icon_search).performClick();
		assertEquals("请输入有效的关键字查询", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((android.widget.TextView) search.findViewById(R.id.actv_travel_search_content)).setText("a&b");
		search.findViewById(R.id.ibtn_travel_search_icon_search).performClick();
		assertEquals("不要输入特殊字符','和'&'", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Neither attempt may reach the list endpoint, so no parameters are recorded for it.
		assertNull(StubServer.lastParams("/notes/list.json"));
	}
}
