/*
 * Provides static checks for network state and installed packages. isOnline accepts a network that
 * is still connecting. getAvailableNetWorkInfo requires a network that is both available and
 * connected, and returns null otherwise or on any exception. isNetAvailable is that null test.
 */
package com.bravalix.popstar.Util.facebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FacebookUtils 
{

	public static boolean isOnline(Context mContext)
	{
	    ConnectivityManager cm=(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A connecting network counts as online here, so this check is looser than isNetAvailable.
	    if(netInfo!=null && netInfo.isConnectedOrConnecting())
	    {
	        return true;
	    }
	    return false;
	}
	
	public static boolean isInstall(Context mContext,String packageName){
	    boolean installed= false;
	    PackageManager pm = mContext.getPackageManager();
	    // When the package is absent, getPackageInfo throws NameNotFoundException, which leaves
	    // installed false. Flag 0 asks for no extra package details.
	    try {
	        PackageInfo pi = pm.getPackageInfo(packageName, 0);
	        if(pi==null){
	           installed = false; 
	        }else{
	           installed = true; 
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return installed;
	}
	
	public static boolean isNetAvailable(Context context) {
        return getAvailableNetWorkInfo(context) != null;
    }
	
	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    return networkInfo;
                } else {
                    // A network that exists but is not connected is reported as null, the same as
                    // having no network.
                    networkInfo = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo;
    }
}
