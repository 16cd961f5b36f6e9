/*
 * Drives the payment screens: the WIFI menu, WIFI recharge, payment records, the 沃服务 home with its
 * web page, and phone recharge. A recharge test goes from the not-logged-in toast through
 * storeUser, the wait for the server's options and the validation toasts. It then calls confirm,
 * which presses the dialog's positive button, and reads the order back by calling the server's API
 * directly through api and newestOrder. Payment outcomes come from PayTask, which answers unpaid
 * unless its static flag is set. That flag is reset in a finally block, and the paused executor is
 * released once its queued work has run.
 */
package com.dorlevel.xiaoyuanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorlevel.xiaoyuanapp.activity.*;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// WIFI、缴费记录、沃服务、手机充值
public class PayTest extends AppTestBase {

	@Test
	public void wifiMenuOpensRechargeSettingsAndRecords() {
		WIFIActivity wifi = open(home(), R.id.linear_wifi);
		assertTrue(open(wifi, R.id.linear_wifichongzhi) instanceof WIFIChongZhiActivity);
		wifi.findViewById(R.id.linear_wifidenglu).performClick();
		// The login row starts the system Wi-Fi settings, so only the intent's action is checked.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).getNextStartedActivity().getAction());
		assertTrue(open(wifi, R.id.linear_payment) instanceof PaymentRecordActivity);
	}

