// Stand-in for the driving-licence OCR server the app calls (VehicleLicenseOcrApi: multipart api_key, api_secret,
// image_file; reply {"cards": [{"plate_no", "vin", ...}]}), served under /ocr and reached through the app's ocr_url
// setting. Reading printed text is beyond a stand-in: it reads the licence's fields from a QR code in the photo
// (decoded with ZXing core), one "field:value" a line under the licence's own field names (号牌号码, 车辆识别代号).
// A photo without such a code gives no card; one that is no image is refused as the server would.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class OcrHandler {

	/** The licence's field names and the reply's. */
	private static final String[][] FIELDS = {{"号牌号码", "plate_no"}, {"车辆识别代号", "vin"}};

	void routes(Router r) {
		r.add("/ocr/cardpp/v1/ocrvehiclelicense", this::recognize);
	}

	private Object recognize(Call c) {
		Call.Part image = null;
		for (Call.Part part : c.files()) {
			if (part.name.equals("image_file")) {
				image = part;
			}
		}
		// Any api_key and api_secret pass here, whereas the OCR server refuses keys it does not
		// know; only their presence is checked.
		if (c.param("api_key") == null || c.param("api_secret") == null || image == null) {
			return error(400, "MISSING_ARGUMENTS");
		}
		BufferedImage picture;
		try {
			picture = ImageIO.read(new ByteArrayInputStream(image.bytes));
		} catch (IOException e) {
			picture = null;
		}
		if (picture == null) {
			return error(400, "IMAGE_ERROR_UNSUPPORTED_FORMAT");
		}
		JsonArray cards = new JsonArray();
		String text = qrText(picture);
		if (text != null) {
			JsonObject card = new JsonObject();
			for (String line : text.split("\n")) {
				for (String[] field : FIELDS) {
					if (line.startsWith(field[0] + ":") || line.startsWith(field[0] + "：")) {
						card.addProperty(field[1], line.substring(field[0].length() + 1).trim());
					}
				}
			}
			if (card.size() > 0) {
				cards.add(card);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("request_id", System.currentTimeMillis() + "");
		reply.add("cards", cards);
		return new Reply.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String qrText(BufferedImage picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
		// a code within the photo, else a photo that is just the code
		for (DecodeHintType hint : new DecodeHintType[] {DecodeHintType.TRY_HARDER, DecodeHintType.PURE_BARCODE}) {
			try {
				return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels))), Map.of(hint, Boolean.TRUE)).getText();
			} catch (ReaderException e) {
				// not read this way
			}
		}
		return null;
	}

	private static Reply.Raw error(int status, String message) {
		return new Reply.Raw(status, "application/json; charset=utf-8",
				("{\"error_message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
	}
}
