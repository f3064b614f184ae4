/*
 * Shows a dialog in the panel style with a title, body text and OK and Cancel buttons. init
 * inflates layout_update_dialog, fills in the four texts and sends each button click to the
 * listener stored through setBtnOkClickListener or setBtnCancelClickListener. Touching outside
 * does not cancel it, and the click handlers do not dismiss it, so the listeners decide when it
 * closes. Set both listeners before show(), because the clicks call them directly.
 */
package com.example.youshi.ui.widget.universalimageloader;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.youshi.R;

public class UpdateAppDialog extends Dialog {

	private Context mContext;
	private LayoutInflater mInflater;

	private TextView mTitle;
	private TextView mContent;
	private Button mBtnOk;
	private Button mBtnCancel;

	private btnOkClickListener mBtnOkClickListener;

	private btnCancelClickListener mBtnCancelClickListener;

	public UpdateAppDialog(Context context, String pTitle, String pContent,
			String pOkText, String pCancelText) {
		super(context, R.style.panel);
		init(pTitle, pContent, pOkText, pCancelText);
	}

	private void init(String pTitle, String content, String pOkText,
			String pCancelText) {

		// getContext() gives the context themed with R.style.panel by the super constructor.
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);

		View localView = mInflater.inflate(R.layout.layout_update_dialog, null);
		mTitle = (TextView) localView.findViewById(R.id.title_content);
		mTitle.setText(pTitle);

		mContent = (TextView) localView.findViewById(R.id.content);
		mContent.setText(content);

		mBtnOk = (Button) localView.findViewById(R.id.btn_ok);
		mBtnOk.setText(pOkText);
		mBtnCancel = (Button) localView.findViewById(R.id.btn_cancel);
		mBtnCancel.setText(pCancelText);
		setContentView(localView);

		// This stops only cancelling by an outside touch, and the back key still cancels because
		// the dialog stays cancelable.
		setCanceledOnTouchOutside(false);

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This calls whatever listener is stored when the button is tapped, so a listener
				// set after show() still takes effect.
				mBtnOkClickListener.btnOkClick(v);
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBtnCancelClickListener.btnCancelClick(v);
			}
		});

	}

	public void setBtnOkClickListener(btnOkClickListener mBtnOkClickListener) {
		this.mBtnOkClickListener = mBtnOkClickListener;
	}

	public void setBtnCancelClickListener(
			btnCancelClickListener mBtnCancelClickListener) {
		this.mBtnCancelClickListener = mBtnCancelClickListener;
	}

	public interface btnOkClickListener {
		void btnOkClick(View v);
	}

	public interface btnCancelClickListener {
		void btnCancelClick(View v);
	}

	@Override
	public void show() {
		// This skips show() when the dialog is already visible, so a second call does nothing.
		if (!isShowing()) {
			super.show();
		}
	}

}
