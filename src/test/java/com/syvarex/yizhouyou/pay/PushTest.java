/*
 * Tests of the JPush receiver and the message box. A tapped notification is sent as an
 * ACTION_NOTIFICATION_OPENED broadcast whose extra JSON holds a restUrl with a config id. The
 * receiver fetches that config from StubServer and starts the screen it names. A received
 * notification is stored for the signed-in user through MessageDataHelper. MessageActivity lists
 * the stored messages and marks them read when it stops.
 */
package com.syvarex.yizhouyou.pay;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;
import com.syvarex.yizhouyou.message.MessageActivity;
import com.syvarex.yizhouyou.message.MessageDataHelper;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** J42: a tapped push notification opens the screen its configuration names; the message box lists the stored messages. */
@RunWith(AppTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/** The notification's intent as the push service delivers it to the registered receiver. */
	private static void tapNotification(String configId) {
		// setPackage limits delivery to the app's own registered receiver, as the push service
		// does.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA,
						"{\"restUrl\":\"http://open.travel.example/api/base/rest/jpush/queryConfig?id=" + configId + "\"}");
		// The receiver's fetch is asynchronous, so each test waits for the queryConfig call before
		// looking for the started activity.
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
	}

	@Test
	public void aHomePageNotificationOpensTheApp() throws Exception {
		tapNotification("P1");
		waitForCall("/jpush/queryConfig");
		Intent next = nextStarted(WelcomeActivity.class);
		// The receiver starts activities from a non-activity context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK in that case.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aHolidayNotificationOpensTheProductPage() throws Exception {
		tapNotification("P2");
		waitForCall("/jpush/queryConfig");
		Intent next = nextStarted(HomeWebActivity.class);
		assertEquals("http://h5.travel-portal.example/html/holiday/detail.html?productCode=T1001", next.getStringExtra("URL"));
	}

	@Test
	public void aBannerNotificationOpensTheFirstBannersProduct() throws Exception {
		tapNotification("P3");
		// A banner config needs a second request for the ads. The product id comes from the first
		// banner in that answer.
		waitForCall("/jpush/queryAds");
		Intent next = nextStarted(HolidayProductDetailActivity.class);
		assertEquals("T1001", next.getStringExtra("product_id"));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aReceivedNotificationShowsInTheMessageBoxUntilRead() throws Exception {
		User u = new User();
		u.userid = "501";
		// Messages are stored per user id, so a user must be set before the broadcast arrives.
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_ALERT, "冬季海岛游特惠"));
		// Storing is asynchronous; the unread count reaching 1 shows the message was saved under
		// user 501.
		waitFor("the stored message", () -> MessageDataHelper.getNewMessageNum("501") == 1);
		// setup() takes the box through create, start and resume, as when the screen opens.
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity box = c.get();
		assertEquals(View.GONE, box.findViewById(R.id.ll_empty).getVisibility());
		ListView list = ((PullToRefreshListView) box.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter rows = list.getAdapter();
		// The list may wrap its adapter in a HeaderViewListAdapter when it has header views.
		// Unwrapping keeps headers out of the count.
		if (rows instanceof HeaderViewListAdapter) {
			rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
		}
		assertEquals(1, rows.getCount());
		assertEquals("冬季海岛游特惠", text(rows.getView(0, null, list), android.R.id.text1));
		// Leaving the box marks its messages read, so the unread count drops to 0.
		c.pause().stop();
		assertEquals("read once the box was seen", 0, MessageDataHelper.getNewMessageNum("501"));
		// Clears the account so later tests do not start signed in.
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
	}
}
