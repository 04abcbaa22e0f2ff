/*
 * Drives the feedback screen opened the way the dashboard menu opens it: StartUtil.start is called
 * on a bare host activity, and nextStarted collects the intent it fires. The first test walks the
 * submit checks in order, description before attachment. It then attaches a photo through the
 * album popup and sends it. It reads the feedback back through the history list and the detail
 * screen. The second test hands back a camera result with no intent and checks that the screen
 * takes it.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Data;

/** Feedback from the menu entry: refused without description or file, sent with a picked photo, then listed and shown. */
public class FeedbackTest extends UserPartTest {

    private static FeedBackActivity openFeedback() {
        // As the Wuhan dashboard's menu calls it from its activity for the 在线互动 module.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StartUtil.start("", "在线互动", "武汉", host, "feedback");
        return launch(nextStarted());
    }

    @Test
    public void sendsFeedbackWithAPhotoAndListsIt() throws Exception {
        loginAs("13800000002");
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submit checks the description before the attachment, so an empty form gives the
        // description toast first.
        assertEquals("描述信息不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_description)).setText("汉口雷达图缺少最新一帧");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传图片或者视频!", ShadowToast.getTextOfLatestToast());

        // A photo from the album, its name as a phone may give it (the upload names it in UTF-8).
        File photo = new File(feedback.getExternalFilesDir(null), "雷达 50%.png");
        // Data.file resolves a file from the test data, and the copy gives the picked Uri a real
        // file under the screen's external files directory.
        Files.copy(Data.file("files/feedback/radar_slow.png").toPath(), photo.toPath());
        feedback.findViewById(R.id.iv_photo).performClick();
        PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick.getContentView().findViewById(R.id.ll_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(feedback).getNextStartedActivityForResult();
        // The album entry asks for content with ACTION_GET_CONTENT, and its result is delivered by
        // hand with the file's Uri as data.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once a file is attached, the photo button is disabled.
        assertFalse(feedback.findViewById(R.id.iv_photo).isEnabled());
        feedback.findViewById(R.id.btn_submit).performClick();
        // Sending is asynchronous, so the latest toast is polled, and String.valueOf keeps a
        // missing toast from throwing.
        waitFor("sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
        assertEquals("提交成功！感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // History (newest first, this user's only) and the detail with the stored photo.
        FeedBackActivity again = openFeedback();
        again.findViewById(R.id.tv_history).performClick();
        FeedBackHistroyActivity history = launch(nextStarted());
        RecyclerView list = history.findViewById(R.id.rv_view);
        waitFor("history", () -> list.getAdapter() != null);
        // Two items are listed, the one just sent and one more for this user, newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        // The holder is created and bound directly, so the check does not depend on the list ever
        // being laid out.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("汉口雷达图缺少最新一帧", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        first.itemView.findViewById(R.id.ll_content).performClick();
        FeedbackDetailActivity detail = launch(nextStarted());
        assertEquals("汉口雷达图缺少最新一帧", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The detail screen fetches the stored photo, whose served path ends with an underscore
        // and the original file name, space and percent sign included.
        waitFor("stored photo loaded", () -> server.served("_雷达 50%.png"));
    }

    @Test
    public void recordedVideoWithoutAResultIntentDoesNotCrash() {
        loginAs("13800000002");
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.iv_video).performClick();
        // The video button opens the same popup, and its camera entry starts a capture for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        // Camera apps commonly return no intent.
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The video button must end up disabled even with null data.
        assertFalse(feedback.findViewById(R.id.iv_video).isEnabled());
    }
}
