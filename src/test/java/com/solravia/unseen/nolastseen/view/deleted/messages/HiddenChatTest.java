/*
 * Runs the hidden-chat flow end to end under Robolectric: post builds a StatusBarNotification and
 * hands it straight to a NotifiactionService instance. The tests then check what lands in
 * MessageDatabase, which notifications and broadcasts follow, and how NoLastSeenActivity and
 * SingleChatActivity list, open and delete conversations. The main looper is idled after each step
 * that posts work, so assertions see its effects. Stored rows are compared through texts, which
 * renders each item as its number and text.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import top.oply.opuslib.OpusPlayer;

/**
 * Hidden chat: WhatsApp notifications stored through NotifiactionService, then listed, opened and
 * deleted in NoLastSeenActivity and SingleChatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenChatTest {
    /**
     * A fixed base for the notifications' when times; tests add offsets such as 1000 or 60_000 ms
     * to order messages.
     */
    private static final long NOON = 1_700_000_000_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private MessageDatabase db;

    @Before
    public void setUp() {
        TestDevice.runTasksInline();
        TestDevice.mount();
        // Opened before each test so the assertions can query both tables directly, and closed in
        // tearDown.
        db = new MessageDatabase(context);
        db.open();
    }

    @After
    public void tearDown() throws Exception {
        // Screens left open here must not receive the next test's broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        db.close();
        // OpusPlayer is a process-wide singleton, so a note left playing would otherwise carry
        // over into the next test's isWorking checks.
        OpusPlayer.getInstance().stop();
    }

    /**
     * Fills the extras under the platform's keys for title, text, big text and text lines; lines
     * are added only when given, so a plain message has no textLines at all.
     */
    private static void post(String pkg, long when, String title, String ticker, String text, String... lines) {
        Notification notification = new Notification();
        notification.when = when;
        notification.tickerText = ticker;
        notification.extras.putString("android.title", title);
        notification.extras.putCharSequence("android.text", text);
        notification.extras.putCharSequence("android.bigText", text);
        if (lines.length > 0) {
            notification.extras.putCharSequenceArray("android.textLines", lines);
        }
        // The package also serves as the op package; the id is 1, the tag is null and the post
        // time equals the notification's when.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), when);
        // setupService creates the service so onNotificationPosted can be called directly, without
        // a system listener binding.
        Robolectric.setupService(NotifiactionService.class).onNotificationPosted(sbn);
        // Runs whatever the service posted to the main looper before the test makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void postWhatsApp(long when, String sender, String text) {
        // Title and ticker both carry the sender, the shape given here to a one-to-one chat
        // notification.
        post("com.whatsapp", when, sender, sender, text);
    }

    private List<String> texts(List<MediaItem2> items) {
        List<String> texts = new ArrayList<>();
        for (MediaItem2 item : items) {
            // One "number: text" string per row lets a whole table be compared with a single
            // List.of.
            texts.add(item.getNumber() + ": " + item.getText());
        }
        return texts;
    }

    private List<Notification> notifications() {
        // Every notification posted to the NotificationManager during this test, as recorded by
        // the shadow.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private NoLastSeenActivity openList() {
        NoLastSeenActivity activity = Robolectric.buildActivity(NoLastSeenActivity.class).setup().get();
        // Idling lets work posted while the screen was being created finish before the test looks
        // at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(NoLastSeenActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_converssation);
    }

    private static void clickPositive(String label) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checking the label first makes the test fail on an unexpected dialog instead of
        // confirming it.
        assertEquals(label, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whatsAppNotificationIsStoredNotifiedAndBroadcast() {
        // A one-element array, so the anonymous receiver can count; a local int could not be
        // changed from inside it.
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("Msg"));

        postWhatsApp(NOON, "Alice", "hi there");

        // The sender's title is expected to serve as both the name and the number of the stored
        // message.
        assertEquals(List.of("Alice: hi there"), texts(db.findSentMessages("Alice", "Alice")));
        assertEquals(List.of("Alice: hi there"), texts(db.getReceivedMessages()));
        // One posted message is expected to give exactly one app notification and one broadcast on
        // the "Msg" action.
        assertEquals(1, notifications().size());
        assertEquals("No last seen", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void parsingAndStoringRules() {
        // Only com.whatsapp is handled, so another package leaves both tables and the notification
        // list empty.
        post("com.other.app", NOON, "Carol", "Carol", "not stored");
        assertTrue(db.getReceivedMessages().isEmpty());
        assertTrue(notifications().isEmpty());

        // An exact repeat of the last message is skipped; a second message updates the one
        // conversation row instead of adding another.
        postWhatsApp(NOON, "Alice", "hi");
        postWhatsApp(NOON + 1000, "Alice", "hi");
        postWhatsApp(NOON + 2000, "Alice", "how are you?");
        // findSentMessages returns insertion order, so the skipped repeat leaves two entries, not
        // three.
        assertEquals(List.of("Alice: hi", "Alice: how are you?"), texts(db.findSentMessages("Alice", "Alice")));
        // The conversation row keeps only the newest text.
        assertEquals(List.of("Alice: how are you?"), texts(db.getReceivedMessages()));

        // A group's lines "Sender: text" go to the group, the sender kept in the text.
        post("com.whatsapp", NOON + 3000, "Alice @ Team", "Alice @ Team", "2 messages", "Alice: hello", "Bob: hi all");
        // Of the two group lines only the last is stored, with its sender written back as "Bob : "
        // with a space before the colon, and the conversation takes the part of the title after
        // the @.
        assertEquals(List.of("Team: Bob : hi all"), texts(db.findSentMessages("Team", "Team")));

        // A single chat's lines carry no sender: the title is the conversation; only the last line is kept.
        post("com.whatsapp", NOON + 4000, "Dave", "Dave", "2 messages", "first", "second");
        assertEquals(List.of("Dave: second"), texts(db.findSentMessages("Dave", "Dave")));
    }

    @Test
    public void conversationsListedNewestFirstAndReloadedOnNewMessage() {
        NoLastSeenActivity activity = openList();
        TextView emptyText = (TextView) activity.findViewById(R.id.txt_waiting);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals("No message received yet.", emptyText.getText().toString());

        postWhatsApp(NOON, "Alice", "older");
        postWhatsApp(NOON + 60_000, "Bob", "newer");

        // The open screen picks up the new messages without being recreated and hides the waiting
        // text.
        assertEquals(View.GONE, emptyText.getVisibility());
        ListView list = list(activity);
        // A ListView creates child rows only when it is laid out, so getChildCount stays zero
        // until this runs.
        TestDevice.layOut(activity.getWindow().getDecorView());
        assertEquals(2, list.getChildCount());
        // The later message puts its sender in row 0.
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        assertEquals("older", ((TextView) row.findViewById(R.id.tv_smsText)).getText().toString());
    }

    @Test
    public void tapOpensTheConversationsMessages() {
        postWhatsApp(NOON, "Alice", "one");
        postWhatsApp(NOON + 1000, "Alice", "two");
        postWhatsApp(NOON + 2000, "Bob", "other");
        NoLastSeenActivity activity = openList();
        ListView list = list(activity);
        // The row is looked up instead of assumed, so this test does not depend on how the list is
        // sorted.
        int alice = "Alice".equals(((MediaItem2) list.getAdapter().getItem(0)).getNumber()) ? 0 : 1;

        // A null view is accepted; the position and id both select the first sender's row.
        list.performItemClick(null, alice, alice);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real SingleChatActivity to see which conversation
        // it opens.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, started).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // Two messages from the first sender are listed, and none from the other.
        assertEquals(2, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(1, null, messages);
        assertEquals("two", ((TextView) row.findViewById(R.id.tv_smsText)).getText().toString());
        // The row's circle is expected to hold the initial of the stored name.
        assertEquals("A", ((TextView) row.findViewById(R.id.circleName)).getText().toString());
    }

    @Test
    public void fallbackNotificationOpensTheSendersConversation() throws Exception {
        postWhatsApp(NOON, "Alice", "hello");
        postWhatsApp(NOON + 1000, "Bob", "other");
        NotificationHandler handler = new NotificationHandler();
        // The handler is created directly here, so its prefs field is set before the call.
        handler.prefs = new SettingsStore(context);

        handler.showLastSeenNotification(context, "Alice", "hello");

        Notification notification = notifications().get(0);
        assertEquals("Alice", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow exposes the Intent saved inside the PendingIntent, so the test can start it
        // itself.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SingleChatActivity.class.getName(), opened.getComponent().getClassName());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, opened).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // Only the notified sender's single message shows; the other sender's message is not
        // listed.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("hello", ((MediaItem2) messages.getAdapter().getItem(0)).getText());
    }

    @Test
    public void longPressYesDeletesTheConversation() {
        postWhatsApp(NOON, "Alice", "one");
        postWhatsApp(NOON + 1000, "Alice", "two");
        NoLastSeenActivity activity = openList();
        ListView list = list(activity);

        // The listener is called directly for position 0, the only conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickPositive("Yes");

        // Both the conversation row and its messages are gone, and the list falls back to the
        // waiting text.
        assertTrue(db.getReceivedMessages().isEmpty());
        assertTrue(db.findSentMessages("Alice", "Alice").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_waiting).getVisibility());
    }

    @Test
    public void longPressDeletesThePressedConversationThoughANewMessageMovedIt() {
        postWhatsApp(NOON, "Alice", "one");
        postWhatsApp(NOON + 1000, "Bob", "two");
        NoLastSeenActivity activity = openList();
        ListView list = list(activity);
        // At press time row 0 belongs to the second sender.
        assertEquals("Bob", ((MediaItem2) list.getAdapter().getItem(0)).getNumber());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // A new message arrives between the press and the confirm, changing what sits at row 0.
        postWhatsApp(NOON + 2000, "Carol", "three");
        clickPositive("Yes");

        // The conversation that was pressed is the one removed, not the one now at row 0, and the
        // other two remain.
        assertEquals(List.of("Alice: one", "Carol: three"), texts(db.getReceivedMessages()));
        assertTrue(db.findSentMessages("Bob", "Bob").isEmpty());
        assertEquals(List.of("Carol: three"), texts(db.findSentMessages("Carol", "Carol")));
        assertEquals(2, list.getAdapter().getCount());
        // After the delete the list is reloaded with the newest conversation first.
        assertEquals("Carol", ((MediaItem2) list.getAdapter().getItem(0)).getNumber());
    }

    @Test
    public void toolbarMenuDeletesEveryConversation() {
        NoLastSeenActivity activity = openList();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_delete));

        // With no conversations the menu only shows a toast; assertNull confirms no dialog was
        // opened during this test.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("No conversation found .", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        postWhatsApp(NOON, "Alice", "one");
        postWhatsApp(NOON + 1000, "Bob", "two");
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Confirming with Delete clears both tables and empties the list on screen.
        clickPositive("Delete");

        assertEquals("All conversation deleted successfully .", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getReceivedMessages().isEmpty());
        assertTrue(db.findSentMessages("Bob", "Bob").isEmpty());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    /**
     * Opens the conversation with this number, as a tap on its row or its notification does.
     */
    private SingleChatActivity openChat(String number) {
        // Name and number get the same value, as for a chat whose notification title supplies
        // both.
        new SettingsStore(context).setChatNumber(number);
        new SettingsStore(context).setChatName(number);
        // Built without an intent: the screen finds its conversation through SettingsStore alone.
        return Robolectric.buildActivity(SingleChatActivity.class).setup().get();
    }

    private static View tapMessage(SingleChatActivity chat, int position) {
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // A fresh row is created for the position, so it does not need to be on screen.
        View row = messages.getAdapter().getView(position, null, messages);
        row.findViewById(R.id.chat_company_reply_text).performClick();
        // Returning the row lets a test tap the same view a second time.
        return row;
    }

    private static String screenOpenedByTap(SingleChatActivity chat, int position) {
        tapMessage(chat, position);
        // Reads the intent the tap started; a tap that starts nothing would make
        // getNextStartedActivity return null and this line throw.
        return shadowOf(chat).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mediaMessagesOpenTheReceivedFileElseTheirScreen() throws Exception {
        // The photo file exists, so the Photo message is expected to open that file itself.
        File photo = TestDevice.file("WhatsApp/Media/WhatsApp Images/IMG-1.jpg", NOON);
        // No video or audio was received; the newest voice notes entry is a file, not a folder.
        TestDevice.file("WhatsApp/Media/WhatsApp Voice Notes/202601/PTT-1.opus", NOON);
        TestDevice.file("WhatsApp/Media/WhatsApp Voice Notes/stray.opus", NOON + 60_000);
        postWhatsApp(NOON, "Alice", "\uD83D\uDCF7 Photo");
        postWhatsApp(NOON + 1000, "Alice", "\uD83C\uDFA5 Video");
        postWhatsApp(NOON + 2000, "Alice", "\uD83C\uDFB5 Audio");
        postWhatsApp(NOON + 3 * 60_000, "Alice", "\uD83C\uDFA4 Voice");
        SingleChatActivity chat = openChat("Alice");

        tapMessage(chat, 0);
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(context.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(photo.getName()));

        // These taps are expected to open the list screens, the fallback when no file of that kind
        // is found.
        assertEquals(VideoActivity.class.getName(), screenOpenedByTap(chat, 1));
        assertEquals(AudioMediaActivity.class.getName(), screenOpenedByTap(chat, 2));
        assertEquals(VoiceActrivity.class.getName(), screenOpenedByTap(chat, 3));
    }

    @Test
    public void photoAndVoiceMessagesOpenTheirScreensWhenNoMediaFolderExists() {
        // Nothing is written to storage in this test, so no media folder exists.
        postWhatsApp(NOON, "Alice", "\uD83D\uDCF7 Photo");
        postWhatsApp(NOON + 1000, "Alice", "\uD83C\uDFA4 Voice");
        SingleChatActivity chat = openChat("Alice");

        // Without an images folder the photo tap opens PhotosActivity instead of a file.
        assertEquals(PhotosActivity.class.getName(), screenOpenedByTap(chat, 0));
        assertEquals(VoiceActrivity.class.getName(), screenOpenedByTap(chat, 1));
    }

    @Test
    public void sentMessageRowShowsItsTime() {
        // Stored directly with type "o", without any notification, so the row's time can come only
        // from createdAt.
        db.insertSent("hello", "Alice", "2023 11 14", "2023 11 14, 22:13:20", "o", "Alice");
        SingleChatActivity chat = openChat("Alice");

        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("hello", ((TextView) row.findViewById(R.id.tv_smsText)).getText().toString());
        // The stored "yyyy MM dd, HH:mm:ss" text is expected back reordered as day, month, year
        // and then the time, without the comma.
        assertEquals("14 11 2023 22:13:20", ((TextView) row.findViewById(R.id.tv_smsTime)).getText().toString());
    }

    @Test
    public void voiceMessagePlaysAndASecondTapStops() throws Exception {
        File note = TestDevice.file("WhatsApp/Media/WhatsApp Voice Notes/202601/PTT-1.opus", NOON);
        // Registers this path with ShadowMediaPlayer as 5000 ms long with no preparation delay, so
        // a MediaPlayer opening it during the test can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        postWhatsApp(NOON, "Alice", "\uD83C\uDFA4 Voice");
        SingleChatActivity chat = openChat("Alice");

        View row = tapMessage(chat, 0);
        assertTrue(OpusPlayer.getInstance().isWorking());
        // The same row view is tapped again, which is expected to stop playback.
        row.findViewById(R.id.chat_company_reply_text).performClick();
        assertFalse(OpusPlayer.getInstance().isWorking());
        // A playing voice message starts no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
