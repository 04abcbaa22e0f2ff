package com.fensarel.nwapp_wh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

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
        Bitmap bitmap = imageCode.createBitmap();
        String code = imageCode.getCode();
        assertTrue(code, code.matches("[2-9a-zA-Z]{4}"));
        assertEquals(code, imageCode.getCode());

        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x += 3) {
            for (int y = 0; y < bitmap.getHeight(); y += 3) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        assertTrue("the code is drawn", colours.size() > 2);

        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            imageCode.createBitmap();
            codes.add(imageCode.getCode());
        }
        assertTrue(codes.size() > 1);
    }
}
