/*
 * Themed dialog whose only content is a default, indeterminate ProgressBar.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 *
 * 加载中
 */
public class AndroidLoadingDialog extends Dialog {

	public AndroidLoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
