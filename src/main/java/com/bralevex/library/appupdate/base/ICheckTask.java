/*
 * Contract for running an update check with an UpdateApi and attaching the dialog task that shows
 * its results.
 */
package com.bralevex.library.appupdate.base;

import com.bralevex.library.appupdate.http.UpdateApi;
import com.bralevex.library.baselibrary.base.SkioActivity;

public interface ICheckTask {
    void checkUpdate(UpdateApi updateApi, String type, SkioActivity activity);

    void setDialog(IDialogTask dialogTask);
}
