/*
 * Holds one falling note: its start, end and duration in TIME units, its x offset, its prebuilt
 * bitmap, the key position used for press callbacks, and its volume.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser;

import android.graphics.Bitmap;

public class Square {
	
	public int startTime;
	public int endTime;
	public int duration;
	public int xPosition;
	public Bitmap bmp;
	public int notePosition;
	public int volume;
	
	public Square(int startTime, int endTime, int xPosition, Bitmap bmp, int notePosition, int volume) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = endTime - startTime;
		this.xPosition = xPosition;
		this.bmp = bmp;
		this.notePosition = notePosition;
		this.volume = volume;
	}

}
