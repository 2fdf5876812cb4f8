/*
 * A dialog that reads an account from a text field and, on confirm, sends it through
 * UserModel.withdraw. Cancel closes the dialog at once.
 */
package cn.melvotia.mall.ui.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.model.UserModel;

import com.blankj.utilcode.util.ToastUtils;

public class WithdrawDialog extends Dialog {
	public WithdrawDialog(@NonNull BaseActivity activity) {
		super(activity, R.style.custom_dialog2);
		UserModel model=new UserModel(activity);

		setContentView(R.layout.dialog_withdraw);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		EditText et=findViewById(R.id.et_account);
		findViewById(R.id.btn_cancel).setOnClickListener(v->{
			dismiss();
		});
		findViewById(R.id.btn_confirm).setOnClickListener(v->{
			// Empty input is rejected with a toast, and no request is made.
			if(TextUtils.isEmpty(et.getText())){
				ToastUtils.showShort("请输入支付宝账号");
				return;
			}
			// bindToLifecycle ties the request to the host activity's lifecycle. Only onSuccess is
			// overridden, so the dialog closes only after a successful withdraw and stays open
			// otherwise.
			model.withdraw(et.getText().toString())
					.compose(activity.bindToLifecycle())
					.subscribe(new DisposableWrapper<Object>(){
						@Override
						public void onSuccess(Object o) {
							dismiss();
						}
					});
		});
	}

}
