/*
 * Android Dialog subclass that adds nothing to Dialog.
 */
package com.evdevel.yidong;

import android.app.Dialog;
import android.content.Context;

public class Buydialog extends Dialog {

	public Buydialog(Context context) {
		super(context);
	}
}
