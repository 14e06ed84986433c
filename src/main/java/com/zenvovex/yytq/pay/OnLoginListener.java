/*
 * Gives subclass activities a handler that shows or hides a blocking spinner dialog. Callers post
 * messages whose arg1 selects the action, and the dialog reference is shared between the two
 * actions.
 */
package com.zenvovex.yytq.pay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.zenvovex.android.nftq.R;

public abstract class OnLoginListener extends FragmentActivity {

    private ProgressDialog progressDialog;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without a looper argument, so it is bound to the thread that runs onCreate.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean consumed = false;
                // The action is read from arg1, not from what.
                int what = msg.arg1;
                if (what == 101) {
                    // Any dialog already open is cancelled, so at most one spinner is showing.
                    if (OnLoginListener.this.progressDialog != null) {
                        OnLoginListener.this.progressDialog.cancel();
                    }
                    OnLoginListener.this.progressDialog = new ProgressDialog(OnLoginListener.this) {
                        @Override
                        public void onBackPressed() {
                            super.onBackPressed();
                        }
                    };
                    OnLoginListener.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    OnLoginListener.this.progressDialog.setMessage(OnLoginListener.this.getResources().getString(R.string.jiaoyanzhong));
                    OnLoginListener.this.progressDialog.setIndeterminate(true);
                    // Not cancelable, so only a 102 message closes it.
                    OnLoginListener.this.progressDialog.setCancelable(false);
                    OnLoginListener.this.progressDialog.show();
                } else if (what == 102 && OnLoginListener.this.progressDialog != null) {
                    OnLoginListener.this.progressDialog.cancel();
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return consumed;
            }
        });
    }


}
