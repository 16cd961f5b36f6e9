/*
 * Robolectric tests of registration, login and the ID and phone checks, run against the in-process
 * server from AppTestBase. Each flow clicks through real activities, reads toasts for rejected
 * input, and checks both the server's stored record and the local zhuce rows read by rows(); the
 * empty-table asserts rely on each test starting with no local rows.
 */
package com.dorlevel.xiaoyuanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorlevel.xiaoyuanapp.activity.*;
import com.dorlevel.xiaoyuanapp.push.MyPushMessageReceiver;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanapp.util.IdCheckUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

// 注册、登录，以及身份证号和手机号的校验规则
public class AccountTest extends AppTestBase {

	@Test
	public void registerChecksTheFormAndStoresTheUser() throws Exception {
		// A fresh student number on each run, because the server is shared across tests and
		// 20150001 already exists there.
		String xuehao = "r" + System.nanoTime();
		// Cleared so the later assertNotNull proves the id was set during this flow.
		MyPushMessageReceiver.userId = null;
		MainActivity main = home();
		ZhuCeActivity zc = open(main, R.id.textView_zhuce);
		final Spinner nian = (Spinner) zc.findViewById(R.id.spinner_nian);
		final Spinner xi = (Spinner) zc.findViewById(R.id.spinner_xibie);
		final Spinner ban = (Spinner) zc.findViewById(R.id.spinner_banji);
		// The spinners fill only after server replies are delivered, so the looper is pumped until
		// each holds more than one item.
		waitUntil(() -> nian.getCount() > 1 && xi.getCount() > 1 && ban.getCount() > 1);
		// 选非第一项，系别和班级若互换就能看出来
		xi.setSelection(2);
		ban.setSelection(1);
		fill(zc, R.id.edit_xuehao, xuehao);
		// With only the student number filled, the name prompt comes first.
		zc.findViewById(R.id.relative_xiayibu).performClick();
		assertEquals(zc.getString(R.string.tishixingming), ShadowToast.getTextOfLatestToast());
		fill(zc, R.id.edit_xingming, "李四");
		fill(zc, R.id.edit_shoujihao, "2380000000");
		fill(zc, R.id.edit_shenfenzhenghao, "110105194912310021");
		// Phone and ID are both wrong here; the phone toast shows the phone is checked before the
		// ID, whose last digit fails the check-character test.
		zc.findViewById(R.id.relative_xiayibu).performClick();
		assertEquals(zc.getString(R.string.tishishoujihaogeshi), ShadowToast.getTextOfLatestToast());
		fill(zc, R.id.edit_shoujihao, "13800000002");
		zc.findViewById(R.id.relative_xiayibu).performClick();
		assertEquals(zc.getString(R.string.tishishenfenzhenghaogeshi), ShadowToast.getTextOfLatestToast());
		fill(zc, R.id.edit_shenfenzhenghao, "11010519491231002X");
		// next reads the started intent at once, since this step makes no request.
		Intent next = next(zc, R.id.relative_xiayibu);
		assertEquals(ZhuCeMiMaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(xuehao, next.getStringExtra("xuehao"));
		assertEquals("13800000002", next.getStringExtra("shoujihao"));
		ZhuCeMiMaActivity mima = start(next);
		fill(mima, R.id.edit_mimaa, "abcdef");
		fill(mima, R.id.edit_mimab, "abcdeg");
		// Two six-character passwords that differ give the mismatch message.
		mima.findViewById(R.id.relative_zhuce).performClick();
		assertEquals("两个输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		fill(mima, R.id.edit_mimaa, "abcde");
		fill(mima, R.id.edit_mimab, "abcde");
		// Matching five-character passwords give the length message.
		mima.findViewById(R.id.relative_zhuce).performClick();
		assertEquals("密码长度不得小于6位", ShadowToast.getTextOfLatestToast());
		fill(mima, R.id.edit_mimaa, "abcdef");
		fill(mima, R.id.edit_mimab, "abcdef");
		// submit waits for the server reply and the screen it opens.
		Intent home = submit(mima, R.id.relative_zhuce);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		Map<String, String> s = server.student(xuehao);
		// Each stored field is compared with its own spinner's selection.
		assertEquals(xi.getSelectedItem(), s.get("department"));
		assertEquals(ban.getSelectedItem(), s.get("class"));
		assertEquals(nian.getSelectedItem(), s.get("year"));
		assertNotNull(MyPushMessageReceiver.userId);
		assertEquals(MyPushMessageReceiver.userId, s.get("userid"));
		// The server's uid becomes the local userid; the NULL password column reads as the text
		// null.
		assertEquals(s.get("uid") + "," + xuehao + ",null", rows()); // 本地不存密码
		// After success both the register screen and the home screen behind it are finishing.
		assertTrue(zc.isFinishing() && main.isFinishing());
	}

	@Test
	public void takenStudentNumberIsRefused() throws Exception {
		ZhuCeActivity zc = open(home(), R.id.textView_zhuce);
		// 三个下拉框都填好后“下一步”才有反应
		waitUntil(() -> ((Spinner) zc.findViewById(R.id.spinner_nian)).getCount() > 1
				&& ((Spinner) zc.findViewById(R.id.spinner_xibie)).getCount() > 1
				&& ((Spinner) zc.findViewById(R.id.spinner_banji)).getCount() > 1);
		// 20150001 is already registered on the server with password 123456.
		fill(zc, R.id.edit_xuehao, "20150001");
		fill(zc, R.id.edit_xingming, "王五");
		fill(zc, R.id.edit_shoujihao, "13800000003");
		fill(zc, R.id.edit_shenfenzhenghao, "110105199003070017");
		ZhuCeMiMaActivity mima = start(next(zc, R.id.relative_xiayibu));
		fill(mima, R.id.edit_mimaa, "654321");
		fill(mima, R.id.edit_mimab, "654321");
		mima.findViewById(R.id.relative_zhuce).performClick();
		// waitToast pumps the looper until the refusal reply shows.
		waitToast("该学号已注册");
		assertEquals("", rows());
		assertEquals("123456", server.student("20150001").get("password"));
	}

	@Test
	public void loginChecksBlanksAndStoresTheUser() throws Exception {
		LoginActivity login = open(home(), R.id.textView_denglu);
		// Blank fields are refused before any request, student number first, then password.
		login.findViewById(R.id.relative_denglu).performClick();
		assertEquals("请填写学号", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.edit_xuehaologin, "20150001");
		login.findViewById(R.id.relative_denglu).performClick();
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.edit_mimalogin, "654321");
		login.findViewById(R.id.relative_denglu).performClick();
		// A wrong password is refused by the server: no local row and no new screen.
		waitToast("学号或密码错误");
		assertEquals("", rows());
		assertNull(shadowOf(login).getNextStartedActivity());
		fill(login, R.id.edit_mimalogin, "123456");
		Intent home = submit(login, R.id.relative_denglu);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1,20150001,null", rows()); // 本地不存密码
	}

	@Test
	public void loginOverAnExistingRowUpdatesIt() throws Exception {
		LoginActivity login = open(home(), R.id.textView_denglu);
		// storeUser writes row id 1 with userid 9; a single row with userid 1 afterwards shows
		// login rewrote it instead of adding a second row.
		storeUser("9"); // 已有一行：登录改写 id=1 的这一行
		fill(login, R.id.edit_xuehaologin, "20150001");
		fill(login, R.id.edit_mimalogin, "123456");
		submit(login, R.id.relative_denglu);
		assertEquals("1,20150001,null", rows());
	}

	@Test
	public void idCardAndPhoneRules() {
		assertTrue(IdCheckUtil.validateCard("11010519491231002X"));
		// Same first 17 digits as above, so the expected check character is X and 1 fails.
		assertFalse(IdCheckUtil.validateCard("110105194912310021")); // 校验码错
		assertFalse(IdCheckUtil.validateCard("11010519900230001X")); // 2月30日
		// At 15 digits only the date in digits 6 to 11, read as 19xx, is checked.
		assertTrue(IdCheckUtil.validateCard("110105491231002")); // 旧的15位
		// Sixteen digits match neither accepted length.
		assertFalse(IdCheckUtil.validateCard("1101051949123100")); // 16位
		// The phone rule needs exactly 11 digits starting with 1; the rejects are ten digits, a
		// leading 2 and a trailing letter.
		assertTrue(CommonUtil.checkString("13800000001"));
		assertFalse(CommonUtil.checkString("1380000000"));
		assertFalse(CommonUtil.checkString("23800000001"));
		assertFalse(CommonUtil.checkString("1380000000a"));
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent next(Activity a, int id) {
		a.findViewById(id).performClick();
		// Only for clicks that start a screen synchronously; returns null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	// 点击后等服务器回复，返回随后打开的界面
	private static Intent submit(final Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		final Intent[] started = new Intent[1];
		// The array lets the lambda hand back the intent it polled, since getNextStartedActivity
		// consumes it.
		waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	// zhuce 表的全部行：userid,student_id,password，多行以 ; 隔开
	private static String rows() {
		// Opens the database named zhuce at version 1; if the file doesn't exist yet, onCreate
		// builds an empty table.
		SQLiteDatabase db = new Sqlite_IDZhuCe(RuntimeEnvironment.getApplication(), "zhuce", null, 1)
				.getReadableDatabase();
		// Ordered by id, so several rows always come out in the same order.
		Cursor c = db.rawQuery("select userid,student_id,password from zhuce order by id", null);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) {
			// getString on a NULL column returns null, which prints as null.
			b.append(b.length() > 0 ? ";" : "").append(c.getString(0) + "," + c.getString(1) + "," + c.getString(2));
		}
		c.close();
		db.close();
		return b.toString();
	}
}
