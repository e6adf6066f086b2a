/*
 * Shows the message layout and writes the launching intent's extras to the log under tag "qwer".
 * It logs the "msgKey" string, the "vivo_push_messageId" long, and, for each non-empty extra key,
 * that extra read as a long.
 */
package com.jaldelia.jaldelia.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldelia.jaldelia.R;

public class CustomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any view lookups; this screen only displays it and reads
        // nothing from it.
        setContentView(R.layout.activity_message_activity);

        String msgKey = getIntent().getStringExtra("msgKey");

        // Falls back to 0 when the intent carries no long under this key, so a logged 0 can also
        // mean the extra was absent.
        long messageId = getIntent().getLongExtra("vivo_push_messageId", 0);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    // Bundle.getLong returns 0 for a key whose value is not a long, so a string
                    // extra such as "msgKey" logs as 0 here.
                    Log.i("qwer", "onCreate:bundle " + bundle.getLong(key));
                }
            }
        }
        Log.i("qwer", "onCreate:messageId " + messageId);
        Log.i("qwer", "onCreate: msgKey" + msgKey);
    }

}
