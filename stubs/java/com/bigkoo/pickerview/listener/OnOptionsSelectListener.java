// Stand-in for Android-PickerView (listener.OnOptionsSelectListener): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Indexes chosen on the first, second and third wheel (0 for a wheel not in use). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
