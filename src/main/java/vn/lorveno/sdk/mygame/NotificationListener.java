/*
 * Declares a one-method callback that hands an int number to its implementer.
 */
package vn.lorveno.sdk.mygame;

public interface NotificationListener {
	public void onCounter(int number);
}
