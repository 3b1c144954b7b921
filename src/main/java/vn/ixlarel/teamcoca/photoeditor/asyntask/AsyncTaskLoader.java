package vn.ixlarel.teamcoca.photoeditor.asyntask;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo off the main thread, then fans the completion or cancellation out
 * to every callback on the main thread.
 */
public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Integer, Boolean> {
	AsyncCallBack[] _params = new AsyncCallBack[0];

	@Override
	protected Boolean doInBackground(AsyncCallBack... params) {

		// Kept so the main-thread callbacks can reach the same callbacks. A task cancelled while
		// still queued never gets here: it keeps the empty array, so its cancellation reaches no
		// callback.
		_params = params;
		for (AsyncCallBack callBack : params) {
			// Callbacks run one after another in argument order, and an exception in one stops the
			// rest.
			callBack.workToDo();
		}

		// Always true, so the result passed on completion carries no success information.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		int i = 0;
		int cnt = _params.length;
		while (i < cnt) {
			_params[i].onComplete();
			i++;
		}
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
		int i = 0;
		int cnt = _params.length;
		while (i < cnt) {
			_params[i].onCancelled();
			i++;
		}
	}

	@Override
	protected void onCancelled(Boolean result) {

		super.onCancelled(result);
		int i = 0;
		int cnt = _params.length;
		while (i < cnt) {
			_params[i].onCancelled(result);
			i++;
		}
	}
}
