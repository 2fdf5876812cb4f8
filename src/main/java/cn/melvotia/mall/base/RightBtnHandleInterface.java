/*
 * Contract for driving a right-hand button: set its image from a drawable resource or set its
 * text, hide it, and attach a click listener.
 */
package cn.melvotia.mall.base;

import android.support.annotation.DrawableRes;
import android.view.View;

public interface RightBtnHandleInterface {

    void setRightBtnImg(@DrawableRes int drawable);

    void setRightBtnText(String text);

    void hideRightBtn();

    void setOnRightBtnClickListener(View.OnClickListener listener);

}
