/*
 * Callback pair: one receives a boolean result, the other signals completion.
 */
package vn.ixlarel.teamcoca.photoeditor.asyntask;

public interface IDoBackGround {
	public void onDoBackGround(boolean result);

	public void onComplete();
}
