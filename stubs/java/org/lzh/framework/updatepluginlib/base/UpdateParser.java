// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib.base.UpdateParser): only the members this app calls.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Turns the body fetched from the check url into an Update. */
public interface UpdateParser {
    Update parse(String response) throws Exception;
}