	@Test
	public void wifiRechargeChecksOrdersThenPays() throws Exception {
		WIFIActivity wifi = open(home(), R.id.linear_wifi);
		click(open(wifi, R.id.linear_wifichongzhi), R.id.button_chongzhianniu);
		// With no user stored, the button only shows the login toast.
		assertEquals("用户请先登录", ShadowToast.getTextOfLatestToast());
		storeUser("1");
		final WIFIChongZhiActivity a = open(wifi, R.id.linear_wifichongzhi);
		final ListView list = (ListView) a.findViewById(R.id.list_chongzhi);
		// The adapter is set only once the options reply arrives.
		waitUntil(() -> list.getAdapter() != null);
		String[] labels = { "10元500M流量", "20元1024M流量", "50元3072M流量" };
		// This list has no header or footer, so positions 0 to 2 are the three options.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], text(row(list, i), R.id.radio_wifichongzhi));
		}
		click(a, R.id.button_chongzhianniu);
		assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());
		// Position 1 is the 20-yuan option, which is why the order below has money 20.
		row(list, 1).findViewById(R.id.radio_wifichongzhi).performClick();
		click(a, R.id.button_chongzhianniu);
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		// 未支付：提示后留在本页
		((EditText) a.findViewById(R.id.et)).setText("zh2015");
		// With the paid flag off, the order is still created first, and only the payment is
		// reported unfinished.
		confirm(a);
		waitToast("支付未完成");
		assertTrue(ShadowToast.showedToast("生成订单成功"));
		// page_count 1 returns only uid 1's newest order; the substring relies on the server
		// writing payment_type, payment_num and money in that order, with type 2 for WIFI.
		assertTrue(newestOrder("1").contains("\"payment_type\":\"2\",\"payment_num\":\"zh2015\",\"money\":\"20\""));
		assertFalse(a.isFinishing());
		// 已支付：提示后关闭本页
		PayTask.setPaidForTest(true);
		try {
			confirm(a);
			// A successful payment finishes the activity.
			waitUntil(a::isFinishing);
			assertTrue(ShadowToast.showedToast("支付成功"));
		} finally {
			PayTask.setPaidForTest(false);
		}
	}

	@Test
	public void paymentRecordsShowTheUsersOrdersInPages() throws Exception {
		WIFIActivity wifi = open(home(), R.id.linear_wifi);
		open(wifi, R.id.linear_payment);
		assertEquals("用户没有登录", ShadowToast.getTextOfLatestToast());
		// 新用户，十一个订单：两页
		String sid = "pay" + System.nanoTime();
		api("register", "student_name=a&phone=1&person_id=1&year=1&department=1&class=1&userid=1&password=1&student_id=" + sid);
		// register assigned the uid, so it is read from the server's stored record.
		String uid = server.student(sid).get("uid");
		for (int i = 0; i < 11; i++) {
			// The numbers run from 13800000010 (i = 0) to 13800000020 (i = 10): eleven orders, two
			// pages of ten.
			api("order_confirm", "payment_id=1&payment_num=138000000" + (10 + i) + "&uid=" + uid);
		}
		storeUser(uid);
		PaymentRecordActivity p = open(wifi, R.id.linear_payment);
		final ListView lv = (ListView) p.findViewById(R.id.lView_jiuye);
		waitUntil(() -> lv.getAdapter().getCount() == 12); // 头部 + 10 行 + 底部
		// Newest first, so the last number, 13800000020, heads page one.
		assertTrue(text(row(lv, 1), R.id.content).startsWith("手机充值 10元 13800000020\n订单号："));
		assertEquals("等待处理", text(row(lv, 1), R.id.tv));
		// Position 11 is the footer; its first child is the load-more view.
		View more = ((ViewGroup) row(lv, 11)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// 13 is the header, 11 rows and the footer; the oldest order, 13800000010, lands at
		// position 11, and load-more hides because no page is left.
		waitUntil(() -> lv.getAdapter().getCount() == 13);
		assertTrue(text(row(lv, 11), R.id.content).startsWith("手机充值 10元 13800000010\n"));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void woFuWuOpensPhoneRechargeAndItsWebPage() {
		WoFuWuShouYeActivity w = open(home(), R.id.linear_wofuwushouye);
		assertTrue(open(w, R.id.linear_phonerecharge) instanceof PhoneRechargeActivity);
		WoFuWuActivity web = open(w, R.id.linear_wofuwu);
		assertEquals("http://www.10010.com/xiaoyuan",
				shadowOf((WebView) web.findViewById(R.id.webView_wofuwu)).getLastLoadedUrl());
	}

	@Test
	public void phoneRechargeChecksAndOrders() throws Exception {
		WoFuWuShouYeActivity w = open(home(), R.id.linear_wofuwushouye);
		click(open(w, R.id.linear_phonerecharge), R.id.button_chongzhianniu);
		assertEquals("用户请先登录", ShadowToast.getTextOfLatestToast());
		storeUser("1");
		final PhoneRechargeActivity a = presets(w);
		// 输入金额时隐藏预设，清空后显示
		EditText jine = (EditText) a.findViewById(R.id.edittext_jine);
		jine.setText("5");
		assertFalse(shown(a, R.id.radiogroup_qianbao));
		jine.setText("");
		assertTrue(shown(a, R.id.radiogroup_qianbao));
		click(a, R.id.button_chongzhianniu);
		assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());
		click(a, R.id.rariobutton_sanshiyuan);
		((EditText) a.findViewById(R.id.edittext_shoujihaoma)).setText("2391234567");
		// A ten-digit number is refused with the format toast; the eleven-digit one below passes.
		click(a, R.id.button_chongzhianniu);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edittext_shoujihaoma)).setText("13912345678");
		confirm(a);
		waitToast("支付未完成");
		assertTrue(ShadowToast.showedToast("生成订单成功"));
		// The 30-yuan preset and the phone type 1 end up in the order.
		assertTrue(newestOrder("1").contains("\"payment_type\":\"1\",\"payment_num\":\"13912345678\",\"money\":\"30\""));
	}

	@Test
	public void typedAmountIsOrdered() throws Exception {
		storeUser("1");
		// With only a typed amount and no preset chosen, the typed 15 is ordered.
		PhoneRechargeActivity a = presets(open(home(), R.id.linear_wofuwushouye));
		((EditText) a.findViewById(R.id.edittext_jine)).setText("15");
		((EditText) a.findViewById(R.id.edittext_shoujihaoma)).setText("13912345678");
		confirm(a);
		waitToast("支付未完成");
		assertTrue(newestOrder("1").contains("\"payment_num\":\"13912345678\",\"money\":\"15\""));
	}

	// 充值选项还没回来时就点：不崩溃，WIFI 要求选金额，手机充值在选项回来后用上已选的预设
	@Test
	public void tapsBeforeTheOptionsArrive() throws Exception {
		storeUser("1");
		MainActivity main = home();
		// From here on, option requests stay queued, so both recharge screens open with no options
		// loaded.
		PausedExecutorService bg = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(bg);
		WIFIChongZhiActivity wifi = open(open(main, R.id.linear_wifi), R.id.linear_wifichongzhi);
		// With no options there is nothing selected, so WIFI asks for an amount instead of
		// crashing.
		click(wifi, R.id.button_chongzhianniu);
		assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());
		PhoneRechargeActivity a = open(open(main, R.id.linear_wofuwushouye), R.id.linear_phonerecharge);
		click(a, R.id.rariobutton_sanshiyuan);
		// Running the queued requests and idling delivers the options; clearing the override lets
		// later AsyncTasks run normally.
		bg.runAll();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(null);
		((EditText) a.findViewById(R.id.edittext_shoujihaoma)).setText("13912345670");
		confirm(a);
		waitToast("支付未完成");
		// The 30 picked before the options arrived is still used.
		assertTrue(newestOrder("1").contains("\"payment_num\":\"13912345670\",\"money\":\"30\""));
	}

	// 打开手机充值，等四个预设金额填好
	private static PhoneRechargeActivity presets(WoFuWuShouYeActivity w) throws Exception {
		final PhoneRechargeActivity a = open(w, R.id.linear_phonerecharge);
		// Waits on the 100-yuan label, the last of the four, then checks the others.
		waitUntil(() -> text(a, R.id.rariobutton_yibaiyuan).equals("100元"));
		assertEquals("10元", text(a, R.id.rariobutton_shiyuan));
		assertEquals("30元", text(a, R.id.rariobutton_sanshiyuan));
		assertEquals("50元", text(a, R.id.rariobutton_wushiyuan));
		return a;
	}

	private static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	// 点充值，在确认框里点确定
	private static void confirm(android.app.Activity a) {
		click(a, R.id.button_chongzhianniu);
		// The latest dialog is the confirmation opened by the click; idling runs what its positive
		// button posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String newestOrder(String uid) throws Exception {
		// page_count 1 keeps only the newest order; the reply is the raw JSON text.
		return api("get_payment_order_list", "page_count=1&uid=" + uid);
	}

	// 测试准备：直接调用服务器替身
	private static String api(String a, String params) throws Exception {
		// Params are put into the URL unencoded, so callers pass only ASCII values; server.port()
		// is the port the server actually bound.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/Home/Api/" + a + "?" + params).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
