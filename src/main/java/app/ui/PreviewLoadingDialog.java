/*
 * The back key and the stop button both go through cancel(), so the cancel listener runs
 * onDialogCancel for either. Outside touches do not close it. Closing with dismiss() skips
 * onDialogCancel, since only cancel() fires the cancel listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zenvovex.android.nftq.R;

/**
 * 试听时显示的等待框: 按返回或"停止"取消, 取消时回调onDialogCancel
 */
public class PreviewLoadingDialog extends Dialog {

	public PreviewLoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.loading_dialog2);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onDialogCancel();
			}
		});
		findViewById(R.id.stopbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	protected void onDialogCancel() {
	}
}
