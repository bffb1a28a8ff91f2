import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * 图片加载器
 */
public final class ImageLoader {
	/**
	 * Reads one image stored at offset as a 4-byte big-endian length and then that many bytes.
	 * Returns null if reading fails.
	 */
	public final Image loadImage(String file, int offset) {
		byte[] data;
		try {
			// a stream may skip or read fewer bytes than asked at once: skipBytes goes on until the
			// offset is reached, and readFully until the image is whole
			DataInputStream is = new DataInputStream(this.getClass().getResourceAsStream("/" + file));
			is.skipBytes(offset);
			// 4-byte big-endian length, followed by the image bytes
			int len = ((is.read() & 0xFF) << 24) | ((is.read() & 0xFF) << 16)
					| ((is.read() & 0xFF) << 8) | (is.read() & 0xFF);
			data = new byte[len];
			is.readFully(data);
			is.close();
			System.gc();
		} catch (Exception error) {
			error.printStackTrace();
			System.gc();
			return null;
		}
		return Image.createImage(data, 0, data.length);
	}
}
