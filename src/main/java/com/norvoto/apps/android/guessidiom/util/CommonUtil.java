/*
 * Two bitmap helpers. One reads an image from the app's assets under grade/ and XORs every byte
 * before decoding it. The other writes a bitmap as a JPEG into a GuessImage folder on external
 * storage. Both catch their I/O failures and report them through the return value, null or false.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {
    /**
     * 读取assets文件加图片
     */
    public static Bitmap readBitmap(Context context, String fileName) {
        // Stays null, and is returned as null, when the asset cannot be opened or its bytes do not
        // decode as an image.
        Bitmap bitmap = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("grade/" + fileName);
            // The buffer is sized from available() and then filled with a single read call.
            int length = is.available();
            // 创建byte数组用于读入数据
            byte[] buffer = new byte[length];
            // 将数据读入到数组中
            is.read(buffer);
            // 用来保存解密后的数据
            byte[] buffer2 = new byte[length];
            for (int i = 0; i < length; i++) {
                // Each byte is XORed with 57, and applying the same XOR again would give back the
                // stored byte. For example, a stored byte 57 becomes 0.
                buffer2[i] = (byte) (buffer[i] ^ 57);
            }
            bitmap = BitmapFactory.decodeByteArray(buffer2, 0, buffer2.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 保存bitmap
     */
    public static boolean saveBitmap(String bitName, Bitmap mBitmap) {
        boolean result = false;
        try {
            // Without mounted external storage, nothing is written and false is returned.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                File f1 = new File(Environment.getExternalStorageDirectory().getPath() + "/GuessImage/");
                if (!f1.exists()) {
                    boolean flag1 = f1.mkdirs();
                    System.out.println("---flag1----" + flag1);
                }

                File f = new File(Environment.getExternalStorageDirectory().getPath() + "/GuessImage/" + bitName + ".jpg");
                // createNewFile does nothing if the file already exists, and the stream below
                // truncates it, so saving under the same name replaces the earlier image.
                f.createNewFile();
                FileOutputStream fOut = new FileOutputStream(f);
                try {
                    // Quality 100 is the highest JPEG setting. The close in finally runs even if
                    // compress or flush throws.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // Reached only after the stream has closed without an exception.
                result = true;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
