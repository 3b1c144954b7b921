/*
 * Callbacks driven by AsyncTaskLoader: workToDo off the main thread, then completion or
 * cancellation.
 */
package vn.ixlarel.teamcoca.photoeditor.asyntask;

public interface IAsyncLoaderCallBack {
	public void workToDo();
	public void onComplete();
	public void onCancelled();
	public void onCancelled(boolean result);
}
