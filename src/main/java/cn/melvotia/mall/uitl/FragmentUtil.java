/*
 * Swaps fragments into a container and pops the back stack. A tag both names the fragment and
 * records the replace on the back stack, so only tagged replacements can later be undone or popped
 * by that tag.
 */
package cn.melvotia.mall.uitl;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentUtil {
	public static void replaceFragmentToActivity(@IdRes int resourceId, Fragment fragment, FragmentManager fm) {
		replaceFragmentToActivity(resourceId, fragment, fm, null);
	}

	public static void replaceFragmentToActivity(@IdRes int resourceId, Fragment fragment, FragmentManager fm, String tag) {
		FragmentTransaction ft = fm.beginTransaction();
		// Without a tag, the replace is not added to the back stack, so Back will not undo it.
		if (TextUtils.isEmpty(tag))
			ft.replace(resourceId, fragment);
		else {
			ft.replace(resourceId, fragment, tag);
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	public static boolean popBackStack(FragmentManager fm) {
		return popBackStack(fm, null);
	}

	public static boolean popBackStack(FragmentManager fm, String tag) {
		// With an empty back stack this does nothing and returns false. With a tag, it pops
		// everything down to and including that entry.
		if (fm.getBackStackEntryCount() > 0) {
			if (TextUtils.isEmpty(tag)) {
				fm.popBackStack();
			} else {
				fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} else {
			return false;
		}
		return true;
	}

	public static void clearBackStack(FragmentManager fm) {
		// A null name combined with INCLUSIVE pops every entry on the back stack.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

}
