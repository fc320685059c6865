/*
 * Static Android helpers for the game layer: a connectivity check, clipboard copy, a per-install
 * id, numeric order ids, the UI language, a deep-link launcher and a dotted version comparison.
 * The only shared state is sID, which id() fills from a file on its first call. orderId(Context)
 * is built on id(), so its value stays the same across runs for as long as that file exists.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    /**
     * Cache for id(). It stays null until the first successful read, and after that the file is
     * not opened again in this process.
     */
    private static String sID = null;
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean iConnected(@NonNull Context context){
        boolean bConnected  = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            // Below API 23 the active NetworkInfo decides the result. From API 23 on, the active
            // network counts only if it has a Wi-Fi, cellular or Ethernet transport, so a network
            // with only some other transport gives false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo active = cm.getActiveNetworkInfo();
                bConnected = active != null && active.isConnected();
            } else {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    bConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }

        }
        return bConnected;
    }
    /**复制文本*/
    public static void copyToClipboard(Context context,String str){
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", str);
        cm.setPrimaryClip(mClipData);
    }
    /** 
     * 由标识的哈希值生成订单号
     */
    public static String orderId(Context context){
        int hash = id(context).hashCode();
        // A negative hash is flipped to its magnitude, so -123456 becomes "123456".
        // orderId(String) does the same with Math.abs.
        if (hash < 0){
            hash = -hash;
        }
        return hash + "";
    }

    /**
     * 由字符串的哈希值生成订单号
     */
    public static String orderId(String openid){
        return Math.abs(openid.hashCode()) + "";
    }

    /** The per-install id: made once, kept in the app's INSTALLATION file, the same on every call. */
    public synchronized static String id(Context context) {
        // Because the method is synchronized, two first calls cannot both create the file. The
        // file is read back even right after it is written, so the id returned now is exactly what
        // later runs will read, using the default charset both ways.
        if (sID == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile f = new RandomAccessFile(installation, "r");
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                sID = new String(bytes);
            } catch (IOException e) {
                // A read or write failure surfaces as an unchecked RuntimeException and leaves sID
                // null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
    /**语言*/
    public static String getLanguage(Context context){
        return context.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
    }
    public static boolean joinQQGroup(Context context){
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            // The intent carries only a data URI and no action, so false means no activity
            // accepted it or starting one threw.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
    /**
     * Compares dot-separated segments in order: a longer segment counts as larger, and segments of
     * equal length are compared as text. For example, "1.10" vs "1.9" gives 1 from the lengths,
     * and "1.2" vs "1.3" gives -1. If every shared segment matches, the version with more segments
     * wins, so "1.2" vs "1.2.0" gives -1. A null argument gives -1, and only the sign of the
     * result matters.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return -1;
        }
        String[] ss1 = v1.split("\\.");
        String[] ss2 = v2.split("\\.");
        int l = Math.min(ss1.length, ss2.length);
        int r = 0;
        for (int i = 0; i < l; i++) {
            r = ss1[i].length() - ss2[i].length();
            if (r != 0) {
                break;
            }
            r = ss1[i].compareTo(ss2[i]);
            if (r != 0) {
                break;
            }
        }
        if (r == 0) {
            r = ss1.length - ss2.length;
        }
        return r;
    }
}
