/*
 * Full-screen dialog with a title, a message and up to three text buttons (cancel, yes, no). The
 * constructor only stores the texts, enable flags and click handlers, and onCreate inflates the
 * layout and wires them up. Each enabled button is made visible and labeled, and a click dismisses
 * the dialog before calling that button's handler, if there is one. A disabled button gets no text
 * or listener here, so the layout decides how it looks.
 */
package vn.ixlarel.teamcoca.photoeditor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;

public class CustomDialogNoAds extends Dialog {
	private Activity mAct;
	private String title;
	private String msg;

	private String mTextCancel;
	private boolean canClickCancel;
	private IClick iClickCancel;

	private String mTextYes;
	private boolean canClickYes;
	private IClick iClickYes;

	private String mTextNo;
	private boolean canClickNo;
	private IClick iClickNo;

	public CustomDialogNoAds(Activity act, String title, String msg,
							 String txtBtnCancel, boolean canClickCancel, IClick iClickCancel,
							 String txtBtnYes, boolean canClickYes, IClick iClickYes,
							 String txtBtnNo, boolean canClickNo, IClick iClickNo) {
		// No views exist until onCreate, and there are no setters, so every text, flag and handler
		// must be fixed here.
		super(act);
		this.mAct = act;
		this.title = title;
		this.msg = msg;
		this.mTextCancel = txtBtnCancel;
		this.canClickCancel = canClickCancel;
		this.iClickCancel = iClickCancel;

		this.mTextYes = txtBtnYes;
		this.canClickYes = canClickYes;
		this.iClickYes = iClickYes;

		this.mTextNo = txtBtnNo;
		this.canClickNo = canClickNo;
		this.iClickNo = iClickNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_no_ads);

		Window window = getWindow();
		// Filling the screen and clearing the default window background leaves only what the
		// layout draws visible.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));


		((TextView) findViewById(R.id.custom_dialog_title)).setText(title);
		((TextView) findViewById(R.id.custom_dialog_msg)).setText(msg);


		TextView txtBtnCancel = (TextView) findViewById(R.id.custom_dialog_btn_cancel);
		// Visibility is set only when the button is enabled; when the flag is false, the button
		// keeps the visibility it has in the layout.
		if(canClickCancel){
			txtBtnCancel.setVisibility(View.VISIBLE);
			txtBtnCancel.setText(mTextCancel);
			txtBtnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the handler is called; with a null handler
					// the button only closes the dialog.
					dismiss();
					if(iClickCancel!=null)
						iClickCancel.onClick();
				}
			});
		}


		TextView txtBtnYes = (TextView) findViewById(R.id.custom_dialog_btn_yes);
		if(canClickYes){
			txtBtnYes.setVisibility(View.VISIBLE);
			txtBtnYes.setText(mTextYes);
			txtBtnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(iClickYes!=null)
						iClickYes.onClick();
				}
			});
		}

		TextView txtBtnNo = (TextView) findViewById(R.id.custom_dialog_btn_no);
		if(canClickNo){
			txtBtnNo.setVisibility(View.VISIBLE);
			txtBtnNo.setText(mTextNo);
			txtBtnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(iClickNo!=null)
						iClickNo.onClick();
				}
			});
		}
	}

}
