/*
 * Starts VideoViewPlayActivity with an mp4 URL, a break URL and a skip time, and checks what
 * reaches the test backend. The skip time of 90 seconds becomes a 90000 ms start position; once
 * the video has a duration and is started, the progress record for video v31 holds its position
 * and length in seconds. progress looks that record up in the backend's classroomProgress array by
 * videoid. After pausing, the test marks the record with -1 and runs the main looper for 60
 * seconds to show that no further report overwrites it.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.zalnotra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Playing an mp4 from a given second, reporting the position to the break URL every 30 s. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayActivityTest {

    private static final String MP4 = "https://school.lessons.example/static/video-31.mp4";

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void playsFromTheSkipTimeAndReportsProgress() {
        VideoViewPlayActivity activity = Robolectric.buildActivity(VideoViewPlayActivity.class, new Intent()
                .putExtra("mp4Url", "https://school.lessons.example/static/video-31.mp4")
                .putExtra("breakUrl", "school.lessons.example/ClientAPI/playprogress?videoid=v31&amp;from=app")
                .putExtra("skipTime", "90")).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("https://school.lessons.example/static/video-31.mp4", shadowOf(video).getVideoPath());
        // skipTime is given in seconds: 90 becomes a position of 90_000 ms.
        assertEquals(90_000, video.getCurrentPosition());
        // The video is ready (600 s long): the player starts it, as VideoView does once prepared.
        shadowOf(video).setDuration(600_000);
        video.start();
        TestBackend.settle();
        // Reports are in seconds: position 90_000 ms gives curTime 90, and duration 600_000 ms
        // gives 600.
        assertEquals(90, progress("v31").get("curTime").getAsInt());
        assertEquals(600, progress("v31").get("duration").getAsInt());

        // Paused, it reports no more.
        video.pause();
        // -1 is a value no report would write, so it survives only if no report follows the pause.
        progress("v31").addProperty("curTime", -1);
        // Sixty seconds of main-looper time spans two 30 s report periods.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestBackend.settle();
        assertEquals(-1, progress("v31").get("curTime").getAsInt());
    }

    private static JsonObject progress(String videoid) {
        // The backend's state is read through the object start returns; a record without a videoid
        // would throw here.
        for (JsonElement record : TestBackend.start().state().getAsJsonArray("classroomProgress")) {
            if (record.getAsJsonObject().get("videoid").getAsString().equals(videoid)) {
                return record.getAsJsonObject();
            }
        }
        // No matching record fails the test, naming the videoid.
        throw new AssertionError("no progress for " + videoid);
    }
}
