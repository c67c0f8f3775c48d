/*
 * Robolectric test that a multipart body built by HttpUploader is accepted by the test backend's
 * avatar endpoint. It signs a member in, writes a small PNG and builds the body with a fresh
 * boundary. It then posts the body over a plain HttpURLConnection with the member's headers and
 * checks both the 200 status and that the backend recorded an avatar.
 */
package com.dorlenor.util;

import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpUploaderTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A body built from a file is read by the server under the Content-Type the caller writes for it. */
    @Test
    public void builtBodyIsReadByTheServer() throws Exception {
        Screens.backend().addMember("13711000207", "123456");
        SignIn.as("13711000207", "123456");
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);

        // The same boundary must go into both the body and the Content-Type header, because the
        // server splits the parts by it.
        String boundary = HttpUploader.generateBoundary();
        // The map key is the name the file part is sent under.
        byte[] body = HttpUploader.buildMultipartBody(Collections.singletonMap("avatar.png", picture), boundary);
        HttpURLConnection conn = (HttpURLConnection) new URL(Screens.backend().url() + "/api/member/setAvatar")
                .openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        // The signed-in member's session headers tell the endpoint whose avatar to set.
        AppSettings.getInstance().getHeaderMap("x-cby-member").forEach(conn::setRequestProperty);
        // Writing to the output stream sends the request as a POST, since doOutput is set and no
        // method is given.
        conn.getOutputStream().write(body);
        assertEquals(200, conn.getResponseCode());
        assertFalse(Screens.backend().memberInfo("13711000207").get("avatar").getAsString().isEmpty());
    }
}
