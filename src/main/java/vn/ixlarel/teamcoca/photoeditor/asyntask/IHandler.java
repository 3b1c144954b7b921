/*
 * Single-method callback that wraps one unit of work.
 */
package vn.ixlarel.teamcoca.photoeditor.asyntask;

public interface IHandler {
	public void doWork();
}
