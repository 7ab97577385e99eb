package com.syvarex.yizhouyou.around;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.velsalin.tour.beans.PointBean;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TmpMapsSmoke {
	void tryStart(Class<? extends Activity> c, Intent i) {
		try {
			Activity a = start(c, i);
			waitFor("x", () -> true);
			System.out.println("SMOKE OK " + c.getSimpleName() + " :: " + screenText(a).replace('\n', ' '));
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
			StackTraceElement[] st = t.getStackTrace();
			for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("   " + st[k]);
			if (t.getCause() != null) System.out.println("   cause " + t.getCause());
		}
	}

	@Test
	public void smoke() throws Exception {
		fresh();
		login();
		tryStart(CommonMapActivity.class, new Intent().putExtra("from_lat", 26.87).putExtra("from_lng", 100.23));
		tryStart(SearchActivity.class, new Intent().putExtra("from_lat", 26.87).putExtra("from_lng", 100.23));
		tryStart(NavigationActivity.class, new Intent().putExtra("from_lat", 26.87).putExtra("from_lng", 100.23).putExtra("target_lat", 26.88).putExtra("target_lng", 100.24).putExtra("NAVIGATION_TYPE", "car"));
		tryStart(AroundActivity.class, new Intent().putExtra("from_lat", 26.87).putExtra("from_lng", 100.23).putExtra("city_name", "丽江"));
		tryStart(com.syvarex.yizhouyou.near.activtiy.HomeNearMapActivity.class, new Intent());
		com.syvarex.yizhouyou.travel.bean.Note n = new com.syvarex.yizhouyou.travel.bean.Note();
		n.setId("n1"); n.setmId("u9001");
		tryStart(com.syvarex.yizhouyou.travel.NoteSpaceActivity.class, new Intent().putExtra("note_key", n).putExtra("mid", "u9001"));
		tryStart(com.syvarex.yizhouyou.travel.CreateNoteActivity.class, new Intent());
		tryStart(com.syvarex.yizhouyou.travel.TravelHomeActivity.class, new Intent().putExtra("order", "mine"));
		tryStart(com.syvarex.yizhouyou.travel.ImageSortActivity.class, new Intent().putExtra("order", com.syvarex.yizhouyou.travel.ImageSortActivity.OpenMode.NORMAL));
		tryStart(com.syvarex.yizhouyou.travel.EditNoteInfoActivity.class, new Intent().putExtra("order", com.syvarex.yizhouyou.travel.EditNoteInfoActivity.EditMode.NAME_DESC));
		tryStart(com.syvarex.yizhouyou.travel.NewNoteActivity.class, new Intent().putExtra("order", com.syvarex.yizhouyou.travel.NewNoteActivity.TravelMode.VIEW2).putExtra("note_key", n));
		PointBean p = new PointBean();
		p.point_name = "四方街"; p.point_icons = "/view_icons/sifangjie"; p.pathName = "lijiang_gucheng"; p.point_media = "/view_media/x.mp3"; p.point_fullview = "sifangjie"; p.point_text = "t";
		com.velsalin.tour.utils.ReadJsonUtil.configInfo = "{\"map\":{\"map_name\":\"x\",\"map_spot\":\"/view_icons/abcdefgh\"},\"point\":[{\"point_id\":\"1\",\"point_name\":\"四方街\",\"point_x\":\"1\",\"point_y\":\"1\",\"point_latitude\":\"26.87\",\"point_longitude\":\"100.23\",\"point_pinyin\":\"s\"}],\"path\":[\"1\"]}";
		tryStart(com.velsalin.tour.PointActivity.class, new Intent().putExtra("pathName", "lijiang_gucheng").putExtra("gaode", "passMedia"));
		tryStart(com.velsalin.tour.SpotActivity.class, new Intent().putExtra("pathName", "lijiang_gucheng"));
		tryStart(com.velsalin.tour.PicViewActivity.class, new Intent().putExtra("PointBean", p));
		tryStart(com.velsalin.tour.FullViewActivity.class, new Intent().putExtra("PointBean", p));
		tryStart(com.syvarex.yizhouyou.panorama.PanoramaActivity.class, new Intent());
	}
}
