/*
 * Collects a display name and beats-per-minute for a song file named in the launching Intent, then
 * stores it as a Song through DbAdapter. The name field is prefilled from the file name, and the
 * BPM can be typed or filled in from a CalcBeat result, which is started with the file path. OK
 * validates both fields and either shows the errors in a toast or inserts the song and finishes
 * with RESULT_OK.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DecimalFormat;

public class UploadSong extends Activity {

	/**
	 * Request code that onActivityResult matches to recognise the CalcBeat result.
	 */
	private static final int ACTIVITY_CALC_BEAT = 0;
	private DbAdapter mDbHelper;
    public static String FILE_NAME = "file_name";
    public static String FILE_PATH = "file_path";
    private String mFilePath;
    /**
     * Formats to at most two decimals, so 128.3333 is shown as "128.33".
     */
    private static DecimalFormat df = new DecimalFormat("#.##");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_song);
		
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();
		
		// Expects the caller to supply a file name of at least four characters, since the
		// extension is cut off below.
		String fileName=getIntent().getStringExtra(FILE_NAME);
        mFilePath=getIntent().getStringExtra(FILE_PATH);
        
        EditText song_name= (EditText) findViewById(R.id.song_edit);// the song name selected by the user
        // strip the four-character file extension
        String displayName=fileName.substring(0, fileName.length()-4);
        song_name.setText(displayName);
        // Selects the whole prefilled name so that typing replaces it.
        song_name.setSelection(0, displayName.length());

        Button okButton=(Button) findViewById(R.id.song_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        end();
			}
		});
        
        Button calcBeatButton=(Button) findViewById(R.id.auto_calc_bmp_button);
        calcBeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UploadSong.this, CalcBeat.class);
                i.putExtra(CalcBeat.FILE_PATH, mFilePath);
                startActivityForResult(i,ACTIVITY_CALC_BEAT);
			}
		});
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) { 
            case ACTIVITY_CALC_BEAT:
                if(resultCode==Activity.RESULT_OK) {
                    EditText beats = (EditText) findViewById(R.id.bpm);
                    // Falls back to 0.0 if CalcBeat returns no BPM extra.
                    Double bpm = data.getDoubleExtra(CalcBeat.BPM, 0.0);
                    beats.setText(df.format(bpm));
                }
            break;
        }
    }
	
	private void end() {
		EditText song_name= (EditText) findViewById(R.id.song_edit);// the song name selected by the user
		EditText beats = (EditText) findViewById(R.id.bpm);
        
        String errorMessage = "";
        
        // validate the display name
        String displayName = song_name.getText() == null ? "" : song_name.getText().toString();
        if(displayName.length() == 0)
            errorMessage += "Please enter a display name for the song.\n";
        
        // validate the bpm
        Double bpm = 0.0;
        // If parsing fails, bpm stays 0.0, so the range check below adds a second error message as
        // well.
        try {
            String bpmRaw = beats.getText().toString();
            bpm = Double.parseDouble(bpmRaw);
        } catch(NumberFormatException e) {
            errorMessage += "Beats per minute must be a number.\n";
        }
        // For example, 120 passes, while 0.5 or 301 adds the range error.
        if(bpm<1 || bpm>300)
            errorMessage += "Beats per minute must be in the range 1-300.\n";
        
        if(errorMessage.length() > 0) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            
        } else { // valid 
            // The -1 id, null resource id and free flag of true mark a user-added song whose
            // stored name is its file path.
            Song song = new Song(-1L, mFilePath, displayName, null, bpm, true);
            // Only a non-negative insert result shows the confirmation toast; the activity
            // finishes with RESULT_OK either way.
            if(mDbHelper.insertSong(song) >= 0) {
                Toast.makeText(getApplicationContext(), displayName+" has been added to the database.", Toast.LENGTH_SHORT).show();
            }
    		setResult(Activity.RESULT_OK, new Intent());
    		finish();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate.
		mDbHelper.close();
	}

}
