package dl.friend.frames.editor;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The photo effects offered on the edit screen. Every method reads the input with getPixels,
 * never modifies it, and returns a new ARGB_8888 bitmap of the same size. Each output pixel keeps
 * the alpha of the input pixel at the same position; only red, green and blue are changed.
 * Results are clamped to 0..255 per channel.
 */
public class ImageStateHolder {

	public ImageStateHolder() {
	}

	/** Grey level lum = (299 R + 587 G + 114 B) / 1000 (integer division) written to R, G and B. */
	public Bitmap toGrayscale(Bitmap src) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			// Pure red (255, 0, 0) gives 299 * 255 / 1000 = 76.
			int lum = luminance(px[i]);
			px[i] = argb(Color.alpha(px[i]), lum, lum, lum);
		}
		return create(src.getWidth(), src.getHeight(), px);
	}

	/**
	 * Sharpening "boost" effects. The kernel is identity + factor * D, where D is a zero-sum
	 * detail kernel: kind 1 = 4-neighbour (centre 4, edge neighbours -1), kind 2 = 8-neighbour
	 * "mean removal" (centre 8, all neighbours -1), kind 3 = diagonal (centre 4, corner neighbours
	 * -1). Borders repeat the nearest edge pixel; a flat image is therefore unchanged.
	 *
	 * @throws IllegalArgumentException if kind is not 1, 2 or 3
	 */
	public Bitmap applyConvolution(Bitmap src, int kind, float factor) {
		float[] detail;
		switch (kind) {
			case 1:
				detail = new float[]{0, -1, 0, -1, 4, -1, 0, -1, 0};
				break;
			case 2:
				detail = new float[]{-1, -1, -1, -1, 8, -1, -1, -1, -1};
				break;
			case 3:
				detail = new float[]{-1, 0, -1, 0, 4, 0, -1, 0, -1};
				break;
			default:
				throw new IllegalArgumentException("Unknown convolution kind " + kind);
		}
		float[] kernel = new float[9];
		for (int i = 0; i < 9; i++) {
			// Kind 1 with factor 0.5 gives a centre of 3 and edges of -0.5; the kernel sums to 1,
			// so flat areas keep their value.
			kernel[i] = factor * detail[i] + (i == 4 ? 1 : 0);
		}
		return convolve(src, kernel, 0);
	}

	/** Adds value to each of R, G and B. */
	public Bitmap adjustBrightness(Bitmap src, int value) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Entries can fall outside 0..255, and argb clamps them: with value 40, 230 becomes
			// 255.
			table[c] = c + value;
		}
		return mapChannels(src, table, table, table);
	}

	/**
	 * Moves each channel toward 255 by amount / 510 of the remaining gap:
	 * c' = c + (int) ((255 - c) * amount / 510), so an amount of 255 goes halfway to full and an
	 * amount of 0 leaves that channel as it was.
	 */
	public Bitmap tintColor(Bitmap src, double red, double green, double blue) {
		double[] amount = {red, green, blue};
		int[][] table = new int[3][256];
		for (int ch = 0; ch < 3; ch++) {
			for (int c = 0; c < 256; c++) {
				// Amount 255 and c = 100 gives 100 + (int) 77.5 = 177.
				table[ch][c] = c + (int) ((255 - c) * amount[ch] / 510.0);
			}
		}
		return mapChannels(src, table[0], table[1], table[2]);
	}

	/**
	 * Standard contrast: F = 259 (value + 255) / (255 (259 - value)),
	 * c' = round(F (c - 128) + 128). Positive values increase contrast.
	 */
	public Bitmap applyContrast(Bitmap src, int value) {
		// Value 0 gives F = 1, so nothing changes; for any value, 128 maps to itself.
		double f = 259.0 * (value + 255) / (255.0 * (259 - value));
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = (int) Math.round(f * (c - 128) + 128);
		}
		return mapChannels(src, table, table, table);
	}

	/**
	 * Gamma given in hundredths, g = value / 100 (70 gives 0.7):
	 * c' = round(255 (c / 255)^(1 / g)). Values below 100 darken mid-tones, above 100 brighten.
	 *
	 * @throws IllegalArgumentException if value is not positive
	 */
	public Bitmap applyGamma(Bitmap src, double value) {
		// Written with a negation, so NaN is rejected too.
		if (!(value > 0)) {
			throw new IllegalArgumentException("Gamma must be positive: " + value);
		}
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Value 200 raises to the power 0.5: c = 64 gives round(255 * sqrt(0.251)) = 128.
			table[c] = (int) Math.round(255.0 * Math.pow(c / 255.0, 100.0 / value));
		}
		return mapChannels(src, table, table, table);
	}

	/**
	 * Sepia: R' = .393R + .769G + .189B, G' = .349R + .686G + .168B, B' = .272R + .534G + .131B,
	 * each truncated to int then clamped.
	 */
	public Bitmap applyVintage(Bitmap src) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i], r = Color.red(p), g = Color.green(p), b = Color.blue(p);
			// Bright pixels go past 255 and are clamped; white gives 1.351 * 255, about 344, for
			// red.
			px[i] = argb(Color.alpha(p),
					(int) (0.393 * r + 0.769 * g + 0.189 * b),
					(int) (0.349 * r + 0.686 * g + 0.168 * b),
					(int) (0.272 * r + 0.534 * g + 0.131 * b));
		}
		return create(src.getWidth(), src.getHeight(), px);
	}

	/** c' = 255 - c for R, G and B. */
	public Bitmap applyInvert(Bitmap src) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = 255 - c;
		}
		return mapChannels(src, table, table, table);
	}

	/** White if the grey level of {@link #toGrayscale} is at least 128, black otherwise. */
	public Bitmap applyBlackWhite(Bitmap src) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int v = luminance(px[i]) >= 128 ? 255 : 0;
			px[i] = argb(Color.alpha(px[i]), v, v, v);
		}
		return create(src.getWidth(), src.getHeight(), px);
	}

	/**
	 * Emboss per channel with kernel {-1 -1 0 / -1 0 1 / 0 1 1} plus 128, edges repeated, so
	 * flat areas become mid grey (128).
	 */
	public Bitmap applyEmboss(Bitmap src) {
		// The kernel sums to 0, so flat areas get exactly the offset of 128.
		return convolve(src, new float[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 128);
	}

	/** Multiplies each channel by its factor: c' = (int) (c * factor), clamped. */
	public Bitmap applyColorBalance(Bitmap src, double red, double green, double blue) {
		double[] factor = {red, green, blue};
		int[][] table = new int[3][256];
		for (int ch = 0; ch < 3; ch++) {
			for (int c = 0; c < 256; c++) {
				// Factor 1.2 with c = 220 gives 264, clamped to 255.
				table[ch][c] = (int) (c * factor[ch]);
			}
		}
		return mapChannels(src, table[0], table[1], table[2]);
	}

	/** Reflects left to right: out(x, y) = in(w - 1 - x, y). */
	public Bitmap applyMirror(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = pixels(src);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[y * w + (w - 1 - x)];
			}
		}
		return create(w, h, out);
	}

	/**
	 * Mosaic of square blocks of side max(2, value * min(w, h) / 64) starting at (0, 0); each
	 * block's R, G, B become the block's integer mean (edge blocks may be smaller).
	 */
	public Bitmap applyMosaic(Bitmap src, int value) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Value 4 on a 640x480 image gives 4 * 480 / 64 = 30 px blocks; value 0 still gives 2.
		int block = Math.max(2, value * Math.min(w, h) / 64);
		int[] in = pixels(src);
		int[] out = new int[w * h];
		for (int by = 0; by < h; by += block) {
			for (int bx = 0; bx < w; bx += block) {
				int yEnd = Math.min(h, by + block), xEnd = Math.min(w, bx + block);
				// Long sums, so large blocks cannot overflow.
				long r = 0, g = 0, b = 0;
				for (int y = by; y < yEnd; y++) {
					for (int x = bx; x < xEnd; x++) {
						int p = in[y * w + x];
						r += Color.red(p);
						g += Color.green(p);
						b += Color.blue(p);
					}
				}
				// The real pixel count, so the smaller blocks at the right and bottom edges still
				// get a true mean.
				int n = (yEnd - by) * (xEnd - bx);
				for (int y = by; y < yEnd; y++) {
					for (int x = bx; x < xEnd; x++) {
						out[y * w + x] = argb(Color.alpha(in[y * w + x]), (int) (r / n), (int) (g / n), (int) (b / n));
					}
				}
			}
		}
		return create(w, h, out);
	}

	/**
	 * Diagonal shading: c' = (int) (c * s) with s = 1 - 0.3 (x / max(1, w - 1) + y / max(1, h - 1)),
	 * so the top-left pixel is unchanged and the bottom-right is scaled by 0.4.
	 */
	public Bitmap applyShade(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// At least 1, so an image one pixel wide or high does not divide by zero.
		double dx = Math.max(1, w - 1);
		double dy = Math.max(1, h - 1);
		int[] px = pixels(src);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// s runs from 1 at the top-left to 0.4 at the bottom-right.
				px[y * w + x] = scale(px[y * w + x], 1 - 0.3 * (x / dx + y / dy));
			}
		}
		return create(w, h, px);
	}

	/**
	 * Horizontal sine wave: out(x, y) = in(clamp(x + round(A sin(2 pi y / P)), 0, w - 1), y) with
	 * amplitude A = max(2, w / 32) and period P = max(8, h / 4) (integer divisions).
	 */
	public Bitmap applyWave(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// A 640x480 image gets an amplitude of 20 px and a period of 120 rows.
		int amplitude = Math.max(2, w / 32);
		int period = Math.max(8, h / 4);
		int[] in = pixels(src);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			int shift = (int) Math.round(amplitude * Math.sin(2 * Math.PI * y / period));
			for (int x = 0; x < w; x++) {
				// Shifts past either side repeat the edge column.
				out[y * w + x] = in[y * w + clamp(x + shift, 0, w - 1)];
			}
		}
		return create(w, h, out);
	}

	/**
	 * Repeats the image shrunk t = max(2, n + 1) times in each direction (nearest pixel):
	 * out(x, y) = in((x * t) mod w, (y * t) mod h).
	 */
	public Bitmap applyTile(Bitmap src, int n) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Long, so x * t cannot overflow int. n = 1 gives t = 2: on a 100 px wide image, x = 60
		// reads column 20.
		long t = Math.max(2, n + 1);
		int[] in = pixels(src);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			int sy = (int) (y * t % h);
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[sy * w + (int) (x * t % w)];
			}
		}
		return create(w, h, out);
	}

	/**
	 * Posterizes to d = max(2, depth) levels then multiplies by the channel factor:
	 * level = c * d / 256, c' = (int) (level * 255 / (d - 1) * factor), clamped (integer level,
	 * the rest in double arithmetic).
	 */
	public Bitmap applyDistortion(Bitmap src, int depth, double red, double green, double blue) {
		// At least 2, so d - 1 is never zero.
		int d = Math.max(2, depth);
		double[] factor = {red, green, blue};
		int[][] table = new int[3][256];
		for (int ch = 0; ch < 3; ch++) {
			for (int c = 0; c < 256; c++) {
				// With d = 4, c = 200 gives level 800 / 256 = 3, which becomes 255 times the
				// factor.
				table[ch][c] = (int) ((c * d / 256) * 255.0 / (d - 1) * factor[ch]);
			}
		}
		return mapChannels(src, table[0], table[1], table[2]);
	}

	/**
	 * Darkens by distance from the centre: c' = (int) (c * s), s = max(0, 1 - k r^2) where
	 * k = 0.75 * strength / 100 and r is the distance from the centre divided by the
	 * centre-to-corner distance (0 at the centre, 1 at the corners).
	 */
	public Bitmap applyVignette(Bitmap src, double strength) {
		int w = src.getWidth();
		int h = src.getHeight();
		double cx = (w - 1) / 2.0;
		double cy = (h - 1) / 2.0;
		// The floor keeps a 1x1 image, where the distance is 0, from dividing by zero.
		double maxSq = Math.max(1e-9, cx * cx + cy * cy);
		// Strength 100 gives k = 0.75, so the corners are scaled by 0.25.
		double k = 0.75 * strength / 100.0;
		int[] px = pixels(src);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double rSq = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxSq;
				px[y * w + x] = scale(px[y * w + x], Math.max(0, 1 - k * rSq));
			}
		}
		return create(w, h, px);
	}

	/**
	 * Blends the colour over the photo at half its alpha: with overlay channel o and alpha oa,
	 * c' = (c (510 - oa) + o oa) / 510 (integer division); an opaque colour gives (c + o) / 2.
	 */
	public Bitmap applyColorOverlay(Bitmap src, int color) {
		int oa = Color.alpha(color);
		int[] o = {Color.red(color), Color.green(color), Color.blue(color)};
		int[][] table = new int[3][256];
		for (int ch = 0; ch < 3; ch++) {
			for (int c = 0; c < 256; c++) {
				// An opaque overlay of 200 on c = 100 gives (100 * 255 + 200 * 255) / 510 = 150;
				// alpha 0 leaves c unchanged.
				table[ch][c] = (c * (510 - oa) + o[ch] * oa) / 510;
			}
		}
		return mapChannels(src, table[0], table[1], table[2]);
	}

	/**
	 * Box blur: R, G, B become the rounded mean, (sum + n / 2) / n, of the (2r + 1) x (2r + 1)
	 * square around the pixel with r = max(1, value / 50) and edge pixels repeated beyond the
	 * border.
	 */
	public Bitmap applyBlur(Bitmap src, int value) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Value 100 gives r = 2: a 5x5 window with n = 25.
		int r = Math.max(1, value / 50);
		int[] in = pixels(src);
		// Horizontal window sums per channel, then vertical sums of those.
		int[][] rows = new int[3][w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int i = -r; i <= r; i++) {
					int p = in[y * w + clamp(x + i, 0, w - 1)];
					rows[0][y * w + x] += Color.red(p);
					rows[1][y * w + x] += Color.green(p);
					rows[2][y * w + x] += Color.blue(p);
				}
			}
		}
		int n = (2 * r + 1) * (2 * r + 1);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] sum = new int[3];
				for (int i = -r; i <= r; i++) {
					int row = clamp(y + i, 0, h - 1) * w + x;
					for (int ch = 0; ch < 3; ch++) {
						sum[ch] += rows[ch][row];
					}
				}
				out[y * w + x] = argb(Color.alpha(in[y * w + x]),
						(sum[0] + n / 2) / n, (sum[1] + n / 2) / n, (sum[2] + n / 2) / n);
			}
		}
		return create(w, h, out);
	}

	/**
	 * 3x3 convolution of R, G and B (kernel row by row, top-left first), plus offset, rounded and
	 * clamped; pixels outside the image take the value of the nearest edge pixel.
	 */
	private static Bitmap convolve(Bitmap src, float[] kernel, int offset) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = pixels(src);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// k / 3 picks the row and k % 3 the column, so k = 0 reads (x - 1, y - 1).
					int p = in[clamp(y + k / 3 - 1, 0, h - 1) * w + clamp(x + k % 3 - 1, 0, w - 1)];
					r += kernel[k] * Color.red(p);
					g += kernel[k] * Color.green(p);
					b += kernel[k] * Color.blue(p);
				}
				out[y * w + x] = argb(Color.alpha(in[y * w + x]),
						Math.round(r) + offset, Math.round(g) + offset, Math.round(b) + offset);
			}
		}
		return create(w, h, out);
	}

	/** Replaces R, G and B of every pixel by red[R], green[G] and blue[B]; results are clamped. */
	private static Bitmap mapChannels(Bitmap src, int[] red, int[] green, int[] blue) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			// Color channels are 0..255, so every table index is in range, and argb clamps table
			// values that are not.
			px[i] = argb(Color.alpha(p), red[Color.red(p)], green[Color.green(p)], blue[Color.blue(p)]);
		}
		return create(src.getWidth(), src.getHeight(), px);
	}

	/** Multiplies R, G and B by s, truncating. */
	private static int scale(int p, double s) {
		return argb(Color.alpha(p), (int) (Color.red(p) * s), (int) (Color.green(p) * s), (int) (Color.blue(p) * s));
	}

	private static int luminance(int p) {
		// Integer division truncates, so the grey level is never rounded up.
		return (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
	}

	/** Packs a pixel, clamping r, g and b to 0..255. */
	private static int argb(int a, int r, int g, int b) {
		// Alpha is not clamped; values from Color.alpha are already 0..255.
		return (a << 24) | (clamp(r, 0, 255) << 16) | (clamp(g, 0, 255) << 8) | clamp(b, 0, 255);
	}

	private static int clamp(int v, int lo, int hi) {
		return v < lo ? lo : (v > hi ? hi : v);
	}

	/** A copy of the bitmap's pixels as ARGB ints, row by row. */
	private static int[] pixels(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	private static Bitmap create(int w, int h, int[] px) {
		// Always ARGB_8888, whatever the source's config.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}
}
