/*
 * Reports device and app integrity signals through static helpers that share no state. Root
 * detection looks for an su binary in two system directories and confirms it is executable by
 * reading an ls -l listing from a child process. The app's own package file is hashed with SHA-1
 * into hex, a random UUID string serves as a nonce, and a digit string is tested for consecutive
 * ascending or descending digits.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class USecureUtils
{
    private static final String TAG = "SecureUtils";

    /**
     * True if either /system/bin/su or /system/xbin/su exists and is executable; the second path
     * is only checked when the first fails.
     */
    public static boolean isRoot()
    {
        if (!new File("/system/bin/su").exists() || !isExecutable("/system/bin/su"))
        {
            if (!new File("/system/xbin/su").exists() || !isExecutable("/system/xbin/su"))
            {
                return false;
            }
        }
        return true;
    }

    public static String getNonce()
    {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    /**
     * False when the listing is missing or shorter than four characters, the command throws, or
     * the bit is neither x nor s; the child process is destroyed in each case.
     */
    private static boolean isExecutable(String path)
    {
        boolean bool = false;
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("ls -l " + path);
            String line = new BufferedReader(new InputStreamReader(
                    proc.getInputStream())).readLine();
            // The fourth character of the listing is the owner's execute bit
            if (line != null && line.length() >= 4)
            {
                char c = line.charAt(3);
                if ((c == 's') || (c == 'x'))
                {
                    return true;
                }
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
        finally
        {
            if (proc != null)
            {
                proc.destroy();
            }
        }
        return bool;
    }

    public static String apkShaCheck(Context context)
    {
        String str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            String apkPath = context.getPackageCodePath();
            Log.i(TAG,"apkPath = " + apkPath);
            FileInputStream fis = new FileInputStream(new File(apkPath));
                int readSize;
            do
            {
                readSize = fis.read(buffer);
                if(readSize <= 0) {
                    break;
                }
                digest.update(buffer, 0, readSize);
            }while (true);

            // Signum 1 keeps the digest positive, and %040x left-pads to 40 hex digits so leading
            // zero bytes are not lost.
            BigInteger bigInt = new BigInteger(1, digest.digest());
             str = String.format("%040x", bigInt);
            Log.i(TAG,"apk sha = " + str);
            fis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Null if any step throws, such as an unreadable package file.
        return str;
    }
    /**
     * Walks adjacent digit pairs from the start and stops at the first pair not differing by
     * exactly one; true only if exactly five steps went one way, so "123456" gives up=5 and true,
     * while "1234567" gives up=6 and "12321" gives up=2, down=2, both false. Non-digits throw
     * NumberFormatException.
     */
    public static boolean continuousArrangement(String pin) {
        boolean bool = false;
        int up = 0; // 递增次数
        int down = 0; // 递减次数
        for (int i = 0; i < pin.length() - 1; i++) {
            String substring = pin.substring(i, i+2);
            int num1 = Integer.parseInt(substring.substring(0, substring.length()-1));
            int num2 = Integer.parseInt(substring.substring(1, substring.length()));
            if ((num2 - num1) == 1) {
                up++;
            }else if ((num2 - num1) == -1) {
                down++;
            } else {
                break;
            }
        }
        if (up ==5 || down == 5) {
            return true;
        }
        return bool;
    }
}
