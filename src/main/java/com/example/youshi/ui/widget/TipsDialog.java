/*
 * Shows a dialog in the panel style with a message and OK and Cancel buttons; touching outside it
 * does not cancel it. Both constructors pass plain strings to init, and the int one first resolves
 * them as string resources. init inflates layout_tips_dialog, fills in the three texts and sends
 * each button click to the listener stored by its setter. Set both listeners before the user can
 * tap, because the clicks call them directly. The handlers do not dismiss the dialog, so each
 * listener decides whether it closes.
 */
package com.example.youshi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.youshi.R;

public class TipsDialog extends Dialog {

	private Context mContext;
	private LayoutInflater mInflater;

	private TextView mContent;
	private Button mBtnOk;
	private Button mBtnCancel;

	private btnOkClickListener mBtnOkClickListener;

	private btnCancelClickListener mBtnCancelClickListener;

	public TipsDialog(Context context, String pTitle, String pOkText,
			String pCancelText) {
		super(context, R.style.panel);
		init(pTitle, pOkText, pCancelText);
	}

	public TipsDialog(Context context, int pTitle, int pOkText, int pCancelText) {
		super(context, R.style.panel);
		init(context.getResources().getString(pTitle), context.getResources()
				.getString(pOkText), context.getResources().getString(
				pCancelText));
	}

	private void init(String pTitle, String pOkText, String pCancelText) {

		// getContext() returns the context themed by the super constructor, so init runs only
		// after super().
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);

		View localView = mInflater.inflate(R.layout.layout_tips_dialog, null);
		mContent = (TextView) localView.findViewById(R.id.content);
		mContent.setText(pTitle);
		mBtnOk = (Button) localView.findViewById(R.id.btn_ok);
		mBtnOk.setText(pOkText);
		mBtnCancel = (Button) localView.findViewById(R.id.btn_cancel);
		mBtnCancel.setText(pCancelText);
		setContentView(localView);

		setCanceledOnTouchOutside(false);

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	/**
	 * These setters change the text after construction, because init has already filled the views.
	 */
	public void setTipTitleStr(String pStr) {
		mContent.setText(pStr);
	}

	public void setTipOkStr(String pStr) {
		mBtnOk.setText(pStr);
	}

	public void setTipCancelStr(String pStr) {
		mBtnCancel.setText(pStr);
	}

	public void setBtnOkClickListener(btnOkClickListener mBtnOkClickListener) {
		this.mBtnOkClickListener = mBtnOkClickListener;
	}

	public void setBtnCancelClickListener(
			btnCancelClickListener mBtnCancelClickListener) {
		this.mBtnCancelClickListener = mBtnCancelClickListener;
	}

	@Override
	public void show() {
		// This skips show() when the dialog is already visible, so repeated calls are harmless.
		if (!isShowing()) {
			super.show();
		}
	}

	public interface btnOkClickListener {
		void btnOkClick(View v);
	}

	public interface btnCancelClickListener {
		void btnCancelClick(View v);
	}
}
