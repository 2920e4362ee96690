/*
 * Shows a progress dialog that cannot be cancelled, downloads an update package on a worker
 * thread, and passes it to the installer only if its signing certificates match the running app's.
 * showDialog builds the views and then starts the thread. The thread stores its result in the
 * shared file field and posts message 1 (verified) or 4 (failure) to handler. handler runs on the
 * thread whose looper it bound to: it dismisses the dialog and then either installs the file or
 * shows a toast. Progress arrives as message 3, which carries a Bundle.
 */
package com.torneza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torneza.base.plugins.IntentFactory;
import com.torneza.homefolio.R;
import com.torneza.structure.AppUpdateInfo;
import com.torneza.util.HttpUtil;
import com.torneza.util.Tools;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * APP更新下载dialog
 * 
 */
public class AppDownLoadDialog {
    /**
     * Serves as the dialog's context, as the source of the package manager, and as the context
     * given to the installer.
     */
    private Context activity;

    private AlertDialog dialog;

    private TextView tvPercent;

    private ProgressBar pb;

    private TextView tvUploadTotal;

    /** 下载的文件 */
    private File file;

    public AppDownLoadDialog(Context activity) {
        this.activity = activity;
    }

    /**
     * Call this on a thread that has a looper, such as the main thread. The views are looked up
     * before the thread starts because handler case 3 writes to tvPercent and tvUploadTotal.
     */
    public void showDialog(final AppUpdateInfo appUpdateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.app_update_dialog, null);
        pb = (ProgressBar) view.findViewById(R.id.pb_upload_progress);
        tvPercent = (TextView) view.findViewById(R.id.tv_upload_percentage);
        tvUploadTotal = (TextView) view.findViewById(R.id.tv_upload_total);
        builder.setView(view);
        // With cancelling disabled, only handler messages 1 and 4 close the dialog.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // The progress bar and handler are passed along so the download can report
                    // progress. The returned file is kept in the field that handler case 1 reads.
                    file = HttpUtil.getInstance().downfile(appUpdateInfo.downAddress, pb, handler);
                    // A null file and a package with different signatures both end in message 4,
                    // so an unverified package never reaches the installer.
                    if(file!=null && isSignedByThisApp(file)) {
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
                
            }
        }).start();
    }

    /**
     * Compares certificates as sets, so order does not matter but extra or missing ones do:
     * installed {A} and archive {A} pass, while archive {A, B} fails. An archive with no
     * signatures, a file that cannot be parsed, or any exception gives false.
     */
    private boolean isSignedByThisApp(File apk) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Because it uses the no-argument constructor, it binds to the looper of the thread that
     * constructs this object. Construct the dialog on the main thread so the view updates below
     * happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
           switch (msg.what) {
            case 1:
               dialog.dismiss();
               if(file!=null) {
                new IntentFactory(activity).installApp(file);
               }
                
                break; 
            case 3:
                Bundle bundle = msg.getData();
                String percent = bundle.getString("percent");
                int currentLength = bundle.getInt("currentLength");
                // Case 3 expects a Bundle with the keys percent, currentLength and totalLength; a
                // missing int key reads as 0.
                int totalLength = bundle.getInt("totalLength");
                tvPercent.setText(percent);
                // Shows downloaded size over total size, each formatted by Tools.formatFileSize.
                tvUploadTotal.setText(new StringBuilder(Tools.formatFileSize(activity, currentLength)).append("/").append(Tools.formatFileSize(activity, totalLength)));
                break;
            case 4:
                dialog.dismiss();
                Toast.makeText(activity, R.string.download_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
               
            } 
        }
    };
    
    
    
}
