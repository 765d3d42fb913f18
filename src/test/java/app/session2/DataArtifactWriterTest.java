/*
 * Writes session JSON with DataArtifactWriter in both of its modes: encrypted into a zip that the
 * test backend opens, and as plain text. The public key set on Sdk before the write is the one
 * whose matching private key the backend holds. The test checks the zip's entries, the JSON
 * recovered from them, and that a failed plain write leaves nothing behind.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.Sdk;

import com.uxcam.backend.UploadBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataArtifactWriterTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEncryptedArtifactHoldsTheEncryptedJsonAndItsKeysAndOpensWithTheBackendsKey() throws Exception
    {
        UploadBackend backend = new UploadBackend(folder.newFolder("bucket"));
        // This must come before the write, since the writer encrypts for the key set here.
        Sdk.setPublicKey(backend.keys.getPublic());
        File zip = new File(folder.getRoot(), "s1/data.zip");
        DataArtifactWriter.INSTANCE.writeDataArtifact("{\"session\":{\"id\":\"s1\"}}", zip, true);
        JSONObject opened = backend.openDataZip(zip);
        // Two entries in this order: the gzipped, AES-encrypted data, and its metadata.
        assertEquals("[\"data.json.gz.aes\",\"metadata.json\"]", opened.getJSONArray("entries").toString());
        assertEquals("s1", opened.getJSONObject("json").getJSONObject("session").getString("id"));
        // Read as ISO-8859-1 so that every byte maps to one char; the word session must not appear
        // anywhere in the raw zip.
        assertFalse(new String(Files.readAllBytes(zip.toPath()), StandardCharsets.ISO_8859_1).contains("session"));
    }

    @Test
    public void aPlainArtifactIsTheTextAndAnEmptyOneIsNeverPublished() throws Exception
    {
        File txt = new File(folder.getRoot(), "s1/data.txt");
        DataArtifactWriter.INSTANCE.writeDataArtifact("{\"a\":1}", txt, false);
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        File empty = new File(folder.getRoot(), "s2/data.txt");
        try {
            // Empty text throws IOException; the s2 folder is created but stays empty, and the s1
            // file written earlier is untouched.
            DataArtifactWriter.INSTANCE.writeDataArtifact("", empty, false);
            fail();
        } catch (IOException expected) {
            assertFalse(empty.exists());
            assertEquals(0, empty.getParentFile().listFiles().length);
        }
        assertTrue(txt.exists());
    }
}
