// Stand-in for the YouTube player service's base activity (stubs/, see README): the YouTube player
// is a renderer this project cannot have, so the activity is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
