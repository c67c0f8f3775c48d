// Stand-in for the app's own backend: pictures — generated catalogue images (/img/<name>.png), graphic check codes
// (/captcha/<id>.png) and files members uploaded (/upload/<name>).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class MediaHandler {

	/** 5×7 digit glyphs, one string of 5 pixels per row. */
	private static final String[][] DIGITS = {
			{"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
			{"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
			{"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
			{"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
			{"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
			{"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
			{"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
			{"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
			{"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
			{"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

	private final State state;

	MediaHandler(State state) {
		this.state = state;
	}

	void routes(Router r) {
		r.add("/img/{name}", this::image);
		r.add("/captcha/{name}", this::captcha);
		r.add("/upload/{name}", this::upload);
	}

	/** A small picture in a colour of its own name, so each catalogue image looks different. */
	private Object image(Call c) {
		String name = c.vars.get("name");
		if (!name.endsWith(".png")) {
			return Reply.Raw.notFound();
		}
		int hash = name.hashCode();
		int color = 0x404040 + (hash & 0x7f7f7f);
		int w = 96;
		int h = 64;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean band = Math.abs(x - y - w / 4) < 8;
				pixels[y * w + x] = band ? 0xffffff : color;
			}
		}
		return png(w, h, pixels);
	}

	/** The digits of a graphic check code, drawn large enough to read. */
	private Object captcha(Call c) {
		String name = c.vars.get("name");
		String code = null;
		if (name.endsWith(".png")) {
			try {
				code = state.captchas.get(Integer.parseInt(name.substring(0, name.length() - 4)));
			} catch (NumberFormatException e) {
				code = null;
			}
		}
		if (code == null) {
			return Reply.Raw.notFound();
		}
		int scale = 4;
		int w = code.length() * 6 * scale + 2 * scale;
		int h = 7 * scale + 4 * scale;
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, 0xeeeeee);
		for (int i = 0; i < code.length(); i++) {
			String[] glyph = DIGITS[code.charAt(i) - '0'];
			for (int gy = 0; gy < 7; gy++) {
				for (int gx = 0; gx < 5; gx++) {
					if (glyph[gy].charAt(gx) == '1') {
						for (int dy = 0; dy < scale; dy++) {
							for (int dx = 0; dx < scale; dx++) {
								int x = scale + i * 6 * scale + gx * scale + dx;
								int y = 2 * scale + gy * scale + dy;
								pixels[y * w + x] = 0x1f3f8f;
							}
						}
					}
				}
			}
		}
		return png(w, h, pixels);
	}

	private Object upload(Call c) {
		State.Upload upload = state.uploads.get(c.vars.get("name"));
		return upload == null ? Reply.Raw.notFound() : new Reply.Raw(upload.contentType, upload.bytes);
	}

	/** A plain 8-bit RGB PNG of these 0xRRGGBB pixels. */
	static Reply.Raw png(int w, int h, int[] pixels) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0); // filter: none
					for (int x = 0; x < w; x++) {
						int p = pixels[y * w + x];
						z.write(p >> 16 & 0xff);
						z.write(p >> 8 & 0xff);
						z.write(p & 0xff);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(header);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
			chunk(data, "IHDR", header.toByteArray());
			chunk(data, "IDAT", raw.toByteArray());
			chunk(data, "IEND", new byte[0]);
			return new Reply.Raw("image/png", out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		out.writeInt(body.length);
		out.write(typeBytes);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
