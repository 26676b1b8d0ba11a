package com.welvelia.karaokelite.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.custom.CustomVideoView;

/**
 * Plays the file given as "uri"; "isAudio" says it is a sound file, which shows the microphone
 * picture in place of a picture.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        CustomVideoView videoView = findViewById(R.id.video_view);
        if (getIntent().getBooleanExtra("isAudio", false)) {
            findViewById(R.id.audio_image).setVisibility(View.VISIBLE);
        }
        // Anchored to the video view, so the play and seek controls appear over it.
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // The "uri" extra must be present, because Uri.parse does not accept null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
        videoView.start();
    }
}
