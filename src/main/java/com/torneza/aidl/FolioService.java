/*
 * Bound service that exposes the app's stored login state through the IFolioService AIDL
 * interface, so other components or processes can read it. Each method reads from the
 * application's sharedPreferencesFactory at the moment it is called.
 */
package com.torneza.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.torneza.homefolio.MyApplication;
import com.torneza.structure.IMLoginResultInfo;

public class FolioService extends Service
{

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns a new binder object on every bind; the binder holds no state of its own.
        return new FolioServiceImpl();
    }

    public class FolioServiceImpl extends IFolioService.Stub
    {
        @Override
        public String getLoginInfo() throws RemoteException
        {
            String logininfo = null;
            // Returns the stored IM login result serialized to JSON with Gson, or null when none
            // is stored.
            IMLoginResultInfo loginInfo = MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo();
            if (loginInfo != null)
            {
                logininfo = new Gson().toJson(loginInfo);
            }
            return logininfo;
        }

        @Override
        public String getUsername() throws RemoteException
        {
            return MyApplication.getInstance().sharedPreferencesFactory.getUsername();
        }

        @Override
        public String getPassword() throws RemoteException
        {
            return MyApplication.getInstance().sharedPreferencesFactory.getPassword();
        }

        @Override
        public boolean isLogin() throws RemoteException
        {
            return MyApplication.getInstance().sharedPreferencesFactory.isLogin();
        }
    }
}
