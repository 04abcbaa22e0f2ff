package com.fensarel.nwapp_wh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * The login captcha: each picture carries a new code, which stays until the next picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ImageCodeTest {

    @Test
    public void eachPictureDrawsANewFourCharacterCode() {
        ImageCode imageCode = ImageCode.getInstance();
        imageCode.createBitmap();
        String code = imageCode.getCode();
        assertTrue(code, code.matches("[2-9a-zA-Z]{4}"));
        assertEquals(code, imageCode.getCode());

        Set<String> codes = new HashSet<>();
        int ink = 0;
        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = imageCode.createBitmap();
            codes.add(imageCode.getCode());
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int c = bitmap.getPixel(x, y);
                    if (Color.red(c) < 200 && Color.green(c) < 200 && Color.blue(c) < 200) ink++;
                }
            }
        }
        assertTrue(codes.size() > 1);
        // the six noise lines alone darken about 1200 pixels of a picture, the four characters as many again
        assertTrue("the code is drawn: " + ink / 10, ink / 10 > 2000);
    }
}
