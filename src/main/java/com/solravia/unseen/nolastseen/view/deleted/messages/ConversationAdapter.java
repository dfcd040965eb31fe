/*
 * Fills recycled conversation rows from MediaItem2 items: the name's first character goes into the
 * circle, and number, text and createdAt into their text views.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a conversation: the initial of its name, its number, its newest message and that
 * message's time.
 */
public class ConversationAdapter extends ArrayAdapter<MediaItem2> {

    public ConversationAdapter(Context context, ArrayList<MediaItem2> conversations) {
        super(context, R.layout.conversation_item, conversations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set below, so nothing from its
        // previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_item, parent, false);
        }
        MediaItem2 conversation = getItem(position);
        // substring(0, 1) would throw on an empty name, hence the empty-string case; a name such
        // as "Team" shows "T".
        String name = conversation.getName();
        ((TextView) convertView.findViewById(R.id.circleName)).setText(name.isEmpty() ? "" : name.substring(0, 1));
        ((TextView) convertView.findViewById(R.id.fileName)).setText(conversation.getNumber());
        ((TextView) convertView.findViewById(R.id.tv_smsText)).setText(conversation.getText());
        ((TextView) convertView.findViewById(R.id.tv_smsTime)).setText(conversation.getCreatedAt());
        return convertView;
    }
}
