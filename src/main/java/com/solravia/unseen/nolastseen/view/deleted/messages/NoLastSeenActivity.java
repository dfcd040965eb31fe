package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists stored conversations, opens one on tap, and deletes one on long press or all of them from
 * the menu. It reloads whenever a "Msg" local broadcast arrives while the screen is resumed.
 */
public class NoLastSeenActivity extends AppCompatActivity {
    AdView bannerAd;
    InterstitialAd interstitialAd ;
    ListView conversationList;
    MessageDatabase store ;
    /**
     * Only registered between onResume and onPause, so broadcasts sent while the screen is hidden
     * are dropped; onResume reloads the list anyway.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the list off the main thread and then clears notification id 0.
            new LoadConversationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ((NotificationManager) NoLastSeenActivity.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        }
    };
    /**
     * Replaced wholesale by LoadConversationsTask on the main thread. Until the first load finishes
     * it is null, so the menu delete takes it as empty and updateEmptyState must not run before
     * then.
     */
    ArrayList<MediaItem2> conversations;
    ConversationAdapter adapter ;
    SettingsStore selection;
    ProgressBar progressBar;
    TextView emptyText;

    /**
     * Removes one conversation's sent records in the background, then drops its row from the
     * received table and from the list.
     */
    private class DeleteConversationTask extends AsyncTask<Void, Void, Void> {
        int position ;
        String number ;

