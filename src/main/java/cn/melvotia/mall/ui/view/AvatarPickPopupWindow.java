/*
 * Builds a full-width popup from the avatar-pick layout and wires its three buttons: camera and
 * gallery announce the choice on the bus, and cancel closes the popup.
 */
package cn.melvotia.mall.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvotia.mall.R;

import com.hwangjr.rxbus.RxBus;

/**
 * Bottom popup to pick the avatar source. A choice is posted on RxBus under "avatar" as "camera"
 * or "gallery"; the popup stays until the caller dismisses it after a successful pick, or cancel.
 */
public class AvatarPickPopupWindow extends PopupWindow {
	public AvatarPickPopupWindow(Activity activity) {
		// Inflated without a parent, so the size comes from the arguments given here. The final
		// true makes the popup focusable, so it takes key input and Back can close it.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_avatar_pick, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set because PopupWindow on older Android versions needs one to dismiss
		// on Back and on outside touches.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		View view = getContentView();
		// The bus delivers the string to every subscriber of the "avatar" tag, so one tap reaches
		// all of them.
		view.findViewById(R.id.btn_camera).setOnClickListener(v -> RxBus.get().post("avatar", "camera"));
		view.findViewById(R.id.btn_gallery).setOnClickListener(v -> RxBus.get().post("avatar", "gallery"));
		view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
	}
}
