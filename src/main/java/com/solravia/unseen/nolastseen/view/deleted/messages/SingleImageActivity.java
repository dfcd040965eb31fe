/*
 * Picks the VideoView or the ImageView from the isVideo extra and hides the other: a video starts
 * playing from the path at once, and a picture loads through Glide. The delete button is wired
 * only when isSaved is true; otherwise it is hidden and onCreate returns early. Deleting removes
 * the file, sets the result and finishes.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the picture, or plays the video, at the "path" extra. A saved file ("isSaved") can be
 * deleted here; the screen then returns RESULT_OK with restart=true, so the saved tab reloads.
 */
public class SingleImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.single_image_activity);
        // Both branches use this value directly as a file path, so the player and Glide must be
        // able to read it; a missing extra gives null.
        final String path = getIntent().getStringExtra("path");
        ImageView imageView = findViewById(R.id.iv_full);
        VideoView videoView = findViewById(R.id.vv_full);
        if (getIntent().getBooleanExtra("isVideo", false)) {
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(path).into(imageView);
        }
        View deleteButton = findViewById(R.id.btn_delete);
        if (!getIntent().getBooleanExtra("isSaved", false)) {
            deleteButton.setVisibility(View.GONE);
            return;
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new File(path).delete();
                setResult(RESULT_OK, new Intent().putExtra("restart", true));
                finish();
            }
        });
    }
}
