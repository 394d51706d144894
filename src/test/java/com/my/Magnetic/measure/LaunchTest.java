package com.my.Magnetic.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ViewFlipper;

import cn.waps.AppConnect;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts as its launcher icon starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/** Starts the activity that the manifest names as MAIN/LAUNCHER. */
	static Activity launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void launcherShowsTheAnimatedStartButtonAndSavesTheUnpaidPoints() throws Exception
	{
		AppConnect.setPoints(0);
		Activity activity = launch();

		assertTrue(activity instanceof MagneticMeasureActivity);
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_content);
		assertEquals(1, flipper.getDisplayedChild());
		assertNotNull(flipper.getCurrentView().findViewById(R.id.start));
		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.start).getBackground();
		assertEquals(6, animation.getNumberOfFrames());
		assertEquals("0", read("sdcard/fushe/get/get.txt"));
	}
}
