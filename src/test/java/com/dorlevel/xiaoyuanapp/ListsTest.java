/*
 * Exercises the campus list screens (news, notices, clubs, jobs), plus the guide, school intro and
 * campus-card pages. Each is opened from the home activity, and the test checks what the server's
 * data puts on screen. The helpers build on one another: list opens an entry and waits for the
 * progress overlay to hide, rows and footer read the header-wrapped adapter, row(a, lv, pos)
 * clicks a row and starts the detail activity it asked for, and pullDown fakes the refresh
 * gesture. Asynchronous results are awaited with waitUntil or by idling the main looper. One test
 * swaps in a paused AsyncTask executor to fix the order in which two requests finish.
 */
package com.dorlevel.xiaoyuanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorlevel.xiaoyuanapp.activity.*;
import com.dorlevel.xiaoyuanapp.adpater.XingZhengTongZhiAdpager;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.XingZhengTongZhi;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// 新闻、通知、社团、就业列表，入校指南，学校介绍，一卡通
public class ListsTest extends AppTestBase {

	// 列表的数据行数（去掉头部和底部）
	private static int rows(ListView lv) {
		// The adapter count includes the list's header and footer, so a first page of 10 items
		// gives a count of 12, and this returns 10.
		return lv.getAdapter().getCount() - 2;
	}

	// 底部“加载更多”
	private static View footer(ListView lv) {
		// The footer sits at the last adapter position; its first child is the load-more view, and
		// the tests read its visibility as whether more pages remain.
		return ((ViewGroup) row(lv, lv.getAdapter().getCount() - 1)).getChildAt(0);
	}

	// 打开列表并等第一页回来
	private static <T extends Activity> T list(int entry) throws Exception {
		// The result type follows the variable the caller assigns it to, as with open.
		final T a = open(home(), entry);
		// A hidden progress overlay is taken as the sign that the first page has been shown.
		waitUntil(() -> !shown(a, R.id.rela_progress));
		return a;
	}

