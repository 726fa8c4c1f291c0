/*
 * Uploads, downloads, deletes, checks and addresses objects in the one bucket named by
 * OssProperties, through a shared SDK client that each object operation builds with init while the
 * field is null. Every object key is the plain concatenation of a directory prefix and a name, so
 * the prefix must carry its own trailing slash: "img" with "x.jpg" gives the key "imgx.jpg". init
 * also creates the bucket as public-read when it is missing. The URL helpers presign a key and
 * then strip the query string.
 */
package com.quatatec.cloud.util.oss;

import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.OSSObjectSummary;
import com.aliyun.oss.model.ObjectListing;
import com.aliyun.oss.model.ObjectMetadata;
import com.quatatec.cloud.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds one lazily built SDK client, shared by every request that uses the bean. Every operation
 * calls init while the field is null; destory shuts it down, which OssAutoConfiguration does when
 * the context closes.
 */
public class OssClient {
    private static final Logger log = LogManager.getLogger(OssClient.class);
    /**
     * Must be set before any operation, since init and every key lookup dereference it.
     */
    private OssProperties ossProperties;
    /**
     * Null until the first operation builds it, and null again after destory.
     */
    private OSSClient ossClient;

    public void setOssProperties(OssProperties ossProperties) {
        this.ossProperties = ossProperties;
    }

    /**
     * Builds the client with a pool of up to 2000 connections, a 10000 ms socket timeout and up to
     * 5 retries. A bucket that already exists keeps its current ACL.
     */
    public void init() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxConnections(2000);
        conf.setSocketTimeout(10000);
        conf.setMaxErrorRetry(5);
        log.debug("---->oss init:" + ossProperties.getBucket() + "," + ossProperties.getAccessId());
        ossClient = new OSSClient(ossProperties.getEndpoint(), ossProperties.getAccessId(), ossProperties.getAccessKey(), conf);
        boolean exists = ossClient.doesBucketExist(ossProperties.getBucket());
        if (!exists) {
            ossClient.createBucket(ossProperties.getBucket());
            // The URLs that getUrl returns carry no signature, so reading objects through them
            // needs this public-read access.
            ossClient.setBucketAcl(ossProperties.getBucket(), CannedAccessControlList.PublicRead);
        }
    }

    /**
     * Copies the content at urlstr to the key dirpath+yourKey, always tagged image/jpeg and
     * no-cache. Any failure returns false instead of throwing.
     */
    public boolean passURL(String urlstr,String dirpath,String yourKey) {
        ObjectMetadata meta = new ObjectMetadata();
        meta.setCacheControl("no-cache");
        meta.setContentType("image/jpeg");
        // The download filename is yourKey alone, without dirpath.
        meta.setContentDisposition("inline;filename=" + yourKey);
        try{
            URL url = new URL(urlstr);
            try (InputStream inputStream = url.openStream()) {
                // init runs only after the URL stream has opened, so an unreachable URL fails
                // before any client is built; an init failure is also caught and returns false.
                if (ossClient==null) init();
                ossClient.putObject(ossProperties.getBucket(), dirpath+yourKey, inputStream, meta);
            }
            return true;
        }catch (Exception e){
            log.error("Error Message: " + e.getMessage());
            return false;
        }
    }

    /**
     * The stream is not closed here, so the caller keeps ownership of fis. On any exception false
     * is returned.
     */
    public boolean passFileStrem(String yourKey,String dirpath,InputStream fis){
        if (ossClient==null) init();
        boolean bool=true;
        try{
            ossClient.putObject(ossProperties.getBucket(), dirpath+yourKey, fis);
        }catch (Exception e){
            bool=false;
        }
        return bool;
    }

    /**
     * Reads a local file by path and closes it. Only IOException becomes false; SDK runtime
     * exceptions propagate to the caller.
     */
    public boolean passFileStrem(String yourKey,String dirpath,String filename){
        if (ossClient==null) init();
        boolean bool=true;
        try (InputStream inputStream = new FileInputStream(filename)) {
            ossClient.putObject(ossProperties.getBucket(), dirpath+yourKey, inputStream);
        }catch (IOException e){
            bool=false;
        }
        return bool;
    }

    /**
     * Line breaks are dropped, so "a\nb" comes back as "ab". A missing bucket returns the literal
     * message instead of throwing.
     */
    public String ossDownObject(String yourKey) throws IOException {
        if (ossClient==null) init();
        // The listing is only logged and does not affect the result.
        ObjectListing objectListing = ossClient.listObjects(ossProperties.bucket);
        for ( OSSObjectSummary objectSummary : objectListing.getObjectSummaries()) {
            log.info(" - " + objectSummary.getKey() + "  " +"(size = " + objectSummary.getSize() + ")");
        }
        boolean exists = ossClient.doesBucketExist(ossProperties.bucket);
        if (!exists) {
            return "Bucket不存在";
        }
        OSSObject ossObject = ossClient.getObject(ossProperties.bucket, yourKey);
        InputStream content = ossObject.getObjectContent();

        StringBuffer sb = new StringBuffer();
        if (content != null) {
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    sb.append(line);
                    log.info("\n" + line);
                }
            } finally {
                // Closing in finally releases the object stream even when reading fails part way.
                content.close();
            }
        }
        return sb.toString();
    }

    public void ossDownLocal(String yourKey,String yourLocalFile){
        if (ossClient==null) init();
        // Writes the object straight to the local path; SDK exceptions propagate.
        ossClient.getObject(new GetObjectRequest(ossProperties.bucket,yourKey),new File(yourLocalFile));
    }

    /**
     * A second call does nothing, and a later operation rebuilds the client through init.
     */
    public void destory(){
        if(ossClient!=null){
            ossClient.shutdown();
            ossClient =null;
        }
    }

    protected String getUrl(String yourKey){
        if (ossClient==null) init();
        // 签名有效期10年，返回的地址去掉签名参数
        Date expiration =new Date(new	Date().getTime() + 3600L * 1000 *24*365*10);
        URL url = ossClient.generatePresignedUrl(ossProperties.getBucket(),yourKey, expiration);
        if(url !=null){
            return url.getProtocol()+"://"+url.getAuthority()+url.getPath();
        }
        return null;
    }

    public String getImgUrl(String fileUrl,String dir){
        if(StringUtils.isNotNull(fileUrl)){
            String[] split = fileUrl.split("/");
            return getUrl(dir+split[split.length-1]);
        }
        return null;
    }

    /**
     * The prefix comes first here, unlike getImgUrl, and fileUrl is used whole as the name.
     */
    public String getFileUrl(String dirpath,String fileUrl){
        return getUrl(dirpath+fileUrl);
    }

    public void deleteFile(String diskName,String key) {
        if(ossClient==null){ init();}
        // The key is diskName+key, with the same concatenation rule as the uploads.
        ossClient.deleteObject(ossProperties.bucket, diskName+key);
        log.debug("---->oss 删除成功"+diskName+","+key);
    }

    public boolean existObject(String dirpath, String yourKey){
        if(ossClient==null){
            init();
        }
        // It checks the full key dirpath+yourKey, matching how the upload methods build keys.
        boolean objectExist = ossClient.doesObjectExist(ossProperties.getBucket(), dirpath + yourKey);
        return objectExist;
    }
}
