/*
 * Robolectric test of the technician's check screen, signed in as a technician whose backend also
 * holds a member with one car. It first tries to open an order for a plate no car has and waits
 * for the refusal toast. It then draws a QR code holding the licence fields into a temporary PNG
 * and hands that file back as the picker's result. It waits for the VIN, plate and province fields
 * to fill. Creating the order then leads to the order detail screen, where the plate, mileage and
 * VIN are checked before the service is started.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AskActivityTest;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TechnicianCheckActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * The plate and VIN are read from a photo of the driving licence (the OCR stand-in reads the code printed on it);
     * with the mileage they open an inspection order for the customer's car, which the technician then starts.
     * A plate no customer car has is refused.
     */
    @Test
    public void licenceReadAndInspectionOrderOpened() throws IOException, WriterException {
        // The member and the car must exist before an order is created, because orders are refused
        // for plates with no customer car. The car's own 20000 km plays no part; the order later
        // shows the 5000 typed into the form.
        Screens.backend().addMember("13715000021", "123456");
        Screens.backend().addCar("13715000021", "浙A15021", 101, 10102, "2016-05-01", 20000);
        Screens.backend().addTechnician("13915000021", "123456");
        SignIn.as("13915000021", "123456");
        TechnicianCheckActivity check = Screens.open(TechnicianCheckActivity.class);

        ((EditText) check.findViewById(R.id.car_num)).setText("B99999");
        ((EditText) check.findViewById(R.id.edit_km)).setText("5000");
        ((EditText) check.findViewById(R.id.edit_vin)).setText("LSVAB2180E2015021");
        check.findViewById(R.id.create_order_btn).performClick();
        // The refusal comes back after the backend answers, so the test waits for the toast text
        // instead of reading it right after the click.
        Screens.waitFor("the refusal", () -> "没有找到该车牌的客户车辆，请先创建客户车辆".equals(ShadowToast.getTextOfLatestToast()));

        // the licence photo carries its fields in a QR code, which the OCR stand-in reads
        File licence = File.createTempFile("licence", ".png");
        licence.deleteOnExit();
        // The UTF-8 hint keeps the Chinese labels intact. The VIN here ends in 099, unlike the 021
        // typed earlier, so the later check proves the read overwrote the field.
        BitMatrix code = new QRCodeWriter().encode("号牌号码:浙A15021\n车辆识别代号:LSVAB2180E2015099", BarcodeFormat.QR_CODE,
                300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Each module of the 300×300 matrix is copied pixel by pixel, black where the bit is set
        // and white elsewhere, so the image can be written as an ordinary PNG.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", licence);
        // the device's media provider, which the camera choice's output file goes through
        Robolectric.setupContentProvider(AskActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
        check.findViewById(R.id.vin_view).performClick();
        // The tap only starts the picker. The test answers it by handing back the PNG's file URI
        // as a successful result. Passing the same intent object lets Robolectric match the
        // screen's request code.
        Intent picker = Shadows.shadowOf(check).getNextStartedActivity();
        Shadows.shadowOf(check).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        EditText vin = (EditText) check.findViewById(R.id.edit_vin);
        // The read finishes some time after the result arrives, so the test waits on the VIN
        // field. The plate field then holds only the part after the province character, which
        // moves to area_choice.
        Screens.waitFor("the licence read", () -> vin.getText().toString().equals("LSVAB2180E2015099"));
        assertEquals("A15021", ((EditText) check.findViewById(R.id.car_num)).getText().toString());
        assertEquals("浙", ((TextView) check.findViewById(R.id.area_choice)).getText().toString());

        // With a known plate, the same button now creates the order and starts its detail screen,
        // which Screens.follow picks up.
        check.findViewById(R.id.create_order_btn).performClick();
        TechnicianOrder3DetailActivity order = Screens.follow(TechnicianOrder3DetailActivity.class);
        Screens.waitFor("the order", () -> Screens.shows(order, "派单成功"));
        assertEquals("浙A15021", TechnicianOrderDetailTest.text(order, R.id.order_plate));
        assertEquals("5000km", TechnicianOrderDetailTest.text(order, R.id.order_km));
        assertEquals("LSVAB2180E2015099", TechnicianOrderDetailTest.text(order, R.id.order_vin));

        // Starting the service is the last step: the status turns to 服务中 once the backend answers.
        order.findViewById(R.id.btn_start_serivce).performClick();
        Screens.waitFor("the service", () -> Screens.shows(order, "服务中"));
    }
}
