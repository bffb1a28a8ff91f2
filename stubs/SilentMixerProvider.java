/*
 * Gives Java Sound one mixer with one source data line that drops its audio, taking as long to
 * write as the data takes to play. Unlike a real line, it fires no line events, has no controls
 * and buffers nothing.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for the phone's audio device, for machines with no sound card: a Java Sound mixer
 * with one source data line that takes the audio MicroEmulator's MIDI synthesizer makes and drops
 * it at playback pace. Registered through META-INF/services; on the tests' and the start
 * command's classpath only, never in the MIDlet jar.
 */
public class SilentMixerProvider extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stubs", "drops audio at playback pace", "1.0") {
	};
	static final SilentMixer MIXER = new SilentMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {INFO};
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO)
			throw new IllegalArgumentException("not this provider's mixer: " + info);
		return MIXER;
	}

	/** What the mixer and its line share: no controls, no listeners. */
	abstract static class Silent implements Line {
		boolean open;

		public void open() {
			open = true;
		}

		public void close() {
			open = false;
		}

		public boolean isOpen() {
			return open;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type type) {
			return false;
		}

		public Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no controls: " + type);
		}

		/**
		 * Listeners are dropped, so no OPEN, START, STOP or CLOSE events arrive, unlike real Java
		 * Sound lines.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	static final class SilentMixer extends Silent implements Mixer {
		final SilentLine line = new SilentLine();
		final Line.Info[] sourceInfo = {new DataLine.Info(SourceDataLine.class, null)};

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return sourceInfo;
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? sourceInfo : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(SourceDataLine.class);
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("only a source data line: " + info);
			return line;
		}

		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? 1 : 0;
		}

		public Line[] getSourceLines() {
			return line.isOpen() ? new Line[] {line} : new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("no synchronization");
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}
	}

	static final class SilentLine extends Silent implements SourceDataLine {
		AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
		int bufferSize;
		boolean running;
		long frames;

		public void open() {
			open(format);
		}

		public void open(AudioFormat format) {
			open(format, (int) format.getFrameRate() * format.getFrameSize() / 2);
		}

		public void open(AudioFormat format, int bufferSize) {
			this.format = format;
			this.bufferSize = bufferSize;
			frames = 0;
			open = true;
		}

		public void close() {
			running = false;
			open = false;
		}

		/** Blocks for the time the bytes would take to play, then drops them. */
		public int write(byte[] b, int off, int len) {
			int count = len / format.getFrameSize();
			try {
				Thread.sleep((long) (count * 1000 / format.getFrameRate()));
			} catch (InterruptedException err) {
				Thread.currentThread().interrupt();
				return 0;
			}
			frames += count;
			return count * format.getFrameSize();
		}

		public Line.Info getLineInfo() {
			return new DataLine.Info(SourceDataLine.class, format, bufferSize);
		}

		public void start() {
			running = true;
		}

		public void stop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		/**
		 * Returns at once, where a real line blocks until buffered data has played; here write has
		 * already waited.
		 */
		public void drain() {
		}

		public void flush() {
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return bufferSize;
		}

		/**
		 * Always reports the whole buffer as free, where a real line reports the space left.
		 */
		public int available() {
			return bufferSize;
		}

		public int getFramePosition() {
			return (int) frames;
		}

		public long getLongFramePosition() {
			return frames;
		}

		public long getMicrosecondPosition() {
			return (long) (frames * 1000000 / format.getFrameRate());
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}
	}
}
