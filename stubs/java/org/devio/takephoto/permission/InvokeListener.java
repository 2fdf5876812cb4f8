// Stand-in for TakePhoto (org.devio.takephoto.permission.InvokeListener): only the members this app calls.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call; the call goes ahead unless the answer is WAIT. */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