        public DeleteConversationTask(String number) {
            this.number = number ;
        }
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // Uses the keys that the long-press handler wrote into selection just before
                // starting this task.
                NoLastSeenActivity.this.deleteSelectedMessages();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NoLastSeenActivity.this.progressBar.setVisibility(View.GONE);
            // A reload while the task ran may have moved the row, so it is found again by its
            // number. A row that is gone leaves the position past the list, which shows the error
            // toast and deletes nothing from the received table.
            this.position = NoLastSeenActivity.this.conversations.size();
            for (int i = 0; i < NoLastSeenActivity.this.conversations.size(); i++) {
                if (NoLastSeenActivity.this.conversations.get(i).getNumber().equals(this.number)) {
                    this.position = i;
                }
            }
            if (NoLastSeenActivity.this.conversations.size() > this.position) {
                NoLastSeenActivity.this.store.deleteReceivedByNumber(NoLastSeenActivity.this.conversations.get(this.position).getNumber());
                // The adapter holds this same list, so it is told that the row is gone.
                NoLastSeenActivity.this.conversations.remove(this.position);
                NoLastSeenActivity.this.adapter.notifyDataSetChanged();
                NoLastSeenActivity.this.updateEmptyState();
                return;
            }
            Toast.makeText(NoLastSeenActivity.this.getApplicationContext(), "Sorry! there is some problem.", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            NoLastSeenActivity.this.progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sorts by getCreatedAt() in descending order because the arguments are swapped; for example
     * "b" comes before "a".
     */
    public class ConversationComparator implements Comparator<MediaItem2> {
        @Override
        public int compare(MediaItem2 first, MediaItem2 second) {
            return second.getCreatedAt().compareTo(first.getCreatedAt());
        }
    }
    /**
     * Stores the chosen conversation's keys in settings in the background, then opens
     * SingleChatActivity, sometimes after an interstitial ad.
     */
    private class OpenChatTask extends AsyncTask<Void, Void, Void> {
        int position;
        boolean selected;

        public OpenChatTask(int position) {
            this.position = position;
        }
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                NoLastSeenActivity.this.selectConversation(this.position);
                this.selected = true;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NoLastSeenActivity.this.progressBar.setVisibility(View.GONE);
            // Without this conversation's keys, the chat would show the one stored before.
            if (!this.selected) {
                return;
            }
            // The interstitial is shown only for even positions and only once it has loaded.
            if (!NoLastSeenActivity.this.interstitialAd.isLoaded() || this.position % 2 != 0) {
                NoLastSeenActivity.this.startActivity(new Intent(NoLastSeenActivity.this, SingleChatActivity.class));
            } else {
                NoLastSeenActivity.this.interstitialAd.show();
                // The listener is attached after show(). Only onAdClosed opens the chat, so if the
                // ad is never closed the chat never opens.
                NoLastSeenActivity.this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Requests the next ad before navigating so a later even-position tap has
                        // one ready.
                        NoLastSeenActivity.this.interstitialAd.loadAd( new AdRequest.Builder().build() );
                        NoLastSeenActivity.this.startActivity(new Intent(NoLastSeenActivity.this, SingleChatActivity.class));
                    }
                });
            }
        }

       @Override
       protected void onPreExecute() {
            NoLastSeenActivity.this.progressBar.setVisibility(View.VISIBLE);
        }
    }
    private class LoadConversationsTask extends AsyncTask<Void, Void, Void> {
        ArrayList<MediaItem2> loaded;

       @Override
       protected Void doInBackground(Void... voidArr) {
            // Builds the new list on a worker thread. The screen takes it, and the adapter is
            // rebuilt, only on the main thread in onPostExecute.
            this.loaded = new ArrayList<>(NoLastSeenActivity.this.store.getReceivedMessages());
            Collections.sort(this.loaded, NoLastSeenActivity.this.new ConversationComparator());
           return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            NoLastSeenActivity.this.conversations = this.loaded;
            NoLastSeenActivity.this.adapter = new ConversationAdapter(NoLastSeenActivity.this, NoLastSeenActivity.this.conversations);
            NoLastSeenActivity.this.conversationList.setAdapter(NoLastSeenActivity.this.adapter);
            NoLastSeenActivity.this.updateEmptyState();
            super.onPostExecute(result);
        }
    }
    /**
     * Copies conversation i's number into three settings slots and its id into a
     * fourth, for SingleChatActivity to read. It throws if i is out of range, and OpenChatTask
     * catches and prints that.
     */
    public void selectConversation(int i) {
        String number = this.conversations.get(i).getNumber();
        this.selection.setChatNumber(number);
        this.selection.setStandby(number);
        this.selection.setChatName(number);
        this.selection.setNetwork(String.valueOf(this.conversations.get(i).getId()));
    }
    public void openConversation(int i) {
        new OpenChatTask(i).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_activity);
        // The banner is added into the R.id.adView container before it loads.
        bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        ((LinearLayout) findViewById(R.id.adView)).addView(bannerAd);
        bannerAd.loadAd();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());



        this.conversationList = findViewById(R.id.lv_converssation);
        this.progressBar = findViewById(R.id.pb_chck);
        this.emptyText = findViewById(R.id.txt_waiting);
        // Opened here and closed in onDestroy; every task assumes the store is open.
        this.store = new MessageDatabase(this);
        this.store.open();
        this.selection = new SettingsStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Shows the toolbar's menu; set before the navigation listener, which it would replace.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoLastSeenActivity.this.onBackPressed();
            }
        });
    }
    @Override
    protected void onDestroy() {

        if (bannerAd != null) { bannerAd.destroy(); }

        // Closing while a background task is still running would make that task's store calls
        // fail.
        if(this.store != null) this.store.close();
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.no_last_seen_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.action_delete:
                // conversations is null before the first load completes, which counts as empty.
                if (this.conversations == null || this.conversations.size() == 0) {
                    Toast.makeText(this, "No conversation found .", Toast.LENGTH_SHORT).show();
                    return true;
                }
                showDeleteAllDialog();
                return true;



            case R.id.action_settings:
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the register call in onResume, or the receiver would leak or be
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.newMessageReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.newMessageReceiver, new IntentFilter("Msg"));
        // Reloads on every resume, so returning from a chat or a deletion shows current data.
        new LoadConversationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Deletes every sent record matching the chat name and number in selection. The record's id is
     * used to delete it.
     */
    public void deleteSelectedMessages() {
        ArrayList<MediaItem2> messages = this.store.findSentMessages(this.selection.getChatName(), this.selection.getChatNumber());
        for (int i = 0; i < messages.size(); i++) {
            this.store.deleteSentById(String.valueOf(messages.get(i).getId()));
        }
    }
    public void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("All conversation data from this app will be deleted. you sure want to continue?");
        builder.setCancelable(true);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // wipe() clears the store; the reload then empties the list and its empty state.
                NoLastSeenActivity.this.store.wipe();
                NoLastSeenActivity.this.updateEmptyState();
                new LoadConversationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Toast.makeText(NoLastSeenActivity.this.getApplicationContext(), "All conversation deleted successfully .", Toast.LENGTH_SHORT).show();
                dialogInterface.cancel();
            }
        }).setNegativeButton("cancel",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }
    /**
     * Updates the empty text and also (re)attaches both list listeners. It runs after every load,
     * so the listeners exist only once a load has finished.
     */
    public void updateEmptyState() {
        if (this.conversations.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("No message received yet.");
        } else {
            this.emptyText.setVisibility(View.GONE);
        }

        this.conversationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
                // The row is taken now, since a reload before "Yes" may move it.
                final MediaItem2 conversation = NoLastSeenActivity.this.conversations.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(NoLastSeenActivity.this);
                builder.setMessage("Are you sure you want to delete this Conversation?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String number = conversation.getNumber();
                        String name = conversation.getName();

                        // These must be written before the task starts because
                        // deleteSelectedMessages reads them on the worker thread.
                        NoLastSeenActivity.this.selection.setChatNumber(number);
                        NoLastSeenActivity.this.selection.setChatName(name);
                        new DeleteConversationTask(number).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        dialogInterface.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
                return true;
            }
        });
        this.conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Recreates the settings store if it is missing before openConversation uses it.
                if (NoLastSeenActivity.this.selection == null) {
                    NoLastSeenActivity.this.selection = new SettingsStore(NoLastSeenActivity.this);
                }
                NoLastSeenActivity.this.openConversation(i);
            }
        });
    }
}
