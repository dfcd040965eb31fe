/*
 * Reads the selected chat's number and name from SettingsStore, titles the toolbar with the
 * number, and lists the messages stored under that exact name and number pair. The database is
 * opened in onCreate and closed in onDestroy, so it stays open for as long as the adapter may need
 * it.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * One conversation, the one whose keys the caller wrote into SettingsStore: its messages from
 * MessageDatabase, shown through MessageAdapter.
 */
public class SingleChatActivity extends AppCompatActivity {
    MessageDatabase store;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.single_chat_activity);
        SettingsStore selection = new SettingsStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(selection.getChatNumber());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleChatActivity.this.onBackPressed();
            }
        });
        this.store = new MessageDatabase(this);
        this.store.open();
        ListView messageList = findViewById(R.id.lv_chat);
        messageList.setAdapter(new MessageAdapter(this, this.store.findSentMessages(selection.getChatName(), selection.getChatNumber())));
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, matching the open in onCreate.
        this.store.close();
        super.onDestroy();
    }
}
