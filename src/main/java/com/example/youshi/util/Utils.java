/*
 * Static helpers shared across the app: listAlldir asks the media store for every image path and
 * groups the paths by parent folder name, compress and compressLimitKb re-encode an image as a
 * JPEG in the cache directory, and setUseInfo/getUseInfo and setSystemNew/getSystemNew save and
 * load a Gson-serialized user record and a plain string as files there. Several methods read or
 * write static state on YouShiApplication (mUseInfo, cacheDir, imageLoader, topDeleteScore). That
 * state must be set before these methods are called. The rest are unit conversions and small
 * string and number helpers.
 */
package com.example.youshi.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocalImages;
import com.example.youshi.bean.SubLocalImages;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.manager.ReleaseManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /**
     * 列出手机里面的所有文件夹和图片，并存在bean里面，二维数组中
     * 
     * @return LocalImages，查询失败时为null
     */
    public static LocalImages listAlldir() {
        // The intent is used only to carry the URI: getData returns the external images content
        // URI passed to the constructor.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri mImageUri = intent.getData();
        LocalImages mLocalImages = new LocalImages();
        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        Log.d("listAlldir_begin", String.valueOf(System.currentTimeMillis()));
        // The query asks only for the DATA column with no selection, so each row yields one image
        // file path.
        Cursor cursor = YouShiApplication.getInstance().getContentResolver()
                .query(mImageUri, proj, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(0);
                String localAbsPath = new File(data).getAbsolutePath();
                // getFolder returns only the last directory name, so folders with the same name in
                // different places end up in one entry.
                String localFolder = Utils.getFolder(localAbsPath);
                mLocalImages.mAllImagesUrl.add(localAbsPath);
                SubLocalImages mSubLocalImages1;
                int i;
                // This is a linear search over the folders found so far; if the loop ends without
                // a break, i equals the list size, which is the case handled below.
                for (i = 0; i < mLocalImages.mFolderList.size(); i++) {
                    mSubLocalImages1 = mLocalImages.mFolderList.get(i);
                    if (mSubLocalImages1.mFolderUrl.equals(localFolder)) {
                        mLocalImages.mFolderList.get(i).mImagesUrl.add(localAbsPath);
                        break;
                    }
                }
                // For example, the first image /sdcard/DCIM/Camera/a.jpg meets an empty list, so i
                // is 0, which equals the size, and a new "Camera" entry is created holding that
                // path.
                if (i == mLocalImages.mFolderList.size()) {
                    SubLocalImages mSubLocalImages = new SubLocalImages();
                    mSubLocalImages.setmFolderUrl(localFolder);
                    mSubLocalImages.mImagesUrl.add(localAbsPath);
                    mLocalImages.mFolderList.add(mSubLocalImages);
                }
            }
            cursor.close();
            Log.d("listAlldir_end", String.valueOf(System.currentTimeMillis()));
            return mLocalImages;
        } else {
            // Null is returned when the resolver gives no cursor, so callers must check for it.
            return null;
        }
    }

    /**
     * 获取文件的目录名
     * 
     * @return String 目录名
     * @param data 某张图片的路径
     */
    public static String getFolder(String data) {
        String[] filename = null;
        // "/sdcard/DCIM/a.jpg" splits into ["", "sdcard", "DCIM", "a.jpg"], and index length-2
        // gives "DCIM". A path with no slash yields one element, and index -1 throws
        // ArrayIndexOutOfBoundsException.
        filename = data.split("/");
        if (filename != null)
            return filename[filename.length - 2];
        else
            return null;
    }

    /**
     * 判断string是否为空
     * 
     * @param pStr 待判断的字符串
     * @return boolean true为空，false为非空
     */
    public static boolean IsEmptyString(String pStr) {
        // Only null and "" count as empty; a string of spaces counts as non-empty.
        return (pStr == null || pStr.equals(""));
    }

    /**
     * 计算字符串的MD5值
     * 
     * @param input 待计算的字符串
     * @return String 十六进制的MD5值，失败时为空串
     */
    public static String getMd5(String input) {
        String res = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return res;
        }

        // Casting each char to byte keeps only its low 8 bits, so ASCII input hashes like its
        // UTF-8 bytes, but other characters do not.
        char[] charArray = input.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte)charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and the zero padding keeps two
            // hex digits per byte, so the result is 32 lowercase characters. For example, byte -1
            // becomes "ff" and byte 10 becomes "0a".
            int val = ((int)md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 积分加2
     */
    public static void addTwoScore() {
        // This changes only the shared in-memory record; setUseInfo is what writes it to a file.
        int localScore = YouShiApplication.mUseInfo.getScore();
        localScore = localScore + 2;
        YouShiApplication.mUseInfo.setScore(localScore);
    }

    /**
     * 扣除topDeleteScore积分
     */
    public static void deleteTopScore() {
        int localScore = YouShiApplication.mUseInfo.getScore();
        // There is no lower bound, so a score of 5 with topDeleteScore 10 becomes -5.
        localScore = localScore - YouShiApplication.topDeleteScore;
        YouShiApplication.mUseInfo.setScore(localScore);
    }

    public static boolean isGPSEnable(Context context) {
        // The setting holds the allowed location providers as one comma-separated string; GPS
        // counts as on when it contains "gps", and a missing value gives false.
        String str = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
        if (str != null)
            return str.contains("gps");
        return false;
    }

    public static String compress(String url) {
        Bitmap bitmap = null;
        String path = "";
        Bitmap.CompressFormat bFormat = Bitmap.CompressFormat.JPEG;
        int quality = 80;
        OutputStream stream = null;
        // The name is the cache path plus the MD5 of the current millisecond, so two calls in the
        // same millisecond write to the same file.
        path = YouShiApplication.cacheDir.getAbsolutePath() + getMd5(String.valueOf(System.currentTimeMillis()))
                + ".jpg";
        bitmap = YouShiApplication.imageLoader.loadImageSync("file://" + url);
        try {
            stream = new FileOutputStream(path);
            // The input url comes back unchanged when opening the file, loading or encoding fails;
            // only a successful JPEG encode at quality 80 swaps in the new path.
            if (bitmap != null && bitmap.compress(bFormat, quality, stream)) {
                url = path;
                ReleaseManager.printLog("compress");
            }
            // close is reached only when opening and encoding threw no IOException.
            stream.close();
        } catch (IOException e) {
            ReleaseManager.printLog(e.toString());
            e.printStackTrace();
        }

        return url;
    }

    public static String compressLimitKb(String url) {
        Bitmap bitmap = null;
        String path = "";
        bitmap = YouShiApplication.imageLoader.loadImageSync("file://" + url);
        if (bitmap != null) {
            path = YouShiApplication.cacheDir.getAbsolutePath() + getMd5(String.valueOf(System.currentTimeMillis()))
                    + ".jpg";
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A first encode at quality 100 gives the size the loop starts from.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                // Integer division means the loop stops once the size is below 101 × 1024 = 103424
                // bytes. Its first pass re-encodes at 100 again, then at 90, 80 and so on. Once
                // quality goes below 0, Bitmap.compress throws IllegalArgumentException, which is
                // caught, and the input url is returned.
                while ((baos.toByteArray().length / 1024) > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;// 每次都减少10
                }
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                BufferedOutputStream os = new BufferedOutputStream(fileOutputStream);
                byte[] aa = baos.toByteArray();
                os.write(aa, 0, aa.length);
                os.flush();
                os.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                // url changes only after the bytes are fully written; any exception leaves the
                // input path as the result.
                url = path;
            } catch (Exception e) {

            }
        }
        return url;
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 150
        // px at density 3.0 gives 50.5, which becomes 50.
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int)(dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so the same px value gives a
        // smaller sp when the system font is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(pxValue / fontScale + 0.5f);
    }

    public static double getDecimalFormat(double d) {
        // Rounds to two decimals with DecimalFormat's default HALF_EVEN mode: 3.14159 becomes
        // "3.14", and 0.5 becomes ".50", which parses as 0.5. The text always uses a point, also
        // where the device's locale writes a comma, so Double.valueOf can read it back.
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(d));
    }

    public static void setUseInfo(UserInfo pUseInfo) {
        Gson gson = new Gson();
        // The record is serialized before the null check; Gson writes the text "null" for a null
        // record, but that text is never saved.
        String data = gson.toJson(pUseInfo, new TypeToken<UserInfo>() {}.getType());
        File fileFolder = new File(YouShiApplication.cacheDir.getAbsolutePath());
        File file = new File(YouShiApplication.cacheDir.getAbsolutePath() + "useInfo.txt");
        // mkdir creates only the last directory level, so the cache directory's parent must
        // already exist.
        if (!fileFolder.exists() && !fileFolder.isDirectory()) {
            fileFolder.mkdir();
        }
        // The old file is deleted first, so a null argument leaves no file, and getUseInfo then
        // returns null.
        if (file.exists()) {
            file.delete();
        }
        if (pUseInfo != null) {
            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream os = new BufferedOutputStream(fileOutputStream);
                byte[] aa = data.getBytes();
                os.write(aa, 0, aa.length);
                os.flush();
                os.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
    }

    public static UserInfo getUseInfo() {
        String json = "";
        File fileFolder = new File(YouShiApplication.cacheDir.getAbsolutePath());
        File file = new File(YouShiApplication.cacheDir.getAbsolutePath() + "useInfo.txt");
        if (!fileFolder.exists() && !fileFolder.isDirectory()) {
            fileFolder.mkdir();
        }
        try {
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The reader uses the platform default charset, which matches the default-charset
                // getBytes used when saving.
                InputStreamReader bis = new InputStreamReader(fileInputStream);
                char[] buffer = new char[1024];
                int len = 0;
                // The file is read in chunks of 1024 characters, which are joined into one JSON
                // string.
                while ((len = bis.read(buffer)) != -1) {
                    String str = new String(buffer, 0, len);
                    json += str;
                }
                bis.close();
                fileInputStream.close();
                Gson gson = new Gson();
                // Null is returned when the file is missing or when reading or parsing throws.
                return gson.fromJson(json, new TypeToken<UserInfo>() {}.getType());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * This uses the same save pattern as setUseInfo for a plain string; null removes the stored
     * file.
     */
    public static void setSystemNew(String pString) {
        File fileFolder = new File(YouShiApplication.cacheDir.getAbsolutePath());
        File file = new File(YouShiApplication.cacheDir.getAbsolutePath() + "systemNew.txt");
        if (!fileFolder.exists() && !fileFolder.isDirectory()) {
            fileFolder.mkdir();
        }
        if (file.exists()) {
            file.delete();
        }
        if (pString != null) {
            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream os = new BufferedOutputStream(fileOutputStream);
                byte[] aa = pString.getBytes();
                os.write(aa, 0, aa.length);
                os.flush();
                os.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
    }

    public static String getSystemNew() {
        String systemNew = "";
        File fileFolder = new File(YouShiApplication.cacheDir.getAbsolutePath());
        File file = new File(YouShiApplication.cacheDir.getAbsolutePath() + "systemNew.txt");
        if (!fileFolder.exists() && !fileFolder.isDirectory()) {
            fileFolder.mkdir();
        }
        try {
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader bis = new InputStreamReader(fileInputStream);
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = bis.read(buffer)) != -1) {
                    String str = new String(buffer, 0, len);
                    systemNew += str;
                }
                bis.close();
                fileInputStream.close();
            } else {
                systemNew = "";
            }
        } catch (Exception e1) {
        }
        // The result is "" when the file is missing. If reading throws partway, it holds only the
        // chunks read before the failure.
        return systemNew;
    }

}
