/*
 * Checks that launching the app starts the reminder service, and that once the service is created
 * it opens the reminder screen for a strong field when the local time is 18 o'clock. The default
 * time zone is shifted so the current hour reads 18, and it is restored after the test.
 */
package com.my.Magnetic.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The reminder service, started by the app, opens AppDetail at 18 o'clock. */
@RunWith(RobolectricTestRunner.class)
public class TellOwnerTest
{
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTimeZone()
	{
		TimeZone.setDefault(zone);
	}

	@Test
	public void strongFieldAtSixInTheEveningOpensTheReminderOnce() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(TellOwner.class.getName(),
				shadowOf(LaunchTest.launch()).getNextStartedService().getComponent().getClassName());

		// This is the offset in hours that makes the local hour 18: at 10 UTC it is +8, and at 21
		// UTC it is -3.
		int hoursTo18 = 18 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone(hoursTo18 * 3600000, "at18"));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor magnetic = LaunchTest.addMagneticSensor(sensors);
		// start_flag is static, so it is reset before a new service is created.
		TellOwner.start_flag = 0;
		ServiceController<TellOwner> service = Robolectric.buildService(TellOwner.class).create();

		LaunchTest.sendField(sensors, magnetic, 0, 19, 0);
		// A field of 19 μT opens nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		LaunchTest.sendField(sensors, magnetic, 0, 20, 0);
		LaunchTest.sendField(sensors, magnetic, 0, 30, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetail.class.getName(), opened.getComponent().getClassName());
		// A service has no task of its own, so Android requires NEW_TASK to start an activity from
		// it.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Readings of 20 and 30 together open the screen just once; no second intent is queued.
		assertNull(shadowOf(app).getNextStartedActivity());

		AppDetail detail = Robolectric.buildActivity(AppDetail.class, opened).setup().get();
		assertTrue(((TextView) detail.findViewById(R.id.note)).getText().toString().contains("一键清理"));

		service.destroy();// stopping the service stops its sensor listener
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
