package com.quatatec.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatatec.cloud.util.oss.OssClient;
import com.quatatec.cloud.util.oss.OssProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * OssClient against the OSS stand-in.
 */
public class OssClientTest extends ContextTest {

    @Autowired
    OssClient ossClient;
    @Autowired
    OssProperties ossProperties;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadFromStreamAndFileThenDownload() throws Exception {
        byte[] text = "line one\nline two".getBytes(StandardCharsets.UTF_8);
        assertTrue(ossClient.passFileStrem("a.txt", "docs/", new ByteArrayInputStream(text)));
        assertEquals("line oneline two", ossClient.ossDownObject("docs/a.txt"));
        File local = folder.newFile("b.txt");
        Files.write(local.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
        assertTrue(ossClient.passFileStrem("b.txt", "docs/", local.getPath()));
        File copy = new File(folder.getRoot(), "copy.txt");
        ossClient.ossDownLocal("docs/b.txt", copy.getPath());
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aDownloadDoesNotShutTheClientOfAnUploadUnderWay() throws Exception {
        assertTrue(ossClient.passFileStrem("shared.txt", "docs/", new ByteArrayInputStream(new byte[]{9})));
        File copy = new File(folder.getRoot(), "shared.txt");
        // while the upload reads its stream, another request downloads through the same bean
        InputStream slow = new ByteArrayInputStream(new byte[]{1, 2, 3}) {
            boolean first = true;

            @Override
            public synchronized int read(byte[] b, int off, int len) {
                if (first) {
                    first = false;
                    Thread other = new Thread(() -> ossClient.ossDownLocal("docs/shared.txt", copy.getPath()));
                    other.start();
                    try {
                        other.join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.read(b, off, len);
            }
        };
        assertTrue(ossClient.passFileStrem("slow.txt", "docs/", slow));
        assertEquals(1, copy.length());
        assertEquals("\u0001\u0002\u0003", ossClient.ossDownObject("docs/slow.txt"));
    }

    @Test
    public void uploadFromUrlExistsAndDelete() throws Exception {
        File image = folder.newFile("pic.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        assertTrue(ossClient.passURL(image.toURI().toString(), "img/", "pic.jpg"));
        assertTrue(ossClient.existObject("img/", "pic.jpg"));
        ossClient.deleteFile("img/", "pic.jpg");
        assertFalse(ossClient.existObject("img/", "pic.jpg"));
        assertFalse(ossClient.passFileStrem("c.txt", "docs/", new File(folder.getRoot(), "missing.txt").getPath()));
    }

    @Test
    public void objectUrls() {
        String base = ossProperties.getEndpoint() + "/" + ossProperties.getBucket() + "/";
        assertEquals(base + "img/c.jpg", ossClient.getImgUrl("a/b/c.jpg", "img/"));
        assertEquals(base + "docs/x.txt", ossClient.getFileUrl("docs/", "x.txt"));
    }

    @Test
    public void initCreatesAMissingBucket() throws Exception {
        OssProperties properties = new OssProperties();
        properties.setBucket("bucket-" + System.nanoTime());
        properties.setEndpoint(ossProperties.getEndpoint());
        properties.setAccessId(ossProperties.getAccessId());
        properties.setAccessKey(ossProperties.getAccessKey());
        OssClient client = new OssClient();
        client.setOssProperties(properties);
        client.init();
        assertTrue(client.passFileStrem("k", "", new ByteArrayInputStream(new byte[]{7})));
        assertEquals("\u0007", client.ossDownObject("k"));
        client.destory();
    }
}
