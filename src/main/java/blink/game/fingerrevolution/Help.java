/*
 * Inflates the help layout and wires its OK button, so the screen stays up until that click and
 * then ends.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Help screen opened from Main's menu; OK closes it.
 */
public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		Button okButton = (Button) findViewById(R.id.help_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// No result is set before finishing, so a caller that asked for one gets the
				// canceled default.
				finish();
			}
		});
	}
}
