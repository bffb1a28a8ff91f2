/*
 * Plays one looping MIDI background track at a time. switchTrack closes the current player and
 * builds a new one for the track index, and soundOn decides whether it starts at once. resumeSound
 * applies soundOn later, starting or stopping the player and writing the matching label into
 * StringTables.menuTexts[2].
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * 声音控制
 */
final class SoundPlayer implements PlayerListener{	
	
	public Player player;//背景音 
	/**
	 * switchTrack takes indices 0 to 5; each name is read from /res/sou/<name>.mid.
	 */
	String[] tracks = {"main","home","map","xc","cs","bh"};
	boolean soundOn = false;   
	
	private void playTrack(int trackNo) throws Exception
	{	
		player = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sou/"+tracks[trackNo]+".mid"), "audio/midi");
		player.addPlayerListener(this);
		// -1 repeats the track until the player is stopped.
		player.setLoopCount(-1);
		player.prefetch ();
		player.realize();
	    if(soundOn)
	    	player.start();
	}
	
	public final void playerUpdate(Player player, String event, Object eventData) {
		
	}

	public final void resumeSound()
	{
		try {
			if(!soundOn)
			{
				stopSound();
				StringTables.menuTexts[2] = "声音：关" ;
			}
			else
			{
				StringTables.menuTexts[2] = "声音：开" ;
				player.start();					
			}
			
		} catch (Exception error) {
			error.printStackTrace();
		}
	}
	
	public final void stopSound()
	{
		try {
			if(player!=null)
				player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
	public final void releasePlayer()
	{
		try
		{
			// Any failure here, including no player yet, is ignored, so switchTrack can call this
			// before the first track exists.
			player.stop();
			player.deallocate();
			player.close();
		}
		catch( Exception ex)
		{
			
		}
	}
	
	public final void switchTrack(int trackNo)
	{
		releasePlayer();	
		try
		{
			playTrack(trackNo);
		}
		catch(Exception ex)
		{
			System.err.println("Unable to play: " + ex);
			ex.printStackTrace();
		}	
	}
	
}
