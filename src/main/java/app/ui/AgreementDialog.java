/*
 * A modal dialog that ends only through its two buttons. The constructor turns off back-key and
 * outside-touch cancelling. onCreate gives both buttons the same click handler and a
 * dim-while-pressed touch listener. onClick calls dismiss() before the subclass hook.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenvovex.android.nftq.R;

/**
 * 用户协议与隐私政策: 同意 onAccept, 不同意 onDecline. 只能由两个按钮关闭.
 */
public abstract class AgreementDialog extends Dialog implements View.OnClickListener {

	public AgreementDialog(Activity activity) {
		super(activity, R.style.Theme_dialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_dialog);
		View accept = findViewById(R.id.agreebutton);
		accept.setOnClickListener(this);
		accept.setOnTouchListener(new ViewTouchListener(accept));
		View decline = findViewById(R.id.disagreebutton);
		decline.setOnClickListener(this);
		decline.setOnTouchListener(new ViewTouchListener(decline));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any clicked view other than the accept button counts as declining.
		if (v.getId() == R.id.agreebutton) {
			onAccept();
		} else {
			onDecline();
		}
	}

	protected abstract void onAccept();

	protected abstract void onDecline();
}
