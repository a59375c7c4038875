/*
 * Dispatches clicks on the download settings screen by view id. Back finishes the activity, add
 * and cut change the allowed number of concurrent tasks, and the path button opens the file
 * chooser activity.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class DownloadSetsClickListener implements View.OnClickListener {
    
    DownloadSetsClickListener(DownloadSets downLoadSets) {
        sets = downLoadSets;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_set_backtomain:
                sets.finish();
                break;
            case R.id.download_set_maxtask_add:
                // Each change is saved under PERMIT_TASK in the TASK preferences. Add does nothing
                // at 5 and cut does nothing at 1, so a count that starts between 1 and 5 stays in
                // that range.
                if (sets.totalTaskNum < 5) {
                    sets.totalTaskNum++;
                    sets.maxTaskNumText.setText(new StringBuilder().append(sets.totalTaskNum).toString());
                    SharedPreferences.Editor editor = sets.getSharedPreferences("TASK", Context.MODE_PRIVATE).edit();
                    editor.putInt("PERMIT_TASK", sets.totalTaskNum);
                    // commit writes synchronously, so the new limit is stored before the click
                    // returns.
                    editor.commit();
                }
                break;
            case R.id.download_set_maxtask_cut:
                if (sets.totalTaskNum > 1) {
                    sets.totalTaskNum--;
                    sets.maxTaskNumText.setText(new StringBuilder().append(sets.totalTaskNum).toString());
                    SharedPreferences.Editor editor = sets.getSharedPreferences("TASK", Context.MODE_PRIVATE).edit();
                    editor.putInt("PERMIT_TASK", sets.totalTaskNum);
                    editor.commit();
                }
                break;
            case R.id.download_set_path_sets:
                sets.startActivity(new Intent(sets, FileChooser.class));
                break;
            default:
                break;
        }
    }
    
    final DownloadSets sets;
}
