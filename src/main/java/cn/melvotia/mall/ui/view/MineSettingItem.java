/*
 * A settings row that is a white, vertically centered LinearLayout. It inflates its own
 * icon-and-title layout into itself, then fills both views from the MineSettingItem XML attributes
 * title and icon, but only when they are set.
 */
package cn.melvotia.mall.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvotia.mall.R;

public class MineSettingItem extends LinearLayout {

	public MineSettingItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);

		// Inflating with this row as root and attachToRoot true makes the layout's views children
		// of the row, which is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_mine_setting_item, this, true);

		ImageView ivIcon = findViewById(R.id.iv_icon);
		TextView tvTitle = findViewById(R.id.tv_item_title);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineSettingItem);
		if (ta != null) {
			String title = ta.getString(R.styleable.MineSettingItem_title);
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
			}

			// A resource id of 0 means the icon attribute was not given, so the image from the
			// inflated layout is left in place.
			int iconId = ta.getResourceId(R.styleable.MineSettingItem_icon, 0);
			if (iconId != 0) {
				ivIcon.setImageResource(iconId);
			}

			ta.recycle();

		}

	}


}
