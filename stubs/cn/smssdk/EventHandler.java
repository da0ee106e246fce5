// Stand-in for the SMS verification SDK's event handler (events and results: see SMSSDK).
package cn.smssdk;

public abstract class EventHandler
{
	public abstract void afterEvent(int event, int result, Object data);
}
