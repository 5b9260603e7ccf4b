/*
 * Runs under Robolectric with native graphics, so drawing the decor view produces real pixels. The
 * screen comes from TestSupport.launch; the test writes its bitmap to a file and then walks the
 * view tree.
 */
package com.lanrovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the menu screen, saves it as target/menu.png and prints the words on its buttons.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        View root = TestSupport.launch().get().getWindow().getDecorView();
        // The launched window has already been laid out, which gives the view its size; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try(FileOutputStream out = new FileOutputStream("target/menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        this.print(root);
    }

    private void print(View view) {
        // Hidden buttons are skipped, and a Button is never a ViewGroup, so the recursion goes
        // only into containers.
        if(view instanceof Button && view.isShown()) {
            System.out.println(((Button) view).getText());
        }
        else if(view instanceof ViewGroup) {
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                this.print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
