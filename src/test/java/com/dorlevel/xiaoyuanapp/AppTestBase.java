/*
 * Shared base for Robolectric tests: before each test it points NetTask at an in-process
 * CampusServer and clears MyApp's activity list. waitUntil pumps the main looper so NetTask and
 * Handler results get delivered, open and start launch screens from recorded intents, and
 * storeUser, text, row and shown seed or read state for assertions.
 */
package com.dorlevel.xiaoyuanapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.activity.MainActivity;
import com.dorlevel.xiaoyuanapp.activity.MyApp;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

// 测试公用：进程内的校园服务器替身，等待网络回复，从首页进入各个界面
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static CampusServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; the server is started once and kept in the
			// static field for later tests.
			server = CampusServer.start(0);
		}
		// Set before every test so NetTask requests reach this server's actual port.
		NetTask.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
		// Activities recorded by earlier tests would otherwise stay in the static list.
		MyApp.activityList.clear();
	}

	// 处理主线程消息，直到条件成立（最多十秒）
	protected static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs queued main-thread work, such as NetTask.onPostExecute, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			// Fails with timed out once ten seconds pass without the condition holding; the sleep
			// gives background request threads time to finish.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void waitToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// 点击 from 中的 viewId，启动并返回它打开的界面
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		// Lets any work posted by the click run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns; if the click started nothing it
		// returns null and start throws.
		return (T) start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup drives the activity through create, start and resume, with the given intent as
			// its getIntent.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	// 以服务器上已有的学生登录（与 LoginActivity 存入的行相同）
	protected static void storeUser(String userid) {
		SQLiteDatabase db = new Sqlite_IDZhuCe(RuntimeEnvironment.getApplication(), "zhuce", null, 1)
				.getWritableDatabase();
		// Row shape matches what rows() reads: userid, student number and a NULL password.
		db.execSQL("insert into zhuce(userid,student_id,password)VALUES(?,?,?);",
				new Object[] { userid, "20150001", null });
		db.close();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 列表第 pos 行的视图（0 为头部）
	protected static View row(ListView lv, int pos) {
		// A null convertView makes the adapter build a fresh view, so the list need not be laid
		// out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		// INVISIBLE and GONE both count as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
