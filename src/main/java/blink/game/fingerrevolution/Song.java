/*
 * Holds one song's database id, stored name, display name, raw resource id, beats per minute and
 * free flag, set once in the constructor and read through getters.
 */
package blink.game.fingerrevolution;

public class Song {
	private Long id = null;
	private String dbName = null;
	private String displayName = null;
	private Integer resId = null;
    private Double bpm = null;
    private Boolean free = null;
	
	/**
	 * Every field is a boxed type, so any value may be null; UploadSong passes a null resId for
	 * songs added from a file.
	 */
	public Song(Long id, String dbName, String displayName, Integer resId, Double bpm, Boolean free) {
		this.id = id;
		this.dbName = dbName;
		this.displayName = displayName;
		this.resId = resId;
        this.bpm = bpm;
        this.free = free;
	}

	public Long getId() {
		return id;
	}
	
	public String getDbName() {
		return dbName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public Integer getResId() {
		return resId;
	}

	public Double getBpm() {
		return bpm;
	}

	public Boolean isFree() {
		return free;
	}

}
