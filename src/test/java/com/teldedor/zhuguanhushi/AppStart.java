/*
 * Launcher run as a Robolectric test. It starts StubServer on the port taken from the app's
 * server_base_url, launches WelcomeActivity, prints every visible text on the screen and on any
 * showing dialog, and writes a PNG screenshot to target/start.png. The server is stopped in
 * finally, even if launching, drawing or writing fails.
 */
package com.teldedor.zhuguanhushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedor.zhuguanhushi.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.StubServer;

/**
 * 启动类（宿主 Robolectric 的一侧，只由 README 的启动命令运行）：
 * 在本机回环口启动后端替身，启动 WelcomeActivity，打印屏幕上的文字（含对话框），截图保存到 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        // The port comes from the configured base URL, so the app's requests reach this local
        // server without any configuration change.
        StubServer server = StubServer.start(Uri.parse(baseUrl).getPort());
        try {
            View screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get().getWindow().getDecorView();
            // Drains queued main-thread work so results and dialogs posted during setup are on
            // screen before printing.
            shadowOf(Looper.getMainLooper()).idle();
            printTexts(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Under NATIVE graphics mode the canvas renders real pixels; the bitmap takes the size
            // of the activity's decor view.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                printTexts(dialogView);
                // A dialog has its own window, so it is drawn separately and centred over the
                // activity. For example, a 1080-wide screen and an 800-wide dialog give an x
                // offset of 140.
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // The target directory must already exist, because FileOutputStream does not create
            // parent directories.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("截图：target/start.png");
        } finally {
            server.stop();
        }
    }

    // 打印可见的文字
    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree; a TextView with empty text prints
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
