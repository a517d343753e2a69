package com.dallalin.cleverwallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows the HTML string resource passed as the int extra "text_id" in a scrolling view.
 */
public class Activity_HelpTopic extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_topic);
		TextView TV_text = (TextView) findViewById(R.id.TV_help_topic_text);
		TV_text.setText(Html.fromHtml(getString(getIntent().getIntExtra("text_id", 0))));
	}
}
