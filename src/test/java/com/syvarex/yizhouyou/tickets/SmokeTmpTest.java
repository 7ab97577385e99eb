package com.syvarex.yizhouyou.tickets;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.scenic.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SmokeTmpTest {
	void go(Class<? extends Activity> c, Intent i) {
		try {
			fresh();
			Activity a = start(c, i);
			for (int k = 0; k < 100; k++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
			System.out.println("SMOKE OK " + c.getSimpleName());
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + c.getSimpleName());
			t.printStackTrace(System.out);
		}
	}
	@Test public void a() { go(HomeTicketActivity.class, new Intent()); }
	@Test public void b() { go(AllTopicActivity.class, new Intent()); }
	@Test public void c() { go(ScenicTicketActivity.class, new Intent()); }
	@Test public void d() { go(ChooseConditionActivity.class, new Intent()); }
	@Test public void e() { go(ScenicSearchActivity.class, new Intent()); }
	@Test public void f() { go(ScenicInfoActivity.class, new Intent().putExtra("scenicId", "S1001")); }
	@Test public void g() { go(ScenicNearScenicActivity.class, new Intent()); }
}
