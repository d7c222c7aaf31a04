package org.evdevel.qstjMM;

import android.app.Dialog;
import android.view.ViewGroup;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.gdx.core.base.BaseGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Android host here: starts MainActivity under Robolectric and prints what shows
 * (mvn -q test -Dtest=Start). libGDX draws only on a GL device, which this host lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static MainActivity start() {
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void run() {
		MainActivity activity = start();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("dialog " + dialog.getClass().getSimpleName() + " showing: " + dialog.isShowing());
		System.out.println("content: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("bridge: " + BaseGame.getIntance().getListener());
	}
}
