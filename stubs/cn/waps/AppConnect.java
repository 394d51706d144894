/*
 * Stand-in for the waps ad and offer-wall SDK (cn.waps), which no registry serves.
 * Only the members the app calls. Ads, offers, "more apps" and feedback show nothing;
 * there is no online configuration. The points are those of an unpaid user (0):
 * only a test's own call to setPoints changes them. lastShown names the last page
 * asked for ("offers", "more" or "feedback"), so that a test can see the hand-over.
 */
package cn.waps;

import android.content.Context;

public class AppConnect
{
	private static final AppConnect instance = new AppConnect();
	private static int points = 0;
	public static String lastShown = "";

	public static AppConnect getInstance(Context context)
	{
		return instance;
	}

	public static AppConnect getInstance(String appId, String channel, Context context)
	{
		return instance;
	}

	/** For tests only: the points the offer wall would have given. */
	public static void setPoints(int newPoints)
	{
		points = newPoints;
	}

	public void initPopAd(Context context)
	{
	}

	public void showPopAd(Context context)
	{
	}

	public void getPoints(UpdatePointsNotifier notifier)
	{
		notifier.getUpdatePoints("积分", points);
	}

	public void showMore(Context context, String appId)
	{
		lastShown = "more";
	}

	public void showFeedback()
	{
		lastShown = "feedback";
	}

	public void showOffers(Context context)
	{
		lastShown = "offers";
	}

	public String getConfig_Sync(String key)
	{
		return null;
	}
}
