/*
 * Builds a dialog from the contact layout that shows the given number. Cancel closes it; call
 * closes it and then opens the dialer.
 */
package cn.melvotia.mall.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.melvotia.mall.R;

/**
 * Shows the shop's contact phone; "call" opens the dialer with the number filled in.
 */
public class ContactDialog extends Dialog {
	public ContactDialog(Context context, String phone) {
		super(context, R.style.custom_dialog2);
		setContentView(R.layout.dialog_contact);
		TextView tvPhone = findViewById(R.id.tv_phone);
		tvPhone.setText(phone);
		findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
		findViewById(R.id.btn_call).setOnClickListener(v -> {
			// Closed first so the dialog is gone when the user returns from the dialer.
			dismiss();
			// ACTION_DIAL only fills in the number and the user still places the call, so no call
			// permission is needed.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		});
	}
}
