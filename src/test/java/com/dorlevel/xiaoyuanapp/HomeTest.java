/*
 * Robolectric tests of the home screen against the in-process server: banner pages and dots, the
 * nine entries and their target screens, and the login or logout links chosen by whether a local
 * user row exists.
 */
package com.dorlevel.xiaoyuanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dorlevel.xiaoyuanapp.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// 首页：广告图、九个入口、登录状态、注销
public class HomeTest extends AppTestBase {

	@Test
	public void bannerDotsAndAutoScroll() throws Exception {
		MainActivity main = home();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		final LinearLayout group = (LinearLayout) main.findViewById(R.id.group);
		// Dots and pages appear only after the banner reply is delivered; three dots match three
		// pages.
		waitUntil(() -> group.getChildCount() == 3);
		assertEquals(3, banner.getAdapter().getCount());
		// 每四秒自动翻到下一张，圆点跟着变
		waitUntil(() -> banner.getCurrentItem() == 1);
		// Dot backgrounds are checked by the drawable resource they were created from.
		assertEquals(R.drawable.page_focused, shadowOf(group.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_unfocused, shadowOf(group.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void nineEntriesOpenTheirScreens() {
		MainActivity main = home();
		int[] ids = { R.id.linear_xiaoneixinwen, R.id.linear_xingzhengtongzhi, R.id.linear_shetuanxinxi,
				R.id.linear_jiuyexinxi, R.id.linear_ruxiaozhinan, R.id.linear_xuexiaojieshao,
				R.id.linear_yikatong, R.id.linear_wifi, R.id.linear_wofuwushouye };
		// Same order as MainOneFragment's arrays, so index i of each must name the same entry.
		Class<?>[] screens = { XiaoNeiXinWenActivity.class, XingZhengTongZhiActivity.class,
				SheTuanXinXiActivity.class, JiuYeXinXiActivity.class, RuXiaoZhiNanActivity.class,
				XueXiaoJieShaoActivity.class, YiKaTongActivity.class, WIFIActivity.class,
				WoFuWuShouYeActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only its own click's
			// screen.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutShowsLinksThatOpenLoginAndRegister() {
		MainActivity main = home();
		// With no stored row the login link shows and logout is hidden.
		assertTrue(shown(main, R.id.linear_denglu));
		assertFalse(shown(main, R.id.linear_zhuxiao));
		assertTrue(open(main, R.id.textView_denglu) instanceof LoginActivity);
		assertTrue(open(main, R.id.textView_zhuce) instanceof ZhuCeActivity);
	}

	@Test
	public void logoutClearsTheStoredUser() {
		// Seeded before home() so the new screen starts in the logged-in state.
		storeUser("1");
		MainActivity main = home();
		assertTrue(shown(main, R.id.linear_zhuxiao));
		main.findViewById(R.id.linear_zhuxiao).performClick();
		// Confirming the dialog's positive button performs the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the confirmation before checking.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shown(main, R.id.linear_denglu));
		assertFalse(shown(main, R.id.linear_zhuxiao));
		// A freshly built home screen is also logged out, so the stored row was removed, not just
		// the views toggled.
		assertFalse(shown(home(), R.id.linear_zhuxiao));
	}
}
