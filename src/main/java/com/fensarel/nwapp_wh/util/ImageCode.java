/*
 * Makes a four-character captcha and renders it into a bitmap. createBitmap picks the characters,
 * stores them in code and draws them, so getCode must be called after createBitmap and reflects
 * only the latest image. A single shared instance means every caller sees the same current code.
 */
package com.fensarel.nwapp_wh.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录图形验证码: 4 个随机字母数字, 画在带干扰线的图片上.
 */
public class ImageCode {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final int LINES = 6;

    private static ImageCode instance;

    private final Random random = new Random();
    /**
     * Null until createBitmap runs for the first time.
     */
    private String code;

    public static synchronized ImageCode getInstance() {
        if (instance == null) {
            instance = new ImageCode();
        }
        return instance;
    }

    /**
     * Draws a new code; getCode returns it until the next call.
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 238, 242));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // 240 / 5 = 48 px per slot. Character i starts at 48 * (i + 0.5) plus up to 23 px of
        // jitter, so the last one (i = 3) lands between 168 and 191.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomDarkColor());
            float x = step * (i + 0.5f) + random.nextInt(step / 2);
            // Baseline between 52 and 67 px in the 80 px image, with text 48 px tall.
            float y = HEIGHT * 0.65f + random.nextInt(HEIGHT / 5);
            canvas.save();
            // Rotates each character by -20 to 19 degrees around its own origin. save/restore
            // keeps the rotation from carrying over to the next character.
            canvas.rotate(random.nextInt(40) - 20, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomDarkColor());
            // The noise lines are drawn after the text, so they cross over it.
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomDarkColor() {
        // Each channel is 0-149, which keeps text and lines darker than the light grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
