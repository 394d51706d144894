/*
 * Stand-in for the waps ad and offer-wall SDK (cn.waps), which no registry serves:
 * the callback through which AppConnect.getPoints answers.
 */
package cn.waps;

public interface UpdatePointsNotifier
{
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
