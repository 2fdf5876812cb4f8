// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib.base.UpdateStrategy): only the members this app calls.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Whether to ask the user before updating. The download and install are handed to the device,
 * so the other two answers are only asked for form.
 */
public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isShowDownloadDialog();

    boolean isAutoInstall();
}
