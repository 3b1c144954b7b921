/*
 * No-op implementation of IAsyncLoaderCallBack that keeps a constructor-supplied object; all four
 * callbacks have empty bodies.
 */
package vn.ixlarel.teamcoca.photoeditor.asyntask;

public class AsyncCallBack implements IAsyncLoaderCallBack {
	Object object;

	public AsyncCallBack(Object object) {
		this.object = object;
	}

	@Override
	public void workToDo() {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onCancelled(boolean result) {

	}
}
