/*
 * Shows a privacy-policy link and an accept button on the first launch. Accepting stores a "login"
 * flag in the "mine" preferences and opens MainActivity, and later launches find the flag and go
 * straight there.
 */
package com.torrerix.bhojpuri.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;

public class Login_activity extends FragmentActivity {
    TextView textView5;
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the policy has been accepted, the app opens straight on MainActivity.
        if (getSharedPreferences("mine", Context.MODE_PRIVATE).getBoolean("login", false)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login_activity);

        // The text is underlined, and the click listener opens the policy page in a browser.
        textView5= findViewById(R.id.textView5);
        Linkify.addLinks(textView5, Linkify.WEB_URLS);
        textView5.setText(Html.fromHtml("<u>Privacy Policy</u>"));
        textView5.setMovementMethod(LinkMovementMethod.getInstance());
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/p/privacypolicy.html"));
                startActivity(browserIntent);
            }
        });
        button= findViewById(R.id.button4);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before MainActivity starts.
                SharedPreferences.Editor editor = getSharedPreferences("mine", Context.MODE_PRIVATE).edit();
                editor.putBoolean("login", true);
                editor.commit();
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to it.
                finish();


            }
        });

    }
}
