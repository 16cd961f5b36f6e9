/*
 * Static single progress dialog: show dismisses any current one before opening a new one, and hide
 * does nothing when no dialog is showing.
 */
package com.dorlevel.xiaoyuanapp.util;

import android.app.ProgressDialog;
import android.content.Context;

// 进度框，同时只显示一个
public class ProgressUtil {
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		hide();
		dialog = ProgressDialog.show(context, null, message);
	}

	public static void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
