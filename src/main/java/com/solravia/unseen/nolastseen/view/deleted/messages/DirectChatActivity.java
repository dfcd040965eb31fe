/*
 * Reads the typed number, keeps only its digits and opens the api.whatsapp.com send link with them
 * through an ACTION_VIEW intent, so whichever app handles that link takes over. An input without
 * digits only shows a toast.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Opens a WhatsApp chat with a typed phone number, without saving it as a contact first.
 */
public class DirectChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.direct_chat_activity);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final EditText numberText = findViewById(R.id.et_number);
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the digits count, so "+1 (555) 010" becomes "1555010".
                String number = numberText.getText().toString().replaceAll("[^0-9]", "");
                // Input such as "+()" or only spaces strips to empty, so it stops here before any
                // intent is built.
                if (number.isEmpty()) {
                    Toast.makeText(DirectChatActivity.this, "Please enter a phone number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
            }
        });
    }
}