	// 点第 pos 行，返回打开的详情页
	private static <T extends Activity> T row(Activity a, ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, 0);
		// getNextStartedActivity removes the intent it returns, so each click must start exactly
		// one activity for the next call to see the right one.
		return start(shadowOf(a).getNextStartedActivity());
	}

	// 在顶部下拉后松开
	private static void pullDown(ListView lv) {
		// Every event shares one timestamp; the finger goes down at y 10, drags to 100 and then
		// 250, and lifts there: a 240-pixel pull at x 50 from near the top.
		long t = SystemClock.uptimeMillis();
		int[] a = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] y = { 10, 100, 250, 250 };
		for (int i = 0; i < 4; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, a[i], 50, y[i], 0));
		}
		// Idling runs whatever the release posted, before the caller starts waiting for new rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String html(WebView w) {
		// An empty string before any page is loaded lets the contains checks inside waitUntil stay
		// false instead of failing on null.
		return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void newsPagesRefreshAndDetail() throws Exception {
		XiaoNeiXinWenActivity news = list(R.id.linear_xiaoneixinwen);
		final ListView lv = (ListView) news.findViewById(R.id.lView_xinwen);
		// Page one holds 10 items; position 1 is the first item because position 0 is the header.
		assertEquals(10, rows(lv));
		assertEquals("2015级新生开学典礼隆重举行", text(row(lv, 1), R.id.textView_title));
		// 加载更多带来第二页，最后一页后不再加载
		footer(lv).performClick();
		// Two more rows arrive, so the news table seen here has 12 items in two pages, and
		// position 12 is the last.
		waitUntil(() -> rows(lv) == 12);
		assertEquals("暑期社会实践总结表彰会召开", text(row(lv, 12), R.id.textView_title));
		assertFalse(footer(lv).getVisibility() == View.VISIBLE);
		// 下拉刷新重新取第一页，替换列表，又可以加载更多
		pullDown(lv);
		waitUntil(() -> rows(lv) == 10);
		assertTrue(footer(lv).getVisibility() == View.VISIBLE);
		// Position 2 is the second item, so the detail intent carries table n1 and id "2".
		XingZhengTongZhiXiangQingActivity d = row(news, lv, 2);
		assertEquals("n1", d.getIntent().getStringExtra("stringxq"));
		assertEquals("2", d.getIntent().getStringExtra("id"));
		final WebView web = (WebView) d.findViewById(R.id.textView_context);
		// The detail body comes from its own request, hence the wait before checking the title.
		waitUntil(() -> html(web).contains("全国二等奖两项"));
		assertEquals("我校学子在数学建模竞赛中获奖", text(d, R.id.textView_title));
	}

	@Test
	public void noticeOpenedStaysRead() throws Exception {
		XingZhengTongZhiActivity notices = list(R.id.linear_xingzhengtongzhi);
		final ListView lv = (ListView) notices.findViewById(R.id.lView_xingzheng);
		final int pos = 5; // 别的测试不打开这一行
		// Both rows start with the unread dot showing; opening row 5 must hide only its own dot.
		assertTrue(unread(lv, pos));
		assertTrue(unread(lv, pos - 1));
		XingZhengTongZhiXiangQingActivity d = row(notices, lv, pos);
		assertEquals("n2", d.getIntent().getStringExtra("stringxq"));
		waitUntil(() -> !unread(lv, pos));
		// 刷新后列表换成服务器的新行，服务器仍记得已读
		final XingZhengTongZhi old = XingZhengTongZhiAdpager.list.get(pos - 1);
		pullDown(lv);
		// The wait ends once index 4 holds a different object, that is, once the refreshed page
		// has replaced the list.
		waitUntil(() -> XingZhengTongZhiAdpager.list.get(pos - 1) != old);
		// After the refresh, the read state comes from the new rows: row 5 stays read and row 4
		// stays unread.
		assertFalse(unread(lv, pos));
		assertTrue(unread(lv, pos - 1));
	}

	private static boolean unread(ListView lv, int pos) {
		// A visible dot means unread.
		return row(lv, pos).findViewById(R.id.imageView_xhd).getVisibility() == View.VISIBLE;
	}

	@Test
	public void clubsListAndDetail() throws Exception {
		SheTuanXinXiActivity clubs = list(R.id.linear_shetuanxinxi);
		ListView lv = (ListView) clubs.findViewById(R.id.lView_shetuan);
		assertEquals(10, rows(lv));
		assertEquals("书法协会", text(row(lv, 1), R.id.textView_shetuantitle));
		// The club rows put a label before the count and the phone, so the checked text is label
		// plus value.
		assertEquals("招募人数：30", text(row(lv, 1), R.id.textView_shetuanrenshu));
		assertEquals("报名电话：13800001002", text(row(lv, 2), R.id.textView_shetuanphone));
		SheTuanXinXiXiangQingActivity d = row(clubs, lv, 2);
		assertEquals("c", d.getIntent().getStringExtra("stringxq"));
		final WebView web = (WebView) d.findViewById(R.id.webView_shetuanxinxix);
		waitUntil(() -> html(web).contains("每周六上午在篮球场训练"));
	}

	// 加载更多还没回来时下拉刷新：只剩第一页
	@Test
	public void clubsRefreshDuringLoadMoreShowsPageOne() throws Exception {
		SheTuanXinXiActivity clubs = list(R.id.linear_shetuanxinxi);
		ListView lv = (ListView) clubs.findViewById(R.id.lView_shetuan);
		// PausedExecutorService keeps each AsyncTask queued until runAll, so the load-more and
		// refresh requests are both started before either finishes.
		PausedExecutorService bg = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(bg);
		footer(lv).performClick();
		pullDown(lv);
		// runAll runs the queued requests in the order they were submitted, load-more first;
		// idling then delivers both results, and the asserts require page one to win with the
		// footer visible.
		bg.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, rows(lv));
		assertEquals("书法协会", text(row(lv, 1), R.id.textView_shetuantitle));
		assertTrue(footer(lv).getVisibility() == View.VISIBLE);
	}

	// 服务器回一页空列表：不崩溃，已有的行不变
	@Test
	public void emptyPageKeepsTheRows() throws Exception {
		// Parallel arrays: the entry at index i opens the screen whose list id is at index i of
		// lists.
		int[] entries = { R.id.linear_xiaoneixinwen, R.id.linear_xingzhengtongzhi, R.id.linear_shetuanxinxi, R.id.linear_jiuyexinxi };
		int[] lists = { R.id.lView_xinwen, R.id.lView_xingzheng, R.id.lView_shetuan, R.id.lView_jiuye };
		for (int i = 0; i < entries.length; i++) {
			Activity a = list(entries[i]);
			ResponseBody<Object> empty = new ResponseBody<Object>();
			empty.list = new ArrayList<Object>();
			// Each activity keeps its handler in a field named hand; message 0 carries a
			// ResponseBody whose list is empty but not null.
			Handler hand = ReflectionHelpers.getField(a, "hand");
			hand.obtainMessage(0, empty).sendToTarget();
			// Idling handles the message before the count is read; 10 rows means the empty page
			// changed nothing.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(10, rows((ListView) a.findViewById(lists[i])));
		}
	}

	@Test
	public void jobsListOpensDetailOfTableW() throws Exception {
		JiuYeXinXiActivity jobs = list(R.id.linear_jiuyexinxi);
		ListView lv = (ListView) jobs.findViewById(R.id.lView_jiuye);
		// Job rows show their title in textView_JiuYeContent.
		assertEquals("某科技公司招聘软件工程师", text(row(lv, 1), R.id.textView_JiuYeContent));
		assertEquals("某银行招聘柜员", text(row(lv, 2), R.id.textView_JiuYeContent));
		// A job row opens the club detail activity, here with table w and, for position 3, id "3".
		SheTuanXinXiXiangQingActivity d = row(jobs, lv, 3);
		assertEquals("w", d.getIntent().getStringExtra("stringxq"));
		assertEquals("3", d.getIntent().getStringExtra("id"));
	}

	@Test
	public void guideShowsFullWidthPictures() throws Exception {
		RuXiaoZhiNanActivity guide = open(home(), R.id.linear_ruxiaozhinan);
		final WebView web = (WebView) guide.findViewById(R.id.textView_ruxiaozhinan);
		waitUntil(() -> html(web).contains("新生入校指南"));
		// (?s) lets . cross newlines, so an img tag with style width:100% matches anywhere in the
		// multi-line HTML.
		assertTrue(html(web).matches("(?s).*<img [^>]*style=\"width:100%\".*"));
	}

	@Test
	public void introTabsSwitchFragments() {
		XueXiaoJieShaoActivity intro = open(home(), R.id.linear_xuexiaojieshao);
		FragmentManager fm = intro.getSupportFragmentManager();
		Fragment one = fm.findFragmentById(R.id.fragment);
		((RadioButton) intro.findViewById(R.id.radiobutton_two)).performClick();
		// Fragment transactions commit through the main looper, hence the idle after each tab
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment two = fm.findFragmentById(R.id.fragment);
		assertTrue(two != one);
		// The first fragment still has its view, only GONE, so switching tabs hides fragments
		// rather than removing them.
		assertEquals(View.GONE, one.getView().getVisibility());
		assertEquals(View.VISIBLE, two.getView().getVisibility());
		((RadioButton) intro.findViewById(R.id.radiobutton_one)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching back shows the same first instance again.
		assertEquals(View.VISIBLE, one.getView().getVisibility());
		assertEquals(View.GONE, two.getView().getVisibility());
	}

	@Test
	public void cardRowsOpenTheirOwnAddress() {
		YiKaTongActivity card = open(home(), R.id.linear_yikatong);
		int[] ids = { R.id.linear_1, R.id.linear_2, R.id.linear_3, R.id.linear_4, R.id.linear_5,
				R.id.linear_6, R.id.linear_7, R.id.linear_8, R.id.linear_9 };
		Set<String> urls = new HashSet<String>();
		for (int id : ids) {
			YiKaTongXiangQingActivity d = open(card, id);
			String url = d.getIntent().getStringExtra("weburl");
			urls.add(url);
			// Each detail page must load exactly the URL its intent carried.
			assertEquals(url, shadowOf((WebView) d.findViewById(R.id.webView_yikatong)).getLastLoadedUrl());
		}
		// Nine distinct URLs for nine rows means no two rows share an address.
		assertEquals(9, urls.size());
	}
}
